/*
 * Lists the questions for one chapter and course as an expandable list, with each question as a
 * group and its replies as the group's children. The user can answer a question that has no reply
 * yet. The presenter owns the question list and a map from each question to its replies.
 * dataChanged shows a no-data image when the list is empty; otherwise it builds the adapter once
 * and afterwards passes it the presenter's current list and map. Tapping a question's unanswered
 * label records that question and opens a reply bar with the soft keyboard. The reply button sends
 * the trimmed text through the presenter, and replyQuestionScueed writes the returned reply back
 * into the list and closes the bar.
 */
package com.brirorix.app.oledu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.BaseExpandableListActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.MessagesB;
import com.app.model.protocol.bean.ReplyMessagesB;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IStudentQuestionView;
import com.brirorix.app.oledu.presenter.StudentQuestionsPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的问题
 */

public class StudentQuestionsActivity extends BaseExpandableListActivity implements IStudentQuestionView, View.OnClickListener {
    private StudentQuestionsPresenter presenter;
    private PullToRefreshExpandableListView mPtrExpandableLv;
    private StudentQuestionsAdapter adapter;
    private BaseForm form;
    private TextView txt_reply;
    private EditText edit_reply;
    private View layout_reply;
    /**
     * The question picked from an unanswered label. onClick needs it set before a reply can be
     * sent, and replyQuestionScueed uses its groupPosition to put it back into the list.
     */
    private MessagesB onclickQuestions;
    private ImageView imgView_myquestions_nodata;
    private int onClickPosition = 0;
    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> recyclerViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            // Pulling down only ends the animation and requests nothing. Fresh data is fetched in
            // onStart instead.
            mPtrExpandableLv.onRefreshComplete();
        }


        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            // Pulling up asks the presenter for the next page, which reaches the screen through
            // dataChanged.
            presenter.getNext();
        }
    };

    @Override
    protected void addViewAction() {
        super.addViewAction();
        txt_reply.setOnClickListener(this);
        setTitle(getString(R.string.questions_teacher_title));
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_reply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as the keyboard's done key, hides the reply bar.
                // Returning false leaves the event to the default handling.
                layout_reply.setVisibility(View.GONE);
                return false;
            }
        });

    }

    @Override
    public void dataChanged() {
        // With zero questions the list is replaced by the no-data image. With one or more, the
        // list is shown and the image hidden.
        if (presenter.getListInfo().size() < 1) {
            imgView_myquestions_nodata.setVisibility(View.VISIBLE);
            mPtrExpandableLv.setVisibility(View.GONE);
        } else {
            imgView_myquestions_nodata.setVisibility(View.GONE);
            mPtrExpandableLv.setVisibility(View.VISIBLE);
            // The adapter is created and attached on the first non-empty load. Later loads hand it
            // the presenter's current list and map and refresh the view.
            if (adapter == null) {
                adapter = new StudentQuestionsAdapter(presenter.getListInfo(), presenter.getMap());
                setListAdapter(adapter);
            } else {
                adapter.update(presenter.getListInfo(), presenter.getMap());
            }

        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new StudentQuestionsPresenter(this);
        }
        return presenter;
    }

    /**
     * Shows the reply bar and raises the soft keyboard on the input. The caller stores the
     * question being answered before calling this.
     */
    private void replyQuestion() {
        layout_reply.setVisibility(View.VISIBLE);
        BaseUtils.showSoftInputFromWindow(edit_reply, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Groups come from the question list and children from the reply map. The activity passes both
     * in, and update replaces them together.
     */
    class StudentQuestionsAdapter extends BaseExpandableListAdapter {
        List<MessagesB> questions;
        Map<MessagesB, List<ReplyMessagesB>> replyMap;
        LayoutInflater inflater;

        public StudentQuestionsAdapter(List<MessagesB> questions, Map<MessagesB, List<ReplyMessagesB>> replyMap) {
            super();
            this.questions = questions;
            this.replyMap = replyMap;
            inflater = (LayoutInflater) StudentQuestionsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            MessagesB messagesB = this.questions.get(groupPosition);
            // The map lookup uses the question object as its key, so it depends on MessagesB's
            // equals and hashCode. A question with no entry has no children and yields null here.
            if (this.replyMap.get(messagesB) != null) {
                return this.replyMap.get(messagesB).get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_studentquestions_cont, null);
                holder = new ViewHolder();
                holder.tv_tea_name = (TextView) convertView.findViewById(R.id.txt_student_teacher_name);
                holder.tv_tea_content = (TextView) convertView.findViewById(R.id.txt_student_teacher_reply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MessagesB title = this.questions.get(groupPosition);
            if (this.replyMap.get(title) != null) {
                // If the question has no entry in the map, the holder's views are not written.
                ReplyMessagesB replyMessagesB = this.replyMap.get(title).get(childPosition);
                holder.tv_tea_name.setText(replyMessagesB.getSender_nickname());
                holder.tv_tea_content.setText(replyMessagesB.getContent());
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for a group position past the end of the list instead of letting get
            // throw.
            if (groupPosition >= this.questions.size()) {
                return 0;
            }
            MessagesB messagesB = this.questions.get(groupPosition);
            if (this.replyMap.get(messagesB) != null) {
                return this.replyMap.get(messagesB).size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.questions.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this.questions.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @SuppressLint("WrongViewCast")
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_studentquestions_title, null);
                holder = new ViewHolder();
                holder.tv_stu_name = (TextView) convertView.findViewById(R.id.txt_student_name);
                holder.tv_stu_content = (TextView) convertView.findViewById(R.id.txt_student_question);
                holder.tv_stu_time = (TextView) convertView.findViewById(R.id.txt_student_question_time);
                holder.tv_stu_hasreply = (TextView) convertView.findViewById(R.id.txt_student_question_hasreply);
                holder.tv_stu_noreply = (TextView) convertView.findViewById(R.id.txt_student_question_noreply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessagesB messagesB = this.questions.get(groupPosition);
            // Stamps the question with its current position each time it is drawn.
            // replyQuestionScueed writes the answered question back at this index.
            messagesB.groupPosition = groupPosition;
            holder.tv_stu_name.setText(messagesB.getTitle());
            holder.tv_stu_content.setText(messagesB.getContent());
            holder.tv_stu_time.setText(messagesB.getCreated_at_date());
            // A question counts as answered when its reply_messages list is non-null, even if that
            // list is empty. This check is separate from the reply map that supplies the children.
            if (messagesB.getReply_messages() != null) {
                holder.tv_stu_hasreply.setVisibility(View.VISIBLE);
                holder.tv_stu_noreply.setVisibility(View.GONE);
            } else {
                holder.tv_stu_noreply.setVisibility(View.VISIBLE);
                holder.tv_stu_hasreply.setVisibility(View.GONE);
                // The question is stored in the label's tag and the listener is set on every bind,
                // so a recycled row always answers the question it currently shows.
                holder.tv_stu_noreply.setTag(messagesB);
                holder.tv_stu_noreply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessagesB tag = (MessagesB) v.getTag();
                        StudentQuestionsActivity.this.onclickQuestions = tag;
                        replyQuestion();

                    }
                });
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        // 更新数据
        public void update(List<MessagesB> questions, Map<MessagesB, List<ReplyMessagesB>> replyMap) {
            this.questions = questions;
            this.replyMap = replyMap;
            notifyDataSetChanged();
        }

        class ViewHolder {
            private LinearLayout li_stu;
            private TextView tv_stu_name, tv_stu_content, tv_stu_time;
            private LinearLayout li_tea;
            private TextView tv_tea_name, tv_tea_content;
            private TextView tv_stu_hasreply, tv_stu_noreply;
            private View i_line;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        mPtrExpandableLv = (PullToRefreshExpandableListView) findViewById(R.id.ptr_questions_list);
        imgView_myquestions_nodata = (ImageView) findViewById(R.id.imgView_myquestions_nodata);
        mPtrExpandableLv.getRefreshableView().setGroupIndicator(null);
        mPtrExpandableLv.setOnRefreshListener(recyclerViewOnRefreshListener2);
        txt_reply = (TextView) findViewById(R.id.txt_myquestions_reply);
        edit_reply = (EditText) findViewById(R.id.edit_myquestions_reply);
        layout_reply = findViewById(R.id.layout_myquestions_reply);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen starts, so returning here reloads the first page for the
        // chapter and course in the form. A null form loads nothing.
        form = (BaseForm) getParam();
        if (form != null) {
            // 获取最新的问题数据
            presenter.getFirst(form.getChapter_id(), form.getCourse_id());
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_myquestions_reply) {
            // Trimmed text is sent only if it is non-empty and a question has been chosen. Blank
            // input shows a toast, and a missing question does nothing.
            String trim = edit_reply.getText().toString().trim();
            if (!TextUtils.isEmpty(trim)) {
                if (onclickQuestions != null) {
                    presenter.replyMessage(trim, onclickQuestions.getId());
                }
            } else {
                showToast("请输入你的回答");
            }

        }
    }

    @Override
    public void replyQuestionScueed(ReplyMessagesB replyMessagesB) {
        showToast("回答问题成功");

        // The returned reply becomes the question's only reply. The question is stored back at the
        // position recorded in getGroupView, so after the adapter update its row switches from
        // unanswered to answered.
        List<ReplyMessagesB> list = new ArrayList<>();
        list.add(replyMessagesB);
        onclickQuestions.setReply_messages(list);
        presenter.getListInfo().set(onclickQuestions.groupPosition, onclickQuestions);
        adapter.update(presenter.getListInfo(), presenter.getMap());
        // The bar is then hidden, the input cleared and the keyboard closed, ready for the next
        // question.
        layout_reply.setVisibility(View.GONE);
        edit_reply.setText("");
        BaseUtils.hideSoftKeyboard(edit_reply, StudentQuestionsActivity.this);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the refresh animation that a pull-up leaves running until its request finishes.
        mPtrExpandableLv.onRefreshComplete();//刷新完成
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress();
    }
}

/*
 * Lists questions as expandable groups, each with its replies as children. The presenter owns both
 * the question list and the map from each question to its replies. The form passed to the activity
 * chooses a course or chapter filter for the first page. Pull-down reloads that first page and
 * pull-up asks for the next one. Each dataChanged rebinds the adapter to the presenter's current
 * data and switches between the list and the empty layout.
 */
package com.brirorix.app.oledu.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseExpandableListActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.MessagesB;
import com.app.model.protocol.bean.ReplyMessagesB;
import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IMyQuestionsView;
import com.brirorix.app.oledu.presenter.MyQuestionsPresenter;

import java.util.List;
import java.util.Map;

public class MyQuestionsActivity extends BaseExpandableListActivity implements IMyQuestionsView {

    private MyQuestionsPresenter presenter;
    private ListView listView;
    private PullToRefreshExpandableListView mPullRefreshRecyclerView;
    private View layout_empty;
    private MyQuestionsAdapter adapter;
    private BaseForm form;

    /**
     * A course id takes precedence over a chapter id. A chapter id is stored on the presenter
     * before an unfiltered getFirst. With no form at all, an unfiltered first page is requested. A
     * form with both ids empty requests nothing.
     */
    private void getInitData() {
        if (form != null) {
            if (!TextUtils.isEmpty(form.getCourse_id())) {//课程
                presenter.getFirst(form.getCourse_id());
            } else if (!TextUtils.isEmpty(form.getChapter_id())) {
                presenter.setChapter_id(form.getChapter_id());
                presenter.getFirst("");//课时
            }
        } else {
            presenter.getFirst("");
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(getString(R.string.questions_student_title));
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullRefreshRecyclerView.setOnRefreshListener(pullToRefreshExpandableListViewOnRefreshListener2);
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MyQuestionsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        mPullRefreshRecyclerView = (PullToRefreshExpandableListView) findViewById(R.id.ptr_my_questions_list);
        layout_empty = findViewById(R.id.layout_empty);
        listView = mPullRefreshRecyclerView.getRefreshableView();
        // The adapter starts with the presenter's list and map. Later loads replace them through
        // update rather than creating a new adapter.
        adapter = new MyQuestionsAdapter(presenter.getListInfo(), presenter.getMap());
        setListAdapter(adapter);
        // Read before getInitData, which relies on it to choose the filter.
        form = (BaseForm) getParam();
        getInitData();
        //去除group的箭头
        mPullRefreshRecyclerView.getRefreshableView().setGroupIndicator(null);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载", true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        mPullRefreshRecyclerView.onRefreshComplete();
    }


    @Override
    public void dataChanged() {
        adapter.update(presenter.getListInfo(), presenter.getMap());
        // Shows the list when there is at least one question and the empty layout otherwise. The
        // two are never visible together.
        if (presenter.getListInfo().size() > 0) {
            layout_empty.setVisibility(View.GONE);
            mPullRefreshRecyclerView.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            mPullRefreshRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDataFail(String msg) {
        showToast(msg);
        // A failed load hides the list only when nothing was loaded before; otherwise the existing
        // questions stay on screen.
        if (presenter.getListInfo().size() == 0) {
            layout_empty.setVisibility(View.VISIBLE);
            mPullRefreshRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getmyQuestions() {

    }

    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> pullToRefreshExpandableListViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {//下拉刷新
            // A pull-down reruns the same filtered first-page request used at start.
            getInitData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {//加载刷新
            presenter.getNext();
        }
    };

    /**
     * Groups come from the messages list. Children are looked up in the map by the MessagesB
     * object, so lookups depend on MessagesB equality matching the map keys.
     */
    class MyQuestionsAdapter extends BaseExpandableListAdapter {

        List<MessagesB> messages;
        Map<MessagesB, List<ReplyMessagesB>> messageReplies;
        LayoutInflater inflater;

        public MyQuestionsAdapter(List<MessagesB> messages, Map<MessagesB, List<ReplyMessagesB>> messageReplies) {
            this.messageReplies = messageReplies;
            this.messages = messages;
            this.inflater = (LayoutInflater) MyQuestionsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null when a question has no entry in the reply map.
            MessagesB messagesB = messages.get(groupPosition);
            if (messageReplies.get(messagesB) != null) {

                return messageReplies.get(messagesB).get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_studentquestions_cont, null);
                holder = new ViewHolder();

                holder.tv_tea_name = (TextView) convertView.findViewById(R.id.txt_student_teacher_name);
                holder.tv_tea_content = (TextView) convertView.findViewById(R.id.txt_student_teacher_reply);
                holder.tv_stu_time = (TextView) convertView.findViewById(R.id.txt_student_question_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessagesB messagesB = messages.get(groupPosition);
            // No null check is needed here: getChildrenCount returns 0 for questions without
            // replies, so no child row is requested for them.
            ReplyMessagesB replyMessagesB = messageReplies.get(messagesB).get(childPosition);
            // The sender nickname is followed by a literal "回复：" label.
            holder.tv_tea_name.setText(replyMessagesB.getSender_nickname() + "回复：");
            holder.tv_tea_content.setText(replyMessagesB.getContent());
            holder.tv_stu_time.setText(replyMessagesB.getCreated_at_date());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for positions past the end of the list, which can happen after update has
            // shrunk it.
            if (groupPosition >= messages.size()) {
                return 0;
            } else {
                MessagesB messagesB = messages.get(groupPosition);
                if (messageReplies.get(messagesB) != null) {
                    return messageReplies.get(messagesB).size();
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return messages.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return messages.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_studentquestions_title,
                        null);
                holder = new ViewHolder();

                holder.tv_stu_name = (TextView) convertView.findViewById(R.id.txt_student_name);
                holder.tv_stu_content = (TextView) convertView.findViewById(R.id.txt_student_question);
                holder.tv_stu_time = (TextView) convertView.findViewById(R.id.txt_student_question_time);
                holder.tv_stu_hasreply = (TextView) convertView.findViewById(R.id.txt_student_question_hasreply);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MessagesB messagesB = messages.get(groupPosition);
            holder.tv_stu_name.setText(messagesB.getTitle());
            holder.tv_stu_content.setText(messagesB.getContent());
            holder.tv_stu_time.setText(messagesB.getCreated_at_date());
            // The replied badge follows the message's own reply list, not the reply map that
            // supplies the child rows.
            if (messagesB.getReply_messages() != null) {
                holder.tv_stu_hasreply.setVisibility(View.VISIBLE);
            } else {
                holder.tv_stu_hasreply.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Swaps in the new references and redraws. The adapter keeps no copies, so changes the
         * presenter makes to these collections appear on the next redraw.
         */
        public void update(List<MessagesB> messages, Map<MessagesB, List<ReplyMessagesB>> messageReplies) {
            this.messages = messages;
            this.messageReplies = messageReplies;
            this.notifyDataSetChanged();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Shared by group and child rows, and each fills only its own fields. tv_stu_time is used
         * by both rows, since both layouts carry the txt_student_question_time id.
         */
        class ViewHolder {

            private TextView tv_stu_name;
            private TextView tv_stu_content;//问题内容
            private TextView tv_stu_time;
            private TextView tv_stu_hasreply;//是否已回复
            private TextView tv_tea_name;
            private TextView tv_tea_content;//回复内容

        }
    }
}

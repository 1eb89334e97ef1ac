/*
 * Binds question entries held by a KoalaQuestionPresenter to ListView rows, reading the count and
 * each item from the presenter on every call, so the list follows whatever the presenter holds
 * when the view redraws. getView reuses inflated rows through a ViewHolder kept in each row's tag.
 * It clears the text fields, then fills the label, second label, label icon, question title, the
 * answer's author and text, and a like count. It then colors the like widgets by whether the
 * answer is liked.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.QuestionsB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.KoalaQuestionPresenter;

public class KoalaQuestionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private KoalaQuestionPresenter presenter;
    /**
     * One image presenter is shared by every row, so all label icons load through the same
     * instance.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);

    public KoalaQuestionAdapter(KoalaQuestionPresenter presenter, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        return presenter.getQuestionsBList().size();
    }

    @Override
    public Object getItem(int i) {
        return presenter.getQuestionsB(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the presenter's list changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        QuestionsB questionsB = presenter.getQuestionsB(i);
        ViewHolder viewHolder;
        if (view == null) {
            // The parent is passed so layout params resolve, but attachToRoot is false because
            // ListView adds the row itself.
            view = inflater.inflate(R.layout.item_koalaquestion, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Rows are recycled, so every text is reset first; without this, a row whose new item
        // lacks a field would keep the previous item's text. The like count starts at "0" for the
        // same reason.
        viewHolder.tv_koalaque_title.setText("");
        viewHolder.txt_koalaque_two_subtitle.setText("");
        viewHolder.tv_koalaque_name.setText("");
        viewHolder.tv_koalaque_content.setText("");
        viewHolder.tv_koalaque_num.setText("0");

        if (!TextUtils.isEmpty(questionsB.getLabel_name())) {//标签
            viewHolder.tv_koalaque_title.setText(questionsB.getLabel_name());
        }

        if (!TextUtils.isEmpty(questionsB.getSecond_label_name())) {//标签
            viewHolder.txt_koalaque_two_subtitle.setText(questionsB.getSecond_label_name());
        }

        if (!TextUtils.isEmpty(questionsB.getLabel_image_url())) {
            imagePresenter.displayImageWithCacheable(questionsB.getLabel_image_url(), viewHolder.iv_koalaque_icon);
        }

        if (!TextUtils.isEmpty(questionsB.getTitle())) {//问题
            viewHolder.tv_koalaque_name.setText(questionsB.getTitle());
        }

        // The author and answer text and the like count are filled only when the question has an
        // answer. Author and text are joined as "nickname: content", e.g. nickname "abc" and
        // content "ok" give "abc: ok".
        if (!TextUtils.isEmpty(questionsB.getAnswer())) {
            if (!TextUtils.isEmpty(questionsB.getAnswerB().getNickname()) && !TextUtils.isEmpty(questionsB.getAnswerB().getContent())) {
                viewHolder.tv_koalaque_content.setText(questionsB.getAnswerB().getNickname() + ": " + questionsB.getAnswerB().getContent());
            }
            if (!TextUtils.isEmpty(questionsB.getAnswerB().getLike_num())) {
                viewHolder.tv_koalaque_num.setText(BaseUtils.rechangeNum(questionsB.getLike_nums()));//点赞数
            }
        }

        // The liked flag picks the like image and one shared color for the count and its label:
        // pink when liked, grey otherwise. Both branches set all three views, so a recycled row
        // does not keep the other state.
        if (questionsB.getAnswerB().isIs_like()) {
            viewHolder.iv_koalaque_like.setImageResource(R.mipmap.img_koala_like);
            viewHolder.tv_koalaque_num.setTextColor(Color.parseColor("#FE747F"));
            viewHolder.tv_koalaque_good.setTextColor(Color.parseColor("#FE747F"));
        } else {
            viewHolder.iv_koalaque_like.setImageResource(R.mipmap.img_koala_unlike);
            viewHolder.tv_koalaque_num.setTextColor(Color.parseColor("#999999"));
            viewHolder.tv_koalaque_good.setTextColor(Color.parseColor("#999999"));
        }


        return view;
    }

    /**
     * Caches the row's child views once per inflation, so scrolling does not repeat findViewById.
     */
    class ViewHolder {

        private CircleImageView iv_koalaque_icon;
        private ImageView iv_koalaque_like;
        private TextView tv_koalaque_title, tv_koalaque_name, tv_koalaque_content,
                tv_koalaque_num, tv_koalaque_good, txt_koalaque_two_subtitle;


        public ViewHolder(View v) {
            this.tv_koalaque_title = (TextView) v.findViewById(R.id.txt_koalaque_subtitle);
            this.tv_koalaque_name = (TextView) v.findViewById(R.id.txt_koalaque_subname);
            this.tv_koalaque_good = (TextView) v.findViewById(R.id.txt_koalaque_subgood);
            this.txt_koalaque_two_subtitle = (TextView) v.findViewById(R.id.txt_koalaque_two_subtitle);
            this.tv_koalaque_content = (TextView) v.findViewById(R.id.txt_koalaque_subcontent);
            this.tv_koalaque_num = (TextView) v.findViewById(R.id.txt_koalaque_subnum);
            this.iv_koalaque_like = (ImageView) v.findViewById(R.id.imgView_koalaque_sublike);
            this.iv_koalaque_icon = (CircleImageView) v.findViewById(R.id.imgView_koalaque_subicon);

        }
    }
}

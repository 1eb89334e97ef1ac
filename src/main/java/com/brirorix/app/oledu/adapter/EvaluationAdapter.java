/*
 * Lists course reviews, reading the count and each review from the presenter, so the presenter's
 * list is the only data source. Each row shows the reviewer's name, avatar, comment text and a
 * read-only star rating. Every field is set again on each bind, so a recycled row gets the current
 * review's values.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.CourseCommentsB;
import com.app.presenter.ImagePresenter;
import com.app.views.RatingBar;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.EvaluationListPresenter;

public class EvaluationAdapter extends BaseAdapter  {
    private EvaluationListPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
    private LayoutInflater inflater;
    private Context context;

    public EvaluationAdapter(EvaluationListPresenter presenter, Context context) {
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The count is read live from the presenter, so a refresh is enough after its list
        // changes.
        return presenter.getCoursesList().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseCommentsB course=presenter.getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_evaluation, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The rating bar only displays the score; turning off clicks stops taps from changing it.
        viewHolder.rb_evaluation_subsmall.setClickable(false);

        // Name and content are cleared when they are empty, so a recycled row shows no old values.
        if(!TextUtils.isEmpty(course.getNickname())){
            viewHolder.tv_evaluation_subname.setText(course.getNickname());
        } else {
            viewHolder.tv_evaluation_subname.setText("");
        }
        if(!TextUtils.isEmpty(course.getContent())){
            viewHolder.tv_evaluation_subcontent.setText(course.getContent());
        } else {
            viewHolder.tv_evaluation_subcontent.setText("");
        }
        // The score string has to parse as a float, because Float.valueOf throws otherwise; an
        // empty score shows zero stars.
        if(!TextUtils.isEmpty(course.getScore())){
            viewHolder.rb_evaluation_subsmall.setStar(Float.valueOf(course.getScore()));
        } else {
            viewHolder.rb_evaluation_subsmall.setStar(0f);
        }

        // The placeholder is set first, so an empty avatar URL leaves the placeholder rather than
        // an earlier reviewer's picture.
        viewHolder.iv_evaluation_subhead.setImageResource(R.mipmap.test_image);
        if (!TextUtils.isEmpty(course.getAvatar_small_url())) {
            imagePresenter.displayImageWithCacheable(course.getAvatar_small_url(), viewHolder.iv_evaluation_subhead);
        }

        return convertView;
    }
    /**
     * Holds the looked-up child views as the row tag, so getView doesn't search the layout on each
     * bind.
     */
    class ViewHolder  {
        private TextView tv_evaluation_subname,tv_evaluation_subcontent;
        private RatingBar rb_evaluation_subsmall;
        private ImageView iv_evaluation_subhead;

        public ViewHolder(View itemView) {
            tv_evaluation_subname =itemView.findViewById(R.id.txt_evaluation_subname);
            tv_evaluation_subcontent =itemView.findViewById(R.id.txt_evaluation_subcontent);
            rb_evaluation_subsmall=itemView.findViewById(R.id.rb_evaluation_subsmall);
            iv_evaluation_subhead=itemView.findViewById(R.id.imgView_evaluation_subhead);
        }
    }
}

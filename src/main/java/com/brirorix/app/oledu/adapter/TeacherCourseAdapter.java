/*
 * Shows a teacher's courses from MyCoursePresenter, one row per CoursesB, with single courses
 * (type 1) and series (any other type) drawn differently. Count and items come from the presenter
 * on each call. Series rows get a "系列" tag on the title and show planned and published chapter
 * counts, a price of "0" hides the price, and the status shows or hides ll_my_course_null. Rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.TagTextView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.MyCoursePresenter;

public class TeacherCourseAdapter extends BaseAdapter {

    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
    private MyCoursePresenter presenter;
    private Context context;
    public TeacherCourseAdapter(MyCoursePresenter coursePresenter, Context context){
        this.presenter = coursePresenter;
        this.context = context;
    }
    @Override
    public int getCount() {
        return presenter.getCourses().size();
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
        ViewHolder holder;
        CoursesB courseB = presenter.getItem(position);
        if (convertView==null) {
            // With null as the root, layout_* attributes on the item layout's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_techer_series_course, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //1单课程、2系列课程
        if (Integer.parseInt(courseB.getType())==1) {
            holder.tagTxt_title.setText(courseB.getTitle());
        }else {
            holder.tagTxt_title.setTagAndContent("系列",courseB.getTitle());
        }

        // An empty cover URL resets the image to the launcher icon, so a recycled row never shows
        // another course's cover.
        if (!TextUtils.isEmpty(courseB.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(courseB.getSurface_image_url(), holder.image_course_pic);
        }else {
            holder.image_course_pic.setImageResource(R.mipmap.ic_launcher);
        }

        // Only the exact string "0" hides the price; any other value, such as "29", is shown as
        // "¥29".
        if (courseB.getPrice().equals("0")) {
            holder.txt_price.setVisibility(View.GONE);
        }else {
            holder.txt_price.setVisibility(View.VISIBLE);
            holder.txt_price.setText("¥" + courseB.getPrice());
        }

        // Chapter counts apply only to series: type 1 hides the chapter layout, and other types
        // show the planned count (chapter_num) and the published count (has_chapter_num).
        if (Integer.valueOf(courseB.getType())==1) {
            holder.layout_chapter_num.setVisibility(View.GONE);
        }else {
            holder.layout_chapter_num.setVisibility(View.VISIBLE);
            holder.txt_expected_period.setText("预计更新" + courseB.getChapter_num());
            holder.txt_update_period.setText("已经更新" +  courseB.getHas_chapter_num());
        }

        // The view count is formatted by BaseUtils.rechangeNum, suffixed with 人学习, and written
        // only when non-empty.
        if (!TextUtils.isEmpty(courseB.getView_num())) {
            holder.txt_view_num.setText(BaseUtils.rechangeNum(courseB.getView_num())+"人学习");
        }

        // Status "1" hides ll_my_course_null and "0" shows it; any other status leaves its
        // visibility unchanged.
        if (courseB.getStatus().equals("1")) {
            holder.ll_my_course_null.setVisibility(View.GONE);
        }else if (courseB.getStatus().equals("0")) {
            holder.ll_my_course_null.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder{
        public ImageView image_course_pic;
        public View ll_my_course_null;
        public TagTextView tagTxt_title;
        public TextView txt_update_period,txt_expected_period,txt_price,txt_view_num;
        public LinearLayout layout_chapter_num;
        public ViewHolder(View convertView) {
            image_course_pic = (ImageView) convertView.findViewById(R.id.image_teacher_series_pic);
            ll_my_course_null = convertView.findViewById(R.id.ll_my_course_null);
            tagTxt_title = (TagTextView) convertView.findViewById(R.id.txt_teacher_series_title);
            txt_update_period = (TextView) convertView.findViewById(R.id.txt_teacher_series_update_period);
            txt_expected_period = (TextView) convertView.findViewById(R.id.txt_teacher_series_expected_period);
            txt_price = (TextView) convertView.findViewById(R.id.txt_teacher_series_price);
            layout_chapter_num = (LinearLayout) convertView.findViewById(R.id.layout_chapter_num);
            txt_view_num = (TextView) convertView.findViewById(R.id.txt_teacher_series_learn_num);
        }
    }
}

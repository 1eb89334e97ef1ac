/*
 * Binds the course list held by MyCoursePresenter to ListView rows, reading the count and each
 * item from the presenter every time they are asked for. getView reuses a recycled row when one is
 * passed in and keeps its looked-up child views in a ViewHolder stored as the row's tag. Each row
 * shows the price, title, a publish date or chapter count, an optional question entry, an unread
 * badge, a status overlay and a cover image. Tapping the question entry builds a BaseForm from the
 * row's chapter and course ids and routes to StudentQuestionsActivity through the current function
 * router.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.TimeUtils;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.StudentQuestionsActivity;
import com.brirorix.app.oledu.presenter.MyCoursePresenter;

/**
 * 我的课程页面的adapter结构
 */

public class MyCourseAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and used only when getView has no recycled row
     * to reuse.
     */
    private LayoutInflater inflater; //视图容器
    private Context context;
    private MyCoursePresenter presenter;
    /**
     * Loads course covers with caching, built with the launcher icon resource.
     */
    private ImagePresenter imagePresenter;
    private boolean isQuestions = false;

    /**
     * The presenter is kept by reference, so the rows show whatever course list it holds when the
     * list view asks for them.
     */
    public MyCourseAdapter(MyCoursePresenter presenter, Context context){
        imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int  getCount() {
        // The count is the size of the presenter's course list, so getItem and getView must index
        // that same list.
        return presenter.getCourses().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list is reordered or refreshed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CoursesB course = presenter.getItem(position);
        ViewHolder viewHolder;
        // A new row is inflated against the parent for its layout params but not attached (false),
        // and its holder is stored as the tag so later reuse skips the findViewById lookups.
        if (null == convertView){
            convertView = inflater.inflate(R.layout.adapter_mycourse_list,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //这里需要填充价格
        viewHolder.txt_course_money.setVisibility(View.VISIBLE);
        viewHolder.txt_course_money.setText(course.getPrice()+"元");
        // A non-empty price of exactly "0" hides the amount with INVISIBLE, which keeps its space
        // in the layout, while any other value, for example "199", shows "199元".
        if (!TextUtils.isEmpty(course.getPrice())) {
            if(!course.getPrice().equals("0")) {
                viewHolder.txt_course_money.setVisibility(View.VISIBLE);
                viewHolder.txt_course_money.setText(course.getPrice() + "元");

            }else
                viewHolder.txt_course_money.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(course.getTitle())){
            viewHolder.txt_course_name.setText(course.getTitle());
        }
        // The type string is parsed as an integer, so it must hold decimal digits or
        // Integer.valueOf throws. Type 1 shows a publish date made from the parsed integer by
        // TimeUtils.getDetailTimeSlash. Any other type shows the chapter count, for example
        // "已更新5期" for 5 chapters.
        if(Integer.valueOf(course.getType())==1) {
            if (!TextUtils.isEmpty(course.getPublish_at())) {

                viewHolder.txt_course_date.setText(TimeUtils.getDetailTimeSlash(Integer.valueOf(course.getPublish_at())));
            }
        }else{
            viewHolder.txt_course_date.setText("已更新" + course.getHas_chapter_num() + "期");
        }

        // The listener is set again on every bind so that it captures this row's course and
        // replaces the one left from an earlier use of a recycled row.
        if (course.isIs_open()){
            viewHolder.txt_course_question.setVisibility(View.VISIBLE);
            viewHolder.txt_course_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The chapter id is turned into a string by concatenation with "", and the
                    // course id is passed as is. The router then opens StudentQuestionsActivity
                    // with this form.
                    BaseForm baseForm=new BaseForm();
                    baseForm.setChapter_id(""+course.getChapter_id());
                    baseForm.setCourse_id(course.getId());
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goTo(StudentQuestionsActivity.class,baseForm);
                }
            });
        }else{
            viewHolder.txt_course_question.setVisibility(View.GONE);
        }
        // The badge shows the unread count when it is non-zero and is GONE when it is 0.
        if(course.getMessage_unread_num()!=0){
            viewHolder.tv_unread_count.setText(""+course.getMessage_unread_num());
            viewHolder.tv_unread_count.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_unread_count.setVisibility(View.GONE);
        }
        // equals is called on the status, so it must not be null. A status of "1" hides the
        // overlay and "0" shows it. Any other value leaves the overlay as it was.
        if(course.getStatus().equals("1")){
            viewHolder.ll_my_course_null.setVisibility(View.GONE);
        }else if(course.getStatus().equals("0")){
            viewHolder.ll_my_course_null.setVisibility(View.VISIBLE);
        }

        // Rounding is applied again on every bind, whether or not a cover URL is present.
        viewHolder.imageView_course.setRound(2,2);
        // A non-empty URL goes to the cached image loader; an empty one falls back to the
        // test_image drawable.
        if (!TextUtils.isEmpty(course.getSurface_image_url())){
            imagePresenter.displayImageWithCacheable(course.getSurface_image_url(),viewHolder.imageView_course);
        }else{
            viewHolder.imageView_course.setImageDrawable(viewHolder.imageView_course.getResources().getDrawable(R.mipmap.test_image));
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated. It is only ever reached
     * through the row's tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private CircleImageView imageView_course;
        private TextView txt_course_money;
        private TextView txt_course_name;
        private TextView txt_course_date;
        private TextView txt_course_question;
        private TextView tv_unread_count;
        private View ll_my_course_null;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView_course = (CircleImageView) itemView.findViewById(R.id.imageView_course);
            txt_course_money = (TextView) itemView.findViewById(R.id.txt_course_money);
            txt_course_name = (TextView) itemView.findViewById(R.id.txt_course_name);
            txt_course_date = (TextView) itemView.findViewById(R.id.txt_course_date);
            txt_course_question = (TextView) itemView.findViewById(R.id.txt_course_question);
            tv_unread_count = (TextView) itemView.findViewById(R.id.tv_unread_count);
            // Kept as a plain View because the adapter only toggles its visibility.
            ll_my_course_null = itemView.findViewById(R.id.ll_my_course_null);
        }
    }

}

/*
 * Feeds a RecyclerView with at most four courses from the presenter's excellent list and opens a
 * course's detail screen on tap. onCreateViewHolder inflates each item and caches its views.
 * onBindViewHolder fills the title, learner count and cover, shows the series frame for type "2",
 * and stores the course on the root view as its tag. The adapter itself is the click listener for
 * every item: it reads the course back from the tag and passes its type and id to CourseActivity
 * through the fragment.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.form.BaseForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.presenter.RecommendPresenter;

public class MasterCourseAdapter extends RecyclerView.Adapter<MasterCourseAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private YwBaseFragment fragment;
    private LayoutInflater inflater;
    private RecommendPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.test_image);


    public MasterCourseAdapter(RecommendPresenter presenter, Context context, YwBaseFragment fragment) {
        inflater = LayoutInflater.from(context);//填充器
        this.presenter = presenter;
        this.fragment = fragment;
        this.context = context;
    }

    //获取内容数量
    @Override
    public int getItemCount() {
        // A list of three or fewer items is shown whole; from four items up the count is capped at
        // four. For example, size 2 gives 2, size 3 gives 3 and size 10 gives 4, so the presenter
        // must serve positions 0 to 3 whenever it holds four or more.
        return presenter.getExcellentList().size() <= 3 ? presenter.getExcellentList().size() : 4;
    }

    @Override
    public void onClick(View v) {
        // The tag is the course set in onBindViewHolder, so the click reflects the item currently
        // bound to that view.
        CoursesB coursesB = (CoursesB) v.getTag();
        switch (v.getId()) {
            case R.id.root_view:             //课程详情
                BaseForm baseForm = new BaseForm();
                // Type and id are strings parsed to int here; a non-numeric value throws
                // NumberFormatException.
                baseForm.setType(Integer.parseInt(coursesB.getType()));
                baseForm.setId(Integer.parseInt(coursesB.getId()));
                fragment.goTo(CourseActivity.class, baseForm);
                break;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final CoursesB coursesB = presenter.getExcellentItems(i);

        if (!TextUtils.isEmpty(coursesB.getTitle())) {
            holder.tv_course_title.setText(coursesB.getTitle());
        }

        if (!TextUtils.isEmpty(coursesB.getView_num())) {
            holder.tv_course_browse.setText(BaseUtils.rechangeNum(coursesB.getView_num()) + "人学习");
        }
        // The placeholder goes in first, so a reused holder does not keep the previous cover when
        // the URL is empty or still loading.
        holder.img_course_pic.setImageResource(R.mipmap.test_image);

        if (!TextUtils.isEmpty(coursesB.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(coursesB.getSurface_image_url(), holder.img_course_pic);
        }

        // Type "1" hides the series frame and "2" shows it; any other value leaves the visibility
        // the reused holder already had.
        if (coursesB.getType().equals("1")) {
            holder.frame_course_pic_series.setVisibility(View.GONE);

        } else if (coursesB.getType().equals("2")) {
            holder.frame_course_pic_series.setVisibility(View.VISIBLE);
        }


        holder.root_view.setTag(coursesB);

        // One listener instance serves every item and tells them apart only by the tag.
        holder.root_view.setOnClickListener(this);

        //圆角
        holder.img_course_pic.setRound(4, 4);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.item_master_course, viewGroup, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root_view;

        private TextView tv_course_title, tv_course_browse;

        private CircleImageView img_course_pic;

        private FrameLayout frame_course_pic_series;


        public ViewHolder(View v) {
            super(v);
            this.root_view = (RelativeLayout) v.findViewById(R.id.root_view);
            this.img_course_pic = (CircleImageView) v.findViewById(R.id.img_course_pic);
            this.tv_course_title = (TextView) v.findViewById(R.id.tv_course_title);
            this.tv_course_browse = (TextView) v.findViewById(R.id.tv_course_browse);
            this.frame_course_pic_series = (FrameLayout) v.findViewById(R.id.frame_course_pic_series);
        }
    }
}

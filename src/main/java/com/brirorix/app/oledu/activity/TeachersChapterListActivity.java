/*
 * Lists the chapters (courses) of the series identified by the BaseForm passed in as the activity
 * parameter. onCreateContent binds the list, reads that form and attaches an adapter. The adapter
 * reads directly from the presenter's course list, which is fetched from addViewAction. When the
 * fetch succeeds, getCourseSuccess refreshes the adapter, and the progress indicator is shown and
 * hidden around the request. Tapping a row opens a course preview for that row's course id.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.utils.TimeUtils;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ITeachersChapterListView;
import com.brirorix.app.oledu.presenter.TeachersChapterListPresenter;

public class TeachersChapterListActivity extends BaseActivity implements ITeachersChapterListView {
    private ListView list;
    private TeachersChapterListPresenter presenter;
    private BaseForm form;
    // 图片加载类
    private ImagePresenter imagePresenter;
    private CourseImageAdapter adapter;

    @Override
    protected void addViewAction() {
        super.addViewAction();
        imagePresenter = new ImagePresenter(-1);
        // Needs form from onCreateContent and the presenter from getPresenter already in place;
        // the id selects which series' chapters are fetched.
        presenter.getChaptersList(form.getId());
        setTitle("我的课程");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The id comes from getItemId, which parses the course's own id. Only positive ids
                // open a preview. For example, a course with id "42" opens CoursePreviewActivity
                // with form id 42 and type 1.
                if (id > 0) {
                    BaseForm baseForm=new BaseForm();
                    baseForm.setId((int) id);
                    baseForm.setType(1);
                    goTo(CoursePreviewActivity.class, baseForm);
                }
            }
        });
    }

    /**
     * 请求数据成功后回调函数
     */
    @Override
    public void getCourseSuccess() {
        // The adapter holds no copy of the data, so a redraw is enough to show the presenter's
        // updated course list.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        list = (ListView) findViewById(R.id.pullToRefreshListView_singlelesson);
        form = (BaseForm) getParam();
        adapter = new CourseImageAdapter();
        list.setAdapter(adapter);

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress();
    }

    @Override
    public TeachersChapterListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TeachersChapterListPresenter(this);

        }
        return presenter;
    }

    class CourseImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CourseImageAdapter() {
            inflater = LayoutInflater.from(TeachersChapterListActivity.this);
        }

        /**
         * Every adapter method reads presenter.getCourses() live, so the count and rows always
         * reflect the presenter's current list.
         */
        @Override
        public int getCount() {
            return presenter.getCourses().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getCourses().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Turns the course's string id into the row id used by the item click listener.
            return Long.parseLong(presenter.getCourses().get(position).getId());
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CoursesB course = presenter.getCourses().get(i);
            ViewHolder holder;
            // A recycled view without a holder tag is inflated again rather than cast.
            if (view == null || view.getTag() == null) {
                view = inflater.inflate(R.layout.item_activity_courseseries_catalogue, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Fields with empty values are skipped, so a recycled row can keep text or an image
            // from the course it showed before.
            if (!TextUtils.isEmpty(course.getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(course.getSurface_image_url(), holder.imageView);
            }
            if (!TextUtils.isEmpty(course.getView_num())) {
                // The view count goes through BaseUtils.rechangeNum before the learner-count
                // suffix is appended.
                String num = BaseUtils.rechangeNum(course.getView_num()) + "人次学习";
                holder.txt_course_view_num.setText(num);
            }
            if (!TextUtils.isEmpty(course.getTitle())) {
                holder.txt_content.setText(course.getTitle());
            }


            if (!TextUtils.isEmpty(course.getPublish_at())) {
                // publish_at is parsed as an integer timestamp and formatted as a Chinese date.
                holder.txt_course_time.setText(TimeUtils.transForDateInChinese(Integer.valueOf(course.getPublish_at())));
            }

            // Status "1" hides the overlay and "0" shows it; any other value keeps the row's
            // previous visibility.
            if (course.getStatus().equals("1")) {
                holder.ll_my_course_null.setVisibility(View.GONE);
            } else if (course.getStatus().equals("0")) {
                holder.ll_my_course_null.setVisibility(View.VISIBLE);
            }

            return view;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row.
         */
        private class ViewHolder {
            private ImageView imageView;
            private TextView txt_content, txt_course_time, txt_course_view_num;
            private View ll_my_course_null;

            public ViewHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.image_course_img);
                ll_my_course_null = view.findViewById(R.id.ll_my_course_null);
                txt_content = (TextView) view.findViewById(R.id.txt_content);
                txt_course_time = (TextView) view.findViewById(R.id.txt_course_time);
                txt_course_view_num = (TextView) view.findViewById(R.id.txt_course_view_num);
            }
        }
    }
}

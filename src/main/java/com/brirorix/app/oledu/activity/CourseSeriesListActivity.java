/*
 * Shows the courses of one series in a pull-to-refresh list and lets the user reorder them by
 * swapping neighbouring rows, then save the order. Each resume reads the series id from the launch
 * parameter and asks the presenter to load its courses. The adapter keeps no data of its own: it
 * reads rows from the presenter's course list, and swaps and removals change that shared list
 * directly before the list is redrawn. dataChanged redraws the list and shows the save button;
 * pressing it sends the ids in their current order through sortWareCourse and hides the button
 * again.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ICourseSeriesListView;
import com.brirorix.app.oledu.presenter.CourseSeriesListPresenter;

/**
 * 课程系列
 */
public class CourseSeriesListActivity extends BaseActivity implements View.OnClickListener,
		ICourseSeriesListView {

	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private Button btn_top_right;
	private ImageView iv_top_left;
	private TextView txt_top_center;

	private ImagePresenter imagePresenter;

	private CourseSeriesListPresenter presenter;

	private BaseForm baseForm;
	private CourseSeriesListAdapter adapter;

	@Override
	protected Presenter getPresenter() {
		// The presenter is created on first request; onResume and the adapter use the field
		// directly, so they depend on this having run first.
		if (presenter == null)
			presenter = new CourseSeriesListPresenter(this);
		return presenter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the course list is requested again each time the screen
		// comes back to the foreground.
		baseForm = (BaseForm) getParam();
		presenter.getCourseWare(String.valueOf(baseForm.getId()));
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_course_series_list);
		txt_top_center = (TextView) findViewById(R.id.txt_top_center);
		btn_top_right = (Button) findViewById(R.id.btn_top_right);
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		listView = mPullRefreshListView.getRefreshableView();
		imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
		adapter = new CourseSeriesListAdapter();
		listView.setAdapter(adapter);
		txt_top_center.setText(getString(R.string.courseserieslist_title));
		// The empty-state view is added to the list's parent so that setEmptyView can show it in
		// place of the list whenever the adapter has no rows.
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_no_content, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		((ViewGroup) listView.getParent()).addView(v);
		listView.setEmptyView(v);
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		iv_top_left.setOnClickListener(this);
		btn_top_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_top_left) {
			finish();
		} else if (v.getId()==R.id.btn_top_right) {
			@SuppressWarnings("all")
			String[] testArr = new String[presenter.getCoursesList().size()];
			// Ids are collected in the list's present order; for rows A, B, C after C was moved up
			// once, the array is the ids of A, C, B.
			for (int i = 0; i < presenter.getCoursesList().size(); i++) {				
				testArr[i] = presenter.getCoursesList().get(i).getId();
			}
			presenter.sortWareCourse(testArr);
			// The save button stays hidden until the next change calls dataChanged.
			btn_top_right.setVisibility(View.GONE);
		}
	}

	class CourseSeriesListAdapter extends BaseAdapter implements
			View.OnClickListener {

		public CourseSeriesListAdapter() {
		}

		@Override
		public int getCount() {
			// The count is read live from the presenter's list, so every change to that list must
			// be followed by notifyDataSetChanged.
			return presenter.getCoursesList().size();
		}

		@Override
		public Object getItem(int position) {
			return presenter.getCourseItems(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CoursesB entity = presenter.getCourseItems(position);
			ViewHolder holder;
			// A new row is inflated only when there is none to recycle; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(CourseSeriesListActivity.this)
						.inflate(R.layout.item_courseseries, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//课程标题
			if (!TextUtils.isEmpty(entity.getTitle())) {				
				// The title is set only when it is non-empty, so a recycled row whose new course
				// has no title keeps the previous text.
				holder.tv_item_course_content.setText(entity.getTitle());
			}
			//封面图
			holder.imgView_item_course.setImageResource(R.mipmap.test_image);
			if (!TextUtils.isEmpty(entity.getSurface_image_url())) {				
				imagePresenter.displayImageWithCacheable(
						entity.getSurface_image_url(),
						holder.imgView_item_course);
			}
			//按钮点击事件
			holder.imgView_item_course_down.setOnClickListener(this);
			holder.imgView_item_course_up.setOnClickListener(this);
			// Both buttons share one listener, which reads this position tag to find the row.
			holder.imgView_item_course_down.setTag(position);
			holder.imgView_item_course_up.setTag(position);
			return convertView;
		}
		
		class ViewHolder {
			private TextView tv_item_course_content;
			
			private ImageView imgView_item_course;
			private ImageView imgView_item_course_up;
			private ImageView imgView_item_course_down;
			

			public ViewHolder(View view) {
				imgView_item_course_down = (ImageView) view
						.findViewById(R.id.imgView_course_series_down);
				tv_item_course_content = (TextView) view
						.findViewById(R.id.txt_course_series_content);				
				imgView_item_course_up = (ImageView) view
						.findViewById(R.id.imgView_course_series_top);				
				imgView_item_course = (ImageView) view
						.findViewById(R.id.imgView_course_series);				
			}

		}

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			CoursesB entity = presenter.getCourseItems(index);
			//上移
			if (v.getId()==R.id.imgView_course_series_top) {
				// Moving up swaps the row with the one above; for index 2, rows 1 and 2 change
				// places. Row 0 cannot move up.
				if (index>0) {				
					CoursesB entity2 = presenter.getCourseItems(index-1);
					presenter.getCoursesList().set(index, entity2);
					presenter.getCoursesList().set(index-1, entity);
					presenter.notifyListChange();
					showToast("操作成功");
				}else {
					showToast("已经是第一个了");
				}
			} else if (v.getId()==R.id.imgView_course_series_down) { //下移
				// The last row, at index size - 1, cannot move down; any other row swaps with the
				// row below it.
				if (index<presenter.getCoursesList().size()-1) {
					CoursesB entity2 = presenter.getCourseItems(index+1);
					presenter.getCoursesList().set(index, entity2);
					presenter.getCoursesList().set(index+1, entity);
					presenter.notifyListChange();
					showToast("操作成功");
				}else {
					showToast("已经是最后一个了");
				}
			}
		}

	}

	@Override
	public void dataChanged() {
		adapter.notifyDataSetChanged();
		btn_top_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// This ends the pull-to-refresh indicator once a request finishes.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void getCourseSeriesListSuccess() {
		hideProgress();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void deleteSuccess(final int position) {
		// The row is removed from the shared list by position, so positions after it shift down by
		// one before the redraw.
		presenter.getCoursesList().remove(position);
		adapter.notifyDataSetChanged();
		showToast("移除成功");
	}
	
	//保存排序成功
	@Override
	public void sortSuccess() {
		showToast("保存成功");
	}
}

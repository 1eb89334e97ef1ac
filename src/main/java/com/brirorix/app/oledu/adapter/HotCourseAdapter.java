/*
 * Lists hot courses in an AdapterView, reading the count and each CoursesB from the
 * RecommendPresenter rather than keeping its own list. getView reuses a recycled row through its
 * tagged ViewHolder, then fills in the title, learner count, cover image, series marker and price.
 */
package com.brirorix.app.oledu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.RecommendPresenter;

public class HotCourseAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * The ImagePresenter is built with the same test_image resource that getView sets as a
	 * placeholder before each load.
	 */
	private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.test_image);
	private RecommendPresenter presenter;
	private BaseActivity context;

	public HotCourseAdapter(RecommendPresenter presenter, BaseActivity context){
		inflater = LayoutInflater.from(context);
		this.presenter = presenter;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is read from the presenter on every call, so the list follows the presenter's
		// current data once the adapter is notified.
		return presenter.getHotCourseList().size();
	}

	@Override
	public Object getItem(int position) {
		return  presenter.getHotCourseItems(position);
	}

	@Override
	public long getItemId(int position) {
			return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		final CoursesB courses = presenter.getHotCourseItems(position);
		ViewHolder holder = null;
		// A new row is inflated only when there is no view to reuse; otherwise the ViewHolder
		// stored in its tag saves repeated findViewById calls.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_hot_course, parent,false);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder =(ViewHolder)contentView.getTag();
		}
		if(!TextUtils.isEmpty(courses.getTitle())){
			holder.tv_course_title.setText(courses.getTitle());
		}
		if(!TextUtils.isEmpty(courses.getView_num())){
			holder.tv_course_browse.setText(BaseUtils.rechangeNum(courses.getView_num())+"人学习");
		}
		// The placeholder is set before the cached load, so a recycled row shows it instead of the
		// previous course's cover while the new image loads.
		holder.img_course_pic.setImageResource(R.mipmap.test_image);
		holder.img_course_pic.setRound(4,4);
		if(!TextUtils.isEmpty(courses.getSurface_image_url())){
			imagePresenter.displayImageWithCacheable(courses.getSurface_image_url(), holder.img_course_pic);
		}
		// Type "1" hides the series overlay and "2" shows it; any other non-empty type leaves the
		// visibility the row already had.
		if(!TextUtils.isEmpty(courses.getType())){
			if(courses.getType().equals("1")){
				holder.frame_course_pic_series.setVisibility(View.INVISIBLE);
			}else if(courses.getType().equals("2")){
				holder.frame_course_pic_series.setVisibility(View.VISIBLE);
			}
		}
		holder.tv_course_price.setVisibility(View.VISIBLE);
		holder.tv_course_price.setText(courses.getPrice()+"元");
		// The price is made visible and filled in first, then hidden for a price of exactly "0",
		// so a recycled row that was hidden for a free course shows again for a paid one.
		if(!TextUtils.isEmpty(courses.getPrice()) && courses.getPrice().equals("0") ){
			holder.tv_course_price.setVisibility(View.INVISIBLE);
		}
		return contentView;
	}

	class ViewHolder{
		private FrameLayout frame_course_pic_series;
		private TextView tv_course_browse;
		private TextView tv_course_title;
		private TextView tv_course_price;
		private CircleImageView img_course_pic;

		public ViewHolder(View view){
			frame_course_pic_series = (FrameLayout)view.findViewById(R.id.frame_course_pic_series);
			tv_course_browse = (TextView)view.findViewById(R.id.tv_course_browse);
			tv_course_title = (TextView)view.findViewById(R.id.tv_course_title);
			tv_course_price = (TextView)view.findViewById(R.id.tv_course_price);
			img_course_pic =(CircleImageView) view.findViewById(R.id.img_course_pic);
		}
	}

}

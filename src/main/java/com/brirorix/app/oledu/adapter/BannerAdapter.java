/*
 * Backs a ViewPager banner carousel that looks endless: it reports 5000 pages whenever it has
 * data, and maps each page onto the banner list by modulo. Every page is a new ImageView tagged
 * with its BannerB. One shared click listener reads that tag, reports the banner id to the
 * RecommendPresenter, and opens the banner's url through the app controller's function router.
 */
package com.brirorix.app.oledu.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.BannerB;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.RecommendPresenter;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

	private List<BannerB> dataList = new ArrayList<>();
	private CoreActivity context;
	private AdapterView.OnItemClickListener onItemClickListener;
	private ImagePresenter imagePresenter;
	private RecommendPresenter homePresenter;

	public BannerAdapter(CoreActivity context, RecommendPresenter homePresenter) {
		this.context = context;
		this.homePresenter = homePresenter;
		imagePresenter = new ImagePresenter(-1);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// With 3 banners the pager sees 5000 pages, and page 4999 shows banner 4999 % 3 = 1. An
		// empty list returns 0, so instantiateItem is never asked to take a modulo by zero.
		return dataList.size() == 0 ? 0 : 5000;
	}

	public List<BannerB> getDataList() {
		return dataList;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int newPosition = position % dataList.size();
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.shape_home_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		if (!TextUtils.isEmpty(dataList.get(newPosition).getImage_url())) {
			imagePresenter.displayImageWithCacheable(dataList.get(newPosition).getImage_url(), imageView);
		}

		// The tag carries the banner to the single shared listener, so no page needs its own
		// listener object.
		imageView.setTag(dataList.get(newPosition));
		imageView.setOnClickListener(onClickListener);
		container.addView(imageView);
		return imageView;
	}

	public void setDataList(List<BannerB> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			BannerB b = (BannerB) view.getTag();
			String url = b.getUrl();
			// The click is reported before the page opens, and the id and url both come from the
			// same tagged banner.
			homePresenter.bannerClicked(b.getId());
			homePresenter.getAppController().getFunctionRouter().openWeex(url);
		}
	};
}

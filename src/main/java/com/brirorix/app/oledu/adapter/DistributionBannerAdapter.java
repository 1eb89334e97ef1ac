/*
 * Feeds an image banner pager that appears endless: it reports a large fixed page count and wraps
 * each page position onto the banner list. Each page is a new ImageView tagged with its banner.
 * One shared click listener reads that tag to report the click to the presenter and then open the
 * banner's URL.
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
import com.brirorix.app.oledu.presenter.DistributionPresenter;

import java.util.ArrayList;
import java.util.List;

public class DistributionBannerAdapter extends PagerAdapter {

    private List<BannerB> dataList = new ArrayList<BannerB>();
    private CoreActivity context;
    private DistributionPresenter presenter;
    private AdapterView.OnItemClickListener onItemClickListener;

    private ImagePresenter imagePresenter;

    public DistributionBannerAdapter(CoreActivity context, DistributionPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imagePresenter=new ImagePresenter(-1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages, which also stops instantiateItem from taking a modulo by
        // zero; otherwise 5000 pages let the user keep swiping for a long time.
        if (dataList.size() == 0) return 0;
        return 5000;
    }

    public List<BannerB> getDataList() {
        return dataList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the pager position onto the list; with 3 banners, position 4999 shows banner 1,
        // because 4999 = 3 × 1666 + 1.
        position = position % dataList.size();
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.shape_home_bg);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (!TextUtils.isEmpty(dataList.get(position).getImage_url())) {
            imagePresenter.displayImageWithCacheable(dataList.get(position).getImage_url(), imageView);
        }
        // The tag carries the banner to the click listener, so the shared listener needs no
        // position.
        imageView.setTag(dataList.get(position));
        imageView.setOnClickListener(onClickListener);
        container.addView(imageView);
        return imageView;
    }

    /**
     * Keeps the given list object itself and refreshes the pager.
     */
    public void setDataList(List<BannerB> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reports the banner id to the presenter first, then routes to the banner's URL.
            BannerB data = (BannerB) v.getTag();
            String urlStr = data.getUrl();
            presenter.bannerClicked(data.getId());
            presenter.getAppController().getFunctionRouter()
                    .openWeex(urlStr);
        }
    };

}

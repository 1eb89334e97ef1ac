/*
 * Fills an image carousel from a list of banner entries and sends taps on a slide to a screen. The
 * constructor and setDatas both end in initBanner, which keeps only entries that have both a link
 * and a small image, builds two parallel lists from them, then configures and starts the carousel.
 * A tap reads the link at the tapped position from that same link list. The two show methods
 * display the popup window only when one is set and not already on screen.
 */
package com.app.chatRoom.views.popup;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.views.treasure.TreasureDialog;
import com.app.chatroomwidget.R;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.BannerB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PopRoomBanner {

    private List<BannerB> list = new ArrayList<>();
    private Banner banner;
    private YWBaseActivity context;
    private View view;
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    private long ClickTime = 0;
    private PopupWindow popupWindow = null;
    RequestDataCallback<GeneralResultP> emptyCallback = new RequestDataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP object) {
        }
    };

    /**
     * Keeps the activity because a tap may open the treasure dialog with it, then configures the
     * given carousel at once.
     */
    public PopRoomBanner(YWBaseActivity activity, List<BannerB> list, Banner banner) {
        context = activity;
        this.list = list;
        initBanner(banner,list);
    }

    /**
     * Entries missing either the link or the small image are dropped, so index i of urlList and
     * imagelist always refers to the same entry and the tap position can index urlList directly.
     * With no usable entry the carousel is neither configured nor started.
     */
    private void initBanner(Banner banner,List<BannerB> datalist) {
        this.banner = banner;
        List<String> imagelist = new ArrayList<>();
        List<String> urlList = new ArrayList<>();
        for (BannerB model : datalist) {
            if(!TextUtils.isEmpty(model.getUrl()) && !TextUtils.isEmpty(model.getImage_small_url())) {
                urlList.add(model.getUrl());
                imagelist.add(model.getImage_small_url());
                MLog.d("XX","initBanner:urlList: "+model.getUrl());
            }
        }
        if(urlList.size() > 0 && imagelist.size() > 0) {
            // Auto-play only with two or more slides; a single slide stays still.
            if (imagelist.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setDelayTime(5000);//设置轮播时间
            banner.setIndicatorGravity(6);//设置指示器位置（当banner模式中有指示器时）
            banner.setImages(imagelist);//设置图片源
            // Each slide image is cropped to fill its view, with the default banner drawable as
            // fallback.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imagePresenter.displayImageUseCacheDefaultImage((String) path, imageView,
                            R.drawable.icon_banner_default);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    long time = System.currentTimeMillis();
                    if(urlList == null) {
                        return;
                    }
                    // Taps within 200 ms of the previous tap are ignored. ClickTime is updated on
                    // every tap, ignored ones included, so taps at 1000, 1150 and 1300 ms open
                    // only the first, since each later gap is 150 ms.
                    if (time - ClickTime > 200) {
                        // Links with the treasure-box prefix open the treasure dialog; any other
                        // non-empty link goes to the function router.
                        if(urlList.get(position).startsWith("url://m/activities/treasure_box")) {
                            new TreasureDialog(context).show();
                        } else if (!TextUtils.isEmpty(urlList.get(position))) {
                            ControllerFactory.getAppController().getFunctionRouter().openWeex(urlList.get(position));
                        }
                    }
                    ClickTime = System.currentTimeMillis();
                }
            });
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }
    }

    /**
     * Acts only when a carousel is attached, which the constructor always does. initBanner then
     * reapplies auto-play from the filtered count. If no entry is usable, it leaves the settings
     * alone, and the auto-play choice made here from the unfiltered count stays.
     */
    public void setDatas(List<BannerB> datalist) {
        if (banner != null) {
            List<String> imagelist = new ArrayList<>();
            List<String> urlList = new ArrayList<>();
            for (BannerB model : datalist) {
                urlList.add(model.getUrl());
                imagelist.add(model.getImage_small_url());
            }
            if (imagelist.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setDelayTime(5000);//设置轮播时间
            banner.setIndicatorGravity(6);//设置指示器位置（当banner模式中有指示器时）
            this.list = datalist;
            initBanner(banner, datalist);
        }
    }

    /**
     * Needs API 19 for the showAsDropDown overload that takes a gravity. The popup is aligned by
     * Gravity.RIGHT and offset -50 horizontally and 20 vertically from the anchor.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showPop(View parent) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(parent, -50, 20, Gravity.RIGHT);
        }
    }
    /**
     * Variant without the API 19 call: pins the popup to the window's bottom-right corner, 50 in
     * from the right edge and 300 up from the bottom.
     */
    public void showPopAPI16(View parent) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT,
                    50, 300);

        }
    }

}

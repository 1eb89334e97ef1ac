/*
 * Shows a pull-to-refresh list of nearby users, with an optional banner header, whose data depends
 * on the device location. Loading starts when the fragment first becomes visible or the user pulls
 * to refresh. Both paths go through showGPSContacts, which checks that GPS is on and that
 * fine-location permission is granted, then either waits for a location fix or asks the presenter
 * for the first page at once. The presenter answers through the IRoomNearbyView callbacks, which
 * feed the adapter and stop the list's refresh and load-more indicators. After a permission prompt
 * or the location settings screen, control comes back into showGPSContacts, so the whole check
 * runs again.
 */
package com.app.yuewangame.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.utils.ImageUtils;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.adapter.NearByUserAdapter;
import com.app.yuewangame.iview.IRoomNearbyView;
import com.app.yuewangame.presenter.RoomNearbyPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Description: 附近房间列表
 */
public class RoomNearbyFragment extends YwBaseFragment implements IRoomNearbyView, XRecyclerView.LoadingListener {

    /**
     * Created lazily in getPresenter; initView passes whatever this field holds at that moment to
     * the adapter.
     */
    private RoomNearbyPresenter presenter = null;
    private XRecyclerView prl_near_room = null;
    private NearByUserAdapter adapter = null;
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    /**
     * Time in milliseconds of the last banner click, whether that click was acted on or ignored;
     * used to drop repeated taps.
     */
    private long ClickTime;
    private Banner banner = null;

    /**
     * Backing list handed to NearByUserAdapter when it is constructed in initView.
     */
    private List<UserSimpleB> list_data = new ArrayList<UserSimpleB>();
    LocationManager locationManager;
    /**
     * Request code for the fine-location permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 301;
    /**
     * Request code for the system location settings screen, matched in onActivityResult.
     */
    private static final int PRIVATE_CODE = 1315;
    private View layout_net_unable;

    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;

    /**
     * Splits each banner into a click URL and an image URL at the same index, so a clicked
     * position indexes banners, bannerUrl and the images alike. Nothing is applied while the
     * banner header has not been inflated. Autoplay is on only for more than one image, with 5000
     * ms between pages.
     */
    private void initBanerView(final List<BannerB> banners) {
        List<String> bannerDataUrl = new ArrayList();
        final List<String> bannerUrl = new ArrayList<String>();
        for (BannerB banner : banners) {
            bannerUrl.add(banner.getUrl());
            bannerDataUrl.add(banner.getImage_url());
        }

        if (banner != null) {
            if (bannerDataUrl.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setDelayTime(5000);
            //设置图片集合与图片加载器
            banner.setImages(bannerDataUrl);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imagePresenter.displayImageRoundDefaultImage((String) path, imageView, 10, RoundCornerTransformation.CornerType.ALL, R.drawable.icon_banner_default, null);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    long currentTime = System.currentTimeMillis();
                    // Example: clicks at 1000 ms and 1150 ms differ by 150, so the second one is
                    // skipped; a click at 1300 ms is also skipped, because ClickTime was moved to
                    // 1150.
                    if (currentTime - ClickTime > 200) {      //防止重复点击，点击间隔设置为200毫秒
                        // 这个是广告点击的参数上报
                        BannerB bannerB = banners.get(position);
                        presenter.bannerClickReport(bannerB.getId());
                        presenter.getAppController().getFunctionRouter().openWeex(bannerUrl.get(position));
                    }
                    // Updated even for skipped clicks, so a burst of taps keeps extending the
                    // quiet period.
                    ClickTime = System.currentTimeMillis();
                }
            });
            //开始播放
            banner.start();
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new RoomNearbyPresenter(this);

        }
        return presenter;
    }

    /**
     * Set after the first non-null location fix, so later fixes only refresh the stored location
     * and do not request the first page again.
     */
    boolean hasLocated = false;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_nearby_room, container, false);
        setRootView(mView);
        initView();
        return mView;
    }

    private void initView() {
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);
        this.layout_net_unable = findViewById(R.id.layout_net_unable);
        prl_near_room = (XRecyclerView) findViewById(R.id.prl_near_room);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        prl_near_room.setLayoutManager(layoutManager);
        prl_near_room.setPullRefreshEnabled(true);
        // The adapter receives the presenter field as it stands here; it is null unless
        // getPresenter has already run.
        adapter = new NearByUserAdapter(getContext(), presenter, list_data);
        prl_near_room.setAdapter(adapter);
        prl_near_room.setLoadingListener(this);


    }


    /**
     * End of a successful request: stops both list indicators, hides the GIF overlay and drops its
     * drawable.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
        if (prl_near_room != null) {
            prl_near_room.refreshComplete();
            prl_near_room.loadMoreComplete();
        }
        if (rl_gif_loading != null) {
            rl_gif_loading.setVisibility(View.GONE);
            giftView_loading.setImageDrawable(null);
        }
    }

    /**
     * The failure path leaves the GIF overlay as it is and shows the error text as a toast.
     */
    @Override
    public void requestDataFail(String error) {
        hideProgress();
        if (prl_near_room != null) {
            prl_near_room.refreshComplete();
            prl_near_room.loadMoreComplete();
        }
        showToast(error);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载..");

    }

    /**
     * Shows the offline layout; dataSuccess hides it again on the next successful load.
     */
    @Override
    public void netUnablePrompt() {
        layout_net_unable.setVisibility(View.VISIBLE);
        if (prl_near_room != null) {
            this.prl_near_room.refreshComplete();
            this.prl_near_room.loadMoreComplete();
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Logs an analytics event tagged with this screen as the source before opening the chat room.
     */
    @Override
    public void enterRoomView(UserForm userForm) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("src", "附近的人");
        MobclickAgent.onEvent(getActivity(), "10007", map);
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), userForm);
    }

    @Override
    public void goDetails(AnchorDetailP anchorDetailP) {
        // Copies the presenter's type flag into the detail object's media state.
        anchorDetailP.setMediaState(presenter.isType());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
        // Clearing the banner lets initBanner inflate and attach a fresh header when the view is
        // recreated.
        banner = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        if (prl_near_room != null) {
            // After this, the null checks in the data callbacks skip the list updates for
            // responses that arrive late.
            prl_near_room.destroy();
            prl_near_room = null;
        }
    }

    @Override
    public void setNewBanner(List<BannerB> bannerBList) {
        // Caches the received list only when a banner holder exists and its nearby list is empty,
        // so an earlier non-empty cache is kept.
        if (FRuntimeData.getInstance().getBannerP() != null && FRuntimeData.getInstance().getBannerP().getNear_banners().size() == 0) {
            FRuntimeData.getInstance().getBannerP().setNear_banners(bannerBList);
        }
        // initBanner adds the header at most once and only from the cache; initBanerView then
        // rebinds it with the list just received.
        initBanner();
        initBanerView(bannerBList);
    }

    @Override
    protected void onFirstVisible() {
        // A null adapter means initView has not run yet, so the list is not ready to load.
        if (adapter == null) {
            return;
        }
        if (prl_near_room != null) {
            showGPSContacts();
        }
    }

    @Override
    public void onRefresh() {
        showGPSContacts();
    }

    @Override
    public void onLoadMore() {
        // Paging is left to the presenter; the result comes back through dataSuccess or
        // requestDataFail.
        presenter.nextPageData();
    }

    @Override
    public void dataSuccess(UserP data) {
        // The adapter is updated before the null check, so data is kept even after the list view
        // is destroyed.
        adapter.dataChanged(data);
        if (prl_near_room == null) {
            return;
        }
        this.prl_near_room.refreshComplete();
        this.prl_near_room.loadMoreComplete();
        if (layout_net_unable.getVisibility() == View.VISIBLE) {
            layout_net_unable.setVisibility(View.GONE);
        }


    }

    private void updateLocationAndGetData() {
        ControllerFactory.getAppController().getLocation(new RequestDataCallback<double[]>() {
            @Override
            public void dataCallback(double[] obj) {
                super.dataCallback(obj);
                // Null fixes are ignored, which leaves the location service running until a real
                // fix arrives.
                if (obj != null) {
                    RuntimeData.getInstance().updateLocation(obj);
                    ControllerFactory.getAppController().stopLocationService();
                    // Example: the first fix loads page one and sets hasLocated; a second fix from
                    // a later refresh only updates RuntimeData.
                    if (!hasLocated) {
                        presenter.firstPageData();
                    }
                    hasLocated = true;
                }
            }
        });
    }


    /**
     * Always ends in one of four outcomes: a location request, a first-page request, a permission
     * prompt, or the enable-GPS dialog.
     */
    public void showGPSContacts() {
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {

            // Runtime permission checks apply only from API 23; on older versions the permission
            // is granted at install time.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean hasLocationPermission = (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                if (!hasLocationPermission) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, BAIDU_READ_PHONE_STATE);
                } else {
                    // An empty latitude means no location is stored yet, so a fix is fetched first
                    // and the page is loaded from its callback.
                    if (TextUtils.isEmpty(RuntimeData.getInstance().latitude)) {
                        updateLocationAndGetData();
                    } else {
                        presenter.firstPageData();
                    }
                }
            } else {
                if (TextUtils.isEmpty(RuntimeData.getInstance().latitude)) {
                    updateLocationAndGetData();
                } else {
                    presenter.firstPageData();
                }
            }

        } else {
            // Shown only when the GPS provider is off. Cancelling does nothing, so the list stays
            // empty until the next refresh.
            YwDialogManager.Instance().showCommonDialog(getContext(), "开启定位服务", "开启定位获取附近用户信息，更快更方便沟通交流，请允许我们为你提供精彩内容", "暂不", "允许", new YwDialogManager.EventListener() {
                @Override
                public void sureListener() {
                    Toast.makeText(getActivity(), "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Returning from the settings screen arrives in onActivityResult under
                    // PRIVATE_CODE.
                    startActivityForResult(intent, PRIVATE_CODE);
                }

                @Override
                public void customListener(Object customObj) {

                }

                @Override
                public void cancleListener() {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PRIVATE_CODE:
                // Runs the whole check again; if GPS is still off, the dialog appears again.
                showGPSContacts();
                break;
            default:
                break;
        }
    }

    private void initBanner() {

        // Does nothing when there are no cached nearby banners or when the header already exists,
        // so at most one header is added per view.
        if (FRuntimeData.getInstance().getBannerP() == null || FRuntimeData.getInstance().getBannerP().getNear_banners().size() <= 0) {
            return;
        }
        if (banner != null) {
            return;
        }
        // Inflated without a parent because the XRecyclerView takes it as a header view rather
        // than as a child of this layout.
        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
        banner = (Banner) bannerView.findViewById(R.id.banner);
        initBanerView(FRuntimeData.getInstance().getBannerP().getNear_banners());
        banner.setBannerStyle(4);
        banner.setIndicatorGravity(7);
        prl_near_room.addHeaderView(bannerView);
    }

    /**
     * Public entry point for reloading banners; it does nothing until the presenter has been
     * created. Results arrive through setNewBanner.
     */
    public void getNew_Banner() {
        if (presenter != null) {
            presenter.getBannerData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // An empty result array is treated like a denial and gives the same toast.
                if (grantResults.length > 0) {
                    boolean isAllPermissionWasGranted = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            isAllPermissionWasGranted = false;
                            break;
                        }
                    }
                    if (isAllPermissionWasGranted) {
                        // On a grant, showGPSContacts runs again and this time reaches the
                        // location or data request.
                        showGPSContacts();
                    } else {
                        showToast("未能获取权限");
                    }
                } else {
                    showToast("未能获取权限");
                }
                break;

            default:
                break;
        }
    }
}

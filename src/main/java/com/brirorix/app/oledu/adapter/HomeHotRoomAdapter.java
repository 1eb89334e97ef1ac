/*
 * Shows a list of rooms as recycler rows. When banner data has been supplied and the list holds
 * more than four rooms, the row at position 4 shows a banner carousel instead. getItemViewType
 * marks that slot as type 1 and every other slot as type 2. onCreateViewHolder and fillData branch
 * on the type to inflate and fill either the banner or a room row. Tapping a room opens its chat
 * room with the source "hot". Tapping a banner reports the click and opens that banner's url, with
 * rapid repeat taps dropped using ClickTime.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.glidetransform.GlideRoundedCornersTransform;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.util.Util;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brirorix.app.oledu.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeHotRoomAdapter extends BaseRecyclerAdapter<RoomListB> {
    private ImagePresenter imagePresenter = new ImagePresenter(R.drawable.img_load_default);
    private int itemLayout;
    /**
     * Time in milliseconds of the last banner tap, read and updated only by onBannerClick.
     */
    private long ClickTime;

    public HomeHotRoomAdapter(Context context, List<RoomListB> dataList, int layout) {
        super(context, dataList, layout);
        this.itemLayout = layout;
    }

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is returned by getItemViewType only for the banner slot.
        if (viewType == 1) {
            return RecyclerViewHolder.getViewHolder(context, parent, R.layout.layout_banner);
        }
        // Every other type uses the row layout given to the constructor.
        return RecyclerViewHolder.getViewHolder(context, parent, itemLayout, 2, 60);
    }

    /**
     * Banners set through setBannerInfo; while null, no banner row is produced.
     */
    private List<BannerB> mBannerBS;

    @Override
    public void fillData(RecyclerViewHolder holder, int position) {
        // At the banner slot the room at this index is never bound, because the method returns
        // after building the banner.
        if (getItemViewType(position) == 1) {
            Banner banner = holder.getView(R.id.banner);
            // A fresh BannerP wraps the shared list on every bind, so initBanner reads the banners
            // through getHot_banners.
            BannerP bannerP = new BannerP();
            bannerP.setHot_banners(mBannerBS);
            initBanner(bannerP, banner);
            return;
        }

        ImageView img_type = holder.getView(R.id.tv_type);
        CircleImageView img_back = holder.getView(R.id.iv_back);
        img_back.setRound(8, 8);
        TextView tv_tutor_name = holder.getView(R.id.tv_room_name);
        TextView tv_online_count = holder.getView(R.id.tv_online_count);
        TextView tv_ids = holder.getView(R.id.tv_ids);
        ImageView img_wawe = holder.getView(R.id.img_wawe);
        ImageView img_ranking = holder.getView(R.id.img_rank1);

        // The cast requires the layout to give img_wawe an AnimationDrawable; the animation is
        // restarted on every bind.
        AnimationDrawable drawable = (AnimationDrawable) img_wawe.getDrawable();
        drawable.start();
        RoomListB room = getItem(position);

        if (!TextUtils.isEmpty(room.getRoom_label_url())) {
            ImageHelper.getInstance(context).displayImage(room.getRoom_label_url(), img_type);
            img_type.setVisibility(View.VISIBLE);
        } else {
            img_type.setVisibility(View.GONE);
        }
        tv_tutor_name.setText(room.getName());
        tv_online_count.setText(String.valueOf(room.getUser_num()));
        // A uid of 123 shows as "ID:" plus a tab plus "123".
        tv_ids.setText("ID:" + "\t" + room.getUser_uid());
        // With an empty avatar url no load is requested, so the view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(room.getAvatar_url())) {
            imagePresenter.displayImageWithCacheable(room.getAvatar_url(), img_back);
        }

        // The listener is replaced on every bind, so a reused row opens the room it currently
        // shows.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserForm userForm = new UserForm();
                userForm.room_id = room.getId();
                userForm.click_from = "hot";
                BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) RuntimeData.getInstance().getCurrentActivity(), userForm);
            }
        });
        // Only the first row shows the ranking badge; each bind sets the visibility both ways.
        img_ranking.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化 Banner
     */
    private void initBanner(BannerP bannerP, Banner banner) {
        // A null or empty banner list leaves the banner view untouched.
        if (bannerP.getHot_banners() != null && bannerP.getHot_banners().size() > 0) {
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(7);
            // Both lists are filled in the same order, so a banner index picks the matching url
            // and image.
            List<String> images = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            for (BannerB bannerB : bannerP.getHot_banners()) {
                urls.add(bannerB.getUrl());
                images.add(bannerB.getImage_small_url());
            }
            if (banner != null) {
                // Auto-play is enabled only when there are two or more images.
                if (images.size() > 1) {
                    banner.isAutoPlay(true);
                } else {
                    banner.isAutoPlay(false);
                }
                banner.setDelayTime(5000);
                banner.setImages(images);
                banner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        RequestOptions options = new RequestOptions();
                        // Rounds all corners by 4dp, converted to pixels for the current screen.
                        options.optionalTransform(new GlideRoundedCornersTransform(Util.dip2px(context, 4), GlideRoundedCornersTransform.CornerType.ALL));
                        Glide.with(context)
                                .load(path)
                                .apply(options)
                                .into(imageView);
                    }
                });
                // The position from the banner indexes urls and the hot banner list alike.
                banner.setOnBannerListener(position -> {
                    onBannerClick(bannerP, urls, position);
                });
                banner.start();
            }
        }
    }

    private void onBannerClick(BannerP bannerP, List<String> urls, int position) {
        // Taps within 200 ms of the previous one are ignored. For example, taps at 1000 and 1150
        // ms give a gap of 150, so the second is dropped. ClickTime is updated either way, so a
        // steady stream of fast taps stays suppressed.
        if (System.currentTimeMillis() - ClickTime > 200) {
            // Reports the banner id with a bare callback whose result is not used here.
            UserControllerImpl.getInstance().bannerClickReport(bannerP.getHot_banners().get(position).getId(), new RequestDataCallback<>());
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(urls.get(position));
        }
        ClickTime = System.currentTimeMillis();
    }

    public List<BannerB> getBannerBS() {
        return mBannerBS;
    }

    /**
     * Only stores the list; it does not refresh the adapter, so rows already bound keep their
     * type.
     */
    public void setBannerInfo(List<BannerB> bannerBS) {
        mBannerBS = bannerBS;
    }

    @Override
    public int getItemViewType(int position) {
        // With banners set, five rooms make position 4 a banner, while four rooms never produce
        // one. A non-null but empty list still yields type 1, and initBanner then draws nothing.
        if (mBannerBS != null && getDataList().size() > 4 && position == 4) {
            return 1;
        } else {
            return 2;
        }
    }
}

/*
 * Feeds a home screen list whose rows are sections of four kinds, chosen by each HomeV2RoomData's
 * data type: play-with types, recommended rooms, a banner carousel and a two-column hot-room grid.
 * getItemViewType maps the data type to a view type, and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder then gives the section a fresh child adapter, or in the
 * banner case configures and starts the carousel. The "more" links open RoomListV2Activity through
 * whatever activity RuntimeData reports as current. Banner clicks go through onBannerClick, which
 * shares the ClickTime field across all banner rows to drop rapid repeat taps before reporting to
 * the presenter.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.form.UserForm;
import com.app.glidetransform.GlideRoundedCornersTransform;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.HomeV2RoomData;
import com.app.util.Util;
import com.app.utils.ImageHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.RoomListV2Activity;
import com.brirorix.app.oledu.presenter.HomeRoomPresenter;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The RecyclerView.ViewHolder type argument lets one adapter return four unrelated holder classes,
 * so onBindViewHolder tells them apart with instanceof.
 */
public class HomeV2RoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list reference rather than building a new one, and every
     * position is read straight from it, so the caller must notify the adapter after changing it.
     */
    private List<HomeV2RoomData> dataList;
    private Context context;
    /**
     * View type codes use the same numbers as the data types 1 to 3 they stand for, and 4 covers
     * every other data type.
     */
    private final static int TYPE_PLAY_WITH_TYPE = 1;
    private final static int TYPE_ROOM_RECONMAND = 2;
    private final static int TYPE_BANNER = 3;
    private final static int TYPE_HOT_ROOMS = 4;
    private HomeHotRoomAdapter homeHotRoomAdapter;
    private HomeRoomPresenter presenter;
    /**
     * Time in milliseconds of the last banner click; it starts at 0, so the first click always
     * passes the 200 ms check.
     */
    private long ClickTime;


    public HomeV2RoomAdapter(List<HomeV2RoomData> dataList, Context context, HomeRoomPresenter presenter) {
        this.dataList = dataList;
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Anything other than types 1 to 3 falls through to the hot-room layout, matching the
        // fallback in getItemViewType.
        if (i == TYPE_PLAY_WITH_TYPE) {
            return new PlayWithTypeHoder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_item_type1, viewGroup, false));
        } else if (i == TYPE_ROOM_RECONMAND) {
            return new ReconmandRoomHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_item_type2, viewGroup, false));
        } else if (i == TYPE_BANNER) {
            return new BannerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_item_type3, viewGroup, false));
        } else {
            return new HotRoomHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_item_type4, viewGroup, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A data type outside 1 to 3, such as 0 or 5, is shown as a hot-room section rather than
        // failing.
        if (dataList.get(position).getDataType() == 1) {
            return TYPE_PLAY_WITH_TYPE;
        } else if (dataList.get(position).getDataType() == 2) {
            return TYPE_ROOM_RECONMAND;
        } else if (dataList.get(position).getDataType() == 3) {
            return TYPE_BANNER;
        } else {
            return TYPE_HOT_ROOMS;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        HomeV2RoomData data = dataList.get(i);
        if (viewHolder instanceof PlayWithTypeHoder) {
            // A new child adapter is built on every bind, so a recycled holder always shows the
            // play-with types of the row now at this position.
            HomePlayWithTypeAdapter homeRoomTypeAdapter = new HomePlayWithTypeAdapter(context, data.getPlay_with_types(), R.layout.item_home_top_room_types);
            homeRoomTypeAdapter.setPresenter(presenter);
            ((PlayWithTypeHoder) viewHolder).recyclerView.setAdapter(homeRoomTypeAdapter);
        } else if (viewHolder instanceof ReconmandRoomHolder) {
            ((ReconmandRoomHolder) viewHolder).recyclerView.setAdapter(new HomeReconmandTopAdapter(context, data.getRooms(), R.layout.item_home_reconmand_view));
            ((ReconmandRoomHolder) viewHolder).recyclerView.setNestedScrollingEnabled(false);
            ((ReconmandRoomHolder) viewHolder).tv_more.setOnClickListener(v -> {
                UserForm form = new UserForm();
                // Both "more" links send src "hot", so the recommended and hot sections open the
                // same room list.
                form.src = "hot";
                ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).goTo(RoomListV2Activity.class, form);
            });
        } else if (viewHolder instanceof BannerHolder) {

            BannerHolder bannerHolder = (BannerHolder) viewHolder;
            bannerHolder.banner.setBannerStyle(1);
            bannerHolder.banner.setIndicatorGravity(7);
            List<String> urls = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            // urls and titles are filled in the same loop, so index i of each comes from the same
            // BannerB; onBannerClick relies on this to pair a clicked image with its target.
            for (BannerB o : data.getBannerBS()) {
                titles.add(o.getUrl());
                urls.add(o.getImage_small_url());
            }
            if (bannerHolder.banner != null) {
                // Auto-play runs only when there are at least two images, because a single slide
                // has nothing to cycle to.
                if (urls.size() > 1) {
                    bannerHolder.banner.isAutoPlay(true);
                } else {
                    bannerHolder.banner.isAutoPlay(false);
                }
                // 5000 ms between slides while auto-play is on.
                bannerHolder.banner.setDelayTime(5000);
                bannerHolder.banner.setImages(urls);
                bannerHolder.banner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Each image is cropped to fill its view and given 4 dp rounded corners on
                        // all sides.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        RequestOptions options = new RequestOptions();
                        options = options
                                .optionalTransform(new GlideRoundedCornersTransform(Util.dip2px(context, 4), GlideRoundedCornersTransform.CornerType.ALL));
                        // If ImageHelper.isValidContext rejects the context, the load is skipped
                        // and the ImageView keeps whatever it already shows.
                        if (ImageHelper.isValidContext(context))
                            Glide.with(context).load(path)
                                    .apply(options)
                                    .into(imageView);
                    }
                });
                // The banner reports the clicked slide's position, which indexes both getBannerBS
                // and titles in onBannerClick.
                bannerHolder.banner.setOnBannerListener(position -> onBannerClick(data, titles, position));
                // start is called only after images, loader, timing and listener are set, so the
                // carousel uses this bind's data.
                bannerHolder.banner.start();
            }
        } else if (viewHolder instanceof HotRoomHolder) {
            ((HotRoomHolder) viewHolder).recyclerView.setAdapter(new HomeHotRoomAdapter(context, data.getRooms(), R.layout.item_home_hot_item_view));
            ((HotRoomHolder) viewHolder).recyclerView.setNestedScrollingEnabled(false);
            ((HotRoomHolder) viewHolder).tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm form = new UserForm();
                    form.src = "hot";
                    ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).goTo(RoomListV2Activity.class, form);
                }
            });
        }

    }

    /**
     * Holds a horizontally scrolling strip for the play-with types; its layout manager is set once
     * here and kept across binds.
     */
    public class PlayWithTypeHoder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public PlayWithTypeHoder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView_roomTypes);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            manager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);

        }
    }

    /**
     * Horizontal strip of recommended rooms plus the "more" link.
     */
    public class ReconmandRoomHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView tv_more;

        public ReconmandRoomHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycle_TopRoomList);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            manager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            tv_more = itemView.findViewById(R.id.tv_moreType_roomList);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    public class HotRoomHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView tv_more;

        public HotRoomHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView_hotList);
            // Hot rooms are laid out in two columns, so an even layout position is a left cell and
            // an odd one is a right cell.
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            manager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Offsets are in pixels. Position 0 gets left 20 and right 10, and position 1
                    // gets left 10 and right 20, so the outer edges get 20 and the gap between the
                    // two cells adds up to 10 + 10 = 20. Every cell gets 20 below it.
                    outRect.bottom = 20;
                    if (parent.getChildLayoutPosition(view) % 2 == 0) {
                        outRect.left = 20;
                        outRect.right = 10;
                    } else {
                        outRect.left = 10;
                        outRect.right = 20;
                    }
                }
            });
            tv_more = itemView.findViewById(R.id.tv_moreHot_roomlist);
        }
    }


    public class BannerHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }
    }

    // Ignores clicks that come within 200 ms of the previous one
    private void onBannerClick(HomeV2RoomData data, List<String> titles, int pos) {
        if (System.currentTimeMillis() - ClickTime > 200) {
            presenter.bannerClickReport(data.getBannerBS().get(pos).getId());
            presenter.getAppController().getFunctionRouter().openWeex(titles.get(pos));
        }
        // The time is recorded on every click, including ignored ones, so taps spaced under 200 ms
        // apart keep being dropped until a pause longer than 200 ms.
        ClickTime = System.currentTimeMillis();
    }

}

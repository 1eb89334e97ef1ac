/*
 * Shows a discovery screen with a title bar, fixed shortcut rows that route to other screens, a
 * server-driven menu list, and a pull-to-refresh scroll view. onCreateView builds the views and
 * listeners, then onActivityCreated and each pull-down ask FindPresenter for the menu
 * configuration. The presenter answers through showConfig, which fills the menu list and toggles
 * the play row, and requestDataFinish, which ends the refresh and hides the loading animation. Two
 * inner adapters render rows, and menu rows open a URL through the presenter's router.
 * showGPSContacts checks the GPS provider and location permission before asking RuntimeData for a
 * location.
 */
package com.app.foundwidget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.BaseAppContext;
import com.app.model.RuntimeData;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.bean.GamesB;
import com.app.model.protocol.bean.MenuConfigB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.app.utils.ImageUtils;
import com.app.views.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FindFragment extends YwBaseFragment implements IFindView, View.OnClickListener {


    /**
     * Request code passed to requestPermissions when fine location permission is missing.
     */
    private static final int BAIDU_READ_PHONE_STATE = 301;
    /**
     * Request code for the location-settings screen opened when GPS is off.
     */
    private static final int PRIVATE_CODE = 1315;
    private GifImageView giftView_loading;
    private LinearLayout ll_find_game;
    private LinearLayout ll_find_nearby;
    private LinearLayout ll_find_play;
    private LinearLayout ll_find_rank;
    private ListView lst_view_menu;
    private NoScrollGridView gv_games;
    /**
     * Reassigned from the system location service on each showGPSContacts call.
     */
    LocationManager locationManager;
    private PullToRefreshScrollView prl_view_find;
    private RelativeLayout rl_gif_loading;
    private ImagePresenter imagePresente = new ImagePresenter(0);
    /**
     * Created lazily by getPresenter; the other methods use it without a null check.
     */
    private FindPresenter presenter;


    private void initEvent() {
        ll_find_rank.setOnClickListener(this);
        ll_find_nearby.setOnClickListener(this);
        ll_find_play.setOnClickListener(this);
        ll_find_game.setOnClickListener(this);
        findViewById(R.id.ll_find_jokes).setOnClickListener(this);
        // Only pull-down reloads the menu; pull-up does nothing, and the refresh indicator is
        // stopped later in requestDataFinish.
        prl_view_find.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                presenter.getProductMenu();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    private void initTopTitle() {
        setCenterTitle("发现");
        ImageView iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        iv_top_left.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_titlebar_back));
        // The back icon is hidden when BaseAppContext.hideLeftDrawLayout is set, but the click
        // listener below is attached either way.
        if (BaseAppContext.hideLeftDrawLayout) {
            iv_top_left.setVisibility(View.GONE);
        }
        iv_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer through the current router, passing the host activity.
                BaseControllerFactory.getCurrentFunctionRouterImpl().openDrawableLayout(FindFragment.this.getActivity());
            }
        });
    }

    /**
     * Caches every view reference the other methods use; onCreateView runs it after setRootView
     * and before initEvent, which attaches listeners to these fields.
     */
    private void initView() {
        this.gv_games = (NoScrollGridView) findViewById(R.id.gv_games);
        this.rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        this.giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        // Puts the loading GIF in place; requestDataFinish later hides its container and clears
        // the drawable.
        ImageUtils.setGifDrawable(getActivity(), this.giftView_loading);
        this.lst_view_menu = (ListView) findViewById(R.id.lst_view_menu);
        this.ll_find_rank = (LinearLayout) findViewById(R.id.ll_find_rank);
        this.ll_find_game = (LinearLayout) findViewById(R.id.ll_find_game);
        this.ll_find_nearby = (LinearLayout) findViewById(R.id.ll_find_nearby);
        this.ll_find_play = (LinearLayout) findViewById(R.id.ll_find_play);
        this.prl_view_find = (PullToRefreshScrollView) findViewById(R.id.prl_view_find);
    }

    @Override
    protected Presenter getPresenter() {
        // Builds the presenter once and returns the same instance on later calls; this is the only
        // place the field is assigned, so onActivityCreated depends on it having run first.
        if (this.presenter == null) {
            this.presenter = new FindPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First menu load; the loading GIF stays visible until the presenter's callback reaches
        // requestDataFinish.
        this.presenter.getProductMenu();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the router, and any other id is ignored; ll_find_jokes is
        // looked up directly in initEvent rather than kept as a field.
        if (v.getId() == R.id.ll_find_rank) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().goRankList();
        } else if (v.getId() == R.id.ll_find_nearby) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().goRoomNearBy();
        } else if (v.getId() == R.id.ll_find_play) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().goAccompanyGround();
        } else if (v.getId() == R.id.ll_find_jokes) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().goJokesMain();
        } else if (v.getId() == R.id.ll_find_game) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().goGame();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_find, container, false);
        this.setRootView(rootView);
        // Order matters: setRootView comes before any lookup, and initView fills the fields that
        // initEvent then wires up.
        this.initTopTitle();
        this.initView();
        this.initEvent();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible again does it re-run the base class's
        // onViewReady.
        if (!hidden) {
            onViewReady();
        }
    }

    @Override
    public void requestDataFinish() {
        // Called after each menu response that passes the presenter's check, whether or not
        // showConfig ran, so refresh and loading end together.
        this.prl_view_find.onRefreshComplete();
        this.rl_gif_loading.setVisibility(View.GONE);
        this.giftView_loading.setImageDrawable(null);
    }

    @Override
    public void showConfig(MenuConfigP config) {
        // Keeps only items whose isShow is true; for example five items with two shown give a
        // two-row adapter, and zero shown hides the list. A null or empty menu_config leaves the
        // list's visibility as it was.
        List<MenuConfigB> datas = new ArrayList<MenuConfigB>();
        if (config.getMenu_config() != null && config.getMenu_config().size() > 0) {
            for (MenuConfigB item : config.getMenu_config()) {
                if (item.isShow()) {
                    datas.add(item);
                }
            }
            if (datas.size() > 0) {
                this.lst_view_menu.setVisibility(View.VISIBLE);
                LeftMenuAdapter adapter = new LeftMenuAdapter(getActivity(), datas, this.presenter);
                this.lst_view_menu.setAdapter(adapter);
            } else {
                this.lst_view_menu.setVisibility(View.GONE);
            }
        }
        // A missing shield_config likewise leaves the play row unchanged; otherwise
        // isShow_talent_square alone decides its visibility.
        if (config.getShield_config() != null) {
            if (config.getShield_config().isShow_talent_square()) {
                this.ll_find_play.setVisibility(View.VISIBLE);
            } else {
                this.ll_find_play.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Three outcomes: with GPS off it shows a toast and opens the system location settings with
     * PRIVATE_CODE; with GPS on but fine location not granted on API 23 and up it requests it with
     * BAIDU_READ_PHONE_STATE; otherwise RuntimeData fetches the location at once.
     */
    public void showGPSContacts() {
        this.locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (this.locationManager.isProviderEnabled("gps")) {
            // Below API 23 permissions are granted at install, so no runtime check is made there.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, BAIDU_READ_PHONE_STATE);
                } else {
                    RuntimeData.getInstance().getLocation();
                }
            } else {
                RuntimeData.getInstance().getLocation();
            }
        } else {
            Toast.makeText(getActivity(), "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            startActivityForResult(intent, PRIVATE_CODE);
        }
    }

    /**
     * Renders one cell per game followed by one trailing cell that routes to the full game screen.
     */
    class GamesAdapter extends BaseAdapter {
        private List<GamesB> gamesBS;

        public GamesAdapter(List<GamesB> gamesBS) {
            this.gamesBS = gamesBS;
        }

        // One extra cell for the "more" entry
        @Override
        public int getCount() {
            // With four games the count is 5, so positions 0 to 3 are games and 4 is the extra
            // cell; an empty or null list still yields 1.
            return !BaseUtils.isEmptyList(this.gamesBS) ? this.gamesBS.size() + 1 : 1;
        }

        @Override
        public GamesB getItem(int position) {
            return this.gamesBS.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            // The extra cell is recognised by its position equalling the list size; with an empty
            // list, position 0 is that cell.
            if (position != this.gamesBS.size()) {
                final GamesB game = getItem(position);
                ViewHolder holder;
                // Reuses a passed-in view through the holder stored in its tag, or builds a new
                // holder and tags its view.
                if (BaseUtils.isEmptyObj(convertView)) {
                    holder = new ViewHolder();
                    rowView = holder.itemView;
                    rowView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    rowView = convertView;
                }
                // The icon is loaded only for a non-empty URL.
                if (!BaseUtils.isEmptyObj(game.getIcon_small_url())) {
                    Glide.with(FindFragment.this.getContext()).load(game.getIcon_small_url()).into(holder.iconView);
                }
                holder.nameView.setText(game.getName());
                // The listener is replaced on every bind, so it captures the game for the current
                // position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Games with id 0 do nothing on tap; others open details with a form
                        // marked as not a diamond game, carrying the id and using the name as
                        // channel_name.
                        if (game.getId() != 0) {
                            UserForm form = new UserForm();
                            form.isDiamondGame = false;
                            form.game_id = game.getId();
                            form.channel_name = game.getName();
                            BaseControllerFactory.getCurrentFunctionRouterImpl().goGameDetails(form);
                        }
                    }
                });
            } else {
                // The extra cell builds a fresh holder and inflated view each time, with a fixed
                // icon, label and a listener that opens the game screen.
                ViewHolder moreHolder = new ViewHolder();
                moreHolder.nameView.setText("更多");
                moreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseControllerFactory.getCurrentFunctionRouterImpl().goGame();
                    }
                });
                moreHolder.iconView.setImageResource(R.drawable.img_small_game_more);
                rowView = moreHolder.itemView;
            }
            return rowView;
        }

        /**
         * Field initialisers run before the constructor body, so itemView is inflated and iconView
         * found before setRound is called, and nameView is assigned in the constructor.
         */
        class ViewHolder {
            final View itemView = LayoutInflater.from(FindFragment.this.getContext()).inflate(R.layout.item_games, null);
            final CircleImageView iconView = (CircleImageView) this.itemView.findViewById(R.id.iv_game);
            final TextView nameView;

            public ViewHolder() {
                this.iconView.setRound(10, 10);
                this.nameView = (TextView) this.itemView.findViewById(R.id.tv_game);
            }
        }
    }

    /**
     * Lists server-configured menu entries; each row shows a title, an icon and a description and,
     * when a URL exists, opens it on tap.
     */
    class LeftMenuAdapter extends BaseAdapter {
        private Context context;
        private ImagePresenter imagePresenter = new ImagePresenter(0);
        private List<MenuConfigB> list;
        private FindPresenter presenter;

        public LeftMenuAdapter(Context context, List<MenuConfigB> list, FindPresenter presenter) {
            this.context = context;
            this.list = list;
            this.presenter = presenter;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given, otherwise inflates a new one without
            // attaching it to the list.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_left_menu, parent, false);
            }
            ImageView iv_menu_icon = (ImageView) com.app.model.ViewHolder.get(convertView, R.id.item_menu_icon);
            TextView tv_title = (TextView) com.app.model.ViewHolder.get(convertView, R.id.item_menu_txt);
            TextView tv_description = (TextView) com.app.model.ViewHolder.get(convertView, R.id.txt_content);
            final MenuConfigB menuConfig = this.list.get(position);
            // Rows whose isShow is false are hidden, though showConfig already filters those out
            // before building this adapter.
            if (menuConfig.isShow()) {
                convertView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(menuConfig.getTitle())) {
                    tv_title.setText(menuConfig.getTitle());
                }
                if (!TextUtils.isEmpty(menuConfig.getIcon())) {
                    this.imagePresenter.displayImageWithCacheable(menuConfig.getIcon(), iv_menu_icon);
                }
                if (!TextUtils.isEmpty(menuConfig.getDescription())) {
                    tv_description.setText(menuConfig.getDescription());
                } else {
                    // Cleared rather than left alone so a recycled row does not keep the previous
                    // entry's description.
                    tv_description.setText("");
                }
                if (!TextUtils.isEmpty(menuConfig.getUrl())) {
                    // The URL is read from the captured entry at tap time and passed to the
                    // router's openWeex through the presenter's app controller.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LeftMenuAdapter.this.presenter.getAppController().getFunctionRouter().openWeex(menuConfig.getUrl());
                        }
                    });
                } else {
                    // Cleared so a recycled row that belonged to an entry with a URL stops
                    // reacting to taps.
                    convertView.setOnClickListener(null);
                }
            } else {
                convertView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}

/*
 * Shows a paged grid of room themes for purchase and applies a bought theme to the chat room. The
 * caller's room form supplies the room id for the presenter and the channel name for the
 * broadcast. ThemeStoreAdapter gets the presenter and the grid and asks for pages itself, and the
 * presenter reports back through the IThemeStoreView callbacks here. After a purchase, the new
 * theme's image URLs go out as a JSON channel message. The activity then closes with RESULT_OK,
 * which it also returns when the user goes back.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IThemeStoreView;
import com.app.chatRoom.adapter.ThemeStoreAdapter;
import com.app.chatRoom.presenter.ThemeStorePresenter;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.protocol.ThemeP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.presenter.Presenter;
import com.app.utils.ImageUtils;
import com.app.widget.YwDialogManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.io.agoralib.AgoraHelper;

import pl.droidsonroids.gif.GifImageView;

/**
 * <p>
 * 主题商城
 * </p>
 */
public class ThemeStoreActivity extends YWBaseActivity implements View.OnClickListener, IThemeStoreView {


    /**
     * Created lazily by getPresenter() and shared with the adapter. onCreateContent and onClick
     * dereference it without a null check.
     */
    private ThemeStorePresenter presenter;

    /**
     * Help overlay placed on the activity's root view. The top-right icon shows it and its OK
     * button hides it.
     */
    private View layout_hlep;

    private ThemeStoreAdapter apdater;

    private TextView txt_shop, txt_top_right;

    private ImageView iv_top_left;

    private ImageView iv_top_right;

    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;

    private PullToRefreshGridView prl_themeshop;

    /** 房间参数 */
    UserForm userForm;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_theme_store);
        super.onCreateContent(savedInstanceState);
        // room_id from this form is given to the presenter now, and channel_name is read later in
        // buySuccess.
        userForm = (UserForm) getParam();
        if (userForm != null) {
            presenter.setRoom_id(userForm.room_id);
        } else {
            // finish() does not return from this method, so the view setup and the first-page
            // request below still run.
            finish();
        }
        // initView must come first: initEvent attaches listeners to views it looks up, including
        // txt_help_ok, which is found only after the help layout has been added to the root.
        initView();
        initEvent();

        apdater.getFirstPage();
    }

    private void initEvent() {
        findViewById(R.id.txt_help_ok).setOnClickListener(this);
        // 返回按钮
        iv_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        prl_themeshop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                apdater.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                apdater.getNextPage();
            }

        });

        iv_top_right.setOnClickListener(this);
        txt_shop.setOnClickListener(this);
    }

    private void initView() {

        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);

        iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
        txt_top_right = (TextView) findViewById(R.id.txt_top_right);
        txt_shop = (TextView) findViewById(R.id.txt_shop);
        prl_themeshop = (PullToRefreshGridView) findViewById(R.id.prl_themeshop);
        // In DISABLED mode neither pull gesture is offered, so the refresh listeners set in
        // initEvent stay idle unless the mode is changed.
        prl_themeshop.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter holds the presenter and the inner GridView, so paging requests go from the
        // adapter and results come back through dataSuccess.
        apdater = new ThemeStoreAdapter(this, presenter, prl_themeshop.getRefreshableView());
        prl_themeshop.setAdapter(apdater);

        // 帮助画面
        ViewGroup rootView = this.getRootView();
        // Inflated without attaching, then added by hand, so it sits over the store content in the
        // same root and starts hidden.
        layout_hlep = LayoutInflater.from(ThemeStoreActivity.this).inflate(R.layout.activity_theme_store_help, rootView, false);
        rootView.addView(layout_hlep);
        layout_hlep.setVisibility(View.GONE);

    }

    @Override
    public void dataSuccess(ThemeP p) {
        // An empty diamond value leaves the balance already shown unchanged.
        if (!TextUtils.isEmpty(p.getDiamond())) {
            txt_top_right.setText(p.getDiamond());
        }

        apdater.dataChanged();
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new ThemeStorePresenter(this);
        }
        return presenter;
    }

    @Override
    public void startRequestData() {
        showProgress(getString(R.string.txt_progress), true);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        // Ends any refresh animation and removes the GIF loading layer; clearing the drawable
        // stops the animation from being kept.
        prl_themeshop.onRefreshComplete();
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        showToast(error);
    }

    @Override
    public void showNotEnoughPay(ThemeP p){
        // Opens the insufficient-balance dialog with the "diamond" key and the server-supplied pay
        // URL.
        YwDialogManager.Instance().showNoPowerDialog(getActivity(), "diamond", p.getPay_url());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_right) {
            layout_hlep.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.txt_shop) {
            presenter.buyThemes();
        } else if (v.getId() == R.id.txt_help_ok) {
            layout_hlep.setVisibility(View.GONE);
        }
    }

    @Override
    public void buySuccess(ThemeP p) {
        showToast("购买成功！");
        AgroaMsg msg = new AgroaMsg();
        msg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        // All four URLs come from the bought theme, so every member of the channel can redraw the
        // room with it.
        msg.themeUrl = p.getRoom_theme().getTheme_image_url();
        msg.title_background_image_url = p.getRoom_theme().getTitle_background_image_url();
        msg.avatar_background_image_url = p.getRoom_theme().getAvatar_background_image_url();
        msg.seat_background_image_small_url = p.getRoom_theme().getSeat_background_image_small_url();
        Gson gson = new Gson();
        // The message is sent as Gson JSON on the channel named by the room form.
        AgoraHelper.getInstance().sendChanalMsg(userForm.channel_name, gson.toJson(msg));
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() so the caller gets RESULT_OK even when
        // nothing was bought.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}

/*
 * Shows a paged list of gifts for one room, whose id comes from the UserForm passed at launch. The
 * presenter loads pages on start, on pull-down and on load-more, and reports back through
 * getGiftRecordsSuccess, requestDataFail and requestDataFinish. An animated GIF overlay covers the
 * screen until a finish or fail callback hides it. Tapping a row opens that user's details and
 * closes this screen.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IRoomGiftView;
import com.app.chatRoom.adapter.RoomGiftAdapter;
import com.app.chatRoom.presenter.RoomGiftPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.GiftRecordP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.utils.ImageUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RoomGiftActivity extends YWBaseActivity implements XRecyclerView.LoadingListener, IRoomGiftView {
    private XRecyclerView recy_list_gift;
    private RoomGiftAdapter giftAdapter;

    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;
    /**
     * Handed to the adapter at construction, so the adapter works on this same list instance.
     */
    private List<GiftNotifyB> giftList = new ArrayList<>();

    private RoomGiftPresenter presenter = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_roomgift);
        super.onCreateContent(savedInstanceState);
        initView();
    }

    private void initView() {
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);

        // The room id comes from the launch parameter; when no form was passed, the presenter's
        // room id is left unset here.
        UserForm userForm = (UserForm) getParam();
        if (userForm != null)
            presenter.setRoomId(userForm.room_id);
        setTitle("房间礼物列表");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recy_list_gift = (XRecyclerView) findViewById(R.id.recy_list_gift);
        giftAdapter = new RoomGiftAdapter(this, giftList, presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_list_gift.setLayoutManager(layoutManager);
        recy_list_gift.setPullRefreshEnabled(true);
        // This activity is the loading listener, so a pull-down lands in onRefresh and reaching
        // the bottom lands in onLoadMore.
        recy_list_gift.setLoadingListener(RoomGiftActivity.this);
        recy_list_gift.setAdapter(giftAdapter);

        giftAdapter.setOnItemClickListener(new RoomGiftAdapter.onItemClickListener() {
            @Override
            public void goDeatils(int user_id) {
                //跳转到个人详情
                UserForm form = new UserForm();
                form.user_id = user_id;
                form.room_src = 1;
                // room_src is set to 1 together with the chosen user id before routing, and this
                // activity then finishes so it does not stay open beneath the details screen.
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
                finish();
            }
        });
        // The first page loads immediately; the GIF overlay stays up until requestDataFinish or
        // requestDataFail hides it.
        presenter.firstPageData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        // The list is destroyed and nulled so that presenter callbacks arriving after destruction
        // skip it through their null checks.
        if (recy_list_gift != null) {
            recy_list_gift.destroy();
            recy_list_gift = null;
        }
    }

    @Override
    public void onRefresh() {
        presenter.firstPageData();
    }

    @Override
    public void onLoadMore() {
        presenter.nextPageData();
    }

    @Override
    public RoomGiftPresenter getPresenter() {
        if (presenter == null)
            presenter = new RoomGiftPresenter(this);
        return presenter;
    }


    @Override
    public void getGiftRecordsSuccess(GiftRecordP giftRecordP) {
        giftAdapter.dataChanged(giftRecordP);
        // The adapter is updated before the null check. Both completion calls run because the same
        // callback answers both refresh and load-more requests.
        if (recy_list_gift == null)
            return;
        recy_list_gift.refreshComplete();
        recy_list_gift.loadMoreComplete();
    }

    @Override
    public void requestDataFail(String error) {
        if (recy_list_gift != null) {
            recy_list_gift.refreshComplete();
            recy_list_gift.loadMoreComplete();
            recy_list_gift.setVisibility(View.VISIBLE);
        }
        rl_gif_loading.setVisibility(View.GONE);
        // Clearing the drawable after hiding the overlay removes the animated GIF from the view.
        giftView_loading.setImageDrawable(null);
        // Besides showing the error, this path also makes the list visible, so a failed first load
        // does not leave only the hidden overlay.
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        if (recy_list_gift != null) {
            recy_list_gift.refreshComplete();
            recy_list_gift.loadMoreComplete();
            recy_list_gift.setVisibility(View.VISIBLE);
        }
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }
}

/*
 * Shows a paged, pull-to-refresh grid of gifts with two modes. It buys or renews an item for the
 * current user, or sends one to the user in the hosting MallActivity's parameter when that user's
 * id is nonzero. The presenter loads pages and reports back through dataSucess and
 * requestDataFinish. dataSucess fills the list the adapter shares. setBtn picks which buy buttons
 * show. The confirmation dialog stores selectedGift and purchaseType for the confirm click and for
 * sendAuto. payType, captured at click time, feeds the not-enough-funds dialog.
 */
package com.brirorix.app.oledu.decorationmall.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.hx.model.EaseConstant;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.IView.IMallCarView;
import com.brirorix.app.oledu.decorationmall.MallActivity;
import com.brirorix.app.oledu.decorationmall.MyFriendListActivtiy;
import com.brirorix.app.oledu.decorationmall.adapter.AutoShopAdapter;
import com.brirorix.app.oledu.decorationmall.adapter.MallCarGridAdapter;
import com.brirorix.app.oledu.decorationmall.presenter.MallCarPresenter;

import java.util.ArrayList;
import java.util.List;

public class MallCarListFragment extends YwBaseFragment implements IMallCarView, View.OnClickListener {

    private LinearLayout ll_bar;
    private TextView tv_diamond;
    private PullToRefreshGridView gridView;
    private MallCarPresenter presenter;
    private LinearLayout ll_go_recharge;
    private TextView tv_buy1, tv_buy2, tv_buy3;
    /**
     * The same list instance is handed to the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<GiftB> gifts;
    private MallCarGridAdapter mallCarGridAdapter;
    /**
     * Non-null with a nonzero user_id switches every buy path into gifting mode for that user.
     */
    UserForm userForm;
    /**
     * Set by showAutoDialog and read by sendAuto to fill the chat message.
     */
    GiftB selectedGift;
    /**
     * Captured from the selected gift on each buy click, so showNotEnoughPay reports the pay type
     * of the last item clicked.
     */
    String payType = "";

    private void initView(View view) {
        // Requires the host activity to be a MallActivity; any other host throws
        // ClassCastException here.
        userForm = (UserForm) ((MallActivity) getActivity()).getParam();
        ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
        tv_diamond = (TextView) view.findViewById(R.id.tv_diamond);
        ll_go_recharge = (LinearLayout) view.findViewById(R.id.ll_go_recharge);
        ll_go_recharge.setOnClickListener(this);
        tv_buy1 = (TextView) view.findViewById(R.id.tv_buy1);
        tv_buy1.setOnClickListener(this);
        tv_buy2 = (TextView) view.findViewById(R.id.tv_buy2);
        tv_buy2.setOnClickListener(this);
        tv_buy3 = (TextView) view.findViewById(R.id.tv_buy3);
        tv_buy3.setOnClickListener(this);

        gridView = (PullToRefreshGridView) view.findViewById(R.id.gridView);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);

        gifts = new ArrayList<>();
        mallCarGridAdapter = new MallCarGridAdapter(getContext(), gifts);
        gridView.setAdapter(mallCarGridAdapter);
        mallCarGridAdapter.setsubClickListener(new AutoShopAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View v, final GiftB gift, String type) {
                switch (v.getId()) {
                    case R.id.ll_autoshop_test:
                        // Preview plays only when the gift has an animation URL; otherwise a toast
                        // is shown.
                        if (!TextUtils.isEmpty(gift.getSvga_image_url())) {
                            ((MallActivity) getActivity()).startGiftAnim(gift);
                        } else {
                            showToast("座驾动画不存在！");
                        }
                        break;
                    case R.id.rl_myauto:
                        // Re-evaluates the buy buttons so their label matches the item the adapter
                        // now reports as selected.
                        setBtn();
                        break;
                }
            }
        });

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Clears the presenter's stored page info before requesting, the same reset that
                // getData and sendAuto use for a full reload.
                presenter.setGiftInfoP(null);
                presenter.getAuto();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Stops at the last page: with current_page 3 and total_page 3 no request is made,
                // so the refresh animation is ended here because requestDataFinish will not run.
                // If no page info is stored yet, a request is sent.
                if (BaseUtils.isEmptyObj(presenter.getGiftInfoP())==false && presenter.getGiftInfoP().getCurrent_page() >= presenter.getGiftInfoP().getTotal_page()) {
                    showToast("已经没有啦~");
                    gridView.onRefreshComplete();
                } else {
                    presenter.getAuto();
                }
            }
        });
        // Uses the presenter field directly, which is only assigned in getPresenter, so that must
        // have run before onCreateView.
        presenter.getAuto();
    }

    /**
     * In gifting mode only tv_buy3 is shown. Otherwise tv_buy2 reads renew or buy by the selected
     * item's buy_status, and visibility is left as the layout sets it. The adapter's selection
     * must index an existing item.
     */
    private void setBtn() {
        if (userForm != null && userForm.user_id != 0) {
            tv_buy3.setVisibility(View.VISIBLE);
            tv_buy1.setVisibility(View.GONE);
            tv_buy2.setVisibility(View.GONE);
        } else {
            if (gifts.get(mallCarGridAdapter.getSelect()).isBuy_status() == true) {
                tv_buy2.setText("续费");
            } else {
                tv_buy2.setText("购买");
            }
        }
    }

    @Override
    public void dataSucess(GiftInfoP info) {
        // A first page after earlier data replaces the list and resets the selection. For example,
        // 20 items from two pages become the 10 new items, with index 0 selected, so setBtn cannot
        // read a stale index.
        if (info.getCurrent_page() == 1 && gifts.size() > 0) {
            gifts.clear();
            mallCarGridAdapter.setSelect(0);
        }
        // A null or empty page adds nothing, but the grid is still notified.
        if (BaseUtils.isEmptyList(info.getGifts()) == false)
            gifts.addAll(info.getGifts());
        mallCarGridAdapter.notifyDataSetChanged();
        // The bar holding the buy buttons is hidden on an empty list, keeping their click handlers
        // from indexing into it.
        if (BaseUtils.isEmptyList(gifts) == false) {
            ll_bar.setVisibility(View.VISIBLE);
            setBtn();
            tv_diamond.setText(info.getDiamond() + "");
        } else {
            ll_bar.setVisibility(View.GONE);
        }
    }


    /**
     * A no-op before the presenter exists.
     */
    public void getData(){
        if(presenter!=null){
            presenter.setGiftInfoP(null);
            presenter.getAuto();
        }
    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily once and reused, so every listener in this fragment talks to the same
        // presenter.
        if (presenter == null)
            presenter = new MallCarPresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_recharge:
                if (presenter != null) {
                    // Uses the presenter's app controller when available, falling back to the
                    // global factory.
                    presenter.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
                } else {
                    ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
                }
                break;
            case R.id.tv_buy1: //赠送
                Intent intent = new Intent(getActivity(), MyFriendListActivtiy.class);
                // Passes the selected gift to the friend list, started with request code 1111.
                intent.putExtra("GiftB", gifts.get(mallCarGridAdapter.getSelect()));
                startActivityForResult(intent, 1111);
                break;
            case R.id.tv_buy2:  //购买或续费
                // tv_buy2 and tv_buy3 behave alike here. The gifting-versus-buying choice is made
                // later, in showDialogs, from userForm.
                payType = gifts.get(mallCarGridAdapter.getSelect()).getPay_type();
                presenter.showDialogs(gifts.get(mallCarGridAdapter.getSelect()));
                break;
            case R.id.tv_buy3: //赠送给指定用户
                payType = gifts.get(mallCarGridAdapter.getSelect()).getPay_type();
                presenter.showDialogs(gifts.get(mallCarGridAdapter.getSelect()));
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_car_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the pull-to-refresh animation after every request, whether it was started by
        // pull-down, pull-up or code.
        gridView.onRefreshComplete();
    }

    @Override
    public void sendAuto() {
        // In gifting mode a text message named after the gift goes to the target user id over the
        // chat client. It carries both users' names and avatars and the gift image, and is also
        // saved locally. Both modes then reload the list from scratch.
        if (userForm != null && userForm.user_id != 0) {
            EMMessage message = EMMessage.createTxtSendMessage("[" + selectedGift.getName() + "]", String.valueOf(userForm.user_id));
            message.setAttribute("chat_to_avatar", userForm.avatar_url);
            message.setAttribute("chat_to_nick_name", userForm.nickName);
            message.setAttribute("chat_from_avatar", BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url());
            message.setAttribute("chat_from_nick_name", BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname());
            message.setAttribute("gift_image_url", selectedGift.getImage_url());
            message.setAttribute("gift_name", selectedGift.getName());

            message.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[3]);
            message.setAttribute("give_gift_type", "receive_car");
            message.setAttribute("CP_chat", false);
            message.setAttribute("matching_chat", false);//是否是匹配聊天
            EMClient.getInstance().chatManager().sendMessage(message);
            EMClient.getInstance().chatManager().saveMessage(message);
        }
        presenter.setGiftInfoP(null);
        presenter.getAuto();
    }

    /**
     * -1 means send to the target user, 1 renew, 0 buy. It is set when the dialog is built and
     * read when it is confirmed.
     */
    int purchaseType;

    @Override
    public void showAutoDialog(GiftB giftB) {
        selectedGift = giftB;
        showDialogs(giftB);
    }

    Dialog purchaseDialog = null;
    View purchaseView = null;

    public void showDialogs(final GiftB giftB) {
        // A fresh view and dialog are built on each call, replacing the previous references.
        purchaseView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase, null, false);
        purchaseDialog = new Dialog(getActivity(), R.style.dialog);
        purchaseDialog.setContentView(purchaseView);
        purchaseDialog.setCancelable(true);
        TextView txt_center = (TextView) purchaseView.findViewById(R.id.txt_center_content);
        LinearLayout weekCarPop = (LinearLayout) purchaseView.findViewById(R.id.ll_pop_auto);
        TextView txt_pop_money = (TextView) purchaseView.findViewById(R.id.txt_pop_money);
        weekCarPop.setVisibility(View.VISIBLE);
        // Shows price and duration, such as "30 / 7天" for amount 30 and expire_day 7.
        txt_pop_money.setText(giftB.getAmount() + " / " + giftB.getExpire_day() + "天");

        if (userForm != null && userForm.user_id != 0) {
            txt_center.setText("是否赠送该座驾?");
            purchaseType = -1;
        } else {
            if (giftB.isBuy_status() == true) {
                txt_center.setText("是否续费该座驾?");
                purchaseType = 1;
            } else {
                txt_center.setText("是否购买该座驾?");
                purchaseType = 0;
            }
        }
        purchaseView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field after dismissal so no closed dialog stays referenced.
                purchaseDialog.dismiss();
                purchaseDialog = null;
            }
        });
        purchaseView.findViewById(R.id.btn_pop_define).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userForm != null && userForm.user_id != 0) {
                    // Sends the target user id in gifting mode, or 0 when buying or renewing for
                    // oneself.
                    presenter.sendAutoShop(giftB.getId(), userForm.user_id, purchaseType);
                } else {
                    presenter.sendAutoShop(giftB.getId(), 0, purchaseType);
                }
                purchaseDialog.dismiss();
                purchaseDialog = null;
            }
        });
        purchaseDialog.show();
        // Window attributes are applied after show(). The width is 80% of the screen: 1080 px
        // gives 864.
        WindowManager.LayoutParams params = purchaseDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) ((Util.getScreenWidth(getActivity())) * 0.80);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        purchaseDialog.getWindow().setAttributes(params);

    }

    @Override
    public void showNotEnoughPay(String title, String message) {
        // The pay type comes from the last buy click, not from the dialog's gift.
        YwDialogManager.Instance().showNoPowerDialog2(getActivity(), title, payType, message);
    }

}

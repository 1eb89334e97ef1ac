/*
 * Shows a paged grid of mall decoration items and lets the user buy, renew or gift the selected
 * one through MallDecorationPresenter. Pulling down clears the presenter's paging result and
 * reloads. Pulling up asks for the next page unless the last result says the final page is already
 * loaded. dataSucess replaces the list on page 1 and appends otherwise, then setBtn chooses the
 * action bar for the selected item. giftUser, read from the hosting MallActivity, switches every
 * flow into gifting mode when it is non-null with a nonzero user_id.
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
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.IView.IMallDecorationView;
import com.brirorix.app.oledu.decorationmall.MallActivity;
import com.brirorix.app.oledu.decorationmall.MyFriendListActivtiy;
import com.brirorix.app.oledu.decorationmall.adapter.MallDecorationGridAdapter;
import com.brirorix.app.oledu.decorationmall.adapter.MyDecorationGridAdapter;
import com.brirorix.app.oledu.decorationmall.presenter.MallDecorationPresenter;

import java.util.ArrayList;
import java.util.List;

public class MallDecorationListFragment extends YwBaseFragment implements IMallDecorationView, View.OnClickListener {

    private LinearLayout ll_go_recharge;
    private MallDecorationGridAdapter mallCarGridAdapter;
    private TextView tv_diamond;
    /**
     * The adapter is built on this same list instance, so clear, addAll and notifyDataSetChanged
     * are what update the grid; reassigning the field after initView would leave the adapter
     * showing the old list.
     */
    List<OrnamentInfoB> ornaments;
    private PullToRefreshGridView gridView;
    private MallDecorationPresenter presenter;
    private TextView tv_buy1;
    private TextView tv_buy2;
    private TextView tv_buy3;
    private TextView tv_hint;
    private LinearLayout ll_bar;
    /**
     * Set only by showAutoDialog and read by sendAuto for the chat message, so it is null until a
     * confirm dialog has been opened.
     */
    OrnamentInfoB selectedOrnament;
    /**
     * Copied from the selected item on a tv_buy2 or tv_buy3 click and passed on by
     * showNotEnoughPay.
     */
    String payType = "";
    UserForm giftUser;
    Dialog purchaseDialog = null;
    View dialogView = null;
    //-1赠送，0购买,1续费
    int purchaseMode;

    /**
     * The cast means the host must be a MallActivity. The last line calls presenter.getAuto(), so
     * presenter must already exist through getPresenter before onCreateView runs.
     */
    private void initView(View view) {
        giftUser = (UserForm) ((MallActivity) getActivity()).getParam();

        tv_diamond = (TextView) view.findViewById(R.id.tv_diamond);
        ll_go_recharge = (LinearLayout) view.findViewById(R.id.ll_go_recharge);
        ll_go_recharge.setOnClickListener(this);
        tv_buy1 = (TextView) view.findViewById(R.id.tv_buy1);
        tv_buy1.setOnClickListener(this);
        tv_buy2 = (TextView) view.findViewById(R.id.tv_buy2);
        tv_buy2.setOnClickListener(this);
        tv_buy3 = (TextView) view.findViewById(R.id.tv_buy3);
        tv_buy3.setOnClickListener(this);

        ll_bar = (LinearLayout) view.findViewById(R.id.ll_bar);

        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        tv_hint.setOnClickListener(this);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.gridView);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        ornaments = new ArrayList<>();
        mallCarGridAdapter = new MallDecorationGridAdapter(getContext(), ornaments);
        gridView.setAdapter(mallCarGridAdapter);
        mallCarGridAdapter.setsubClickListener(new MyDecorationGridAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View v, OrnamentInfoB mayTopic, String type) {

                switch (v.getId()) {
                    // The adapter's getSelect index picks the item whose animated image is
                    // previewed in the activity, and setBtn then refreshes the buttons for it.
                    case R.id.rl_myauto: {
                        ((MallActivity) getActivity()).setImageGif(ornaments.get(mallCarGridAdapter.getSelect()).getDynamic_image_url());
                        setBtn();
                    }

                }
            }
        });

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> pullToRefreshBase) {

                // Pull-down clears the stored paging result before requesting; pull-up keeps it so
                // its page counters can be checked.
                presenter.setGiftInfoP(null);
                presenter.getAuto();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> pullToRefreshBase) {
                if (!BaseUtils
                        .isEmptyObj(presenter.getGiftInfoP())) {
                    // For example, with current_page 3 and total_page 3 no request is made, so
                    // onRefreshComplete must be called here or the footer spinner stays visible.
                    if (presenter.getGiftInfoP().getCurrent_page() >= presenter
                            .getGiftInfoP().getTotal_page()) {
                        showToast("已经没有啦~");
                        gridView.onRefreshComplete();
                        return;
                    }
                }
                presenter.getAuto();
            }

        });
        presenter.getAuto();
    }

    /**
     * When the selected item has both activity text and an activity URL, the hint replaces the buy
     * bar. Otherwise, outside gifting mode only tv_buy2's label changes: 续费 when buy_status is 1
     * and 购买 otherwise. In gifting mode only tv_buy3 stays visible. The final else binds to the
     * giftUser check, not to the buy_status check. Callers must ensure the list is non-empty,
     * because get throws otherwise.
     */
    private void setBtn() {
        if (!TextUtils.isEmpty(ornaments.get(mallCarGridAdapter.getSelect()).getActivity_text())
                &&
                !TextUtils.isEmpty(ornaments.get(mallCarGridAdapter.getSelect()).getActivity_url())) {
            tv_hint.setText(ornaments.get(mallCarGridAdapter.getSelect()).getActivity_text());
            tv_hint.setVisibility(View.VISIBLE);
            ll_bar.setVisibility(View.GONE);
        } else {
            tv_hint.setVisibility(View.GONE);
            ll_bar.setVisibility(View.VISIBLE);
            if (giftUser == null || giftUser.user_id == 0)
                //判断按钮显示
                if (ornaments.get(mallCarGridAdapter.getSelect()).getBuy_status() == 1) {
                tv_buy2.setText("续费");
            } else {
                tv_buy2.setText("购买");
            }
            else {
                tv_buy3.setVisibility(View.VISIBLE);
                tv_buy1.setVisibility(View.GONE);
                tv_buy2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dataSucess(OrnamentInfoP ornamentInfoP) {
        // Page 1 replaces the list and resets the selection to 0, so the index stays in range. For
        // example, 20 items with item 12 selected, then a page-1 reply of 5 items, leaves 5 items
        // with item 0 selected.
        if (ornamentInfoP.getCurrent_page() == 1) {
            if (ornaments.size() > 0) {
                ornaments.clear();
                mallCarGridAdapter.setSelect(0);
            }
        }
        if (!BaseUtils
                .isEmptyList(ornamentInfoP.getOrnaments())) {
            ornaments
                    .addAll(ornamentInfoP.getOrnaments());
        }
        mallCarGridAdapter.notifyDataSetChanged();
        // The diamond balance is only updated when there is at least one item. With no items, both
        // the hint and the bar are hidden, since there is nothing to act on.
        if (!BaseUtils.isEmptyList(ornaments)) {
            setBtn();
            tv_diamond.setText(ornamentInfoP.getDiamond() + "");
        } else {
            tv_hint.setVisibility(View.GONE);
            ll_bar.setVisibility(View.GONE);
        }

    }

    /**
     * Public reload from the first page. The null check covers calls made before getPresenter has
     * created the presenter.
     */
    public void getData() {
        if (presenter != null) {
            presenter.setGiftInfoP(null);
            presenter.getAuto();
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MallDecorationPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                // The selected item's activity URL is opened through the function router's
                // openWeex.
                presenter.getAppController().getFunctionRouter().openWeex(ornaments.get(mallCarGridAdapter.getSelect()).getActivity_url());
                break;
            case R.id.tv_buy1:
                // The selected item travels to the friend list as an extra under request code
                // 1111.
                Intent intent = new Intent(getActivity(), MyFriendListActivtiy.class);
                intent.putExtra("OrnamentInfoB", ornaments.get(mallCarGridAdapter.getSelect()));
                startActivityForResult(intent, 1111);
                break;
            case R.id.tv_buy2:
                // The pay type is saved before the presenter is asked for a dialog, so a later
                // showNotEnoughPay can report it.
                payType = ornaments.get(mallCarGridAdapter.getSelect()).getPay_type();
                presenter.showDialogs(ornaments.get(mallCarGridAdapter.getSelect()));
                break;
            case R.id.tv_buy3:
                payType = ornaments.get(mallCarGridAdapter.getSelect()).getPay_type();
                presenter.showDialogs(ornaments.get(mallCarGridAdapter.getSelect()));
                break;
            case R.id.ll_go_recharge:
                // If the presenter is missing, the same account page is opened through the global
                // ControllerFactory instead.
                if (presenter != null) {
                    presenter.getAppController().getFunctionRouter().openWebView("/m/users/account", true);

                } else {
                    ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
                }
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mall_car_list, container, false);
        initView(inflate);
        return inflate;
    }

    @Override
    public void requestDataFinish() {
        // Runs after each request and ends both the progress indicator and the pull-to-refresh
        // animation.
        super.requestDataFinish();
        hideProgress();
        gridView.onRefreshComplete();
    }

    @Override
    public void sendAuto() {
        // In gifting mode a Hyphenate text message "[item name]" goes to the recipient's user id.
        // It carries both users' avatars and nicknames plus the item's image and name, and it is
        // sent and then saved locally. selectedOrnament must already be set here. In every mode
        // the grid then reloads from the first page.
        if (giftUser != null && giftUser.user_id != 0) {
            EMMessage message = EMMessage.createTxtSendMessage("[" + selectedOrnament.getName() + "]", String.valueOf(giftUser.user_id));
            message.setAttribute("chat_to_avatar", giftUser.avatar_url);
            message.setAttribute("chat_to_nick_name", giftUser.nickName);
            message.setAttribute("chat_from_avatar", BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url());
            message.setAttribute("chat_from_nick_name", BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname());
            message.setAttribute("gift_image_url", selectedOrnament.getImage_url());
            message.setAttribute("gift_name", selectedOrnament.getName());
            message.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[3]);
            message.setAttribute("give_gift_type", "receive_decorate");
            message.setAttribute("CP_chat", false);
            message.setAttribute("matching_chat", false);
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            //将消息保存到本地
            EMClient.getInstance().chatManager().saveMessage(message);
        }
        presenter.setGiftInfoP(null);
        presenter.getAuto();

    }

    @Override
    public void showAutoDialog(OrnamentInfoB mOrnamentInfoB) {
        // Stored before the dialog opens so that sendAuto knows which item the confirmation
        // concerned.
        selectedOrnament = mOrnamentInfoB;
        showDialogs(mOrnamentInfoB);
    }

    @Override
    public void showNotEnoughPay(String info, String type) {
        // info and type come from the caller; payType is the value from the last buy click.
        YwDialogManager.Instance().showNoPowerDialog2(getActivity(), info, payType, type);

    }

    /**
     * A new dialog is inflated on each call. Its price line reads amount / expire_day天; for
     * example, amount 300 and 30 days show "300 / 30天". purchaseMode is -1 for gifting, 1 for
     * renewing (buy_status 1) and 0 for buying.
     */
    public void showDialogs(final OrnamentInfoB mOrnamentInfoB) {

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase, null, false);

        purchaseDialog = new Dialog(getActivity(), R.style.dialog);
        purchaseDialog.setContentView(dialogView);
        purchaseDialog.setCancelable(true);
        TextView content = (TextView) dialogView.findViewById(R.id.txt_center_content);
        LinearLayout topButton = (LinearLayout) dialogView.findViewById(R.id.ll_pop_auto);
        TextView money = (TextView) dialogView.findViewById(R.id.txt_pop_money);
        topButton.setVisibility(View.VISIBLE);
        money.setText(mOrnamentInfoB.getAmount() + " / " + mOrnamentInfoB.getExpire_day() + "天");

        if (giftUser != null && giftUser.user_id != 0) {
            content.setText("是否赠送该装扮?");
            purchaseMode = -1;
        } else {
            if (mOrnamentInfoB.getBuy_status() == 1) {
                content.setText("是否续费该装扮?");
                purchaseMode = 1;
            } else {
                content.setText("是否购买该装扮?");
                purchaseMode = 0;
            }
        }
        dialogView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog.dismiss();
                purchaseDialog = null;
            }
        });
        dialogView.findViewById(R.id.btn_pop_define).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (giftUser == null || giftUser.user_id == 0) {
                    // Outside gifting mode the recipient id is sent as 0.
                    presenter.sendAutoShop(mOrnamentInfoB.getId(), 0, purchaseMode);
                } else {
                    presenter.sendAutoShop(mOrnamentInfoB.getId(), giftUser.user_id, purchaseMode);
                }

                purchaseDialog.dismiss();
                purchaseDialog = null;
            }
        });

        // The window attributes are changed after show(), centering the dialog at 80% of the
        // screen width; on a 1080-pixel-wide screen that is 864 pixels.
        purchaseDialog.show();
        WindowManager.LayoutParams params = purchaseDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (Util.getScreenWidth(getActivity()) * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        purchaseDialog.getWindow().setAttributes(params);
    }
}

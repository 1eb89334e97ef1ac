/*
 * Screen for choosing a gift or a backpack item and sending it to one user, who arrives as a
 * UserForm launch parameter. Two pull-to-refresh grids each have their own adapter but share one
 * presenter: the shop list and the backpack list, and both reload their first page on every
 * resume. Tapping an item calls showGiftDialog, which tags the item as gift or backpack and opens
 * GiftCircleFragment over the tab group. The fragment's sendGift callback passes the chosen id and
 * count to the presenter. On sendSuccess the returned gift data, with positions from the form
 * added, goes back to the caller as the activity result and the screen closes.
 */
package com.app.chatRoom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IGiftStoreView;
import com.app.chatRoom.adapter.GiftStoreApdater;
import com.app.chatRoom.fragment.GiftCircleFragment;
import com.app.chatRoom.presenter.GiftStorePresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.Presenter;
import com.app.ui.CustomToast;
import com.app.widget.YwDialogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

public class GiftStoreActivity extends YWBaseActivity implements IGiftStoreView, View.OnClickListener{

    private ImageView icon_back;
    private TextView txt_center_top;//center_top显示的文字
    private RadioButton rbtn_top_gift,rbtn_top_backpack;
    private RadioGroup rgroup;
    private LinearLayout ll_gift_empty;//背包空空的界面
    private TextView txt_total_money;//gold数目
    private TextView txt_diamond_bottom_nums;//底部显示的钻石数目
    private TextView txt_filling_diamond;//充值钻石按钮
    private PullToRefreshGridView prl_view_gift,prl_view_backpack;
    private GiftStorePresenter presenter;
    private GiftStoreApdater apdater,backpackApdater;
    private GiftCircleFragment giftCircleFragment;
    private UserForm userForm;
    /**
     * Copied from userForm.user_id in initView, then passed to the presenter there and again with
     * every send.
     */
    private int acceptUserId;//接收礼物用户id
    /**
     * Diamond balance taken from the latest shop response in DataSuccess.
     */
    private int TotalDiamond=0;//总的钻石数
    private int totalMoney=0;//总的金币数
    /**
     * Recharge link from the latest shop response. It stays empty until a response carries a
     * non-empty URL, and it is read by both the recharge button and the not-enough-funds dialog.
     */
    private String pay_url="";//充值的链接
    /**
     * The default is overwritten by userForm.src in initView; the value is then forwarded to the
     * presenter and to each send.
     */
    private String src="room";
    private String userNickName="";//赠送给哪个uerName
    private GiftB giftB;
    /**
     * Pay type of the most recent send, recorded by the fragment callback so that showNotEnoughPay
     * can show it.
     */
    private String payType="";
    private View ll_gift_backpack;
    /**
     * Stays null until backPackSuccess runs. The tab listener treats null as "not known to be
     * empty" and shows the grid.
     */
    private GiftInfoP backPackInfoP = null;

    /**
     * The order initView, initFragment, initEvent matters: initEvent registers listeners on the
     * views and on giftCircleFragment, so both must already exist.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_giftstore);
        super.onCreateContent(savedInstanceState);
        // Records an analytics event each time the gift shop is opened.
        MobclickAgent.onEvent(this, "giftshop");
        initView();
        initFragment();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(this, "giftshop");
    }

    /**
     * Reads the recipient from the launch parameter, hands the source and recipient id to the
     * presenter, and binds the two grids. The shop grid's adapter gets 0 as its last argument and
     * the backpack grid's gets 1.
     */
    private void initView() {
        if (getParam() != null){
            userForm = (UserForm) getParam();
        }
        src=userForm.src;
        presenter.setSrc(src);

        // The nickname keeps its empty default when the form has none.
        if (!TextUtils.isEmpty(userForm.nickName)){
            userNickName=userForm.nickName;
        }

        icon_back = (ImageView) findViewById(R.id.icon_back);

        acceptUserId = userForm.user_id;
        if (presenter != null){
            presenter.setAccepetUserId(acceptUserId);
        }

        txt_total_money = (TextView) findViewById(R.id.txt_total_money);
        txt_diamond_bottom_nums = (TextView) findViewById(R.id.txt_diamond_bottom_nums);
        txt_filling_diamond = (TextView) findViewById(R.id.txt_filling_diamond);

        rbtn_top_gift = (RadioButton) findViewById(R.id.rbtn_top_gift);
        rbtn_top_backpack = (RadioButton) findViewById(R.id.rbtn_top_backpack);
        rgroup = (RadioGroup) findViewById(R.id.rgroup);


        ll_gift_empty = (LinearLayout) findViewById(R.id.ll_gift_empty);

        ll_gift_backpack = findViewById(R.id.ll_gift_backpack);

        txt_center_top = (TextView) findViewById(R.id.txt_center_top);

        prl_view_gift = (PullToRefreshGridView) findViewById(R.id.prl_view_gift);
        // Mode BOTH enables both pull directions; initEvent maps pull-down to the first page and
        // pull-up to the next page.
        prl_view_gift.setMode(PullToRefreshBase.Mode.BOTH);
        apdater = new GiftStoreApdater(this,presenter,prl_view_gift.getRefreshableView(),0);
        prl_view_gift.setAdapter(apdater);

        prl_view_backpack = (PullToRefreshGridView) findViewById(R.id.prl_view_backpack);
        prl_view_backpack.setMode(PullToRefreshBase.Mode.BOTH);
        backpackApdater = new GiftStoreApdater(this,presenter,prl_view_backpack.getRefreshableView(),1);
        prl_view_backpack.setAdapter(backpackApdater);

    }

    /**
     * 初始化发送礼物控件
     */
    private void initFragment() {
        // Created once and reused: showCircleFragment adds and removes this same instance.
        giftCircleFragment = new GiftCircleFragment();
    }

    private void initEvent() {
        // The back icon first closes the send panel if it is showing, and finishes the activity
        // only when it is not.
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftCircleFragment != null && giftCircleFragment.isVisible()){
                    //隐藏赠送礼物界面
                    showCircleFragment(false);
                }else{
                    finish();
                }
            }
        });

        prl_view_gift.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                apdater.getFirstPage();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                apdater.getNextPage();

            }
        });

        prl_view_backpack.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                backpackApdater.getBackPackFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                backpackApdater.getBackPackNextPage();
            }
        });

        // When the fragment reports the chosen gift, its pay type is kept for showNotEnoughPay.
        // The send then goes to the recipient and source fixed in initView.
        giftCircleFragment.setListener(new GiftCircleFragment.CircleSeletorListener(){

            @Override
            public void sendGift(int giftId, int giftNums, String paytype,String extra) {
                payType = paytype;
                presenter.sendGift(giftId,giftNums,acceptUserId,src,extra);//赠送礼物
            }

        });

        txt_total_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().goMakeMoney();
            }
        });

        // Switching tabs shows one panel only. On the backpack tab, the empty view is chosen only
        // when a backpack response has arrived and has no items; before any response, the grid is
        // shown.
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rbtn_top_gift.getId()){
                    prl_view_gift.setVisibility(View.VISIBLE);
                    ll_gift_backpack.setVisibility(View.GONE);
                } else {
                    prl_view_gift.setVisibility(View.GONE);
                    ll_gift_backpack.setVisibility(View.VISIBLE);
                    if (backPackInfoP != null && (backPackInfoP.getBackpacks() == null
                            || backPackInfoP.getBackpacks().size() == 0)){//判空设置ui显示
                        prl_view_backpack.setVisibility(View.GONE);
                        ll_gift_empty.setVisibility(View.VISIBLE);
                    } else {
                        prl_view_backpack.setVisibility(View.VISIBLE);
                        ll_gift_empty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The back key closes the send panel and consumes the event. Otherwise normal back handling
     * applies.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (giftCircleFragment.isVisible()) {
                showCircleFragment(false);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Showing the panel replaces the container's content and hides the tab group, so tabs can't be
     * switched while sending. Hiding it removes the fragment and restores the tabs. Each call
     * commits its own transaction.
     */
    private void showCircleFragment(boolean isShow) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isShow){
            rgroup.setVisibility(View.GONE);
            fragmentTransaction.replace(R.id.fragment_cirlce,giftCircleFragment);
        }else{
            rgroup.setVisibility(View.VISIBLE);
            fragmentTransaction.remove(giftCircleFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Shows the gold and diamond balances as plain numbers, hands the list to the shop adapter,
     * and ends any running refresh.
     */
    @Override
    public void DataSuccess(GiftInfoP data) {

        TotalDiamond = data.getDiamond();
        txt_total_money.setText(""+data.getGold());

        txt_diamond_bottom_nums.setText(""+data.getDiamond());
        // The recharge button gets its click handler only once a non-empty pay URL arrives. An
        // empty URL leaves the earlier link and handler in place.
        if (!TextUtils.isEmpty(data.getPay_url())){
            pay_url = data.getPay_url();
            txt_filling_diamond.setTag(data.getPay_url());
            txt_filling_diamond.setOnClickListener(this);
        }

        apdater.dataChanged(data);

        // Ends the refresh animation on both grids, not only the shop grid.
        requestDataFinish();
    }

    /**
     * Stores the response for the tab listener and toggles between the empty view and the grid. A
     * null or empty list is never passed to the backpack adapter.
     */
    @Override
    public void backPackSuccess(GiftInfoP data) {
        backPackInfoP = data;
        if (data.getBackpacks() == null || data.getBackpacks().size() == 0) {
            ll_gift_empty.setVisibility(View.VISIBLE);
            prl_view_backpack.setVisibility(View.GONE);
        } else {
            ll_gift_empty.setVisibility(View.GONE);
            prl_view_backpack.setVisibility(View.VISIBLE);
            backpackApdater.dataChanged_BackPack(data);
        }
    }

    /**
     * Item from the last showGiftDialog call; null until an item has been picked.
     */
    public GiftB getGiftB() {
        return giftB;
    }

    /**
     * Creates the presenter on the first call and returns the same instance afterwards, so both
     * adapters and all listeners share it.
     */
    @Override
    protected Presenter getPresenter() {
        if (presenter == null){
            presenter = new GiftStorePresenter(this);
        }
        return presenter;
    }

    /**
     * Only the recharge button is registered with this listener. It opens pay_url through the
     * function router's openWeex.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_filling_diamond){
            presenter.getAppController().getFunctionRouter().openWeex(pay_url);
        }
    }

    @Override
    public void requestDataFail(String error) {
        // Shows the error text as a centered toast.
        CustomToast.Instance().showToastCenter(getApplication(), error);
    }

    @Override
    public void requestDataFinish() {
        prl_view_gift.onRefreshComplete();
        prl_view_backpack.onRefreshComplete();
    }

    /**
     * Copies the sender and receiver positions from the launch form onto the inner gift data,
     * along with the pay type, total amount and effect image from the response envelope. It then
     * returns that data under the key "data" with RESULT_OK and closes. Without a form, the inner
     * data is returned as received.
     */
    @Override
    public void sendSuccess(GiftBackP data) {
        Intent intent = new Intent();
        if (userForm != null){
            data.getData().send_position = userForm.send_position;
            data.getData().receive_position = userForm.receive_position;
            data.getData().setPay_type(data.getPay_type());
            data.getData().setTotal_amount(data.getTotal_amount());
            data.getData().setGift_effect_image_url(data.getGift_effect_image_url());
        }
        intent.putExtra("data",data.getData());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Ignored while the send panel is already showing. The item is tagged "gift" or "backpack" by
     * whichever tab is checked, then stored before the panel opens.
     */
    @Override
    public void showGiftDialog(GiftB giftB) {
        if (!giftCircleFragment.isVisible()){
            if (rbtn_top_gift.isChecked()){
                giftB.setGift_type("gift");
            } else {
                giftB.setGift_type("backpack");
            }
            this.giftB=giftB;
            showCircleFragment(true);
        }
    }

    @Override
    public void showNotEnoughPay() {
        // Uses the pay type recorded by the last send and the latest recharge link.
        YwDialogManager.Instance().showNoPowerDialog(this, payType, pay_url);
    }

    /**
     * Reloads the first page of both lists each time the screen comes to the foreground, including
     * right after creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        apdater.getFirstPage();
        backpackApdater.getBackPackFirstPage();
    }

}

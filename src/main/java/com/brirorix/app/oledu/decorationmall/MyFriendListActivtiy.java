/*
 * Shows the user's friends so that a vehicle (GiftB) or a decoration (OrnamentInfoB) handed over
 * in the launching intent can be given to one of them. The presenter loads pages of friends, and
 * dataSucess merges each page into the users list that the adapter shares, then switches between
 * the list, the two empty views and the give bar. A friend is picked in one of two ways: the row's
 * own give button sets position, or a row selection followed by tv_give. Either way a confirmation
 * dialog calls the presenter's send method. When sendAuto runs, it sends a Hyphenate chat message
 * to the recipient, sets result 1111 and closes.
 */
package com.brirorix.app.oledu.decorationmall;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.hx.model.EaseConstant;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.IView.IMyFriendListView;
import com.brirorix.app.oledu.decorationmall.adapter.MyFriendListAdapter;
import com.brirorix.app.oledu.decorationmall.presenter.MyFriendListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:我的好友   赠送好友
 */
public class MyFriendListActivtiy extends YWBaseActivity implements IMyFriendListView, View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_empty, ll_empty2;
    /**
     * Exactly which of giftB or ornamentInfoB is non-null decides the item type everywhere below,
     * and giftB is always checked first.
     */
    private GiftB giftB; //从座驾界面传过来的数据
    private OrnamentInfoB ornamentInfoB;//从装饰界面传过来的数据
    private LinearLayout ll_content;
    private PullToRefreshListView listView;
    private List<UserSimpleB> users;
    private MyFriendListAdapter adapter;
    private MyFriendListPresenter presenter;
    /**
     * Row index from the adapter's per-row give button; it is used only when adapter.getSelect()
     * is negative.
     */
    private int position;

    private EditText et_search;
    private ImageView img_search, img_search_close;
    private TextView tv_search;
    private RelativeLayout rl_give;
    private TextView tv_give;

    private void initData() {
        tv_title.setText("好友列表");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Asks for the first page through the presenter field, which is only ever assigned inside
        // getPresenter.
        presenter.getData();

    }

    private void initView() {
        // The extras are read under the keys "GiftB" and "OrnamentInfoB"; either may be absent and
        // so null.
        giftB = (GiftB) getIntent().getSerializableExtra("GiftB");
        ornamentInfoB = (OrnamentInfoB) getIntent().getSerializableExtra("OrnamentInfoB");
        tv_title = (TextView) findViewById(R.id.txt_top_center);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_empty2 = (LinearLayout) findViewById(R.id.ll_empty2);
        rl_give = (RelativeLayout) findViewById(R.id.rl_give);
        tv_give = (TextView) findViewById(R.id.tv_give);
        tv_give.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search_close = (ImageView) findViewById(R.id.img_search_close);
        img_search_close.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        // The same list instance is handed to the adapter, so dataSucess edits it in place and
        // then only needs notifyDataSetChanged.
        users = new ArrayList<>();

        adapter = new MyFriendListAdapter(this, users);
        // BOTH turns on pull-down (reload) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                et_search.setText("");
                // Clearing the keyword and the stored UserP drops both the search and the paging
                // state that the pull-up check reads.
                presenter.setKeyword("");
                presenter.setUserP(null);
                presenter.getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with current_page 3 and total_page 3 there are no more pages, so the
                // request is skipped. When UserP is null, as after a reset, the check fails and a
                // page is requested.
                if (!BaseUtils.isEmptyObj(presenter.getUserP()) && presenter.getUserP().getCurrent_page() >= presenter.getUserP().getTotal_page()) {
                    showToast("已经没有啦~");
                    // onRefreshComplete is posted through handler, so it runs after this callback
                    // returns instead of inside it.
                    handler.sendEmptyMessage(0);
                } else {
                    presenter.getData();
                }

            }
        });
        adapter.setOnGiveClickListener(new MyFriendListAdapter.onGiveClickListener() {
            @Override
            public void onClick(int position) {
                // Remembers the tapped row so that the dialog's confirm button and sendAuto can
                // find the recipient when no row is selected.
                MyFriendListActivtiy.this.position = position;
                showDialogs();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the search box holds text.
                if (s.length() == 0) {

                    img_search_close.setVisibility(View.GONE);
                } else {
                    img_search_close.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void dataSucess(UserP userP) {
        // A first page replaces the list rather than appending to it. The selection is reset to -1
        // because old indices would point at the wrong friends.
        if (userP.getCurrent_page() == 1 && users.size() > 0) {
            users.clear();
            adapter.setSelect(-1);
        }

        if (!BaseUtils.isEmptyList(userP.getUsers()))
            users.addAll(userP.getUsers());

        // During a keyword search the selection becomes -2, so tv_give refuses to open the dialog.
        if (!TextUtils.isEmpty(presenter.getKeyword())) {
            adapter.setSelect(-2);
            rl_give.setVisibility(View.GONE);
        } else {
            rl_give.setVisibility(View.VISIBLE);
        }

        if (users.size() > 0) {
            ll_content.setVisibility(View.VISIBLE);
            rl_give.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            ll_empty2.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(presenter.getKeyword())) {
            ll_content.setVisibility(View.VISIBLE);
            rl_give.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
            ll_empty2.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
            rl_give.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            ll_empty2.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily once; later calls return the same instance.
        if (presenter == null)
            presenter = new MyFriendListPresenter(this);
        return presenter;
    }


    Dialog dialog = null;
    View popupView = null;

    /**
     * Confirmation dialog for giving the item. If neither item is present, it returns after
     * building the dialog and never shows it.
     */
    public void showDialogs() {
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_autoshop_purchase, null, false);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(popupView);
        dialog.setCancelable(true);
        TextView txt_Purchase = (TextView) popupView.findViewById(R.id.txt_center_content);
        if (giftB != null) {
            txt_Purchase.setText("是否赠送该座驾？");
        } else if (ornamentInfoB != null) {
            txt_Purchase.setText("是否赠送该装饰？");
        } else {
            return;
        }
        popupView.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
            }
        });
        popupView.findViewById(R.id.btn_pop_define).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected row (index 0 or more) takes precedence over the row whose give button
                // was tapped. -1 and -2 both fall back to position.
                if (adapter.getSelect() >= 0) {
                    if (giftB != null) {
                        presenter.sendAutoShop(giftB.getId(), users.get(adapter.getSelect()).getId(), -1);
                    } else if (ornamentInfoB != null) {
                        presenter.sendShop(ornamentInfoB.getId(), users.get(adapter.getSelect()).getId(), -1);
                    }
                } else {
                    if (giftB != null) {
                        presenter.sendAutoShop(giftB.getId(), users.get(position).getId(), -1);
                    } else if (ornamentInfoB != null) {
                        presenter.sendShop(ornamentInfoB.getId(), users.get(position).getId(), -1);
                    }
                }
                // The dialog closes right after the request is issued, without waiting for the
                // result.
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80% of the screen; for example, 1080 px gives 864 px.
        lp.width = (int) (Util.getScreenWidth(getActivity()) * 0.80);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Ignores the message contents and only ends the pull-to-refresh animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.onRefreshComplete();
        }
    };

    @Override
    public void sendAuto() {
        // Stops the progress display and the refresh first. The recipient is then chosen by the
        // same select-or-position rule as the dialog, so the selection must not change between
        // confirming and this call.
        requestDataFinish();
        if (giftB != null) {
            // 赠送消息提示
            String content = "[" + giftB.getName() + "]";
            EMMessage message;
            if (adapter.getSelect() >= 0) {
                message = EMMessage.createTxtSendMessage(content, String.valueOf(users.get(adapter.getSelect()).getId()));
                message.setAttribute("chat_to_avatar", users.get(adapter.getSelect()).getAvatar_url());
                message.setAttribute("chat_to_nick_name", users.get(adapter.getSelect()).getNickname());
            } else {
                message = EMMessage.createTxtSendMessage(content, String.valueOf(users.get(position).getId()));
                message.setAttribute("chat_to_avatar", users.get(position).getAvatar_url());
                message.setAttribute("chat_to_nick_name", users.get(position).getNickname());
            }
            // Sender avatar and nickname come from the current local user, recipient details from
            // the chosen friend.
            message.setAttribute("chat_from_avatar", BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url());
            message.setAttribute("chat_from_nick_name", BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname());
            message.setAttribute("gift_image_url", giftB.getImage_url());
            message.setAttribute("gift_name", giftB.getName());
            message.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[3]);
            // "receive_car" is the only attribute that differs from the decoration branch, apart
            // from the item's own name and image.
            message.setAttribute("give_gift_type", "receive_car");
            message.setAttribute("CP_chat", false);
            message.setAttribute("matching_chat", false);
            // 发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            EMClient.getInstance().chatManager().saveMessage(message);
        } else if (ornamentInfoB != null) {
            // 赠送消息提示
            String content = "[" + ornamentInfoB.getName() + "]";
            EMMessage message;
            if (adapter.getSelect() >= 0) {
                message = EMMessage.createTxtSendMessage(content, String.valueOf(users.get(adapter.getSelect()).getId()));
                message.setAttribute("chat_to_avatar", users.get(adapter.getSelect()).getAvatar_url());
                message.setAttribute("chat_to_nick_name", users.get(adapter.getSelect()).getNickname());
            } else {
                message = EMMessage.createTxtSendMessage(content, String.valueOf(users.get(position).getId()));
                message.setAttribute("chat_to_avatar", users.get(position).getAvatar_url());
                message.setAttribute("chat_to_nick_name", users.get(position).getNickname());
            }
            message.setAttribute("chat_from_avatar", BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url());
            message.setAttribute("chat_from_nick_name", BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname());
            message.setAttribute("gift_image_url", ornamentInfoB.getImage_url());
            message.setAttribute("gift_name", ornamentInfoB.getName());
            message.setAttribute("Chat_SupportType", EaseConstant.SUPPORTTYPES[3]);
            // Marks the message as a decoration gift, in contrast to "receive_car" above.
            message.setAttribute("give_gift_type", "receive_decorate");
            message.setAttribute("CP_chat", false);
            message.setAttribute("matching_chat", false);
            // 发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            EMClient.getInstance().chatManager().saveMessage(message);
        } else {
            // With no item there is no message and no result, and the screen stays open.
            return;
        }
        // Result code 1111 tells the launching screen that the gift was sent.
        setResult(1111);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // A search takes the box's current text as the keyword and resets paging, so
                // results start from a fresh request.
                presenter.setKeyword(et_search.getText().toString());
                presenter.setUserP(null);
                presenter.getData();
                break;
            case R.id.tv_give://主动赠送
                // Giving from the bottom button needs a selected row; a selection of -1 or -2 only
                // shows a toast.
                if (adapter.getSelect() >= 0) {
                    showDialogs();
                } else {
                    showToast("请先选择好友");
                }
                break;
            case R.id.img_search_close:
                // Clearing the search resets the keyword and paging, then reloads the unfiltered
                // list.
                et_search.setText("");
                presenter.setKeyword("");
                presenter.setUserP(null);
                presenter.getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void showNotEnoughPay(String dialog_type, String dialog_tips) {
        // The pay type of whichever item is being given goes into the insufficient-funds dialog;
        // with no item, nothing is shown.
        if (giftB != null) {
            YwDialogManager.Instance().showNoPowerDialog2(this, dialog_type, giftB.getPay_type(), dialog_tips);
        } else if (ornamentInfoB != null) {
            YwDialogManager.Instance().showNoPowerDialog2(this, dialog_type, ornamentInfoB.getPay_type(), dialog_tips);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend_list_activtiy);
        // initView must run before initData, because initData writes to tv_title, which initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void requestDataFinish() {
        // sendAuto also calls this, so every finished request hides the progress indicator and
        // ends any pull-to-refresh.
        super.requestDataFinish();
        hideProgress();
        listView.onRefreshComplete();
    }
}

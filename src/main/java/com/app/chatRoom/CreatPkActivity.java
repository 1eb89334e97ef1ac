/*
 * Lets the room owner set up a PK between two people picked from the live room's seats or the
 * owner, choose a PK type and a duration, and submit it. Startup runs onCreateContent, then
 * initView, initData and initPkDialog, and it also registers for seat-status updates. The seat
 * dialog, the type popup and the minute/second picker all write into one shared PkInitiateInfo and
 * into the left and right selection fields. leftPkSeatClick decides which side the shared dialog
 * fills. After validation, InitiatePKPresenter sends the request. On success the result is
 * broadcast as JSON on the room's Agora channel and the screen closes.
 */
package com.app.chatRoom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IPkInitiateView;
import com.app.chatRoom.adapter.PkRecycleAdapter;
import com.app.chatRoom.control.SeatStatusManager;
import com.app.chatRoom.presenter.InitiatePKPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.listener.ISeatStatusListener;
import com.app.model.FRuntimeData;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkInitiateInfo;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.views.CircleImageView;
import com.app.views.MyGridLayoutManager;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own widgets, as the view for the PK presenter, and as the
 * seat-status listener that keeps the seat list in step with live changes.
 */
public class CreatPkActivity extends YWBaseActivity implements View.OnClickListener, IPkInitiateView, ISeatStatusListener {

    private CircleImageView img_avatar_left, img_avatar_right;
    private TextView tv_left_userName, tv_right_userName, tv_pk_type, tv_pk_time;
    private Button btn_confirm;

    private View view_pktypewindow;
    private PopupWindow popupWindowPKType;
    private OptionsPickerView timePicker;


    /**
     * The request being built: type and time come from the pickers, and the two user ids are
     * filled in only when the user confirms.
     */
    private PkInitiateInfo pkInitiateInfo;
    /**
     * Copy of the room's seats. The same list instance is handed to PkRecycleAdapter, so changing
     * its entries (or replacing them with set) shows in the dialog after a notify call.
     */
    private List<LiveSeatB> liveSeatBS = new ArrayList<>();
    /**
     * hostSeatInfo is a seat object built for the room owner and is not in liveSeatBS. It is
     * chosen through the dialog's separate host avatar, so its select flag is kept by hand.
     */
    private LiveSeatB leftPkSeatInfo, rightPkSeatInfo, hostSeatInfo;
    private ImagePresenter imagePresenter;
    private PkRecycleAdapter pkPopSeatAdapter;
    private CircleImageView dailog_img_host_avatar;
    private CheckBox dialog_hostcheckBox;
    private Dialog pk_selectDialog = null;

    private InitiatePKPresenter initiatePKPresenter;

    /**
     * True while the seat dialog is filling the left side and false for the right. pkSeatSelect
     * and seatChange read it to know which side a pick applies to.
     */
    private boolean leftPkSeatClick = true;
    /**
     * End time of the PK already running, in milliseconds. It stays 0 when the room reports no PK
     * history, so the overwrite warning never shows.
     */
    private long RunningPKExpire_at = 0;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_pk);
        super.onCreateContent(savedInstanceState);
        // initView must come after setContentView because it looks up views and then starts
        // initData.
        initView();
    }

    /**
     * Dims the activity window while the PK-type popup is open; the popup's dismiss listener calls
     * this again with 1 to undim it.
     */
    private void changeWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Defaults are vote-by-user-count and 30 seconds, so a PK can be created without touching the
     * pickers (30 > 0 passes the time check in initiatePK).
     */
    private void initData() {
        pkInitiateInfo = new PkInitiateInfo();
        pkInitiateInfo.setPk_type(PkInitiateInfo.PkType.TYPE_USER_NUM.getValue());
        pkInitiateInfo.setPk_time(30);

        // Assumes the runtime data already holds this room's info; a null here would throw.
        LiveRoomInfoP liveRoomInfoP = FRuntimeData.getInstance().getLiveRoomInfoP();
        if (liveRoomInfoP.getRoom_seats() != null) {
            for (LiveSeatB room_seat : liveRoomInfoP.getRoom_seats()) {
                // Clears stale select flags from an earlier visit, because these seat objects are
                // shared runtime data, not copies.
                room_seat.setSelect(false);
                liveSeatBS.add(room_seat);
            }
            // The room id is set only when seat data exists.
            pkInitiateInfo.setId(liveRoomInfoP.getId());
        }
        if(liveRoomInfoP.getPk_history()!=null){
            // expire_at arrives in seconds, and the long multiply turns it into milliseconds to
            // match System.currentTimeMillis, e.g. 1700000000 becomes 1700000000000.
            RunningPKExpire_at = liveRoomInfoP.getPk_history().getExpire_at()*1000L;
        }

        hostSeatInfo = new LiveSeatB();
        hostSeatInfo.setNickname(liveRoomInfoP.getNickname());
        hostSeatInfo.setUser_id(liveRoomInfoP.getUser_id());
        hostSeatInfo.setAvatar_small_url(liveRoomInfoP.getAvatar_small_url());

        // Must run after hostSeatInfo is built, since the dialog fills the host avatar and name
        // from it.
        initPkDialog();
        // Registered last, after the adapter exists, because seatChange calls into
        // pkPopSeatAdapter.
        SeatStatusManager.getInstance().registListener(this);
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("PK记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(PKHistoryActivity.class);
            }
        });
        img_avatar_left.setOnClickListener(this);
        img_avatar_right.setOnClickListener(this);
        tv_pk_type.setOnClickListener(this);
        tv_pk_time.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily and kept, so initiatePK calls the same presenter instance the base class
        // received.
        if (initiatePKPresenter == null)
            initiatePKPresenter = new InitiatePKPresenter(this);
        return initiatePKPresenter;
    }

    void initView() {
        setTitle("创建PK");
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);
        img_avatar_left = (CircleImageView) findViewById(R.id.img_pk_left_avatar);
        img_avatar_right = (CircleImageView) findViewById(R.id.img_pk_right_avatar);
        tv_left_userName = (TextView) findViewById(R.id.tv_pk_left_username);
        tv_right_userName = (TextView) findViewById(R.id.tv_pk_right_username);
        tv_pk_type = (TextView) findViewById(R.id.tv_pk_type);
        tv_pk_time = (TextView) findViewById(R.id.tv_pk_time_setting);
        btn_confirm = (Button) findViewById(R.id.btn_pk_create_confirm);
        img_avatar_left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        img_avatar_right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Gives the left and right avatars different border colors, each 5 wide.
        img_avatar_left.setBorder(0xff7300ff, 5);
        img_avatar_right.setBorder(0xffee00ff, 5);
        initData();
    }

    @Override
    public void onClick(View v) {

        // Left avatar: the adapter gets the right side's user id (0 if empty). The host entry is
        // disabled when the host already holds the right side, so one person cannot fill both
        // sides.
        if (R.id.img_pk_left_avatar == v.getId()) {
            leftPkSeatClick = true;
            if (rightPkSeatInfo != null) {
                pkPopSeatAdapter.setCurrentUserId(rightPkSeatInfo.getUser_id());
            } else {
                pkPopSeatAdapter.setCurrentUserId(0);
            }
            if (rightPkSeatInfo != null && rightPkSeatInfo.getUser_id() == hostSeatInfo.getUser_id()) {
                dailog_img_host_avatar.setEnabled(false);
            } else {
                dailog_img_host_avatar.setEnabled(true);
            }
            showPkSelectDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Host tap on the left works as a toggle. If the left is empty, the host takes
                    // it. If another person holds it, that seat's flag is cleared and the host
                    // replaces them. If the host already holds it, the left side is emptied.
                    dialog_hostcheckBox.setChecked(!dialog_hostcheckBox.isChecked());
                    if (leftPkSeatInfo == null) {
                        leftPkSeatInfo = hostSeatInfo;
                        hostSeatInfo.setSelect(true);
                    } else if (leftPkSeatInfo.getUser_id() != hostSeatInfo.getUser_id()) {
                        restSelectInfo(leftPkSeatInfo);
                        leftPkSeatInfo = hostSeatInfo;
                        hostSeatInfo.setSelect(true);
                    } else if (leftPkSeatInfo.getUser_id() == hostSeatInfo.getUser_id()) {
                        leftPkSeatInfo = null;
                        hostSeatInfo.setSelect(false);
                    }
                    updateLeftPkInfo(leftPkSeatInfo);
                    pk_selectDialog.cancel();
                }
            });
        } else if (R.id.img_pk_right_avatar == v.getId()) {
            // Mirror of the left branch: the adapter gets the left side's user id, and the host
            // entry is disabled when the host is already on the left.
            leftPkSeatClick = false;
            pkPopSeatAdapter.setCurrentUserId(leftPkSeatInfo != null ? leftPkSeatInfo.getUser_id() : 0);
            if (leftPkSeatInfo != null && leftPkSeatInfo.getUser_id() == hostSeatInfo.getUser_id()) {
                dailog_img_host_avatar.setEnabled(false);
            } else {
                dailog_img_host_avatar.setEnabled(true);
            }
            showPkSelectDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_hostcheckBox.setChecked(!dialog_hostcheckBox.isChecked());
                    if (rightPkSeatInfo == null) {
                        rightPkSeatInfo = hostSeatInfo;
                        hostSeatInfo.setSelect(true);
                    } else if (rightPkSeatInfo.getUser_id() != hostSeatInfo.getUser_id()) {
                        restSelectInfo(rightPkSeatInfo);
                        rightPkSeatInfo = hostSeatInfo;
                        hostSeatInfo.setSelect(true);
                    } else if (rightPkSeatInfo.getUser_id() == hostSeatInfo.getUser_id()) {
                        rightPkSeatInfo = null;
                        hostSeatInfo.setSelect(false);
                    }
                    updateRightPkInfo(rightPkSeatInfo);
                    pk_selectDialog.cancel();
                }
            });
        } else if (R.id.btn_pk_create_confirm == v.getId()) {
            initiatePK();
        } else if (R.id.tv_pk_type == v.getId()) {
            showPkTypeWindow();
        } else if (R.id.tv_pk_time_setting == v.getId()) {
            // The picker is built once, on first use, and reused after that.
            if (timePicker == null) {
                initPickTime();
            }
            timePicker.show();
        }
    }


    /**
     * Builds a two-column picker: minutes 0 to 30 (31 entries) and, under every minute, the same
     * list of seconds 0 to 59. The chosen indexes are the values themselves, so pk_time = minutes
     * × 60 + seconds.
     */
    private void initPickTime() {
        List<String> second = new ArrayList<>();
        List<String> minute = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            second.add(i + "秒");
        }
        for (int j = 0; j <= 30; j++) {
            minute.add(j + "分");
        }
        List<List<String>> mins = new ArrayList<>();
        for (int i = 0; i < minute.size(); i++) {
            mins.add(second);
        }
        timePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Under 10 seconds total is rejected by setting pk_time to 0, which makes
                // initiatePK refuse to submit. The label keeps its previous text.
                if (options1 == 0 && option2 < 10) {
                    pkInitiateInfo.setPk_time(0);
                    showToast("时间不能小于10秒");
                } else if (options1 == 0 && option2 >= 10) {
                    // e.g. 0 min, 10 s stores 10.
                    pkInitiateInfo.setPk_time(option2);
                    tv_pk_time.setText(option2 + "秒");
                } else if (options1 != 0 && option2 == 0) {
                    // e.g. 30 min, 0 s stores 1800 and shows only the minutes.
                    pkInitiateInfo.setPk_time(options1 * 60);
                    tv_pk_time.setText(options1 + "分");
                } else if (options1 != 0 && option2 != 0) {
                    // e.g. 2 min, 15 s stores 135. The largest choice, 30 min 59 s, gives 1859.
                    pkInitiateInfo.setPk_time(options1 * 60 + option2);
                    tv_pk_time.setText(options1 + "分" + option2 + "秒");
                }
            }
        }).build();
        timePicker.setPicker(minute, mins);
    }

    /**
     * The seat dialog is built once and reused. Back-press cannot cancel it, so it closes only
     * through the close icon, a host tap or a seat pick.
     */
    private void initPkDialog() {
        View inflate = View.inflate(this, R.layout.pop_pk_selector_seat, null);
        pk_selectDialog = new Dialog(this, R.style.myDialogTheme);
        pk_selectDialog.setCancelable(false);
        pk_selectDialog.setContentView(inflate);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.gridview_pk_seat);
        // Four fixed columns with scrolling turned off, so every seat shows at once.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 4);
        myGridLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(myGridLayoutManager);
        dailog_img_host_avatar = (CircleImageView) inflate.findViewById(R.id.img_host_avatar);
        TextView tv_host_name = (TextView) inflate.findViewById(R.id.tv_host_name);
        dialog_hostcheckBox = (CheckBox) inflate.findViewById(R.id.cb_host_check_status);
        ImageView pk_selectClose = (ImageView) inflate.findViewById(R.id.img_close);
        // The adapter shares liveSeatBS directly, so changes made in seatChange and restSelectInfo
        // appear after notify calls.
        pkPopSeatAdapter = new PkRecycleAdapter(liveSeatBS, this);
        recyclerView.setAdapter(pkPopSeatAdapter);
        if (hostSeatInfo != null) {
            if (!TextUtils.isEmpty(hostSeatInfo.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(hostSeatInfo.getAvatar_small_url(), dailog_img_host_avatar);
            }
            if (!TextUtils.isEmpty(hostSeatInfo.getNickname())) {
                tv_host_name.setText(hostSeatInfo.getNickname());
            }
        }
        pk_selectClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pk_selectDialog.cancel();
            }
        });
    }

    /**
     * Checks run in order: both sides chosen, then a type set, then a positive time. The first
     * failure shows a toast and stops.
     */
    private void initiatePK() {
        if (leftPkSeatInfo == null || rightPkSeatInfo == null) {
            showToast("请选择要进行pk的主播");
            return;
        }
        // pk_type becomes empty when the type popup's cancel option is used.
        if (TextUtils.isEmpty(pkInitiateInfo.getPk_type())) {
            showToast("请先设置选择投票类型");
            return;
        }
        if (pkInitiateInfo.getPk_time() <= 0) {
            showToast("请设置投票时间");
            return;
        }
        // User ids are copied in before the overwrite prompt, so the confirm button sends a
        // complete request.
        pkInitiateInfo.setLeft_pk_user_id(leftPkSeatInfo.getUser_id());
        pkInitiateInfo.setRight_pk_user_id(rightPkSeatInfo.getUser_id());
        // A PK that has not yet expired would be replaced, so the user must confirm first.
        // Otherwise the request goes straight to the presenter.
        if(System.currentTimeMillis()<RunningPKExpire_at){
            new AlertDialog.Builder(this).setMessage("创建此PK，会覆盖现在进行的PK，\n确定覆盖PK吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    initiatePKPresenter.initiatePK(pkInitiateInfo);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();

        }else
            initiatePKPresenter.initiatePK(pkInitiateInfo);

    }

    /**
     * Clears the select flag on every listed seat held by that user and refreshes the grid. It
     * does nothing for null, and it does nothing for the host, who is not in the list.
     */
    private void restSelectInfo(LiveSeatB liveSeatB) {
        for (int i = 0; i < liveSeatBS.size(); i++) {
            if (liveSeatB != null && liveSeatB.getUser_id() == liveSeatBS.get(i).getUser_id()) {
                liveSeatBS.get(i).setSelect(false);
                pkPopSeatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The host avatar's listener is replaced on each opening, so a host tap writes to the side
     * that opened the dialog. The checkbox is synced with the host's current select flag.
     */
    private void showPkSelectDialog(View.OnClickListener onClickListener) {
        if (dailog_img_host_avatar != null && onClickListener != null) {
            dailog_img_host_avatar.setOnClickListener(onClickListener);
        }
        if (dialog_hostcheckBox != null) {
            dialog_hostcheckBox.setChecked(hostSeatInfo.isSelect());
        }
        pk_selectDialog.show();

    }

    /**
     * The popup is built once. Focusable and outside-touchable, with a background drawable, let
     * taps outside or back-press dismiss it, and dismissal restores full window alpha.
     */
    private void showPkTypeWindow() {
        if (popupWindowPKType == null) {
            view_pktypewindow = View.inflate(this, R.layout.pop_pk_type, null);
            popupWindowPKType =
                    new PopupWindow(view_pktypewindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindowPKType.setFocusable(true);
            popupWindowPKType.setTouchable(true);
            popupWindowPKType.setBackgroundDrawable(new BitmapDrawable());
            popupWindowPKType.setOutsideTouchable(true);
            // 设置弹出窗体的动画效果
            popupWindowPKType.setAnimationStyle(R.style.popupwindow_anim_style);
            popupWindowPKType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeWindowAlpha(1f);
                }
            });

            View layout_type_user_number = view_pktypewindow.findViewById(R.id.layout_type_user_number);
            View layout_type_diamond = view_pktypewindow.findViewById(R.id.layout_type_diamond);
            TextView tv_cancle = (TextView) view_pktypewindow.findViewById(R.id.tv_cancle);

            layout_type_user_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These type strings are the values stored in the request and sent to the
                    // presenter.
                    pkInitiateInfo.setPk_type("send_gift_user");
                    tv_pk_type.setText("按人数PK");
                    popupWindowPKType.dismiss();
                }
            });

            layout_type_diamond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pkInitiateInfo.setPk_type("send_gift_amount");
                    tv_pk_type.setText("按钻石价值PK");
                    popupWindowPKType.dismiss();
                }
            });

            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears the type, so a later submit is refused until a type is picked
                    // again.
                    pkInitiateInfo.setPk_type("");
                    popupWindowPKType.dismiss();
                }
            });
        }
        // Skips showing and dimming while the activity is finishing, when the window can no longer
        // host a popup.
        if (!isFinishing()) {
            popupWindowPKType.showAtLocation(view_pktypewindow, Gravity.BOTTOM, 0, 0);
            changeWindowAlpha(0.5f);
        }
    }

    /**
     * A null seat or user id 0 shows the placeholder and clears leftPkSeatInfo. Otherwise the
     * avatar and name are updated only when present, so an empty field keeps what was shown
     * before.
     */
    private void updateLeftPkInfo(LiveSeatB liveSeatB) {
        if (liveSeatB == null || liveSeatB.getUser_id() == 0) {
            img_avatar_left.setImageResource(R.drawable.icon_pk_add_people);
            tv_left_userName.setText("虚位以待");
            leftPkSeatInfo = null;
        } else {
            if (!TextUtils.isEmpty(liveSeatB.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(liveSeatB.getAvatar_small_url(), img_avatar_left);
            }
            if (!TextUtils.isEmpty(liveSeatB.getNickname())) {
                tv_left_userName.setText(liveSeatB.getNickname());
            }
        }
    }

    /**
     * Same rules as updateLeftPkInfo, applied to the right side and rightPkSeatInfo.
     */
    private void updateRightPkInfo(LiveSeatB liveSeatB) {
        if (liveSeatB == null || liveSeatB.getUser_id() == 0) {
            img_avatar_right.setImageResource(R.drawable.icon_pk_add_people);
            tv_right_userName.setText("虚位以待");
            rightPkSeatInfo = null;
        } else {
            if (!TextUtils.isEmpty(liveSeatB.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(liveSeatB.getAvatar_small_url(), img_avatar_right);
            }
            if (!TextUtils.isEmpty(liveSeatB.getNickname())) {
                tv_right_userName.setText(liveSeatB.getNickname());
            }
        }
    }

    /**
     * Marks the result with action type 1 and wraps it in a channel message tagged INITIATE_PK. It
     * adds the sender's nickname only when the local user is not the room owner, sends it as JSON
     * on the room's channel, and closes the screen.
     */
    @Override
    public void pkInitiateSuccess(PkActionInfoP pkActionInfoP) {
        pkActionInfoP.actionType = 1;
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.pkInfo =pkActionInfoP;
        agroaMsg.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
        if (FRuntimeData.getInstance().getLiveRoomInfoP().getUser_id()!=BaseControllerFactory.getUserController().getCurrentLocalUser().getId()) {
            agroaMsg.nickname = BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname();
        }
        AgoraHelper.getInstance().sendChanalMsg(FRuntimeData.getInstance().getLiveRoomInfoP().getChannel_name(),new Gson().toJson(agroaMsg));
        finish();
    }

    /**
     * Applies a seat picked in the dialog to the active side. The previous pick's flag is cleared
     * first. A different seat (or an empty side) takes over and is flagged, unflagging the host if
     * the host held this side. The same seat with the same user toggles the side off; its flag is
     * already cleared. The same seat with a new occupant replaces the pick.
     */
    @Override
    public void pkSeatSelect(LiveSeatB liveSeatB) {
        if (leftPkSeatClick) {
            if (leftPkSeatInfo != null) {
                restSelectInfo(leftPkSeatInfo);
            }
            if (leftPkSeatInfo == null || leftPkSeatInfo.getId() != liveSeatB.getId()) {
                if (leftPkSeatInfo != null && leftPkSeatInfo.getUser_id() == hostSeatInfo.getUser_id()) {
                    hostSeatInfo.setSelect(false);
                    dialog_hostcheckBox.setChecked(false);
                }
                leftPkSeatInfo = liveSeatB;
                liveSeatB.setSelect(true);
                pkPopSeatAdapter.notifyDataSetChanged();
            } else if (leftPkSeatInfo.getUser_id() == liveSeatB.getUser_id()) {
                leftPkSeatInfo = null;
            } else {
                if (leftPkSeatInfo.getUser_id() == hostSeatInfo.getUser_id()) {
                    hostSeatInfo.setSelect(false);
                    dialog_hostcheckBox.setChecked(false);
                }
                leftPkSeatInfo = liveSeatB;
            }
            updateLeftPkInfo(leftPkSeatInfo);
        } else {
            // restSelectInfo ignores null, so no null check is needed here.
            restSelectInfo(rightPkSeatInfo);
            if (rightPkSeatInfo == null || rightPkSeatInfo.getId() != liveSeatB.getId()) {
                if (rightPkSeatInfo != null && rightPkSeatInfo.getUser_id() == hostSeatInfo.getUser_id()) {
                    hostSeatInfo.setSelect(false);
                    dialog_hostcheckBox.setChecked(false);
                }
                liveSeatB.setSelect(true);
                rightPkSeatInfo = liveSeatB;
                pkPopSeatAdapter.notifyDataSetChanged();
            } else if (rightPkSeatInfo.getUser_id() == liveSeatB.getUser_id()) {
                rightPkSeatInfo = null;
            } else {
                if (rightPkSeatInfo.getUser_id() == hostSeatInfo.getUser_id()) {
                    hostSeatInfo.setSelect(false);
                    dialog_hostcheckBox.setChecked(false);
                }
                rightPkSeatInfo = liveSeatB;
            }
            updateRightPkInfo(rightPkSeatInfo);
        }
        // Every seat pick closes the dialog, including a toggle-off.
        pk_selectDialog.cancel();
    }

    /**
     * Merges a live seat update into the list. If the user appears in a different seat, they
     * moved, so their old entry's user is zeroed and any side holding them is cleared. The entry
     * with the same seat id is then replaced by the new object, with its flag cleared.
     */
    @Override
    public void seatChange(LiveSeatB liveSeatB) {
        // A seat that has become empty must not stay marked as chosen.
        if (liveSeatB.getUser_id() == 0 ) {
            liveSeatB.setSelect(false);
        }
        for (int i = 0; i < liveSeatBS.size(); i++) {
            // Same user but a different seat id means the user changed seats.
            if (liveSeatBS.get(i).getUser_id() == liveSeatB.getUser_id() && liveSeatBS.get(i).getId() != liveSeatB.getId()) {
                if (leftPkSeatInfo != null &&leftPkSeatInfo.getUser_id()==liveSeatB.getUser_id()){
                    updateLeftPkInfo(null);
                    if (leftPkSeatClick){
                        // After clearing a side, the adapter's current user id is reset to
                        // whichever side is still filled, relative to the side the dialog is
                        // filling.
                        pkPopSeatAdapter.setCurrentUserId(rightPkSeatInfo != null ? rightPkSeatInfo.getUser_id() : 0);
                    }else {
                        pkPopSeatAdapter.setCurrentUserId(leftPkSeatInfo != null ? leftPkSeatInfo.getUser_id() : 0);
                    }
                }
                if (rightPkSeatInfo!=null&&rightPkSeatInfo.getUser_id()==liveSeatB.getUser_id()){
                    updateRightPkInfo(null);
                    if (leftPkSeatClick){
                        pkPopSeatAdapter.setCurrentUserId(rightPkSeatInfo != null ? rightPkSeatInfo.getUser_id() : 0);
                    }else {
                        pkPopSeatAdapter.setCurrentUserId(leftPkSeatInfo != null ? leftPkSeatInfo.getUser_id() : 0);
                    }
                }
                // The old seat is shown as empty, since its user now sits elsewhere.
                liveSeatBS.get(i).setUser_id(0);
                pkPopSeatAdapter.notifyItemChanged(i);
            }
            if (liveSeatB.getId() == liveSeatBS.get(i).getId()) {
                liveSeatB.setSelect(false);
                // The old object is replaced, so the left and right fields may still point to
                // stale objects. The checks below therefore compare seat ids, not references.
                liveSeatBS.set(i, liveSeatB);
                pkPopSeatAdapter.notifyItemChanged(i);
            } else if (liveSeatB.getUser_id() == liveSeatB.getUser_id()) {
                liveSeatB.getUser_id();
            }
        }
        // The left side is refreshed only when its seat became empty, which shows the placeholder
        // and clears the pick.
        if (leftPkSeatInfo != null && leftPkSeatInfo.getId() == liveSeatB.getId() && liveSeatB.getUser_id() == 0) {
            updateLeftPkInfo(liveSeatB);
        }
        // The right side is refreshed on any change to its seat: empty shows the placeholder, and
        // a new occupant is displayed.
        if (rightPkSeatInfo != null && rightPkSeatInfo.getId() == liveSeatB.getId()) {
            updateRightPkInfo(liveSeatB);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the seat manager stops calling seatChange on this destroyed screen.
        SeatStatusManager.getInstance().unRegistListener();
    }


}

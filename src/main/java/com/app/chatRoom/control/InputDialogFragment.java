/*
 * A bottom dialog for typing a room chat message, with a fans panel and a choice between plain and
 * bubble style. onCreate makes the presenter. onCreateDialog builds the dialog only once but asks
 * for fan details on every call. The presenter answers through fansDetails, which fills the fans
 * views, restores the bubble choice saved for the current room, switches to the bubble tab when
 * one is set and caches the response as JSON. CurrentAirButtleColor is shared by the tab listener,
 * the bubble adapter and the send button, and each change to it is saved under
 * "room_air_buttle_color" plus the current room id. Send does nothing until fansDetails has run.
 */
package com.app.chatRoom.control;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.Iview.IFansDetailsView;
import com.app.chatRoom.mode.FansConst;
import com.app.chatRoom.presenter.FansDetailsPresenter;
import com.app.chatRoom.roomwidget.TimeCount;
import com.app.chatRoom.widget.RoomFansContentVIew;
import com.app.chatRoom.widget.RoomFanseView;
import com.app.chatroomwidget.R;
import com.app.model.FRuntimeData;
import com.app.model.protocol.RoomFansDetailsP;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.util.MMKVUtils;
import com.app.utils.BaseUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InputDialogFragment extends DialogFragment implements IFansDetailsView {
    private InputEventListerner listener;
    private Dialog dialog;
    private EditText medit;
    private Button send;
    private View convertView;

    private RoomFanseView roomFansView;
    private RoomFansContentVIew mRoomFansContentVIew;

    private FansDetailsPresenter mPresenter;

    private SegmentTabLayout mTabLayout;

    private ContentBgAdapter mContentBgAdapter;
    private RecyclerView mRecyclerViewChatBg;

    private TextView img_no_content_bg;

    private RoomFansDetailsP mRoomFansDetailsP;
    /**
     * Empty means plain style; otherwise it holds the chosen entry from getAir_bubble.
     */
    private String CurrentAirButtleColor = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new FansDetailsPresenter(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog and its views are kept across calls, so views are inflated and listeners
        // wired only the first time; the code after this block runs on every call.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.myDialogTheme);
            dialog.setCanceledOnTouchOutside(true);
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_liveroom_input_chat, null);
            dialog.setContentView(convertView);

            medit = (EditText) convertView.findViewById(R.id.edt_chat);
            send = (Button) convertView.findViewById(R.id.btn_send);
            roomFansView = convertView.findViewById(R.id.roomFansView);
            mRoomFansContentVIew = (RoomFansContentVIew) convertView.findViewById(R.id.roomFansContentView);
            mTabLayout = convertView.findViewById(R.id.tl_3);
            img_no_content_bg = convertView.findViewById(R.id.img_no_content_bg);

            mContentBgAdapter = new ContentBgAdapter(getContext(), new ArrayList<>(), R.layout.item_live_content_bg_res);
            mRecyclerViewChatBg = convertView.findViewById(R.id.mRecyclerViewChatBg);
            mRecyclerViewChatBg.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mRecyclerViewChatBg.setAdapter(mContentBgAdapter);


            // Built with a 10,000 ms total and a 1,000 ms step around the send button, and started
            // after each successful send.
            TimeCount timer = new TimeCount(10000, 1000, getActivity(), send);

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // mRoomFansDetailsP stays null until the presenter calls fansDetails, so
                    // earlier taps are ignored.
                    if (mRoomFansDetailsP == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(medit.getText().toString())) {
                        // 有输入内容
                        if (listener != null) {
                            // The plain tab always sends an empty color, even when a bubble color
                            // is kept in memory; the bubble tab sends the current color and saves
                            // it for this room.
                            if (mTabLayout.getCurrentTab() == 0) {
                                //直接传一个空字符串过去
                                listener.topmsgSend(medit.getText().toString(), "", mRoomFansDetailsP);
                            } else {
                                listener.topmsgSend(medit.getText().toString(), CurrentAirButtleColor, mRoomFansDetailsP);
                                MMKVUtils.save("room_air_buttle_color" + FRuntimeData.getInstance().getCurrentRoomId(), CurrentAirButtleColor);

                            }
                            // Starting the timer and closing the dialog happen only when a
                            // listener is set and the text is not empty.
                            timer.start();
                            dialog.cancel();
                        }
                    } else {
                        // 如果输入的什么都没有
                        listener.topmsgSend(medit.getText().toString(), CurrentAirButtleColor, mRoomFansDetailsP);
                    }

                    // The input is cleared after every tap that gets past the null check above.
                    medit.setText("");

                }
            });
            roomFansView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fans view toggles the content panel. To open it, the keyboard is hidden
                    // first, and the panel is shown and the cursor hidden 200 ms later.
                    if (mRoomFansContentVIew.getVisibility() == View.VISIBLE) {
                        mRoomFansContentVIew.setVisibility(View.GONE);
                    } else {
                        InputMethodManager imm = (InputMethodManager) medit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
                        imm.hideSoftInputFromWindow(medit.getApplicationWindowToken(), 0);
                        mRoomFansContentVIew.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRoomFansContentVIew.setVisibility(View.VISIBLE);
                                medit.setCursorVisible(false);
                            }
                        }, 200);
                    }
                }
            });
            // Touching the input brings the cursor back and closes the fans panel; returning false
            // lets the normal touch handling, such as focus and the keyboard, go on.
            medit.setOnTouchListener((v, event) -> onEditTouch(v, event));
            // Tab 0 is plain text, tab 1 is bubble style.
            mTabLayout.setTabData(new String[]{"普通", "气泡"});
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    if (position == 0) {
                        mRecyclerViewChatBg.setVisibility(View.GONE);
                        img_no_content_bg.setVisibility(View.GONE);
                        // Choosing plain clears the color in memory and in storage, so fansDetails
                        // will not switch back to the bubble tab the next time.
                        CurrentAirButtleColor = "";
                        MMKVUtils.save("room_air_buttle_color" + FRuntimeData.getInstance().getCurrentRoomId(), "");
                        mContentBgAdapter.notifyDataSetChanged();

                    } else {
                        // The bubble list is shown only when fan details have arrived and list at
                        // least one bubble; otherwise the placeholder text appears.
                        if (mRoomFansDetailsP != null && !BaseUtils.isEmptyList(mRoomFansDetailsP.getAir_bubble())) {
                            mRecyclerViewChatBg.setVisibility(View.VISIBLE);
                            img_no_content_bg.setVisibility(View.GONE);
                            mContentBgAdapter.notifyDataSetChanged();
                        } else {
                            img_no_content_bg.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

        }
        // Tapping the placeholder acts like tapping the fans view, which opens the fans panel.
        img_no_content_bg.setOnClickListener(v -> onNoContentClick(v));

        //获取粉丝数据
        mPresenter.getFansDetails();

        // Runs on every call, so a listener set after the first creation still reaches the content
        // view.
        mRoomFansContentVIew.setListener(listener);
        return dialog;
    }

    /**
     * Always returns false, so the touch is not consumed.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        medit.setCursorVisible(true);
        mRoomFansContentVIew.setVisibility(View.GONE);
        return false;
    }

    private void onNoContentClick(View view) {
        roomFansView.performClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the fans panel so that a reused dialog does not open with it showing.
        if (mRoomFansContentVIew != null) {
            mRoomFansContentVIew.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Puts the window at the bottom at full width, with no dimming and a transparent
        // background.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0;//设置背景灰色深度
        window.setAttributes(wlp);
        int trans_color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(trans_color));

        medit.setCursorVisible(true);//设置输入框中的光标为可见状态
        medit.requestFocus();//获取焦点
        // Posted so that the keyboard request runs after the input has taken focus in the showing
        // window.
        medit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) medit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(medit, 0);
            }
        });
    }

    public void setListener(InputEventListerner listener) {
        this.listener = listener;
    }

    public interface InputEventListerner {
        //发送消息
        public void topmsgSend(String stringExtra, String currentAirButtleColor, RoomFansDetailsP mRoomFansDetailsP);

        //点击按钮时触发的事件
        public void actionButtonClickListener(int buttonId);
    }


    /**
     * Each item is a bubble key string, drawn with the drawable that FansConst.getAirBubbleBgRes
     * maps it to; the item equal to CurrentAirButtleColor shows a check mark.
     */
    private class ContentBgAdapter extends BaseRecyclerAdapter<String> {


        public ContentBgAdapter(Context context, List<String> list, int layoutRes) {
            super(context, list, layoutRes);


        }

        @Override
        public void fillData(RecyclerViewHolder holder, int position) {
            ImageView imgview = holder.getView(R.id.imgview);
            ImageView checkView = holder.getView(R.id.img_check_status);
            imgview.setImageResource(FansConst.getAirBubbleBgRes(getItem(position)));

            if (!TextUtils.isEmpty(CurrentAirButtleColor) && CurrentAirButtleColor.equals(getItem(position))) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
            // The click listener is set again on each bind and keeps that bind's position.
            holder.getItemView().setOnClickListener(view -> selectBubbleColor(position, view));

        }


        /**
         * Saves the key for this room and redraws every item, so only the new choice shows the
         * check; tapping the current choice again leaves it selected.
         */
        private void selectBubbleColor(int position, View view) {
            CurrentAirButtleColor = getItem(position);
            MMKVUtils.save("room_air_buttle_color" + FRuntimeData.getInstance().getCurrentRoomId(), CurrentAirButtleColor);
            notifyDataSetChanged();
        }
    }


    @Override
    public void fansDetails(RoomFansDetailsP mRoomFansDetailsPTmp) {
        this.mRoomFansContentVIew.setData(mRoomFansDetailsPTmp);
        this.roomFansView.setFansData(mRoomFansDetailsPTmp);

        // The saved color is used only when none is held in memory, so a choice made while the
        // dialog is alive wins over storage.
        String currentRoomBottleColor = MMKVUtils.getStringData("room_air_buttle_color" + FRuntimeData.getInstance().getCurrentRoomId());
        if (TextUtils.isEmpty(CurrentAirButtleColor)) {
            if (!TextUtils.isEmpty(currentRoomBottleColor)) {
                CurrentAirButtleColor = currentRoomBottleColor;
            }
        }

        // With no bubbles, the placeholder appears only on the bubble tab, and the adapter keeps
        // any entries it already had.
        if (BaseUtils.isEmptyList(mRoomFansDetailsPTmp.getAir_bubble())) {
            if (mTabLayout.getCurrentTab() != 0) {
                img_no_content_bg.setVisibility(View.VISIBLE);
            }
        } else {
            img_no_content_bg.setVisibility(View.GONE);
            // A known color switches to the bubble tab and shows the list here directly.
            if (!TextUtils.isEmpty(CurrentAirButtleColor)) {
                this.mTabLayout.setCurrentTab(1);
                mRecyclerViewChatBg.setVisibility(View.VISIBLE);
            }
            mContentBgAdapter.updateDataList(mRoomFansDetailsPTmp.getAir_bubble());
        }

        // From here on, the send button works. The same object is cached as JSON under
        // "fansDetails" plus the current room id.
        this.mRoomFansDetailsP = mRoomFansDetailsPTmp;
        MMKVUtils.save("fansDetails" + FRuntimeData.getInstance().getCurrentRoomId(), new Gson().toJson(mRoomFansDetailsP));

    }
}

/*
 * Shows the fan-club tasks of the current room in a full-width dialog anchored at the bottom, with
 * a label counting down to the next local midnight, when the tasks refresh. onCreate builds the
 * timer and requests the task list. When the data arrives, initData installs the adapter and only
 * then starts the timer. Tapping an unfinished task opens its url through the function router; if
 * the task has no url, its type goes to the TaskActionListener instead. onDetach cancels the timer
 * so it stops updating the view.
 */
package com.app.chatRoom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.Fanscontroller;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.FRuntimeData;
import com.app.model.protocol.FansTaskListP;
import com.app.model.protocol.bean.FansTaskItemB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.utils.BaseUtils;
import com.app.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 粉丝团任务弹窗
 */
public class FansTaskFragmentDialog extends BasicDIalogFragment {

    private TextView mTextView;
    /**
     * Receives a task's type when an unfinished task without a url is tapped. It may stay null, in
     * which case such taps do nothing.
     */
    private TaskActionListener mTaskActionListener;

    public interface TaskActionListener {
        void action(String action);
    }

    /**
     * Built in onCreate, started in initData once data has arrived, and cancelled and cleared in
     * onDetach.
     */
    private CountDownTimer mDownTimer;
    /**
     * Assigned in the TaskAdapter constructor, so it is only usable after an adapter has been
     * built.
     */
    private ImagePresenter mImagePresenter;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans_task;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.mRecycleView);
        mTextView = (TextView) findView(R.id.tvTaskRefreshTime);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops any earlier timer before building a new one, so only one timer ever writes to
        // mTextView.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        // The duration is the time left until the next midnight. onFinish is empty, so at midnight
        // the label simply stops at its last value and the task list is not reloaded.
        mDownTimer = new CountDownTimer(getResidueMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextView.setText(DateUtils.getTimeStr(millisUntilFinished) + "后任务刷新");
            }

            @Override
            public void onFinish() {
            }
        };
        // Requests the tasks for the room id held in FRuntimeData. A null response is ignored,
        // which leaves the list empty and the timer unstarted.
        Fanscontroller.getInstance().fansTaskList(FRuntimeData.getInstance().getCurrentRoomId(), new RequestDataCallback<FansTaskListP>() {
            @Override
            public void dataCallback(FansTaskListP fansTaskListP) {
                if (fansTaskListP != null) {
                    initData(fansTaskListP);
                }
            }
        });
    }


    //计算当前距离第二天0点剩余多少毫秒
    private long getResidueMillis() {
        // Adding a day before zeroing the time fields also rolls correctly over month and year
        // ends. At 23:00:00.000 the method returns 3,600,000.
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.add(Calendar.DAY_OF_YEAR, 1);
        todayEnd.set(Calendar.HOUR_OF_DAY, 0);
        todayEnd.set(Calendar.SECOND, 0);
        todayEnd.set(Calendar.MINUTE, 0);
        todayEnd.set(Calendar.MILLISECOND, 0);
        long residue = todayEnd.getTimeInMillis() - System.currentTimeMillis();
        return residue;
    }

    private void initData(FansTaskListP fansTaskListP) {
        // With an empty task list no adapter is set, but the countdown below still starts.
        if (!BaseUtils.isEmptyList(fansTaskListP.getTasks())) {
            mRecyclerView.setAdapter(new TaskAdapter(getContext(), fansTaskListP.getTasks(), R.layout.item_fans_task));
        }
        // The null check covers a response that arrives after onDetach has cleared the timer.
        if (mDownTimer != null)
            mDownTimer.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window transparent, animated, pinned to the bottom, as wide as the screen and
        // with no dimming behind it.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.popupwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    private class TaskAdapter extends BaseRecyclerAdapter<FansTaskItemB> {

        public TaskAdapter(Context mContext, List<FansTaskItemB> mList, int itemRid) {
            super(mContext, mList, itemRid);
            // Replaces the fragment's shared presenter each time an adapter is built; fillData
            // below uses it for the task icons.
            mImagePresenter = new ImagePresenter(-1);
        }

        @Override
        public void fillData(RecyclerViewHolder viewHolder, int position) {
            ImageView mImageView = (ImageView) viewHolder.getView(R.id.img_icon);
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
            TextView tv_des = (TextView) viewHolder.getView(R.id.tv_des);
            TextView tv_action = (TextView) viewHolder.getView(R.id.tv_action);
            FansTaskItemB itemB = getItem(position);

            // With an empty image url no load is started, so the icon view keeps whatever it last
            // displayed.
            if (!TextUtils.isEmpty(itemB.getImg_url())) {
                mImagePresenter.displayImageWithCacheable(itemB.getImg_url(), mImageView);
            }
            tv_name.setText(itemB.getTitle());
            tv_des.setText(itemB.getInfo());
            tv_action.setText(itemB.getButton_info());
            //0未完成  1已完成
            if (itemB.getFinished() == 1) {
                tv_action.setBackgroundResource(R.drawable.shape_cancle_dialog);
                tv_action.setTextColor(0xFFA0A0A0);
            } else {
                tv_action.setBackgroundResource(R.drawable.shape_sure_dialog);
                tv_action.setTextColor(Color.WHITE);
            }

            // The click listener is reattached on every bind, so a recycled row always acts on the
            // item it currently shows.
            tv_action.setOnClickListener(v -> onTaskClick(itemB, v));

        }

        private void onTaskClick(FansTaskItemB itemB, View v) {
            // Finished tasks ignore taps.
            if (itemB.getFinished() == 1)
                return;
            // Any non-null url, even an empty one, goes to openWeex. Only a null url falls back to
            // the listener.
            if (itemB.getUrl() != null) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().
                        openWeex(itemB.getUrl());
            } else {
                if (mTaskActionListener != null)
                    mTaskActionListener.action(itemB.getType());
            }
        }
    }

    public void setTaskActionListener(TaskActionListener listener) {
        this.mTaskActionListener = listener;
    }

}

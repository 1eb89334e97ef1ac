/*
 * Shows a bottom-anchored emoji picker that splits a flat emoji list into pages of eight, shown as
 * four-column grids in a ViewPager with a line indicator. setDataList fills the shared dataList,
 * which initView hands to the pager adapter; the adapter is not notified of later additions.
 * Clicking an emoji passes it to the listener, dismisses the dialog and starts a cooldown stored
 * in canShowEmojiTime. If the same instance is shown again before the cooldown ends, initView
 * shows view_mask and hides it through mHandler once the time is up.
 */
package com.app.chatRoom.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.chatroomwidget.R;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.protocol.bean.EmojiB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.CommonPagerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 房间表情选择器
 */
public class RoomEmojiDialog extends BasicDIalogFragment {
    /**
     * One inner list per pager page, each holding at most eight emojis.
     */
    private List<List<EmojiB>> dataList = new ArrayList<>();
    private EmojiClickListener mEmojiClickListener;
    private ImagePresenter mImagePresenter;
    // 在此时间之前不能再次发送表情
    private long canShowEmojiTime = 0;
    private View view_mask;
    /**
     * Bound to the looper of the thread that creates the fragment; any message it receives hides
     * the mask, whatever its what value.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (view_mask != null)
                view_mask.setVisibility(View.GONE);
        }
    };

    /**
     * Returns page index of data. With 19 items, index 2 gives start 16 and end 24, clamped to 19,
     * so three items. If the start is past the end of the list, subList throws, the exception is
     * swallowed and an empty page is returned.
     */
    private List<EmojiB> getTData(List<EmojiB> data, int index) {
        int itemCount = 8;
        int startIndex = index * itemCount;
        int endIndex = startIndex + itemCount;
        if (endIndex > data.size()) {
            endIndex = data.size();
        }
        List<EmojiB> subList = new ArrayList<>();
        try{
            subList.addAll(data.subList(startIndex, endIndex));
        }catch (Exception e){

        }

        return subList;
    }

    private void hideMask() {
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_emoji;
    }

    @Override
    protected void initView() {
        mImagePresenter = new ImagePresenter(R.drawable.img_load_default);
        ViewPager mViewPager = findView(R.id.viewpager_theme);
        LinePageIndicator mindicator = findView(R.id.mindicator);
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(dataList);
        mViewPager.setAdapter(emojiPagerAdapter);
        mindicator.setViewPager(mViewPager);

        view_mask = findView(R.id.view_mask);
        // The remaining cooldown becomes the delay: if canShowEmojiTime is 2500 ms ahead, the mask
        // shows now and is hidden about 2.5 s later.
        if (canShowEmojiTime > System.currentTimeMillis()) {
            view_mask.setVisibility(View.VISIBLE);
            mHandler.postDelayed(() -> {
                hideMask();
            }, canShowEmojiTime - System.currentTimeMillis());
        } else {
            view_mask.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        //设置Dialog的背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置Dialog的进入退出动画
        dialogWindow.setWindowAnimations(R.style.popupwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //设置Dialog的宽度
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //设置Dialog的背景透明度
        lp.dimAmount = 0;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Appends pages instead of replacing them, so each call adds to any pages already built.
     */
    public void setDataList(List<EmojiB> emojiBS) {
        int size = emojiBS.size();
        // Page count rounded up. Integer division drops the remainder first, so for 19 items 19/8
        // is 2, plus 0.1 is 2.1, and ceil gives 3. For 16 items the exact branch gives 2. An empty
        // list gives 0 pages.
        int count = (size % 8 == 0) ? (size / 8) : (int) Math.ceil(size / 8 + 0.1);
        for (int i = 0; i < count; i++) {
            dataList.add(getTData(emojiBS, i));
        }
    }

    public void setEmojiClickListener(EmojiClickListener emojiClickListener) {
        mEmojiClickListener = emojiClickListener;
    }

    class EmojiPagerAdapter extends CommonPagerAdapter<List<EmojiB>> {
        public EmojiPagerAdapter(List<List<EmojiB>> datas) {
            super(datas);
        }

        @NonNull
        @Override
        public View getPageItemView(@NonNull ViewGroup parent, int pos) {

            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_thme_viewpager, parent, false);
        }

        @Override
        public void renderItemView(@NonNull View pageView, int pos) {
            RecyclerView mRecycleTheme = pageView.findViewById(R.id.recycle_theme);
            // Four columns with at most eight items per page gives up to two rows per page.
            mRecycleTheme.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
            EmojiItemAdapter emojiItemAdapter = new EmojiItemAdapter(getActivity(), getBindItemData(pos), R.layout.item_room_emoji);
            mRecycleTheme.setAdapter(emojiItemAdapter);
        }
    }

    class EmojiItemAdapter extends BaseRecyclerAdapter<EmojiB> {

        public EmojiItemAdapter(Context ctx, List<EmojiB> datas, int layoutResId) {
            super(ctx, datas, layoutResId);
        }

        @Override
        public void fillData(RecyclerViewHolder holder, int position) {
            EmojiB mItemData = getItem(position);
            ImageView img_emoji_avatar = (ImageView) holder.getView(R.id.img_emoji_avatar);
            TextView txt_emoji_name = (TextView) holder.getView(R.id.txt_emoji_name);
            // The image and name are each set only when non-empty.
            if (!TextUtils.isEmpty(mItemData.getImage_url())) {
                mImagePresenter.displayImageWithCacheable(mItemData.getImage_url(), img_emoji_avatar);
            }
            if (!TextUtils.isEmpty(mItemData.getName())) {
                txt_emoji_name.setText(mItemData.getName());
            }
            holder.getItemView().setOnClickListener(v -> {
                handleEmojiClick(mItemData, v);
            });
        }

        /**
         * Does nothing when no listener is set or while the cooldown runs. The strict comparison
         * also rejects a click at exactly canShowEmojiTime.
         */
        private void handleEmojiClick(EmojiB bean, View view) {
            if (mEmojiClickListener != null) {
                if (System.currentTimeMillis() > canShowEmojiTime) {
                    // Game emojis start a 6000 ms cooldown and others a 3000 ms one. It is set
                    // before the callback and dismiss, so a reopened dialog sees the new limit.
                    if (bean.isGameEmoji()) {
                        canShowEmojiTime = System.currentTimeMillis() + 6 * 1000;
                    } else {
                        canShowEmojiTime = System.currentTimeMillis() + 3 * 1000;
                    }
                    mEmojiClickListener.emojiClick(bean);
                    dismiss();
                }
            }
        }
    }

    /**
     * Receives the chosen emoji once per accepted click, just before the dialog dismisses itself.
     */
    public interface EmojiClickListener {
        void emojiClick(EmojiB emojiB);
    }
}

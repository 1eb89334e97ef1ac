/*
 * Presents first-recharge offers as a three-column grid of price options, a three-column grid with
 * the prizes of the selected option, and the selected option's title image and description.
 * setRechargeDerails must be called before the dialog starts; it stores the data and sets
 * positionPrise to the first option whose status is true. onStart fills the views from that
 * option, builds the price adapter and wires taps on a price to switch the selection.
 * positionPrise is shared by the fragment and ItemPriseAdater, which reads it to highlight the
 * selected price. The pay button opens the selected option's pay url unless that option was
 * already bought, and the explain text opens the rule url.
 */
package com.app.chatRoom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.bean.FirstRechargeItemB;
import com.app.model.protocol.bean.PrizeB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.ui.CustomToast;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 首充弹窗
 */

public class FirstRechargeDialog extends BasicDIalogFragment implements View.OnClickListener {

    private RecyclerView recycle_gift;
    /**
     * Built anew in every onStart from the current offer list.
     */
    private ItemPriseAdater mprizeItemAdapter;
    /**
     * Wraps mList. updateDataList replaces that list's contents in place, so the adapter never has
     * to be recreated.
     */
    private GiftItemAdapter mgiftAdapter;
    private ImagePresenter mImagePresenter;
    // 选择首充比例的位置
    private int positionPrise = 0;
    private TextView txt_explain;
    // 首充数据
    private FIrstRechargeDerails mDerails;
    private TextView tv_des;
    private ImageView img_pay;
    private ImageView img_close;
    private ImageView img_title;
    private RecyclerView recycle_price;
    /**
     * The backing list of mgiftAdapter. Prize lists are copied into it and never held directly.
     */
    private List<PrizeB> mList = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. The data
     * arrives later through setRechargeDerails.
     */
    public FirstRechargeDialog() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chatroom_first_pay;
    }

    @Override
    protected void initView() {
        img_title = (ImageView) findView(R.id.img_title);
        txt_explain = (TextView) findView(R.id.txt_explain);
        tv_des = (TextView) findView(R.id.tv_des);
        img_pay = (ImageView) findView(R.id.img_pay);
        img_close = (ImageView) findView(R.id.img_close);
        recycle_price = (RecyclerView) findView(R.id.recycle_price);
        recycle_gift = (RecyclerView) findView(R.id.recycle_gift);
        // Both grids use three columns, so three prices or three prizes fill one row.
        recycle_gift.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recycle_price.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        // The default gift drawable is given as the placeholder for prize icons.
        mImagePresenter = new ImagePresenter(R.drawable.img_details_gift_default);
        mgiftAdapter = new GiftItemAdapter(mList);
        recycle_gift.setAdapter(mgiftAdapter);

        img_pay.setOnClickListener(this);
        img_close.setOnClickListener(this);
        txt_explain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.img_pay) {
            // A false status marks an option as already bought; the adapter labels it "已购买". In
            // that case a toast is shown and the dialog stays open. This line reads mDerails
            // without a null check, so setRechargeDerails must have run first.
            if (!mDerails.getRecharge_list().get(positionPrise).isStatus()) {
                CustomToast.Instance().showToastCustom(getContext(), "您已享受过此优惠", R.layout.toast_msg, R.id.txt_toast_message);
                return;
            }
            BaseControllerFactory.getCurrentFunctionRouterImpl().
                    openWeex(mDerails.getRecharge_list().get(positionPrise).getPay_url());
            // The dialog closes once the payment page has been opened.
            dismiss();
        } else if (v.getId() == R.id.txt_explain) {
            // A missing or empty rule url makes the tap do nothing.
            if (mDerails != null && !TextUtils.isEmpty(mDerails.getRule_url())) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(mDerails.getRule_url());
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Fills the prizes from the option at positionPrise. This requires mDerails with a
        // non-empty recharge list, because get(positionPrise) would throw on an empty one.
        List<PrizeB> bList = mDerails.getRecharge_list().get(positionPrise).getPrize();
        mgiftAdapter.updateDataList(bList);

        // A new price adapter on each start reads the current positionPrise, so the highlight
        // matches the selection.
        mprizeItemAdapter = new ItemPriseAdater(getContext(), mDerails.getRecharge_list(), R.layout.item_first_recharge_price);
        recycle_price.setAdapter(mprizeItemAdapter);

        tv_des.setText(mDerails.getRecharge_list().get(positionPrise).getDesc());

        String url = RuntimeData.getInstance().getURL(mDerails.getRecharge_list().get(positionPrise).getTitle_url());
        Glide.with(getContext()).load(url).into(img_title);

        //取没购买过的优惠
        List<FirstRechargeItemB> itemBList = mDerails.getRecharge_list();
        for (int i = 0; i < itemBList.size(); i++) {
            if (!itemBList.get(i).isStatus())
                continue;
            // Selects the first option that has not been bought, then redraws the title, prizes,
            // description and highlight. For statuses [false, true, true] the selection becomes 1.
            // If every status is false, the views keep the values set above.
            positionPrise = i;
            String purl = RuntimeData.getInstance().getURL(mDerails.getRecharge_list().get(positionPrise).getTitle_url());
            Glide.with(getContext()).load(purl).into(img_title);
            mgiftAdapter.updateDataList(itemBList.get(i).getPrize());
            tv_des.setText(mDerails.getRecharge_list().get(positionPrise).getDesc());

            mprizeItemAdapter.notifyDataSetChanged();
            break;
        }

        // A tap on any price makes it the selection, swaps in its prizes, title image and
        // description, then redraws the grid to move the highlight.
        mprizeItemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mgiftAdapter.updateDataList(mDerails.getRecharge_list().get(position).getPrize());
                positionPrise = position;

                String url = RuntimeData.getInstance().getURL(mDerails.getRecharge_list().get(positionPrise).getTitle_url());
                Glide.with(getContext()).load(url).into(img_title);

                tv_des.setText(mDerails.getRecharge_list().get(positionPrise).getDesc());

                mprizeItemAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Stores the data and picks the first unbought option. For a null or empty list, or when every
     * option is bought, it returns with positionPrise unchanged.
     */
    public void setRechargeDerails(FIrstRechargeDerails derails) {
        mDerails = derails;
        if (mDerails.getRecharge_list() == null || mDerails.getRecharge_list().size() <= 0)
            return;

        for (int i = 0; i < mDerails.getRecharge_list().size(); i++) {
            if (!mDerails.getRecharge_list().get(i).isStatus())
                continue;
            positionPrise = i;
            return;
        }
    }

    class GiftItemAdapter extends RecyclerView.Adapter<PrizeHolder> {

        private List<PrizeB> mBList;

        public GiftItemAdapter(List<PrizeB> bList) {
            this.mBList = bList;
        }

        @Override
        public int getItemCount() {
            return mBList.size();
        }

        /**
         * Copies the new prizes into the existing list and refreshes. Nothing happens if the
         * backing list is null.
         */
        public void updateDataList(List<PrizeB> bList) {
            if (mBList != null) {
                mBList.clear();
                mBList.addAll(bList);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull PrizeHolder holder, int position) {
            final PrizeB itemBean = mBList.get(position);
            // With an empty icon url no load starts, so the view keeps its previous image.
            if (!TextUtils.isEmpty(itemBean.getIcon_url())) {
                mImagePresenter.displayImageWithCacheable(itemBean.getIcon_url(), holder.mCircleImageView);
            }
            holder.tv_name.setText(itemBean.getName());
            holder.tv_des.setText(itemBean.getDesc());
        }

        @NonNull
        @Override
        public PrizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PrizeHolder holder = new PrizeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_first_recharge_prize, parent, false));
            return holder;
        }

    }

    private static class PrizeHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_des;
        private CircleImageView mCircleImageView;

        public PrizeHolder(@NonNull View itemView) {
            super(itemView);
            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.img_prize);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            mCircleImageView.setRound(4, 4);
        }
    }

    class ItemPriseAdater extends BaseRecyclerAdapter<FirstRechargeItemB> {
        public ItemPriseAdater(Context mContext, List<FirstRechargeItemB> mList, int itemRid) {
            super(mContext, mList, itemRid);
        }

        @Override
        public void fillData(RecyclerViewHolder viewHolder, int position) {
            TextView tv_prise = (TextView) viewHolder.getView(R.id.tv_prise);
            TextView tv_time_limit = (TextView) viewHolder.getView(R.id.tv_time_limit);
            // Shows the amount after a yuan sign, for example "¥6" for an amount of 6.
            tv_prise.setText("¥" + ((FirstRechargeItemB) getItem(position)).getAmount());
            FirstRechargeItemB recharge_item = (FirstRechargeItemB) getItem(position);
            // Highlights the price at positionPrise; every other price gets the normal background.
            if (positionPrise == position) {
                tv_prise.setBackgroundResource(R.drawable.img_fisrt_recharge_account_item_selected);
            } else {
                tv_prise.setBackgroundResource(R.drawable.img_fisrt_recharge_account_item_normal);
            }
            // Options not yet bought stay enabled and show their tag text, or hide the tag when
            // there is none.
            if (recharge_item.isStatus()) {
                viewHolder.getItemView().setEnabled(true);
                if (!TextUtils.isEmpty(recharge_item.getTag_text())) {
                    tv_time_limit.setText(recharge_item.getTag_text());
                    tv_time_limit.setBackgroundResource(R.drawable.shape_first_recharge_item_limit_time_bg);
                    tv_time_limit.setVisibility(View.VISIBLE);
                } else {
                    tv_time_limit.setVisibility(View.GONE);
                }
            } else {
                viewHolder.getItemView().setEnabled(false);
                // A bought option always shows the normal background, even when selected, together
                // with a fixed "已购买" tag.
                tv_prise.setBackgroundResource(R.drawable.img_fisrt_recharge_account_item_normal);
                tv_time_limit.setText("已购买");
                tv_time_limit.setBackgroundResource(R.drawable.shape_first_recharge_item_limit_time_disable_bg);
                tv_time_limit.setVisibility(View.VISIBLE);
            }
        }
    }
}

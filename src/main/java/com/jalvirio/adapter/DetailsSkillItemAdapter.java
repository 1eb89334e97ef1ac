/*
 * Binds each UserSkillsInfoB in the list to a skill row showing its name, order count, unit price,
 * cover image and segment image. The isSelf flag, fixed at construction, decides whether the row's
 * action button is styled and labelled for editing or for placing an order. Taps on the cover and
 * on the action button are forwarded with the row's bean to the SkillItemClickListener. The list
 * is stored as given, so a caller that changes it must notify the adapter itself.
 */
package com.jalvirio.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.UserSkillsInfoB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;

import java.util.List;

/**
 * Adapter for one user's skill list; a single layout serves every row, so there is one holder
 * type.
 */
public class DetailsSkillItemAdapter extends RecyclerView.Adapter<DetailsSkillItemAdapter.Myholder> {
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<UserSkillsInfoB> list;
    /**
     * May be null; the click handlers check it and then do nothing.
     */
    private SkillItemClickListener listener;
    /**
     * True when the viewed skills belong to the current user, which switches the button to edit
     * mode.
     */
    private boolean isSelf;
    private ImagePresenter imagePresenter;

    public DetailsSkillItemAdapter(List<UserSkillsInfoB> list, SkillItemClickListener listener, boolean isSelf) {
        this.list = list;
        this.listener = listener;
        this.isSelf = isSelf;
        // One ImagePresenter is shared by all rows, with the default drawable as its placeholder.
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(Myholder myholder, int i) {
        UserSkillsInfoB userSkillsInfoB = list.get(i);
        // Both branches set text, background and colour, so a recycled holder never keeps the
        // other mode's styling.
        if (isSelf) {
            myholder.tv_control.setText("编辑");
            myholder.tv_control.setBackgroundResource(R.drawable.shape_bind_bg_none);
            myholder.tv_control.setTextColor(0xff999999);
        } else {
            myholder.tv_control.setText("下单");
            myholder.tv_control.setBackgroundResource(R.drawable.shape_third_login);
            myholder.tv_control.setTextColor(Color.WHITE);
        }
        myholder.tv_name.setText(userSkillsInfoB.getName());
        // The count is prefixed with a label, so an order number of 12 is shown after that label
        // as 12.
        myholder.tv_order_number.setText("接单数：" + userSkillsInfoB.getOrder_num());
        myholder.tv_unitprice.setText(userSkillsInfoB.getUnitPrice());
        // The cover image path goes through RuntimeData getURL, while the segment image URL is
        // used as given. An empty value skips the load and clears what a recycled row showed.
        if (!TextUtils.isEmpty(userSkillsInfoB.getSurface_image_small_url()))
            imagePresenter.displayImageWithCacheable(RuntimeData.getInstance().getURL(userSkillsInfoB.getSurface_image_small_url()), myholder.img_pic);
        else
            myholder.img_pic.setImageResource(R.drawable.img_load_default);
        if (!TextUtils.isEmpty(userSkillsInfoB.getSegment_image_url()))
            imagePresenter.displayImageWithCacheable(userSkillsInfoB.getSegment_image_url(), myholder.tv_user_segment);
        else
            myholder.tv_user_segment.setImageDrawable(null);
        // Listeners are rebound on every bind and capture this position's bean, so a recycled row
        // reports the item it now shows.
        myholder.img_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.skillDetails(userSkillsInfoB);
                }
            }
        });
        // The same callback serves both modes; the listener has to use its own knowledge of isSelf
        // to tell an edit from a new order.
        myholder.tv_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.editOrCreateOrder(userSkillsInfoB);
                }
            }
        });
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_details_skilllist_info, viewGroup, false);
        return new Myholder(view);
    }


    class Myholder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private CircleImageView img_pic;
        private TextView tv_order_number;
        private TextView tv_unitprice;
        private ImageView tv_user_segment;
        private TextView tv_control;

        public Myholder(View itemView) {
            super(itemView);
            // The cover view is a CircleImageView, given a setRound of 5 and 5 once here rather
            // than on every bind.
            img_pic = itemView.findViewById(R.id.img_game_pic);
            img_pic.setRound(5, 5);
            tv_name = itemView.findViewById(R.id.tv_game_name);
            tv_order_number = itemView.findViewById(R.id.tv_game_number);
            tv_unitprice = itemView.findViewById(R.id.tv_unit_price);
            tv_user_segment = itemView.findViewById(R.id.tv_user_segment);
            tv_control = itemView.findViewById(R.id.tv_control);
        }
    }

    /**
     * Both methods receive the bean of the tapped row; no position is passed.
     */
    public interface SkillItemClickListener {
        /**
         * 编辑或创建订单
         *
         * @param info
         */
        void editOrCreateOrder(UserSkillsInfoB info);

        /**
         * 跳转到技能详情页面
         *
         * @param info
         */
        void skillDetails(UserSkillsInfoB info);

    }
}

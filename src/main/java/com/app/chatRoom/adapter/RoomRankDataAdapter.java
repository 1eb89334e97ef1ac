/*
 * Fills each leaderboard row from a RankUserB through BaseRecyclerAdapter's fillData hook. It
 * shows the avatar and level image through one shared ImagePresenter, the rank number, the
 * nickname, an age badge styled by sex, medal icons, and at most one value line.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatRoom.control.MedalControl;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.RankUserB;
import com.app.presenter.ImagePresenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.views.CircleImageView;

import java.util.List;

/**
 * Description :   排行榜适配器
 */
public class RoomRankDataAdapter extends BaseRecyclerAdapter<RankUserB> {

    private ImagePresenter mImagePresenter = null;

    public RoomRankDataAdapter(Context context, List<RankUserB> list, int layoutResId) {
        super(context, list, layoutResId);
        // One presenter is created per adapter and reused for every row's image loads.
        mImagePresenter = new ImagePresenter(-1);
    }

    @Override
    public void fillData(RecyclerViewHolder holder, int position) {
        RankUserB rankUserB = getItem(position);
        /**头像*/
        CircleImageView img_avatar = (CircleImageView) holder.getView(R.id.img_avatar);
        /**昵称*/
        TextView tv_nickName = (TextView) holder.getView(R.id.tv_nickName);
        /** 钻/贡/魅*/
        TextView tv_generous = (TextView) holder.getView(R.id.tv_value);
        /**排序标识*/
        TextView tv_rank = (TextView) holder.getView(R.id.tv_rank);
        /**性别 年龄*/
        TextView tv_sex = (TextView) holder.getView(R.id.tv_sex);
        /**等级*/
        ImageView img_level = (ImageView) holder.getView(R.id.img_level);

        LinearLayout ll_medal = (LinearLayout)holder.getView(R.id.ll_medal);

        mImagePresenter.displayImageWithCacheable(rankUserB.getAvatar_small_url(), img_avatar);
        mImagePresenter.displayImageWithCacheable(rankUserB.getSegment_image_small_url(), img_level);
        tv_rank.setText(String.valueOf(rankUserB.getRank()));
        tv_nickName.setText(rankUserB.getNickname());

        tv_sex.setText(String.valueOf(rankUserB.getAge()));
        // Sex 0 selects the female background and icon; any other value selects the male ones.
        tv_sex.setBackgroundResource((rankUserB.getSex() == 0 ? R.drawable.shape_details_woman : R.drawable.shape_details_man));
        tv_sex.setCompoundDrawablesWithIntrinsicBounds((rankUserB.getSex() == 0 ? R.drawable.icon_room_gril : R.drawable.icon_room_boy),
                0, 0, 0);
        //勋章
        MedalControl.addImageWithSize(getContext(),ll_medal,rankUserB.getMedal_image_urls(),18);

        // Wealth comes before charm. With wealth "120" and charm "80" the row shows the
        // contribution text with 120; with only charm set it shows the charm text; with both empty
        // the view is hidden. Showing sets VISIBLE again because a recycled row may have been
        // hidden before.
        if(TextUtils.isEmpty(rankUserB.getWealth_value()) && TextUtils.isEmpty(rankUserB.getCharm_value())){
            tv_generous.setVisibility(View.GONE);
        }else{
            if(!TextUtils.isEmpty(rankUserB.getWealth_value())){
                tv_generous.setText(String.format("贡献：%s",rankUserB.getWealth_value()));
                tv_generous.setVisibility(View.VISIBLE);
            }else{
                if(!TextUtils.isEmpty(rankUserB.getCharm_value())){
                    tv_generous.setText(String.format("魅力：%s",rankUserB.getCharm_value()));
                    tv_generous.setVisibility(View.VISIBLE);
                }
            }
        }


    }

}

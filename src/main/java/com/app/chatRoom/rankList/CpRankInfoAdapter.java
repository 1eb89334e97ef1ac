/*
 * Shows couple ranking rows in a paginated ListView, each row pairing a sponsor on the left with a
 * pursuer on the right. The base class asks for data through loadFirstPage and loadNextPage, which
 * both ask the presenter for the rank. The presenter's result comes back through dataChanged,
 * which appends a page or clears the list. getView binds one CoupleB per row: avatars, nicknames,
 * level and medal icons, and the couple value. Tapping an avatar opens that user's details.
 */
package com.app.chatRoom.rankList;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.CoupleP;
import com.app.model.protocol.bean.CoupleB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;

public class CpRankInfoAdapter extends PaginationAdapter<CoupleB> {

    private CpRankPresenter presenter;
    private Context context;
    private ImagePresenter imagePresenter;
    public CpRankInfoAdapter(Context context, CpRankPresenter presenter, ListView listView) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
        // A single image presenter serves every row, and getView reuses it for avatars, level
        // icons and medals.
        imagePresenter = new ImagePresenter(0);
    }

    @Override
     protected void loadFirstPage() {
        // true marks a first-page request and loadNextPage passes false, so the presenter can tell
        // a reload from a follow-on page.
        presenter.getWealthRank(true);
    }

    @Override
    protected void loadNextPage() {
        presenter.getWealthRank(false);
    }

    public void dataChanged(CoupleP coupleP) {
        // A non-empty page is handed on with 200. An empty user list on a first page (all its
        // couples went to the header) clears the adapter's data and redraws; on a later page it
        // leaves the loaded couples in place.
        if (coupleP.getUsers().size() > 0) {
            notifyDataSetChanged(coupleP.getUsers(), 200);
        }else if (isFirstPage()){
            clearData();
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is, so every field below is set again for the new
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cp_rank_list, parent, false);
        }
        final TextView txt_order = ViewHolder.get(convertView,R.id.txt_cp_order);//rank
        final TextView txt_value = ViewHolder.get(convertView,R.id.txt_cp_value);
        final CircleImageView img_avater_left = ViewHolder.get(convertView,R.id.img_avater_left);
        final CircleImageView img_avater_right = ViewHolder.get(convertView,R.id.img_avater_right);
        final TextView txt_avater_left = ViewHolder.get(convertView,R.id.txt_avater_left);
        final TextView txt_avater_right = ViewHolder.get(convertView,R.id.txt_avater_right);
        final ImageView icon_ranking_level_left = ViewHolder.get(convertView,R.id.icon_ranking_level_left);
        final ImageView icon_ranking_medal_left = ViewHolder.get(convertView,R.id.icon_ranking_medal_left);
        final ImageView icon_ranking_level_right = ViewHolder.get(convertView,R.id.icon_ranking_level_right);
        final ImageView icon_ranking_medal_right = ViewHolder.get(convertView,R.id.icon_ranking_medal_right);
        final CoupleB info = get(position);

        // The rank number comes from the pursuer, so a row with rank 3 reads "NO.3".
        txt_order.setText("NO."+info.getPursuer().getRank());

        // The border is set again on each bind, so recycled views always get the same pink, 2-wide
        // border.
        img_avater_left.setBorder (Color.parseColor("#FF84A4"),2);// 设置边框颜色
        img_avater_right.setBorder (Color.parseColor("#FF84A4"),2);
        // A missing avatar URL shows the default round image directly and does not go through the
        // image loader.
        if (!TextUtils.isEmpty(info.getSponsor().getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(info.getSponsor().getAvatar_small_url(), img_avater_left, R.drawable.avatar_default_round);
        } else {
            img_avater_left.setImageResource(R.drawable.avatar_default_round);
        }

        if (!TextUtils.isEmpty(info.getPursuer().getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(info.getPursuer().getAvatar_small_url(), img_avater_right, R.drawable.avatar_default_round);
        } else {
            img_avater_right.setImageResource(R.drawable.avatar_default_round);
        }
        if (!TextUtils.isEmpty(info.getSponsor().getNickname())) {
            txt_avater_left.setText(info.getSponsor().getNickname());
        }

        if (!TextUtils.isEmpty(info.getPursuer().getNickname())) {
            txt_avater_right.setText(info.getPursuer().getNickname());
        }

        if (!TextUtils.isEmpty(info.getCouple_value_text())) {
            txt_value.setText(info.getCouple_value_text());
        }

        // Level icons are hidden with GONE when there is no URL, so a recycled row never keeps an
        // icon from its previous couple. When a URL is present, details_classless fills the icon
        // while the image loads.
        if (!TextUtils.isEmpty(info.getSponsor().getSegment_image_small_url())) {
            icon_ranking_level_left.setVisibility(View.VISIBLE);
            imagePresenter.displayImageUseCacheDefaultImage(info.getSponsor().getSegment_image_small_url(), icon_ranking_level_left,R.drawable.details_classless);
        } else {
            icon_ranking_level_left.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getPursuer().getSegment_image_small_url())) {
            icon_ranking_level_right.setVisibility(View.VISIBLE);
            imagePresenter.displayImageUseCacheDefaultImage(info.getPursuer().getSegment_image_small_url(), icon_ranking_level_right,R.drawable.details_classless);
        } else {
            icon_ranking_level_right.setVisibility(View.GONE);
        }

        // Medals load with no placeholder image, and their visibility follows the URL the same way
        // the level icons do.
        if (!TextUtils.isEmpty(info.getSponsor().getMedal_image_url())) {
            icon_ranking_medal_left.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(info.getSponsor().getMedal_image_url(), icon_ranking_medal_left);
        } else {
            icon_ranking_medal_left.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getPursuer().getMedal_image_url())) {
            icon_ranking_medal_right.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(info.getPursuer().getMedal_image_url(), icon_ranking_medal_right);
        } else {
            icon_ranking_medal_right.setVisibility(View.GONE);
        }

        // The listeners are created again on each bind so that they capture this position's info
        // rather than a recycled row's.
        img_avater_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserForm form = new UserForm();
                // When the tapped user is the local user, user_id keeps its default, so the
                // details screen gets a form with no user id set.
                if (info.getSponsor().getId()!=presenter.getLocalUser().getId()) {
                    form.user_id = info.getSponsor().getId();
                }
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
             }
        });
        // The right avatar follows the same rule for the pursuer, comparing the pursuer's id with
        // the local user's id.
        img_avater_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserForm form = new UserForm();
                if (info.getPursuer().getId()!=presenter.getLocalUser().getId()) {
                    form.user_id = info.getPursuer().getId();
                }
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(form);
            }
        });

        return convertView;
    }
}

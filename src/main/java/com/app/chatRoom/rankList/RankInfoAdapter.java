/*
 * Shows one page-extended list of ranked users, using type 0 for the charm ranking and any other
 * value for the wealth ranking. The pagination base class calls loadFirstPage or loadNextPage,
 * which ask the presenter for the matching ranking with true for the first page and false for the
 * next. The presenter's result comes back through dataChanged, which hands the users to the base
 * class or empties the list. getView binds each row and opens the user's details screen when the
 * avatar is tapped.
 */
package com.app.chatRoom.rankList;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.bean.RankUserB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankInfoAdapter extends PaginationAdapter<RankUserB> {


    private Context context;
    private RankPresenter presenter;
    private ImagePresenter imagePresenter;
    /**
     * Selects both the presenter call and the value column in getView; type 0 means charm and any
     * other value means wealth.
     */
    private int type = 0;
    private List<RankUserB> list = new ArrayList<>();
    public RankInfoAdapter(Context context, RankPresenter presenter, ListView listView, int type) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
        this.type = type;
        this.imagePresenter = new ImagePresenter(0);
    }

    @Override
    protected void loadFirstPage() {
        if (type == 0) {
            presenter.getCharmRank(true);
        } else {
            presenter.getWealthRank(true);
        }
    }

    @Override
    protected void loadNextPage() {
        if (type == 0) {
            presenter.getCharmRank(false);
        } else {
            presenter.getWealthRank(false);
        }
    }


    /**
     * A non-empty user list goes to the base class's notifyDataSetChanged with 200; an empty list
     * clears all rows so no stale ranking stays on screen.
     */
    public void dataChanged(RankUserP p) {
        if (p.getUsers().size() > 0) {
            notifyDataSetChanged(p.getUsers(),200);
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(final int position, View contentView, ViewGroup arg2) {
        // Row views are recycled, so a reused view must have every field set again below.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_rank_list, arg2, false);
        }

        TextView txt_ranking_order = (TextView) ViewHolder.get(contentView, R.id.txt_ranking_order);
        final CircleImageView icon_ranking_url = (CircleImageView) ViewHolder.get(contentView, R.id.icon_ranking_url);
        TextView txt_ranking_name = (TextView) ViewHolder.get(contentView, R.id.txt_ranking_name);
        ImageView icon_ranking_level = (ImageView) ViewHolder.get(contentView, R.id.icon_ranking_level);
        TextView txt_ranking_money = (TextView) ViewHolder.get(contentView, R.id.txt_ranking_money);
        TextView txt_ranking_sex = (TextView) ViewHolder.get(contentView, R.id.txt_ranking_sex);
        ImageView icon_ranking_medal = (ImageView) ViewHolder.get(contentView, R.id.icon_ranking_medal);
        final RankUserB user = get(position);

        // Appending an empty string turns the numeric rank into text, so rank 3 shows as "3".
        txt_ranking_order.setText(user.getRank() + "");
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(user.getAvatar_small_url(), icon_ranking_url, R.drawable.avatar_default_round);
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            txt_ranking_name.setText(user.getNickname());
        }
        //爵位显示
        if (!TextUtils.isEmpty(user.getSegment_image_small_url())) {
            icon_ranking_level.setVisibility(View.VISIBLE);
            imagePresenter.displayImageUseCacheDefaultImage(user.getSegment_image_small_url(), icon_ranking_level, R.drawable.details_classless);
        } else {
            icon_ranking_level.setVisibility(View.GONE);
        }
        // The value text shown matches the ranking chosen by type: charm text for 0, wealth text
        // otherwise.
        if (type == 0) {
            txt_ranking_money.setText(user.getCharm_value_text());
        } else {
            txt_ranking_money.setText(user.getWealth_value_text());
        }
        //用户年龄
        if (!String.valueOf(user.getAge()).equals("0")) {
            txt_ranking_sex.setText(user.getAge() + "");
            txt_ranking_sex.setCompoundDrawablePadding(5);
        } else {
            txt_ranking_sex.setText("");
        }
        // 0 ：女  1 ：男
        if (user.getSex() == 0) {
            txt_ranking_sex.setBackground(getDrawable(R.drawable.shape_details_woman));
            txt_ranking_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_gril), null, null, null);
        } else {
            txt_ranking_sex.setBackground(getDrawable(R.drawable.shape_details_man));
            txt_ranking_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_boy), null, null, null);
        }
        //勋爵显示
        if (!TextUtils.isEmpty(user.getMedal_image_url())) {
            icon_ranking_medal.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(user.getMedal_image_url(), icon_ranking_medal);
        } else {
            icon_ranking_medal.setVisibility(View.GONE);
        }

        // The listener captures this row's user, so a tap opens that user's details.
        icon_ranking_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm f = new UserForm();
                // When the tapped user is the local user, user_id is left unset on the form;
                // otherwise it carries the tapped user's id.
                if (user.getId() != presenter.getLocalUser().getId()){
                    f.user_id = user.getId();
                }
                BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(f);
            }
        });

        return contentView;
    }
    /**
     * Resolves drawables from the adapter's context so the background and icon for the sex badge
     * match the app's resources.
     */
    private Drawable getDrawable(int res){
        Drawable drawable = context.getResources().getDrawable(res);
        return drawable;
    }
}

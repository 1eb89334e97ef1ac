/*
 * Feeds a paged ranking of users into a ListView through PaginationAdapter. Requests for the first
 * and next page go to ContributionPresenter with the stored queryId. Results come back through
 * dataChange, which either hands the new list to the base class or clears it. Each row shows the
 * rank number, and only users ranked fourth or lower get the detail block: avatar, name, level and
 * medal icons, coin count, age and gender badge, and an avatar click that opens the profile
 * screen.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.RankUserB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.DetailsActivity;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.ContributionPresenter;

import java.util.List;

public class ContributionAdapter extends PaginationAdapter<RankUserB> {

    Context context;
    ContributionPresenter presenter;
    String queryId;

    public ContributionAdapter(Context context, ContributionPresenter presenter,
                               ListView listView, String queryId) {
        super(listView);
        this.context = context;
        this.presenter = presenter;
        this.queryId = queryId;
        // The imagePresenter field is declared further down without an initializer, so this
        // assignment is the value every row uses.
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
    }

    /**
     * Resolves a drawable resource through the stored context for the gender badge.
     */
    private Drawable getDrawable(int res) {
        return context.getResources().getDrawable(res);
    }

    @Override
    protected void loadFirstPage() {
        // Both paging hooks pass the same queryId, so every page belongs to the ranking chosen at
        // construction.
        presenter.firstPageData(queryId);
    }

    @Override
    protected void loadNextPage() {
        presenter.nextPageData(queryId);
    }

    /**
     * 动态更新数据
     */
    public void dataChange(List<RankUserB> rankData) {
        // A null or empty result means no data: the base list is cleared and the view refreshed,
        // rather than the empty list being passed on. A non-empty list goes to the base class's
        // list-taking notifyDataSetChanged.
        if (rankData != null && rankData.size() > 0) {
            notifyDataSetChanged(rankData);
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }

    private ImagePresenter imagePresenter;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rank_list,
                    parent, false);
        }
        //排名
        TextView txt_ranking_order = (TextView) ViewHolder.get(convertView, R.id.txt_ranking_order);
        //头像
        final CircleImageView icon_ranking_url = (CircleImageView) ViewHolder.get(convertView, R.id.icon_ranking_url);
        //姓名
        TextView txt_ranking_name = (TextView) ViewHolder.get(convertView, R.id.txt_ranking_name);
        //级别图标
        ImageView icon_ranking_level = (ImageView) ViewHolder.get(convertView, R.id.icon_ranking_level);
        //K币数量
        TextView txt_ranking_money = (TextView) ViewHolder.get(convertView, R.id.txt_ranking_money);
        //年龄
        TextView txt_ranking_sex = (TextView) ViewHolder.get(convertView, R.id.txt_ranking_sex);
        final RelativeLayout rl_cb_tion = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_cb_tion);
        //勋章
        ImageView icon_ranking_medal = (ImageView) ViewHolder.get(convertView, R.id.icon_ranking_medal);

        // Row data comes from the base class's item list at this position.
        final RankUserB rankUser = get(position);

        //排行
        txt_ranking_order.setText(rankUser.getRank() + "");

        // Ranks 1 to 3 show only their number with the detail block gone; for example, rank 3
        // hides the block while rank 4 fills and shows it.
        if (rankUser.getRank() > 3) {
            // 复用的视图可能曾被隐藏
            rl_cb_tion.setVisibility(View.VISIBLE);

            //个人图像
            if (!TextUtils.isEmpty(rankUser.getAvatar_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(rankUser
                        .getAvatar_url(), icon_ranking_url,
                        R.drawable.avatar_default_round);
            }

            //个人名字
            if (!TextUtils.isEmpty(rankUser.getNickname())) {
                txt_ranking_name.setText(rankUser.getNickname());
            }

            // The level and medal icons switch visibility with their URL, so a recycled row never
            // shows another user's icon when this user has none.
            if (!TextUtils.isEmpty(rankUser.getSegment_image_small_url())) {
                icon_ranking_level.setVisibility(View.VISIBLE);
                imagePresenter.displayImageUseCacheDefaultImage(rankUser
                        .getSegment_image_small_url(), icon_ranking_level, R.drawable.details_classless);
            } else {
                icon_ranking_level.setVisibility(View.GONE);
            }

            //勋章图标设置
            if (!TextUtils.isEmpty(rankUser.getMedal_image_url())) {
                icon_ranking_medal.setVisibility(View.VISIBLE);
                imagePresenter.displayImageWithCacheable
                        (rankUser.getMedal_image_url(), icon_ranking_medal);
            } else {
                icon_ranking_medal.setVisibility(View.GONE);
            }

            //K币
            txt_ranking_money.setText("K币: " + rankUser.getHi_coin());

            // 年龄
            if (!String.valueOf(rankUser.getAge()).equals("0")) {
                // Age is compared as text. Age 0 clears the text, while an age of 25 shows "25"
                // with a 15-pixel gap to the gender icon.
                txt_ranking_sex.setText(rankUser.getAge() + "");
                txt_ranking_sex.setCompoundDrawablePadding(0x0000000f);
            } else {
                txt_ranking_sex.setText("");
            }

            // 性别
            if (rankUser.getSex() == 0) {
                // Sex 0 selects the female badge and icon; any other value gets the male ones.
                txt_ranking_sex.setBackground(getDrawable(R.drawable.shape_details_woman));
                txt_ranking_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_gril), null,
                        null, null);
            } else {
                txt_ranking_sex.setBackground(getDrawable(R.drawable.shape_details_man));
                txt_ranking_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_boy), null,
                        null, null);
            }

            //查看个人资料
            icon_ranking_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm form = new UserForm();
                    // The user_id is filled only for someone other than the signed-in user. For
                    // the user's own entry the form keeps its default user_id, and the profile
                    // screen opens either way through the presenter's function router.
                    if (rankUser.getId() != presenter.getLocalUser().getId()) {
                        form.user_id = rankUser.getId();
                    }
                    presenter.getFunctionRouter().goTo(DetailsActivity.class, form);
                }
            });
        } else {
            //前三名隐藏
            rl_cb_tion.setVisibility(View.GONE);
        }
        return convertView;
    }
}

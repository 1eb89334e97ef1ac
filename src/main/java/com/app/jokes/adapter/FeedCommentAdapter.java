/*
 * A ListView adapter that shows the paginated comments of a feed using two row types. Normal
 * comment rows are built by getNormal; items whose isHas() is false get a freshly inflated
 * placeholder row. Paging requests go to FeedCommonPresenter. Each normal row can like the comment
 * once with an immediate local update, open the author's profile from the avatar, and open a
 * full-screen bottom popup. The popup offers a report page, plus deletion behind a confirm dialog
 * for the author or when the presenter allows removal. The popupWindow field holds the most recent
 * popup so its nested listeners can dismiss it.
 */
package com.app.jokes.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.form.UserForm;
import com.app.jokes.presenter.FeedCommonPresenter;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.widget.YwDialogManager;
import com.example.funnyjokeprojects.R;

import java.util.List;

public class FeedCommentAdapter extends PaginationAdapter<FeedCommentB> {
    Context context;
    FeedCommonPresenter presenter;

    PopupWindow popupWindow = null;

    private ImagePresenter imagePresenter = new ImagePresenter(0);

    public FeedCommentAdapter(Context context, ListView lv, FeedCommonPresenter presenter) {
        super(lv);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected void loadFirstPage() {
        presenter.getFristPage();
    }

    @Override
    protected void loadNextPage() {
        presenter.getNextPage();
    }

    @Override
    public int getViewTypeCount() {
        // Two types let ListView recycle placeholder and comment rows separately, so getNormal
        // only ever receives convertViews that carry a CommentHolder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An item with isHas() true gives type 0 (a normal comment); false gives type 1 (the
        // placeholder row).
        return get(position).isHas() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        return type == 0 ? getNormal(position, convertView, parent) : getNullView(position, convertView, parent);
    }

    private View getNullView(int position, View convertView, ViewGroup parent) {
        // The placeholder ignores convertView and inflates a new view on every call.
        View v = LayoutInflater.from(context).inflate(R.layout.layotu_feed_deatails_null, parent, false);
        return v;
    }

    private View getNormal(final int position, View convertView, final ViewGroup parent) {
        final FeedCommentB comment = get(position);
        CommentHolder holder = null;
        View v;
        // A new row caches its child views in a CommentHolder stored as the tag; recycled rows
        // reuse it instead of calling findViewById again.
        if (convertView == null) {
            holder = new CommentHolder();
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_comment, parent, false);
            holder.avatar = (CircleImageView) v.findViewById(R.id.civ_avatar);
            holder.nameText = (TextView) v.findViewById(R.id.txt_comment_name);
            holder.commentCountText = (TextView) v.findViewById(R.id.txt_comment_all);
            holder.sexImage = (ImageView) v.findViewById(R.id.iv_comment_sex);
            holder.ageText = (TextView) v.findViewById(R.id.txt_comment_age);
            holder.contentText = (TextView) v.findViewById(R.id.txt_comment_content);
            holder.timerText = (TextView) v.findViewById(R.id.txt_comment_timer);
            holder.statusImage = (ImageView) v.findViewById(R.id.img_comment_status);
            holder.likeNumsText = (TextView) v.findViewById(R.id.txt_comment_nums);
            holder.allPageView = v.findViewById(R.id.view_all_page);
            holder.sexBgLayout = (LinearLayout) v.findViewById(R.id.layout_sex_bg);
            holder.feedCommentView = v.findViewById(R.id.view_feed_comment);
            holder.likeLayout = v.findViewById(R.id.layout_like_comment);
            holder.moreReportImage = (ImageView) v.findViewById(R.id.img_more_report);
            holder.officialImage = (ImageView) v.findViewById(R.id.iv_official);
            v.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
            v = convertView;
        }
        // Only the first row shows the header, which holds the adapter's total count; with 12 rows
        // loaded it reads "(12)". Other rows hide it because the views are recycled.
        if (position == 0) {
            holder.allPageView.setVisibility(View.VISIBLE);
            holder.commentCountText.setText("(" + getCount() + ")");
        } else {
            holder.allPageView.setVisibility(View.GONE);
        }
        // The profile click is attached only when an avatar URL exists. The else branch clears the
        // listener so a recycled row cannot open the previous author.
        if (!TextUtils.isEmpty(comment.getAvatar_small_url())) {
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm userForm = new UserForm();
                    userForm.user_id = comment.getUser_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
                }
            });
            imagePresenter.displayImageUseCacheDefaultImage(comment.getAvatar_small_url(), holder.avatar, R.drawable.avatar_default_round);
        } else {
            holder.avatar.setOnClickListener(null);
            holder.avatar.setImageResource(R.drawable.avatar_default_round);
        }
        holder.nameText.setText(!TextUtils.isEmpty(comment.getNickname()) ? comment.getNickname() : "");
        // A sex of 0 selects one background and icon pair; any other value selects the other pair.
        if (comment.getSex() == 0) {
            holder.sexBgLayout.setBackgroundResource(R.drawable.shape_feed_boy);
            holder.sexImage.setImageResource(R.drawable.img_sex_girl);
        } else {
            holder.sexBgLayout.setBackgroundResource(R.drawable.shape_feed_girl);
            holder.sexImage.setImageResource(R.drawable.img_sex_boy);
        }
        // An age of 0 or below shows an empty label instead of a number.
        holder.ageText.setText(comment.getAge() > 0 ? comment.getAge() + "" : "");
        holder.contentText.setText(comment.getContent() + "");
        // A created_at of 0 hides the time label; any other value is formatted by
        // BaseUtils.contrastTimer.
        if (comment.getCreated_at() != 0) {
            holder.timerText.setVisibility(View.VISIBLE);
            holder.timerText.setText(BaseUtils.contrastTimer(comment.getCreated_at()));
        } else {
            holder.timerText.setVisibility(View.GONE);
        }
        holder.likeNumsText.setText(comment.getLike_users_num() + "");
        // Liked comments get no click listener, so each comment can be liked only once from this
        // row.
        if (comment.isIs_liked()) {
            holder.statusImage.setSelected(true);
            holder.feedCommentView.setOnClickListener(null);
        } else {
            holder.statusImage.setSelected(false);
            holder.feedCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This re-check covers a second tap that arrives before the redraw removes the
                    // listener.
                    if (comment.isIs_liked()) {
                        return;
                    }
                    // The item is updated locally before the request, so the count changes at
                    // once, e.g. from 4 to 5. notifyDataSetChanged then redraws the row as liked,
                    // without its listener.
                    comment.setIs_liked(true);
                    comment.setLike_users_num(comment.getLike_users_num() + 1);
                    presenter.post_CommentDianZan(comment.getId());
                    notifyDataSetChanged();
                }
            });
        }
        holder.moreReportImage.setVisibility(View.VISIBLE);
        // The position is captured so a later delete can tell the presenter which row to remove.
        holder.moreReportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShowReportView(comment, v, position);
            }
        });
        if (comment.is_official) {
            holder.officialImage.setVisibility(View.VISIBLE);
            holder.officialImage.setImageResource(R.drawable.img_official);
        } else {
            holder.officialImage.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * A new popup is inflated on every tap, so visibility changes made below never carry over to
     * the next popup. Its size is the full screen, so tapping pop_total anywhere outside the menu
     * dismisses it.
     */
    private void initShowReportView(final FeedCommentB comment, View v, final int position) {
        View popupView = View.inflate(context, R.layout.layout_report_view, null);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(Util.getScreenWidth(context));
        popupWindow.setHeight(Util.getScreenHeight(context));
        // A background drawable together with setOutsideTouchable lets touches outside the content
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        TextView reportText = (TextView) popupView.findViewById(R.id.txt_more_report);
        TextView quitText = (TextView) popupView.findViewById(R.id.txt_more_quit);
        View total = popupView.findViewById(R.id.pop_total);

        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting opens the complaints web page with this comment's id as a query
                // parameter.
                ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/complaints?feed_comment_id=" + comment.getId(), true);
                popupWindow.dismiss();
            }
        });

        quitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView deleteText = (TextView) popupWindow.getContentView().findViewById(R.id.txt_more_delete);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs from cancleListener, while sureListener and customListener do
                // nothing. The presenter receives the comment id and the row position.
                YwDialogManager.Instance().showCommonDialog(context, "提示", "确定删除此评论吗？删除后将不能恢复哦！", "删除", "考虑一下", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {

                    }

                    @Override
                    public void cancleListener() {
                        presenter.deleteItemFeed(comment.getId(), position);
                    }

                    @Override
                    public void customListener(Object params) {

                    }
                });
                // The popup is dismissed as soon as the dialog opens, without waiting for the
                // answer.
                popupWindow.dismiss();
            }
        });

        // Delete is offered when the presenter allows removal or when the comment's author is the
        // local user.
        if (presenter.isCanRemoveFeed() || comment.getUser_id() == presenter.getLocalUser().getId()) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }

        // Users cannot report their own comments. Because the popup is freshly inflated each time,
        // the report option never stays hidden for other comments.
        if (comment.getUser_id() == presenter.getLocalUser().getId()) {
            reportText.setVisibility(View.GONE);
        }

        // The popup is anchored to the tapped view's window and aligned to the bottom with no
        // offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * This follows the same rule as the contact list: a non-empty list is passed to the base
     * class, and null or empty clears the rows.
     */
    public void setList(List<FeedCommentB> list) {
        if (null != list && list.size() > 0) {
            notifyDataSetChanged(list);
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }

    public class CommentHolder {
        CircleImageView avatar;
        TextView nameText;
        TextView ageText;
        TextView timerText;
        TextView likeNumsText;
        TextView contentText;
        TextView commentCountText;
        ImageView sexImage;
        ImageView statusImage;
        ImageView moreReportImage;
        ImageView officialImage;
        LinearLayout sexBgLayout;
        View allPageView;
        View likeLayout;
        View placeholderView;
        View feedCommentView;
    }

}

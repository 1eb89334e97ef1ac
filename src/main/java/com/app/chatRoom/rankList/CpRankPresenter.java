/*
 * Drives the couple ranking screen: it inflates a header for the top three couples, requests
 * ranking pages through the user controller, and hands each response to an ICpRankListView.
 * showTopView(Context) must run before the first request, because every response handler writes
 * into the header views it binds. getWealthRank(true) marks a first-page load, so
 * dealWealthwithList moves up to three couples from the response into the header and passes the
 * rest to the view. getWealthRank(false) sends the previous response back to fetch the next page,
 * or only ends the refresh once the last page is reached. Avatar taps in the header open that
 * user's details.
 */
package com.app.chatRoom.rankList;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.widget.Clickable;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.CoupleP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.CoupleB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CpRankPresenter extends Presenter implements View.OnClickListener {

    /**
     * The view_top child of the header, not the header root. It is hidden on an empty result and
     * shown again on the next non-empty one.
     */
    View topView;
    ICpRankListView listView;
    private UserControllerImpl userController;

    private ImagePresenter imagePresenter;
    private Context context;
    private List<CoupleB> cpTopList;

    /**
     * The last non-empty response. It is passed back to the controller to request the following
     * page, and its current_page and total_page decide when paging stops. An empty response leaves
     * it unchanged.
     */
    private CoupleP coupleP;
    /**
     * Replaced with a fresh instance on every getWealthRank call.
     */
    private RequestDataCallback<CoupleP> callback = null;

    /**
     * Set when a first-page load starts and tells dealWealthwithList to peel off the top three. It
     * is cleared once that first page has been handled.
     */
    private boolean isWealthAgain = false;


    //CP布局控件
    private CircleImageView img_avater_left_1,img_avater_left_2,img_avater_left_3;
    private CircleImageView img_avater_right_1,img_avater_right_2,img_avater_right_3;
    private TextView txt_avater_left_1,txt_avater_left_2,txt_avater_left_3;
    private TextView txt_avater_right_3,txt_avater_right_2,txt_avater_right_1;
    private TextView txt_cp_value_1,txt_cp_value_2,txt_cp_value_3;
    private ImageView icon_ranking_level_left_1,icon_ranking_level_left_2,icon_ranking_level_left_3;
    private ImageView icon_ranking_level_right_1,icon_ranking_level_right_2,icon_ranking_level_right_3;
    private ImageView icon_ranking_medal_left_1,icon_ranking_medal_left_2,icon_ranking_medal_left_3;
    private ImageView icon_ranking_medal_right_1,icon_ranking_medal_right_2,icon_ranking_medal_right_3;

    private View view1,view2,view3;

    public CpRankPresenter(ICpRankListView iView) {
        this.listView = iView;
        userController = UserControllerImpl.getInstance();
        imagePresenter = new ImagePresenter(0);
    }

    //展示榜单
    public View showTopView(Context context) {
        this.context = context;
        // Inflated without a parent, so the caller attaches the returned root, for example as a
        // list header. The local topView shadows the field, which is set below to an inner view.
        View topView = LayoutInflater.from(context).inflate(R.layout.item_cp_rank_top,null);
        img_avater_left_1 = (CircleImageView) topView.findViewById(R.id.img_avater_left_1);
        img_avater_left_2 = (CircleImageView) topView.findViewById(R.id.img_avater_left_2);
        img_avater_left_3 = (CircleImageView) topView.findViewById(R.id.img_avater_left_3);

        img_avater_right_1 = (CircleImageView) topView.findViewById(R.id.img_avater_right_1);
        img_avater_right_2 = (CircleImageView) topView.findViewById(R.id.img_avater_right_2);
        img_avater_right_3 = (CircleImageView) topView.findViewById(R.id.img_avater_right_3);

        txt_avater_left_1 = (TextView) topView.findViewById(R.id.txt_avater_left_1);
        txt_avater_left_2 = (TextView) topView.findViewById(R.id.txt_avater_left_2);
        txt_avater_left_3 = (TextView) topView.findViewById(R.id.txt_avater_left_3);

        txt_avater_right_1 = (TextView) topView.findViewById(R.id.txt_avater_right_1);
        txt_avater_right_2 = (TextView) topView.findViewById(R.id.txt_avater_right_2);
        txt_avater_right_3 = (TextView) topView.findViewById(R.id.txt_avater_right_3);

        txt_cp_value_1 = (TextView) topView.findViewById(R.id.txt_cp_value_1);
        txt_cp_value_2 = (TextView) topView.findViewById(R.id.txt_cp_value_2);
        txt_cp_value_3 = (TextView) topView.findViewById(R.id.txt_cp_value_3);

        icon_ranking_level_left_1 = (ImageView) topView.findViewById(R.id.icon_ranking_level_left_1);
        icon_ranking_level_left_2 = (ImageView) topView.findViewById(R.id.icon_ranking_level_left_2);
        icon_ranking_level_left_3 = (ImageView) topView.findViewById(R.id.icon_ranking_level_left_3);

        icon_ranking_medal_left_1 = (ImageView) topView.findViewById(R.id.icon_ranking_medal_left_1);
        icon_ranking_medal_left_2 = (ImageView) topView.findViewById(R.id.icon_ranking_medal_left_2);
        icon_ranking_medal_left_3 = (ImageView) topView.findViewById(R.id.icon_ranking_medal_left_3);

        icon_ranking_level_right_1 = (ImageView) topView.findViewById(R.id.icon_ranking_level_right_1);
        icon_ranking_level_right_2 = (ImageView) topView.findViewById(R.id.icon_ranking_level_right_2);
        icon_ranking_level_right_3 = (ImageView) topView.findViewById(R.id.icon_ranking_level_right_3);

        icon_ranking_medal_right_1 = (ImageView) topView.findViewById(R.id.icon_ranking_medal_right_1);
        icon_ranking_medal_right_2 = (ImageView) topView.findViewById(R.id.icon_ranking_medal_right_2);
        icon_ranking_medal_right_3 = (ImageView) topView.findViewById(R.id.icon_ranking_medal_right_3);

        // The three slot containers for first, second and third place. showTopView(List) only ever
        // makes them visible, so their starting visibility comes from the layout.
        view1 = topView.findViewById(R.id.rl_cp_top_1);
        view2 = topView.findViewById(R.id.ll_cp_top_2);
        view3 = topView.findViewById(R.id.ll_cp_top_3);
        this.topView = topView.findViewById(R.id.view_top);
        return topView;
    }

    private void initWealthCallback() {
        callback = new RequestDataCallback<CoupleP>() {
            @Override
            public void dataCallback(CoupleP coupleP) {
                // When the inherited check rejects the response, the refresh is ended and nothing
                // else changes.
                if (!checkCallbackData(coupleP, false)) {
                    listView.requestDataFinish();
                    return;
                }
                // An empty or missing user list shows the null view and hides the header instead
                // of touching the list.
                if (coupleP.getUsers() != null && coupleP.getUsers().size() > 0) {
                    CpRankPresenter.this.coupleP = coupleP;
                    dealWealthwithList(coupleP);
                } else {
                    listView.getNullView().setVisibility(View.VISIBLE);
                    topView.setVisibility(View.GONE);
                }

                // Runs after successData for a non-empty page and after the empty-state switch
                // otherwise, so the refresh indicator stops in both cases.
                listView.requestDataFinish();
            }
        };
    }

    //处理榜单的list
    private void dealWealthwithList(final CoupleP coupleP) {
        // Example: a first load of 10 couples puts 3 in the header and 7 in the list. A later page
        // of 10 sends all 10 to the list. A first page of 3 or fewer fills only the header, and the
        // list receives an empty remainder.
        cpTopList = new ArrayList<>();
        if (coupleP.getUsers().size() > 3) {
            if (isWealthAgain) {
                cpTopList.addAll(coupleP.getUsers().subList(0, 3));
                // removeAll edits the response's own list in place, so the view's successData
                // receives it without the header entries.
                coupleP.getUsers().removeAll(cpTopList);
                showTopView(cpTopList);
                isWealthAgain = false;
            }
            listView.successData(coupleP);
        } else {
            // On a first page all entries go to the header; a later page goes to the list.
            if (isWealthAgain) {
                cpTopList.addAll(coupleP.getUsers().subList(0, coupleP.getUsers().size()));
                coupleP.getUsers().removeAll(cpTopList);
                showTopView(cpTopList);
                isWealthAgain = false;
            }
            listView.successData(coupleP);
        }
        // The rank text and header visibility are refreshed on every non-empty page, not just the
        // first.
        showBottomRank(coupleP.getCurrent_rank_text());
        topView.setVisibility(View.VISIBLE);
    }

    //加载排行榜：again为true时从第一页重新加载，否则加载下一页
    public void getWealthRank(boolean again) {
        listView.startRequestData();
        initWealthCallback();
        if (again) {
            isWealthAgain = true;
            // A null cursor asks for the first page. isWealthAgain is set before the request so
            // that the response is split into header and list.
            userController.getCouple_rankList(listView.getListType(), null, callback);
        } else {
            // Example: after a response with current_page 5 and total_page 5, no request is made
            // and only the refresh is ended. Before any non-empty response coupleP is null, and
            // the request goes out with null.
            if (coupleP != null && coupleP.getCurrent_page() >= coupleP.getTotal_page()) {
                // Going through the handler defers requestDataFinish to a later pass of the
                // looper, instead of calling it from inside getWealthRank.
                handler.sendEmptyMessage(1);
            } else {
                userController.getCouple_rankList(listView.getListType(), coupleP, callback);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the presenter. Any message it receives just ends the refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.requestDataFinish();
        }
    };

    //展示用户
    private void showTopView(List<CoupleB> list) {
        // Index i picks the slot: 0 is first place, 1 is second, and any later index would rewrite
        // the third slot. dealWealthwithList passes at most three entries.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                view1.setVisibility(View.VISIBLE);
                // Loading is gated on the full avatar URL while the small URL is what gets
                // displayed. An empty URL leaves the image view as it was.
                if (!TextUtils.isEmpty(list.get(i).getSponsor().getAvatar_url()))
                    imagePresenter.displayImageWithCacheable(list.get(i).getSponsor().getAvatar_small_url(),img_avater_left_1);
                if (!TextUtils.isEmpty(list.get(i).getPursuer().getAvatar_url()))
                    imagePresenter.displayImageWithCacheable(list.get(i).getPursuer().getAvatar_small_url(),img_avater_right_1);
                if (!TextUtils.isEmpty(list.get(i).getSponsor().getNickname()))
                    txt_avater_left_1.setText(list.get(i).getSponsor().getNickname());
                if (!TextUtils.isEmpty(list.get(i).getPursuer().getNickname()))
                    txt_avater_right_1.setText(list.get(i).getPursuer().getNickname());
                // Only the first-place value gets the rank prefix and is hidden when empty. The
                // second and third slots keep their old text if the new value is empty.
                if (!TextUtils.isEmpty(list.get(i).getCouple_value_text())){
                    txt_cp_value_1.setVisibility(View.VISIBLE);
                    txt_cp_value_1.setText("第一名" + "   " + list.get(i).getCouple_value_text());}
                else{
                    txt_cp_value_1.setText("");
                    txt_cp_value_1.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(list.get(i).getSponsor().getSegment_image_small_url())) {
                    icon_ranking_level_left_1.setVisibility(View.VISIBLE);
                    // The level icon is loaded with details_classless as its default image.
                    imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getSponsor().getSegment_image_small_url(),
                            icon_ranking_level_left_1, R.drawable.details_classless);
                } else {
                    icon_ranking_level_left_1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getPursuer().getSegment_image_small_url())) {
                    icon_ranking_level_right_1.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getPursuer().getSegment_image_small_url(),icon_ranking_level_right_1, R.drawable.details_classless);
                } else {
                    icon_ranking_level_right_1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getSponsor().getMedal_image_url())) {
                    icon_ranking_medal_left_1.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(list.get(i).getSponsor().getMedal_image_url(), icon_ranking_medal_left_1);
                } else {
                    icon_ranking_medal_left_1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getPursuer().getMedal_image_url())) {
                    icon_ranking_medal_right_1.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(list.get(i).getPursuer().getMedal_image_url(), icon_ranking_medal_right_1);
                } else {
                    icon_ranking_medal_right_1.setVisibility(View.GONE);
                }
                // The tags hold the user ids that onClick reads back and casts to int.
                img_avater_left_1.setTag(list.get(i).getSponsor().getId());
                img_avater_right_1.setTag(list.get(i).getPursuer().getId());
                img_avater_left_1.setOnClickListener(this);
                img_avater_right_1.setOnClickListener(this);
                // These breaks stop the loop exactly where it would stop anyway for one or two
                // entries.
                if (list.size() == 1) break;
            } else if (i == 1) {
                view2.setVisibility(View.VISIBLE);
                // Second and third place get coloured borders of width 2. The first-place avatars
                // keep whatever border the layout gives them.
                img_avater_left_2.setBorder(Color.parseColor("#FFAC71"),2);
                img_avater_right_2.setBorder(Color.parseColor("#FFAC71"),2);
                if (!TextUtils.isEmpty(list.get(i).getSponsor().getAvatar_url()))
                    imagePresenter.displayImageWithCacheable(list.get(i).getSponsor().getAvatar_small_url(),img_avater_left_2);
                if (!TextUtils.isEmpty(list.get(i).getPursuer().getAvatar_url()))
                    imagePresenter.displayImageWithCacheable(list.get(i).getPursuer().getAvatar_small_url(),img_avater_right_2);
                if (!TextUtils.isEmpty(list.get(i).getSponsor().getNickname()))
                    txt_avater_left_2.setText(list.get(i).getSponsor().getNickname());
                if (!TextUtils.isEmpty(list.get(i).getPursuer().getNickname()))
                    txt_avater_right_2.setText(list.get(i).getPursuer().getNickname());
                if (!TextUtils.isEmpty(list.get(i).getCouple_value_text()))
                    txt_cp_value_2.setText( list.get(i).getCouple_value_text());

                if (!TextUtils.isEmpty(list.get(i).getSponsor().getSegment_image_small_url())) {
                    icon_ranking_level_left_2.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getSponsor().getSegment_image_small_url(),
                            icon_ranking_level_left_2, R.drawable.details_classless);
                } else {
                    icon_ranking_level_left_2.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getPursuer().getSegment_image_small_url())) {
                    icon_ranking_level_right_2.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getPursuer().getSegment_image_small_url(),icon_ranking_level_right_2, R.drawable.details_classless);
                } else {
                    icon_ranking_level_right_2.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getSponsor().getMedal_image_url())) {
                    icon_ranking_medal_left_2.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(list.get(i).getSponsor().getMedal_image_url(), icon_ranking_medal_left_2);
                } else {
                    icon_ranking_medal_left_2.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getPursuer().getMedal_image_url())) {
                    icon_ranking_medal_right_2.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(list.get(i).getPursuer().getMedal_image_url(), icon_ranking_medal_right_2);
                } else {
                    icon_ranking_medal_right_2.setVisibility(View.GONE);
                }
                img_avater_left_2.setTag(list.get(i).getSponsor().getId());
                img_avater_right_2.setTag(list.get(i).getPursuer().getId());
                img_avater_left_2.setOnClickListener(this);
                img_avater_right_2.setOnClickListener(this);
                if (list.size() == 2) break;
            } else {
                view3.setVisibility(View.VISIBLE);
                img_avater_left_3.setBorder(Color.parseColor("#849CFF"),2);
                img_avater_right_3.setBorder(Color.parseColor("#849CFF"),2);
                if (!TextUtils.isEmpty(list.get(i).getSponsor().getAvatar_url()))
                    imagePresenter.displayImageWithCacheable(list.get(i).getSponsor().getAvatar_small_url(),img_avater_left_3);
                if (!TextUtils.isEmpty(list.get(i).getPursuer().getAvatar_url()))
                    imagePresenter.displayImageWithCacheable(list.get(i).getPursuer().getAvatar_small_url(),img_avater_right_3);
                if (!TextUtils.isEmpty(list.get(i).getSponsor().getNickname()))
                    txt_avater_left_3.setText(list.get(i).getSponsor().getNickname());
                if (!TextUtils.isEmpty(list.get(i).getPursuer().getNickname()))
                    txt_avater_right_3.setText(list.get(i).getPursuer().getNickname());
                if (!TextUtils.isEmpty(list.get(i).getCouple_value_text()))
                    txt_cp_value_3.setText(list.get(i).getCouple_value_text());

                if (!TextUtils.isEmpty(list.get(i).getSponsor().getSegment_image_small_url())) {
                    icon_ranking_level_left_3.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getSponsor().getSegment_image_small_url(),
                            icon_ranking_level_left_3, R.drawable.details_classless);
                } else {
                    icon_ranking_level_left_3.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getPursuer().getSegment_image_small_url())) {
                    icon_ranking_level_right_3.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getPursuer().getSegment_image_small_url(),icon_ranking_level_right_3, R.drawable.details_classless);
                } else {
                    icon_ranking_level_right_3.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getSponsor().getMedal_image_url())) {
                    icon_ranking_medal_left_3.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(list.get(i).getSponsor().getMedal_image_url(), icon_ranking_medal_left_3);
                } else {
                    icon_ranking_medal_left_3.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(list.get(i).getPursuer().getMedal_image_url())) {
                    icon_ranking_medal_right_3.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(list.get(i).getPursuer().getMedal_image_url(), icon_ranking_medal_right_3);
                } else {
                    icon_ranking_medal_right_3.setVisibility(View.GONE);
                }
                img_avater_left_3.setTag(list.get(i).getSponsor().getId());
                img_avater_right_3.setTag(list.get(i).getPursuer().getId());
                img_avater_left_3.setOnClickListener(this);
                img_avater_right_3.setOnClickListener(this);
            }
        }
    }

    /**
     * Opens the ranking guide page for couples. It is attached to the link text built in
     * showBottomRank.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ControllerFactory.getAppController().getFunctionRouter().openWeex("url://m/users/rank_guide?type=couple");
        }
    };

    @Override
    public void onClick(View v) {
        // The tag set in showTopView(List) must be an integer id. A view without a tag would throw
        // on this unboxing cast.
        int user_id = (int)v.getTag();
        UserForm form = new UserForm();
        // For the signed-in user's own avatar, user_id is left unset, so the form carries no user
        // id.
        if (user_id != getLocalUser().getId())
            form.user_id = user_id;
        getFunctionRouter().goToUserDeatails(form);
    }

    /**
     * Resolved on each call rather than cached.
     */
    public BaseFunctionRouterImpl getFunctionRouter() {
        return BaseControllerFactory.getCurrentFunctionRouterImpl();
    }

    public UserDetailP getLocalUser(){
        return  userController.getCurrentLocalUser();
    }

    @Override
    public IView getIView() {
        return listView;
    }

    private void showBottomRank(String content) {
        TextView txt_current_rank = listView.getCurrentRank();
        // With empty text, the current-rank view keeps whatever it showed before.
        if (!TextUtils.isEmpty(content)) {
            StringBuffer stringBuffer = new StringBuffer(content);
            stringBuffer.append(" " + "如何上榜?");
            SpannableString spBtn = new SpannableString(stringBuffer.toString());
            // The span covers the last five characters, which are exactly the appended 如何上榜?
            // phrase. Example: content of 3 characters gives 9 in total, so the span runs from 4
            // to 9.
            spBtn.setSpan(new Clickable(onClickListener), stringBuffer.length() - 5, stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_current_rank.setText(spBtn);
            // LinkMovementMethod routes taps on the text to its clickable spans; without it the
            // link would not respond.
            txt_current_rank.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}

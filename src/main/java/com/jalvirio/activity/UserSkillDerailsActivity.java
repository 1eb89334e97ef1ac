/*
 * Shows one user's skill detail page with a paged list of evaluations. onCreateContent reads the
 * target user id, skill type and origin from an OrderStatusForm, and addViewAction wires the
 * header's buttons and requests the details. getDetailsSucess fills the header and the first
 * evaluations, and load-more pulls further pages through the presenter into the same adapter list.
 * The kept detailsInfoB supplies name and avatar to the chat and order buttons.
 */
package com.jalvirio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.MessageChatForm;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.model.protocol.EvaluationListP;
import com.app.model.protocol.UserSkillDetailsP;
import com.app.model.protocol.bean.EvaluationInfoB;
import com.app.model.protocol.bean.SkillDetailsInfoB;
import com.app.presenter.ImagePresenter;
import com.app.service.VoicePlayer;
import com.app.views.CircleImageView;
import com.app.views.RatingBar;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.widget.AudioMediaViewSkillDetails;
import com.jalvirio.adapter.SkillEvaluationAdapter;
import com.jalvirio.presenter.SkillDetailsPesenter;
import com.jalvirio.views.ISkillDetailsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能详情
 * */
public class UserSkillDerailsActivity extends YWBaseActivity implements ISkillDetailsView {

    /**
     * Hosts both the profile header, added as a header view, and the evaluation rows.
     */
    private XRecyclerView xRecyclerView;

    private CircleImageView img_avatar, img_game_pic;

    private int user_id;

    /**
     * Origin tag from the opening form; "Userdetails" makes the profile tap go back instead of
     * opening a new profile.
     */
    private String click_from;

    private TextView tv_userName, tv_adrress, tv_introduce, tv_age, tv_gameName, tv_submit, tv_unit_price, tv_order_total_num, tv_total_evaluation, tv_sendmsg;

    private SkillEvaluationAdapter adapter;

    private ImageView img_sex, tv_user_segment;

    private View layout_audio;

    private View layout_age_sex;

    /**
     * Skill type from the form, passed on to the details request and to the order form.
     */
    private int type = 0;

    private View layout_user_info;

    /**
     * Backing list handed to the adapter; both the first page and later pages are added through
     * the adapter.
     */
    private List<EvaluationInfoB> list = new ArrayList<>();

    private ImagePresenter imagePresenter;

    private SkillDetailsInfoB detailsInfoB;

    private RatingBar ratingbar;

    private SkillDetailsPesenter presenter;

    private void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off because onRefresh does nothing; only load-more fetches data.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Inflated against the root view without attaching, so the recycler view owns it as a
        // header.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_user_skill_details_header, getRootView(), false);
        xRecyclerView.addHeaderView(view);
        img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
        img_game_pic = (CircleImageView) view.findViewById(R.id.img_game_pic);
        img_game_pic.setRound(5, 5);
        img_avatar.setRound(5, 5);
        layout_audio = view.findViewById(R.id.layout_audio);
        layout_age_sex = view.findViewById(R.id.layout_age_sex);
        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        layout_user_info = view.findViewById(R.id.layout_user_info);
        tv_adrress = (TextView) view.findViewById(R.id.tv_adrress);
        tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        tv_gameName = (TextView) view.findViewById(R.id.tv_gameName);
        tv_user_segment = (ImageView) view.findViewById(R.id.tv_user_segment);
        tv_unit_price = (TextView) view.findViewById(R.id.tv_unit_price);
        tv_order_total_num = (TextView) view.findViewById(R.id.tv_order_total_num);
        tv_total_evaluation = (TextView) view.findViewById(R.id.tv_total_evaluation);
        // The chat and order buttons live in the activity layout, not the header, so they are
        // looked up on the activity.
        tv_sendmsg = (TextView) findViewById(R.id.tv_sendmsg);
        tv_submit = (TextView) findViewById(com.app.hx.R.id.tv_submit);
        ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
        // The rating bar only displays the score.
        ratingbar.setClickable(false);
        img_sex = (ImageView) view.findViewById(R.id.img_sex);
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);

        adapter = new SkillEvaluationAdapter(list);
        xRecyclerView.setAdapter(adapter);
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        layout_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from the user details screen, finishing returns there instead of stacking
                // another copy.
                if (!TextUtils.isEmpty(click_from) && click_from.equals("Userdetails")) {
                    finish();
                } else {
                    UserForm userForm = new UserForm();
                    userForm.user_id = user_id;
                    goTo(DetailsActivity.class, userForm);
                }
            }
        });

        tv_sendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageChatForm messageChatForm = new MessageChatForm();
                // Chat opens only after details loaded, since name and avatar come from
                // detailsInfoB.
                if (detailsInfoB != null) {
                    messageChatForm.toNickName = detailsInfoB.getNickname();
                    messageChatForm.toUserId = String.valueOf(user_id);
                    messageChatForm.toUserAvatar = detailsInfoB.getAvatar_small_url();
                    goTo(ChatActivity.class, messageChatForm);
                }


            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderStatusForm orderStatusForm = new OrderStatusForm();
                // Carries the viewed user and skill type into order creation; the order screen
                // opens only once details exist.
                orderStatusForm.order_receive_UserId = user_id;
                orderStatusForm.type = type;
                orderStatusForm.receive_user_avatar = detailsInfoB.getAvatar_small_url();
                if (detailsInfoB != null) {
                    orderStatusForm.receive_order_userName = detailsInfoB.getNickname();
                    goTo(CreateOrderActivity.class, orderStatusForm);

                }
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The presenter tracks paging and answers through loadMoreEvaluation.
                presenter.loadMore();
            }
        });
        // Details are requested once the listeners are wired, using the user_id and type read from
        // the form.
        presenter.getDetails(type, user_id);
    }

    @Override
    public void getDetailsSucess(UserSkillDetailsP userSkillDetailsP) {

        detailsInfoB = userSkillDetailsP.getDetail();
        // A response without detail leaves the page empty and detailsInfoB null.
        if (detailsInfoB == null) {
            return;
        }

        // With 20 or fewer evaluations in total load-more is turned off, e.g. 20 turns it off
        // while 21 leaves it on.
        if(userSkillDetailsP.getDetail().getEvaluation_num()<=20){
            xRecyclerView.setLoadingMoreEnabled(false);
        }

        if (!TextUtils.isEmpty(detailsInfoB.getAvatar_small_url())) {
            imagePresenter.displayImageWithCacheable(detailsInfoB.getAvatar_small_url(), img_avatar);
        }
        if (!TextUtils.isEmpty(detailsInfoB.getSurface_image_small_url())) {
            imagePresenter.displayImageWithCacheable(detailsInfoB.getSurface_image_small_url(), img_game_pic);
        }
        ratingbar.setStar(detailsInfoB.getScore());
        tv_userName.setText(detailsInfoB.getNickname());
        tv_unit_price.setText(detailsInfoB.getUnitPrice());

        tv_gameName.setText(detailsInfoB.getNickname());

        tv_order_total_num.setText("接单数：" + detailsInfoB.getOrder_num());

        if (!TextUtils.isEmpty(detailsInfoB.getSegment_image_url())) {
            imagePresenter.displayImageWithCacheable(detailsInfoB.getSegment_image_url(), tv_user_segment);
        }
        StringBuffer str = new StringBuffer();
        // The heading shows the total count, e.g. 7 evaluations give the count 7 inside the
        // brackets.
        str.append("评价").append("（").append(detailsInfoB.getEvaluation_num()).append(")");
        tv_total_evaluation.setText(str.toString());


        // The player appears only when a voice file exists; otherwise layout_audio keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(detailsInfoB.getVoice_file_url())) {
            layout_audio.setVisibility(View.VISIBLE);
            new AudioMediaViewSkillDetails(detailsInfoB.getVoice_file_url(), detailsInfoB.getVoice_time(), layout_audio);
        }

        if (detailsInfoB.getPlay_with_evaluations() != null) {
            // The first page of evaluations comes inside the detail response, not from loadMore.
            adapter.addData(detailsInfoB.getPlay_with_evaluations());
        }

        if (detailsInfoB.getCity_name() != null) {
            tv_adrress.setText(detailsInfoB.getCity_name());
        }

        if (detailsInfoB.getIntroduce() != null) {
            tv_introduce.setText(detailsInfoB.getIntroduce());
        }

        // Sex 0 gets the women's background and icon; any other value gets the men's.
        if (detailsInfoB.getSex() == 0) {
            layout_age_sex.setBackgroundResource(R.drawable.bg_sex_women);
            img_sex.setImageResource(R.drawable.img_cb_women);

        } else {
            layout_age_sex.setBackgroundResource(R.drawable.bg_sex_men);
            img_sex.setImageResource(R.drawable.img_cb_men);
        }
        // An age of zero or less leaves the field blank.
        if (detailsInfoB.getAge() > 0) {
            tv_age.setText("" + detailsInfoB.getAge());
        } else {
            tv_age.setText("");
        }

        // The bottom chat and order bar is shown only when viewing someone other than the
        // signed-in user.
        if (user_id != BaseControllerFactory.getUserController().getCurrentLocalUser().getId())
            findViewById(com.app.hx.R.id.layout_bottom).setVisibility(View.VISIBLE);


    }

    @Override
    public void loadMoreEvaluation(EvaluationListP loadMoreP) {
        // A page without evaluations adds nothing, and the list keeps its current rows.
        if (loadMoreP.getPlay_with_evaluations() != null) {
            adapter.addData(loadMoreP.getPlay_with_evaluations());
        }
    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_skill_details);
        initView();
        // initView runs before the base setup so the views exist when addViewAction wires them.
        super.onCreateContent(savedInstanceState);
        setLeftFinishIcon();
        setTitle("资质详情");
        OrderStatusForm form = (OrderStatusForm) getParam();
        // Without a form the screen cannot know whose skill to show, so it warns and closes.
        if (form == null) {
            showToast("资质类型错误");
            finish();
            return;
        }
        user_id = form.order_receive_UserId;
        type = form.type;
        click_from = form.click_from;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared VoicePlayer when this screen is destroyed.
        VoicePlayer.get().stop();
    }

    @Override
    public SkillDetailsPesenter getPresenter() {
        if (presenter == null) {
            presenter = new SkillDetailsPesenter(this);
        }
        return presenter;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the recycler view's loading state after each request, success or failure, so
        // load-more can fire again.
        xRecyclerView.refreshComplete();
    }
}

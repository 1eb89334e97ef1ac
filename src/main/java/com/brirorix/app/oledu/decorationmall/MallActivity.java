/*
 * Shows a shop screen with two swipeable pages, a car list and a decoration list, beneath the
 * avatar and animated ornament taken from the UserForm passed in. onCreate runs initView before
 * initData because initData uses the views and the ImagePresenter that initView assigns. Tapping a
 * tab moves the ViewPager, and the pager's page-change listener calls setTab to restyle the tabs.
 * Both list fragments refetch in onRestart. Other code can call setImageGif to update the ornament
 * or startGiftAnim to play an SVGA gift animation once.
 */
package com.brirorix.app.oledu.decorationmall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.rankList.PagerFragmentAdapter;
import com.app.controller.impl.GifControl;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.app.widget.GiftManager;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.fragment.MallCarListFragment;
import com.brirorix.app.oledu.decorationmall.fragment.MallDecorationListFragment;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MallActivity extends YWBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private CircleImageView img_head;
    private GifImageView gifImageView;
    private SVGAImageView imgView_SVGA;
    private SVGACallback svgaCallback;//SVGA 动画回调

    private ViewPager viewPager;
    private TextView tv_car;
    private ImageView img_arrow1;
    private TextView tv_decoration;
    private ImageView img_arrow2;

    private PagerFragmentAdapter viewPageAdapter;
    private MallCarListFragment carListFragment;
    private MallDecorationListFragment decorationListFragment;

    ImagePresenter imagePresenter;
    UserForm userForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with MyDecorationsActivity. The order matters: initData
        // dereferences fields that initView sets.
        setContentView(R.layout.activity_my_decorations);
        initView();
        initData();
    }

    private void initData() {
        // The launch parameter can be null, so each use below checks it first.
        userForm = (UserForm) getParam();
        tv_title.setText("商城");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  finish();
            }
        });
        // The "我的" button is added only when a form is present and its user_id is 0. A missing
        // form or any other id leaves the right side empty.
        if(userForm!=null&&userForm.user_id==0){
            setRightText("我的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no client_url the button only closes this screen. Otherwise it opens
                    // MyDecorationsActivity with src "mall". That screen's gotoMall reads this
                    // flag and finishes back here instead of opening another MallActivity.
                    if(userForm.client_url==null){
                        finish();
                    }else{
                        UserForm form=new UserForm();
                        form.src="mall";
                        goTo(MyDecorationsActivity.class,form);
                    }
                }
            });
        }

        // The avatar is loaded without cache, and the round default image is shown until the load
        // completes or if it fails.
        if(userForm!=null&&!TextUtils.isEmpty(userForm.avatar_url)){
            imagePresenter.displayImageNoCacheDefaultImage(userForm.avatar_url,img_head,R.drawable.avatar_default_round);
        }

        // The ornament view is made visible only when a URL is given; otherwise it keeps its state
        // from the layout.
        if(userForm!=null&&!TextUtils.isEmpty(userForm.ornament_dynamic_image_url)){
            gifImageView.setVisibility(View.VISIBLE);
            GifControl.displayGif(userForm.ornament_dynamic_image_url, gifImageView);

        }

        // Page 0 is cars and page 1 is decorations. setTab and onClick both rely on this order.
        carListFragment = new MallCarListFragment();
        decorationListFragment = new MallDecorationListFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(carListFragment);
        fragmentList.add(decorationListFragment);
        viewPageAdapter = new PagerFragmentAdapter(this, getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Moving to page 1 changes the current item, which fires onPageSelected and so calls
        // setTab(1). Page 0 is already current, so no callback fires and setTab(0) has to be
        // called directly.
        if(userForm!=null&&userForm.clic_mall==1){
            viewPager.setCurrentItem(1);
        }else{
            viewPager.setCurrentItem(0);
            setTab(0);
        }
    }

    private void initView() {
        imagePresenter = new ImagePresenter(0);
        tv_title = findViewById(R.id.txt_top_center);
        img_head = findViewById(R.id.img_head);
        img_head.setRound(42,42);
        gifImageView = findViewById(R.id.img_host_ornament);
        img_arrow1 = findViewById(R.id.img_arrow1);
        img_arrow2 = findViewById(R.id.img_arrow2);
        tv_car = findViewById(R.id.tv_car);
        tv_car.setOnClickListener(this);
        tv_decoration = findViewById(R.id.tv_decoration);
        tv_decoration.setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);
        imgView_SVGA = findViewById(R.id.imgView_SVGA);
        // Each SVGA animation plays a single loop, after which the callback's onFinished runs.
        imgView_SVGA.setLoops(1);
        // The red dot on the decoration tab appears when runtime data reports a new ornament.
        // onClick clears it when that tab is tapped.
        if (FRuntimeData.getInstance().isHas_new_ornament()){
            findViewById(R.id.view_dot_decoration).setVisibility(View.VISIBLE);
        }
        //设置回调
        svgaCallback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                MLog.d("XX", "SVGA礼物播放完了");
                // Hides the view once the single loop ends, undoing the VISIBLE set in
                // startGiftAnim.
                imgView_SVGA.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int i, double v) {

            }
        };
        imgView_SVGA.setCallback(svgaCallback);
    }

    /**
     * @描述 设置tab
     */
    private void setTab(int index) {
        // Any index other than 0 is styled as the decoration tab. The selected tab gets #2D2D2D
        // bold text and its arrow; the other tab gets #969696 plain text and no arrow.
        if (index == 0) {
            tv_car.setTextColor(Color.parseColor("#2D2D2D"));
            tv_car.getPaint().setFakeBoldText(true); // 加粗
            tv_decoration.setTextColor(Color.parseColor("#969696"));
            tv_decoration.getPaint().setFakeBoldText(false);
            img_arrow1.setVisibility(View.VISIBLE);
            img_arrow2.setVisibility(View.GONE);
        } else {
            tv_car.setTextColor(Color.parseColor("#969696"));
            tv_car.getPaint().setFakeBoldText(false);
            tv_decoration.setTextColor(Color.parseColor("#2D2D2D"));
            tv_decoration.getPaint().setFakeBoldText(true); // 加粗
            img_arrow2.setVisibility(View.VISIBLE);
            img_arrow1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1111 from a launched screen shows the gift-sent toast. The request code
        // is not checked.
        if (resultCode == 1111) {
            showToast("赠送成功");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_decoration:
                viewPager.setCurrentItem(1);
                // Only tapping the tab clears the dot; swiping to page 1 leaves it visible.
                findViewById(R.id.view_dot_decoration).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Both lists refetch whenever the activity restarts from the stopped state, for example
        // after the screen opened by the "我的" button is closed.
        if (carListFragment != null) {
            carListFragment.getData();
        }
        if (decorationListFragment != null) {
            decorationListFragment.getData();
        }

        super.onRestart();
    }

    /**
     * @描述 设置个人头像下边挂件gif 动画
     */
    public void setImageGif(String url) {
        // A null or empty URL makes the ornament INVISIBLE rather than GONE, so it keeps its
        // layout space.
        if (!TextUtils.isEmpty(url)) {
            gifImageView.setVisibility(View.VISIBLE);
            GifControl.displayGif(url, gifImageView);
        } else {
            gifImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 送礼动画展示
     *
     * @param gift 当前礼物实体
     */
    public void startGiftAnim(GiftB gift) {
        // Only gifts whose render type equals RENDER_TYPE_SVGA are played, using their SVGA name
        // and URL through GiftManager. The null check comes first so equals is never called on
        // null.
        imgView_SVGA.setVisibility(View.VISIBLE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gift.getRender_type() != null && gift.getRender_type()
                        .equals(GiftB.RENDER_TYPE_SVGA)) {
                    GiftManager.getIntance().showLocalGift(imgView_SVGA, gift.getSvga_image_name(),
                            gift.getSvga_image_url());
                }
            }
        });
    }
}

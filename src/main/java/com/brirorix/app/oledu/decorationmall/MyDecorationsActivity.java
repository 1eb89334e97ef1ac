/*
 * Shows the signed-in user's own cars and decorations on two swipeable pages, with the avatar from
 * the current local user and a shop button in the title bar. onCreate builds the views in initView
 * before initData sets the titles, the avatar and the ViewPager, whose page-change listener calls
 * setTab. setImageGif displays an ornament and remembers its URL, and gotoMall later passes that
 * URL with the avatar URL to MallActivity. The lists refetch in onRestart, and startGiftAnim plays
 * a UserCarGift's SVGA animation once.
 */
package com.brirorix.app.oledu.decorationmall;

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
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.app.widget.GiftManager;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.fragment.CarListFragment;
import com.brirorix.app.oledu.decorationmall.fragment.DecorationListFragment;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MyDecorationsActivity extends YWBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private CircleImageView img_head;
    private GifImageView img_host_ornament;
    private SVGAImageView imgView_SVGA;
    private SVGACallback svgaCallback;//SVGA 动画回调

    private ViewPager viewPager;
    private TextView tv_car;
    private ImageView img_arrow1;
    private TextView tv_decoration;
    private ImageView img_arrow2;

    private PagerFragmentAdapter viewPageAdapter;
    private CarListFragment carListFragment;
    private DecorationListFragment decorationListFragment;
    private ImagePresenter imagePresenter;
    /**
     * Holds the last non-empty ornament URL passed to setImageGif. It stays null until that
     * happens, and gotoMall hands it to MallActivity.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_decorations);
        initView();
        initData();
    }

    private void initData() {
        tv_title.setText("我的");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title icon leads to the shop through gotoMall, which either returns to or
        // opens MallActivity.
        setRightPic(R.drawable.icon_my_decoration_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMall();
            }
        });

        // The check uses the full avatar URL, but the smaller avatar URL is the one displayed.
        // Both come from the current local user.
        if(!TextUtils.isEmpty(UserControllerImpl.getInstance().getCurrentLocalUser().getAvatar_url())) {
            imagePresenter.displayImageNoCacheDefaultImage(UserControllerImpl.getInstance().getCurrentLocalUser().getAvatar_small_url(),
                    img_head,R.drawable.avatar_default_round);
        }

        // Page 0 is cars and page 1 is decorations, the same order setTab and onClick assume.
        carListFragment = new CarListFragment();
        decorationListFragment = new DecorationListFragment();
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
        // The pager starts on page 0, and onPageSelected does not fire for that page, so the first
        // tab is styled directly here.
        setTab(0);
    }

    private void initView() {
        imagePresenter=new ImagePresenter(0);
        tv_title = findViewById(R.id.txt_top_center);
        img_head = findViewById(R.id.img_head);
        img_head.setRound(42,42);
        img_host_ornament = findViewById(R.id.img_host_ornament);
        img_arrow1 = findViewById(R.id.img_arrow1);
        img_arrow2 = findViewById(R.id.img_arrow2);
        tv_car = findViewById(R.id.tv_car);
        tv_car.setOnClickListener(this);
        tv_decoration = findViewById(R.id.tv_decoration);
        tv_decoration.setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);
        imgView_SVGA = findViewById(R.id.imgView_SVGA);
        // One loop per animation; onFinished then hides the view.
        imgView_SVGA.setLoops(1);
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
        // Index 0 styles the car tab as selected, and any other index styles the decoration tab.
        // The selected tab gets #2D2D2D bold text and its arrow.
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

    public void gotoMall(){
        // If this screen was opened from MallActivity with src "mall", finishing returns to that
        // shop. A missing form or any other src launches a new MallActivity.
        UserForm userForm = (UserForm) getParam();
        if (userForm != null && "mall".equals(userForm.src)){
            finish();
        }else{
            UserForm form = new UserForm();
            // This is null if setImageGif never got a URL. MallActivity then leaves its ornament
            // view as the layout defines it.
            form.ornament_dynamic_image_url = url;
            form.avatar_url = UserControllerImpl.getInstance().getCurrentLocalUser().getAvatar_url();
            goTo(MallActivity.class, form);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_decoration:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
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
        // An empty URL hides the view but keeps the previously stored url, so gotoMall still
        // passes the last ornament that was shown.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            img_host_ornament.setVisibility(View.VISIBLE);
            GifControl.displayGif(url, img_host_ornament);
        } else {
            img_host_ornament.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 送礼动画展示
     *
     * @param gift 当前礼物实体
     */
    public void startGiftAnim(UserCarGift gift) {
        // The view becomes visible immediately. Playback, posted to the UI thread, runs only when
        // the gift's render type is non-null and equals GiftB's SVGA constant, and it goes through
        // GiftManager using the gift's SVGA name and URL.
        imgView_SVGA.setVisibility(View.VISIBLE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gift.getRender_type() != null && gift.getRender_type()
                        .equals(GiftB.RENDER_TYPE_SVGA)) {
                    GiftManager.getIntance()
                            .showLocalGift(imgView_SVGA, gift.getSvga_image_name(),
                                    gift.getSvga_image_url());
                }
            }
        });
    }
}

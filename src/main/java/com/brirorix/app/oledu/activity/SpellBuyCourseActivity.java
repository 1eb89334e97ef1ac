/*
 * Shows one group-buy course: cover, prices, joined members with a progress track, and a
 * countdown. It also offers three ways to invite others: a chat share, a friend-circle share, or a
 * QR code. addViewAction requests the course data, and getDataSucceed fills the views. A share
 * click records share_type. If no share data has been fetched yet, the click requests it, and
 * getSpellSharesSucceed then builds shareInfo and resumes the chosen action. Before either WeChat
 * share runs, getImageBitmap fills shareInfo with a full and a 100×100 bitmap, falling back to the
 * launcher icon.
 */
package com.brirorix.app.oledu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.BaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.dialog.Base_DialogBuilder;
import com.app.form.BaseForm;
import com.app.model.ShareB;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.ShareInfoB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.app.views.CountdownView;
import com.app.wechat.WeiXinPresenter;
import com.app.weex.WeexCallback;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ISpellBuyCourseView;
import com.brirorix.app.oledu.presenter.SpellBuyCoursePresenter;

import java.io.ByteArrayOutputStream;

public class SpellBuyCourseActivity extends BaseActivity implements View.OnClickListener,ISpellBuyCourseView {

    private SpellBuyCoursePresenter presenter;
    private ImagePresenter imagePresenter;
    private BaseForm baseForm = null;

    /**
     * Share data from the server. Null until the first share click triggers a fetch, and set
     * together with shareInfo, so a non-null obj means shareInfo is also set.
     */
    private ShareInfoB obj;
    private TextView txt_course_title,txt_spell_course_price
            ,txt_spell_people_num,txt_price,txt_wechat,txt_friend_circle,txt_er_code;
    private CircleImageView cleImage_avatar_one,cleImage_avatar_two,cleImage_avatar_three;
    private CountdownView countdownView_spell_time;
    private RelativeLayout layout_spell_time;
    private ImageView image_surface_image,image_progress_one,image_progress_two,image_progress_three;
    private View view_progress_one,view_progress_two,view_progress_three;
    private CoursesB coursesB;

    private WeiXinPresenter weiXinPresenter = null;
    private Bitmap bitmap;
    /**
     * Which share button was last pressed: 1 is chat, 2 is friend circle, 8 is QR code.
     * getSpellSharesSucceed reads it to finish the action once the share data arrives.
     */
    private int share_type;
    private ShareB shareInfo;
    /**
     * Called back with the share result. A status of 0 shows the success toast and any other value
     * shows the cancelled toast. The returned params are stored as the share's uri.
     */
    private WeexCallback weexCallback = new WeexCallback() {
        @Override
        public void weexCallback(String params, JSONObject jsonobj) {
            shareInfo.setUri(params);
            int status = jsonobj.getInteger("status");
            if (status == 0) {
                showToast("分享成功");
            } else {
                showToast("分享取消");
            }
        }
    };


    private void initView() {

        image_surface_image = (ImageView) findViewById(R.id.image_spell_course_pic);
        txt_course_title = (TextView) findViewById(R.id.txt_spell_course_title);
        txt_spell_course_price = (TextView) findViewById(R.id.txt_spell_course_spell_price);
        txt_price = (TextView) findViewById(R.id.txt_spell_course_price);
        txt_spell_people_num = (TextView) findViewById(R.id.txt_spell_need_num);
        cleImage_avatar_one = (CircleImageView) findViewById(R.id.image_spell_main);
        cleImage_avatar_two = (CircleImageView) findViewById(R.id.image_spell_people_two);
        cleImage_avatar_three = (CircleImageView) findViewById(R.id.image_spell_people_three);
        image_progress_one= (ImageView) findViewById(R.id.image_spell_progress_one);
        image_progress_two=(ImageView) findViewById(R.id.image_spell_progress_two);
        image_progress_three=(ImageView) findViewById(R.id.image_spell_progress_three);
        view_progress_one=(View) findViewById(R.id.view_spell_course_progress_one);
        view_progress_two=(View) findViewById(R.id.view_spell_course_progress_two);
        view_progress_three=(View) findViewById(R.id.view_spell_course_progress_three);
        countdownView_spell_time = (CountdownView) findViewById(R.id.spell_course_time);
        layout_spell_time = (RelativeLayout) findViewById(R.id.layout_spell_course_time);
        txt_wechat = (TextView) findViewById(R.id.txt_spell_wechat);
        txt_friend_circle = (TextView) findViewById(R.id.txt_spell_friend_circle);
        txt_er_code = (TextView) findViewById(R.id.txt_spell_er_code);

        // All three share buttons go through this activity's onClick, which tells them apart by
        // view id.
        txt_wechat.setOnClickListener(this);
        txt_friend_circle.setOnClickListener(this);
        txt_er_code.setOnClickListener(this);

    }

    /**
     * Fallback image when no share image can be loaded. The launcher icon is used as the full
     * bitmap, and a PNG-encoded copy of it is decoded again as the compressed one. PNG is
     * lossless, so the quality value of 20 does not shrink it. It reports true to the callback
     * either way.
     */
    private void setDefaultPicture(final RequestDataCallback<Boolean> callback) {
        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 20, baos);
        byte[] bits = baos.toByteArray();
        Bitmap bitmap2 = BitmapFactory.decodeByteArray(bits, 0, bits.length);
        shareInfo.setImg_bitmap(bit);
        shareInfo.setCompress_bitmap(bitmap2);
        callback.dataCallback(true);
    }

    private void share(int viewId) {
        if (obj == null) {
            // The first click only fetches share data; getSpellSharesSucceed performs the action
            // later using share_type. Both ids must be numeric strings, or Integer.parseInt throws
            // NumberFormatException.
            presenter.getSharesData(Integer.parseInt(baseForm.getCourse_id()),Integer.parseInt(coursesB.getId()));
            return;
        }
        switch (viewId) {
            case R.id.txt_spell_wechat:
                wxShare();
                break;
            case R.id.txt_spell_friend_circle:
                wxFriendShare();
                break;
            case R.id.txt_spell_er_code:
                Base_DialogBuilder.Instance().showQRCode(obj.getQrcode());
                break;
        }
    }

    private void wxFriendShare() {
        // The share is sent only after the bitmaps are ready, because the callback runs after
        // getImageBitmap finishes loading or falls back.
        getImageBitmap(shareInfo.icon, new RequestDataCallback<Boolean>() {
            @Override
            public void dataCallback(Boolean object) {
                super.dataCallback(object);
                if (weiXinPresenter == null) {
                    weiXinPresenter = WeiXinPresenter.getInstance(SpellBuyCourseActivity.this);
                }
                if (weiXinPresenter.isWXAppInstalled()) {
                    if (shareInfo != null) {
                        // Passing true here, and false in wxShare, is the only difference between
                        // the two share paths.
                        weiXinPresenter.share(true, shareInfo);
                    } else {
                        showToast(getString(R.string.share_fail));
                    }

                } else {
                    showToast(R.string.micro_channel_installed);
                }
            }
        });

    }


    private void wxShare() {
        // Same flow as wxFriendShare, but the share is sent with false as the first argument.
        getImageBitmap(shareInfo.icon, new RequestDataCallback<Boolean>() {
            @Override
            public void dataCallback(Boolean object) {
                super.dataCallback(object);
                if (weiXinPresenter == null) {
                    weiXinPresenter = WeiXinPresenter.getInstance(SpellBuyCourseActivity.this);
                }
                if (weiXinPresenter.isWXAppInstalled()) {
                    if (shareInfo != null) {
                        weiXinPresenter.share(false, shareInfo);
                    } else {
                        showToast(getString(R.string.share_fail));
                    }
                } else {
                    showToast(R.string.micro_channel_installed);
                }
            }
        });
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("拼团购课");
        countdownView_spell_time.setCountDownListener(new CountdownView.CountDownListener() {
            @Override
            public void countdownFinish() {

            }
        });
        // Lights the first step of the progress track before any data arrives.
        image_progress_one.setSelected(true);
        presenter.getSpellCoursesData(baseForm.getCourse_id());
    }

    @Override
    public void getDataSucceed(CoursesB coursesB) {
        this.coursesB = coursesB;
        imagePresenter.displayImageWithCacheable(coursesB.getSurface_image_url(), image_surface_image);
        txt_course_title.setText(coursesB.getTitle());
        txt_spell_course_price.setText("¥" + coursesB.getSpell_course_price());
        txt_price.setText("¥" + coursesB.getPrice());

        // Draws the original price with a strike-through, next to the group price.
        txt_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        txt_spell_people_num.setText("还差"+ coursesB.getLess_num()+ "人即可拼课成功，赶紧邀请好友一起上课~");
        // With one member, only the first avatar, step and connector are filled. With two, the
        // member whose host field is "1" takes the first avatar and the other takes the second,
        // and the first two steps and connectors are coloured. getHost must not be null, or equals
        // throws.
        if (coursesB.getSpell_courses().size() == 1) {
            imagePresenter.displayImageWithCacheable(coursesB.getSpell_courses().get(0).getAvatar_url(), cleImage_avatar_one);
            image_progress_one.setSelected(true);
            view_progress_one.setBackgroundColor(Color.parseColor("#FD4C66"));
        } else if (coursesB.getSpell_courses().size() == 2) {
            for (int i = 0; i < coursesB.getSpell_courses().size(); i++) {
                if (coursesB.getSpell_courses().get(i).getHost().equals("1"))
                    imagePresenter.displayImageWithCacheable(coursesB.getSpell_courses().get(i).getAvatar_url(), cleImage_avatar_one);
                else
                    imagePresenter.displayImageWithCacheable(coursesB.getSpell_courses().get(i).getAvatar_url(), cleImage_avatar_two);
            }
            image_progress_one.setSelected(true);
            image_progress_two.setSelected(true);
            view_progress_one.setBackgroundColor(Color.parseColor("#FD4C66"));
            view_progress_two.setBackgroundColor(Color.parseColor("#FD4C66"));
        }else if (coursesB.getSpell_courses().size()==3){

        }
        // remaining_time is a count of seconds, while the countdown takes milliseconds. For
        // example, "90" becomes 90000.
        countdownView_spell_time.startCountDown(Long.parseLong(coursesB.getRemaining_time()) * 1000L);
    }

    /**
     * Fills shareInfo's img_bitmap and compress_bitmap, then reports true. A loaded image is kept
     * as is and also scaled to 100×100. An empty url or a null load result goes to
     * setDefaultPicture instead, so the callback always gets called.
     */
    public void getImageBitmap(String url, final RequestDataCallback<Boolean> callback) {
        if (!TextUtils.isEmpty(url)) {
            imagePresenter.loadBitmap(url, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap object) {
                    super.dataCallback(object);
                    if (object != null) {
                        bitmap = Bitmap.createScaledBitmap(object, 100, 100, true);
                        shareInfo.setImg_bitmap(object);
                        shareInfo.setCompress_bitmap(bitmap);
                        callback.dataCallback(true);
                    } else {
                        setDefaultPicture(callback);
                    }
                }
            });
        } else {
            setDefaultPicture(callback);
        }
    }

    @Override
    public void getSpellSharesSucceed(ShareInfoB obj) {
        this.obj = obj;
        // A fresh ShareB is built each time share data arrives. Only non-empty server fields are
        // copied onto it, so blank fields keep ShareB's own defaults.
        shareInfo = new ShareB();
        //回调
        shareInfo.callback = weexCallback;
        if (!TextUtils.isEmpty(obj.getDescription())) {
            shareInfo.content = obj.getDescription();
        }

        if (!TextUtils.isEmpty(obj.getTitle())) {
            shareInfo.title = obj.getTitle();
        }

        if (!TextUtils.isEmpty(obj.getUrl())) {
            shareInfo.url = obj.getUrl();
        }

        if (!TextUtils.isEmpty(obj.getImage_url())) {
            shareInfo.icon = obj.getImage_url();
        }

        // Resumes the action whose button started the fetch. Any other share_type value does
        // nothing.
        if (share_type == 1) {
            wxShare();
        } else if (share_type == 2) {
            wxFriendShare();
        } else if (share_type == 8) {
            Base_DialogBuilder.Instance().showQRCode(obj.getQrcode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_spell_wechat:
                share_type = 1;
                share(v.getId());
                break;

            case R.id.txt_spell_friend_circle:
                share_type = 2;
                share(v.getId());
                break;

            case R.id.txt_spell_er_code:
                share_type = 8;
                share(v.getId());
                break;

        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The form passed in by the caller. Its course id drives both the course request and the
        // share request.
        baseForm = (BaseForm) getParam();
        if (baseForm == null) {
            finish();
        }
        if (imagePresenter == null) {
            // Uses the launcher icon as the placeholder for every image this presenter loads.
            imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
        }
        // Views must be bound here, because addViewAction and getDataSucceed use them.
        initView();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载",false);
    }

    @Override
    public SpellBuyCoursePresenter getPresenter() {
        // Creates the presenter lazily on first request, so every call shares one instance.
        if (presenter == null) presenter = new SpellBuyCoursePresenter(this);
        return presenter;
    }
}

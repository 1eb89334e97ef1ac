/*
 * Builds a bottom-anchored share sheet for one item, identified by a detail id and type, and runs
 * each share channel from its buttons. On construction it asks the products controller for the
 * share details and copies any non-empty fields into a ShareB that every channel reads, then
 * updates the commission title. The WeChat buttons first load the share image, or fall back to the
 * launcher icon, into that ShareB and then hand it to the WeChat presenter. The share result comes
 * back through weexCallback and is reported with the stored share id and the last chosen share
 * type. View callbacks required by IThreeLoginView are forwarded to the current activity.
 */
package com.brirorix.app.oledu.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.SimpleCoreActivity;
import com.app.activity.WebActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.IProductsController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.WebForm;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.ShareInfoB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.wechat.WeiXinPresenter;
import com.app.weex.WeexCallback;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IThreeLoginView;

import java.io.ByteArrayOutputStream;

public class ShareDialog extends Dialog implements IThreeLoginView {
    private TextView tv_title;
    private ShareB shareInfo;
    /**
     * Taken from the fetched share details and 0 until they arrive, so an early invitation-card
     * link or result report carries 0.
     */
    private int share_id;
    /**
     * Channel code of the last clicked button (1 WeChat chat, 2 WeChat moments, 4 QQ, 6 copy link,
     * 7 invitation card), sent with each result report.
     */
    private int share_type;
    private Bitmap bitmap;
    private IProductsController controller;
    private WeiXinPresenter weiXinPresenter = null;
    private SimpleCoreActivity simpleCoreActivity;
    private ImagePresenter imagePresenter;
    /**
     * Commission shown in the title, "0" until the share details supply a non-empty commission.
     */
    private String profile = "0";
    private WeexCallback weexCallback = new WeexCallback() {
        @Override
        public void weexCallback(String id, JSONObject jsonObject) {
            shareInfo.setUri(id);
            // A status of 0 is reported as success (1) and any other status as cancelled (0),
            // using whatever share_id and share_type are current at that moment.
            if (jsonObject.getInteger("status") == 0) {//分享成功
                showToast("分享成功");
                reportShareResult(1);
            } else {
                showToast("分享取消");
                reportShareResult(0);
            }
        }
    };

    public ShareDialog(Context context, int detailId, int detailType) {
        this(context, R.style.bottom_dialog,detailId,detailType);
    }

    public ShareDialog(Context context, int themeResId,int detailId, int detailType) {
        super(context, themeResId);
        // The controller must exist before init runs, because init calls getShareInfo, which sends
        // the details request through it.
        if (controller == null)
            controller = BaseControllerFactory.getProductsController();
        init(detailId, detailType);
        imagePresenter = new ImagePresenter(-1);
    }
    @SuppressLint("SetTextI18n")
    private void init(int detailId, int detailType) {
        // The foreground activity supplies strings, toasts, navigation and the WeChat presenter,
        // so a SimpleCoreActivity must be current when the dialog is built, or this cast throws.
        simpleCoreActivity = (SimpleCoreActivity) RuntimeData.getInstance().getCurrentActivity();
        setContentView(R.layout.dialog_share_kaola);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width and content height, together with bottom gravity, make the dialog sit
        // as a sheet along the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置对话框的位置为底端
        window.setGravity(Gravity.BOTTOM);
        shareInfo = new ShareB();
        shareInfo.callback = weexCallback;//作为微信分享的回调
        getShareInfo(detailId, detailType);
        tv_title = findViewById(R.id.tv_share_title);
        // Shows the default commission "0" until the details response replaces this text.
        tv_title.setText(simpleCoreActivity.getString(R.string.share) + profile + simpleCoreActivity.getString(R.string.share_yuan));
        findViewById(R.id.tv_qq).setOnClickListener(onClickListener);
        findViewById(R.id.tv_sina).setOnClickListener(onClickListener);
        findViewById(R.id.tv_wechat).setOnClickListener(onClickListener);
        findViewById(R.id.tv_qq_space).setOnClickListener(onClickListener);
        findViewById(R.id.tv_copy_link).setOnClickListener(onClickListener);
        findViewById(R.id.tv_share_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.tv_wechat_friend).setOnClickListener(onClickListener);
        findViewById(R.id.tv_invitation_card).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_share_cancel:
                    dismiss();
                    break;
                case R.id.tv_wechat:
                    share_type = 1;
                    // The image is loaded first because the WeChat share reads the bitmaps stored
                    // on shareInfo, so the share itself only starts inside this callback.
                    getImageBitmap(shareInfo.icon, new RequestDataCallback<Boolean>() {
                        @Override
                        public void dataCallback(Boolean b) {
                            super.dataCallback(b);
                            // The presenter is created on the first WeChat click and reused on
                            // later clicks.
                            if (weiXinPresenter == null)
                                weiXinPresenter = WeiXinPresenter.getInstance(simpleCoreActivity);
                            if (weiXinPresenter.isWXAppInstalled()) {
                                if (shareInfo != null) {
                                    weiXinPresenter.share(false, shareInfo);
                                } else {
                                    showToast(simpleCoreActivity.getString(R.string.share_fail));
                                }
                            } else
                                showToast(R.string.micro_channel_installed);
                        }
                    });
                    break;
                case R.id.tv_wechat_friend://微信朋友圈
                    share_type = 2;
                    getImageBitmap(shareInfo.icon, new RequestDataCallback<Boolean>() {
                        @Override
                        public void dataCallback(Boolean b) {
                            super.dataCallback(b);
                            if (weiXinPresenter == null)
                                weiXinPresenter = WeiXinPresenter.getInstance(simpleCoreActivity);
                            if (weiXinPresenter.isWXAppInstalled()) {
                                if (shareInfo != null) {
                                    weiXinPresenter.share(true, shareInfo);
                                } else {
                                    showToast(simpleCoreActivity.getString(R.string.share_fail));
                                }
                            } else
                                showToast(R.string.micro_channel_installed);
                        }
                    });
                    break;
                case R.id.tv_qq:
                    share_type = 4;
                    break;
                case R.id.tv_invitation_card:
                    String share_invite_card = "url://m/shares/invitation_card?share_history_id=";
                    // Stripping the scheme and appending the id gives, for share_id 42,
                    // "m/shares/invitation_card?share_history_id=42", which getWebUrl then turns
                    // into the page address opened in WebActivity.
                    String card_url = share_invite_card.replace("url://", "") + share_id;
                    card_url = ControllerFactory.getAppController().getWebUrl(card_url);
                    share_type = 7;
                    WebForm form = new WebForm();
                    form.setUrl(card_url);
                    simpleCoreActivity.goTo(WebActivity.class, form);
                    break;
                case R.id.tv_copy_link:
                    share_type = 6;
                    // Copies the url from the details response. Before that response arrives,
                    // whatever url the new ShareB holds is copied instead.
                    BaseUtils.clipboard(shareInfo.url, simpleCoreActivity);
                    showToast("已复制到剪切板");
                    break;
            }
        }
    };

    /**
     * 若没有设置分享图片,设置默认的图片
     */
    private void setDefaultPicture(RequestDataCallback<Boolean> requestDataCallback) {
        // Fallback path: decodes the launcher icon, round-trips it through PNG bytes, and stores
        // the original as the full image and the decoded copy as the thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(simpleCoreActivity.getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream output1 = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 20 has no effect and the decoded copy keeps the
        // original size and pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 20, output1);
        // 设置缩略图
        byte[] imageBitmap = output1.toByteArray();

        // 根据字节数组生成与原图一样的bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBitmap, 0, imageBitmap.length);

        shareInfo.setImg_bitmap(bmp);
        shareInfo.setCompress_bitmap(bitmap);
        // Answers true synchronously, so on this path the WeChat share starts at once.
        requestDataCallback.dataCallback(true);
    }

    /**
     * Loads the image at url when one is given. A failed load (null bitmap) and an empty url both
     * fall back to the default picture, so the callback receives true in each case.
     */
    public void getImageBitmap(String url, RequestDataCallback<Boolean> requestDataCallback) {
        if (!TextUtils.isEmpty(url)) {
            imagePresenter.loadBitmap(url, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap data) {
                    super.dataCallback(data);
                    if (data != null) {
                        // The thumbnail is forced to 100x100 whatever the aspect ratio, so a
                        // 400x200 image is squeezed to 100x100, while the unscaled bitmap is kept
                        // as the full image.
                        bitmap = Bitmap.createScaledBitmap(data, 100, 100, true);
                        shareInfo.setImg_bitmap(data);
                        shareInfo.setCompress_bitmap(bitmap);
                        requestDataCallback.dataCallback(true);
                    } else {
                        setDefaultPicture(requestDataCallback);
                    }
                }
            });
        }
        //若没有图片地址,设置默认图片
        else
            setDefaultPicture(requestDataCallback);
    }

    public void getShareInfo(int id, int type) {
        controller.SharesDetail(id, type, new RequestDataCallback<ShareInfoB>() {
            @Override
            public void dataCallback(ShareInfoB shareInfoB) {
                super.dataCallback(shareInfoB);
                if (shareInfoB != null) {
                    // An error code of 0 means the data is usable. Each field overwrites shareInfo
                    // only when it is non-empty, so empty values keep the earlier ones.
                    if (shareInfoB.getError_code() == 0) {
                        if(!TextUtils.isEmpty(shareInfoB.getDescription()))
                            shareInfo.content = shareInfoB.getDescription();
                        if(!TextUtils.isEmpty(shareInfoB.getTitle()))
                            shareInfo.title = shareInfoB.getTitle();
                        if(!TextUtils.isEmpty(shareInfoB.getUrl()))
                            shareInfo.url = shareInfoB.getUrl();
                        if(!TextUtils.isEmpty(shareInfoB.getImage_url()))
                            shareInfo.icon = shareInfoB.getImage_url();
                        // String.valueOf never yields an empty string, so share_id is taken
                        // whenever the error code is 0.
                        if(!TextUtils.isEmpty(String.valueOf(shareInfoB.getId())))
                            share_id = shareInfoB.getId();
                        // The title changes only when both type and commission are present. Type
                        // "1" uses the single-share label and "2" the series label, while any
                        // other type updates profile without changing the text.
                        if (!TextUtils.isEmpty(shareInfoB.getType()) && !TextUtils.isEmpty(shareInfoB.getCommission())) {
                            profile = shareInfoB.getCommission();
                            if (shareInfoB.getType().equals("1")) {
                                tv_title.setText(simpleCoreActivity.getString(R.string.share) + profile + simpleCoreActivity.getString(R.string.share_yuan));
                            } else if (shareInfoB.getType().equals("2")) {
                                tv_title.setText(simpleCoreActivity.getString(R.string.series_share) + profile + simpleCoreActivity.getString(R.string.share_yuan));
                            }
                        }
                    } else {
                        showToast(shareInfoB.getError_reason());
                    }
                } else
                    showToast("拉取分享信息失败");
            }
        });
    }

    /**
     * The IThreeLoginView callbacks have no behaviour of their own and forward to the activity
     * captured in init.
     */
    @Override
    public void showToast(String text) {
        simpleCoreActivity.showToast(text);
    }

    @Override
    public void showToast(int text) {
        simpleCoreActivity.showToast(text);
    }

    @Override
    public void netUnable() {
        simpleCoreActivity.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        simpleCoreActivity.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        simpleCoreActivity.startRequestData();
    }

    @Override
    public void requestDataFinish() {
        simpleCoreActivity.requestDataFinish();
    }

    @Override
    public void requestDataFail(String message) {
        simpleCoreActivity.requestDataFail(message);
    }

    /**
     * Sends the outcome (1 success, 0 cancelled) with the current share id and channel. The
     * response gets no handling beyond the base callback.
     */
    public void reportShareResult(int is_success) {
        controller.SharesResult(share_id, share_type, is_success, new RequestDataCallback<ProductListP>() {
            @Override
            public void dataCallback(ProductListP productListP) {
                super.dataCallback(productListP);
            }
        });
    }
}

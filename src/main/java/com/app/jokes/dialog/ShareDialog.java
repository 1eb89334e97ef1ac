/*
 * Shows a full-screen popup of share, report and block actions for one feed item, and reports
 * request state through the current SimpleCoreActivity. The constructor builds the view and wires
 * each action button to one shared click listener. That listener routes by view id to a report web
 * page, to blackFeedUser, or to shareFeed with a target tag, then dismisses the popup. setFeedsB
 * must be called before any button is tapped, since every action reads the feed's id or user id.
 */
package com.app.jokes.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.SimpleCoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IBaseView;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.controller.JokesFuntionRouter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.ui.CustomToast;
import com.app.util.MLog;
import com.example.funnyjokeprojects.R;

public abstract class ShareDialog extends PopupWindow implements IBaseView {

    private Context context;
    /**
     * The feed that all actions apply to; stays null until setFeedsB is called.
     */
    private FeedsB feedsB = null;
    /**
     * Kept as a field so equalsMeFeeds can change the block button's visibility after the view is
     * built.
     */
    private TextView txt_black;
    private UserControllerImpl userController;
    /**
     * Taken from RuntimeData at construction; all IBaseView callbacks and setWindowsAlpha act on
     * this activity.
     */
    private SimpleCoreActivity simpleCoreActivity;

    public ShareDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Shared by every action button. Report opens the complaints page with the feed id as a query
     * parameter, and block goes to blackFeedUser. Every other registered button is a share target.
     * Whichever branch runs, the popup is dismissed afterwards.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if ( i == R.id.tv_report) {
                ControllerFactory.getAppController()
                        .getFunctionRouter().openWebView("/m/complaints?feed_id=" + feedsB.getId(), true);
            } else { 
                int id = v.getId();
                if ( id == R.id.tv_black_feed) {
                    blackFeedUser();
                } else {
                    // shareTo becomes the style sent with the share request: 1 for tv_firend and 0
                    // for the other targets. The tag set on the view is the target type: 0 for
                    // tv_firend, 1 for tv_wechat, 2 for tv_wxcirle, 3 for tv_sina, 4 for tv_qq and
                    // 5 for tv_qzone.
                    int share_type = 0;
                    int shareTo = 1;
                    int id1 = v.getId();
                    if ( id1 == R.id.tv_firend) {
                        shareTo = 1;
                        share_type = 0;
                        v.setTag(0);
                    } else {
                        int id2 = v.getId();
                        if ( id2 == R.id.tv_wxcirle) {
                            shareTo = 0;
                            share_type = 0;
                            v.setTag(2);
                        } else {
                            int id3 = v.getId();
                            if ( id3 == R.id.tv_wechat) {
                                shareTo = 0;
                                share_type = 0;
                                v.setTag(1);
                            } else {
                                int id4 = v.getId();
                                if ( id4 == R.id.tv_qq) {
                                    shareTo = 0;
                                    share_type = 0;
                                    v.setTag(4);
                                } else {
                                    int id5 = v.getId();
                                    if ( id5 == R.id.tv_qzone) {
                                        shareTo = 0;
                                        share_type = 0;
                                        v.setTag(5);
                                    } else {
                                        int id6 = v.getId();
                                        shareTo = 0;
                                        if ( id6 == R.id.tv_sina) {
                                            share_type = 0;
                                            v.setTag(3);
                                        } else {
                                            share_type = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // share_type is 0 on every branch, so the first argument is always shareTo;
                    // for example, tapping tv_qq calls shareFeed(0, 4).
                    shareFeed(share_type == 0 ? shareTo : 0, (Integer) v.getTag());
                }
            }
            dismiss();
        }
    };
    /**
     * If the user is not logged in, the login flow is requested, but construction still continues
     * and builds the popup.
     */
    private void initView() {
        if(!BaseControllerFactory.getUserController().isLogin())
            BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("","");
        // The current activity must be a SimpleCoreActivity or this cast throws; it is read once,
        // so the dialog stays bound to the activity that was current at construction.
        simpleCoreActivity = (SimpleCoreActivity) RuntimeData.getInstance()
                .getCurrentActivity();
        MLog.i("xxx","当前Activity:"+simpleCoreActivity);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_share, null);
        userController=UserControllerImpl.getInstance();
        view.findViewById(R.id.tv_firend)
                .setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_wxcirle)
                .setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_wechat)
                .setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_qq)
                .setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_qzone)
                .setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_sina)
                .setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_report)
                .setOnClickListener(onClickListener);
        // Tapping the background container closes the popup without running any action.
        view.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
            }
        });
        txt_black = (TextView)view.findViewById(R.id.tv_black_feed);
        txt_black.setOnClickListener(onClickListener);
//		Full-screen popup
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);

        // A background drawable is set because PopupWindow only reacts to outside touches and the
        // back key when it has one on some platform versions.
        this.setBackgroundDrawable(new ColorDrawable());

        this.setOutsideTouchable(true);
        // Set the popupwindow can get focus.
        this.setFocusable(true);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Asks the server to block the feed's author. Only a non-null result with no error counts as
     * success: the server's message is then toasted if present, and onUserBlocked runs. Any other
     * result is ignored silently.
     */
    void blackFeedUser(){
        userController.blackUser(feedsB.getUser_id(),new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP model) {
                if(null != model && model.isErrorNone()){
                    if(!TextUtils.isEmpty(model.getError_reason()))
                        CustomToast.Instance().showToastCenter(context, model.getError_reason());
                    onUserBlocked();
                }
            }
        });
    }
    /**
     * Fetches share details for the feed, sending style as the request's style parameter. Type 0
     * wraps the details in a MessageForm for goShareInfo; any other type goes to shareFeedInfo
     * with the current activity and that type. Nothing happens on a null or error result.
     */
    void shareFeed(int style, final int type){
        JokesBaseController.getIntance().shareDetails(0, feedsB.getId(), "feed", style, new RequestDataCallback<ShareDetailsP>() {
            @Override
            public void dataCallback(final ShareDetailsP model) {
                if(null != model && model.isErrorNone()){
                	if(type == 0){
                		MessageForm messageForm = new MessageForm();
                		messageForm.setShareDetailsP(model);
                		JokesFuntionRouter.getIntance().goShareInfo(messageForm);
                		
                	}else{
                		 BaseControllerFactory.getCurrentFunctionRouterImpl().shareFeedInfo(RuntimeData.getInstance().getCurrentActivity(),type, model);
                	}
                }
            }
        });
    }
    /**
     * true hides the block button and false shows it; INVISIBLE keeps its space in the layout.
     */
    public void equalsMeFeeds(boolean equals){
        if(txt_black != null){
            txt_black.setVisibility(equals ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public FeedsB getFeedsB() {
        return feedsB;
    }

    /**
     * The IBaseView callbacks below all forward to the activity captured in initView.
     */
    @Override
    public void netUnable() {
        simpleCoreActivity.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        simpleCoreActivity.netUnablePrompt();
    }

    @Override
    public void requestDataFail(String error) {
        simpleCoreActivity.requestDataFail(error);
    }

    @Override
    public void requestDataFinish() {
        simpleCoreActivity.requestDataFinish();
    }

    @Override
    public void startRequestData() {
        simpleCoreActivity.startRequestData();
    }

    public void setFeedsB(FeedsB feedsB) {
        this.feedsB = feedsB;
    }

    @Override
    public void showToast(String text) {
        simpleCoreActivity.showToast(text);
    }

    @Override
    public void showToast(int resId) {
        simpleCoreActivity.showToast(resId);
    }
    /**
     * Called from the block request's callback once the server confirms the block.
     */
    protected abstract void onUserBlocked();

    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha
     *            透明度
     */
    public void setWindowsAlpha(float bgAlpha) {
        // An alpha of exactly 1 clears the dim flag and restores the window; any other value, such
        // as 0.5f, sets that alpha and turns dimming on. Does nothing when no activity was
        // captured.
        if(null != simpleCoreActivity) {
            WindowManager.LayoutParams lp = simpleCoreActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            if (bgAlpha == 1) {
                simpleCoreActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                simpleCoreActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            simpleCoreActivity.getWindow().setAttributes(lp);
        }
    }

}

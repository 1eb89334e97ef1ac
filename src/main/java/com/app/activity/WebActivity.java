/*
 * Hosts a web page in a WebWidget and relays native events into it. Each finished page load makes
 * onPageFinish read the open_mobile_event query parameter into the shared FRuntimeData singleton.
 * While that value is 1, speaker volume reports, shake events and close requests are passed to
 * JavaScript functions in the page, and AdReportP events posted on EventBus are replayed into it.
 * Closing in that mode has two phases: appCloseWebView() runs in the page, then a check 500 ms
 * later finishes or redirects unless the page has set the JS-control flag. Listeners, the receiver
 * and pending handler work set up during creation are released in onDestroy.
 */
package com.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.baseproduct.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.GameSpeakerControl;
import com.app.controller.RequestDataCallback;
import com.app.listener.ISpeakerUsersListener;
import com.app.listener.ShakeListener;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.model.protocol.AdReportP;
import com.app.widget.CoreWidget;
import com.app.widget.webwidget.IWebWidgetView;
import com.app.widget.webwidget.WebWidget;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebActivity extends BaseCameraActivity implements IWebWidgetView, ShakeListener.OnShakeListener,ISpeakerUsersListener {

    @Override
    public WebForm getForm() {
        return (WebForm) getParam();
    }

    /**
     * Assigned and started in onCreateWidget. backAction, refresh and onAdEventAction use it
     * without a null check, while the volume and shake callbacks test it first.
     */
    private WebWidget webWidget = null;
    private FinishReceiveBrodcast receiveBrodcast;

    private View netErrorView = null;
    private Button btnRefresh = null;
    /**
     * Carries both the delayed 500 ms close checks and the WebActionCloseForJS message; onDestroy
     * empties its queue.
     */
    private MyHander hander = new MyHander(this);

    private ImageView img_back_full_screen;

    private ShakeListener shakeListener;

    /**
     * The only message code MyHander acts on; it triggers a redirect to the local close route.
     */
    private static final int  WebActionCloseForJS = 0x01;




    /**
     * Shared by the error page's refresh button, both title-bar icons and the full-screen back
     * image, and told apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_network_error) {
                refresh();
            } else if (view.getId() == R.id.view_top_left) {
                backAction();
            } else if (view.getId() == R.id.view_top_right) {

                // In event mode the page is first asked to close itself, and the delayed check
                // decides whether native code steps in.
                if(FRuntimeData.getInstance().getOpen_mobile_event() == 1){
                    webWidget.loadUrl("javascript:appCloseWebView()");

                    // After 500 ms, the check stops if the page has claimed control through
                    // isJsControl. Otherwise, when no room is current (room id 0), it sends the
                    // close message.
                    hander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(FRuntimeData.getInstance().isJsControl()){
                                return;
                            }
                            if (FRuntimeData.getInstance().getCurrentRoomId()== 0) {
                                hander.sendEmptyMessage(WebActionCloseForJS);
                            }
                        }
                    },500);

                }else{
                    finish();
                }
            }else if (view.getId() == R.id.img_web_back) {
                backAction();
            }
        }
    };


    /**
     * Back goes to the web widget first, and the page closes only when onKeyDown returns false. In
     * event mode the page gets appCloseWebView() and 500 ms to set isJsControl. After that, room
     * id 0 takes the close route and any other room id finishes the activity directly.
     */
    private void backAction(){
        if(!webWidget.onKeyDown(KeyEvent.KEYCODE_BACK, null)){
            if(FRuntimeData.getInstance().getOpen_mobile_event() == 1){
                webWidget.loadUrl("javascript:appCloseWebView()");

                hander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(FRuntimeData.getInstance().isJsControl()){
                            return;
                        }

                        if (FRuntimeData.getInstance().getCurrentRoomId()== 0) {
                            hander.sendEmptyMessage(WebActionCloseForJS);
                        } else {
                            finish();
                        }
                    }
                },500);

            }else{
                finish();
            }
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Undoes webError's swap, bringing the web view back in place of the error view before
        // reloading.
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.refresh();
    }

    @Override
    protected void addViewAction() {
        //注册监听
        btnRefresh.setOnClickListener(onClickListener);
        // The left icon (view_top_left) maps to backAction and the right icon (view_top_right) to
        // the close flow, both through onClickListener.
        setLeftPic(R.drawable.icon_back_finish, onClickListener);
        setRightPic(R.drawable.icon_close, onClickListener);
        // Volume reports then arrive in onAudioVolumeIndication until onDestroy unregisters.
        GameSpeakerControl.getInstance().registSpeakerListener(this);
        img_back_full_screen.setOnClickListener(onClickListener);
    }

    @Override
    public void getPicture(RequestDataCallback<String> callBack) {
        // Runs the base camera flow with CropActivity as the crop step and request code 0, and the
        // result reaches callBack.
        takePicture(callBack, CropActivity.class, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The function router sees every result before super, so results meant for the web widget
        // reach it.
        BaseControllerFactory.getCurrentFunctionRouterImpl().onActivityResult_WebWidget(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);

    }

    //广告事件回调
    @Subscribe
    public void onAdEventAction(AdReportP event) {
        // An event with no callback type is ignored.
        if (TextUtils.isEmpty(event.getCallback_type()))
            return;

        // Type "js" runs callback_fun as script in the page. Any other non-empty type loads the
        // URL that RuntimeData.getURL builds from callback_url.
        if (event.getCallback_type().equals("js")) {
            webWidget.loadUrl("javascript:" + event.getCallback_fun());

        }else {
            webWidget.loadUrl(RuntimeData.getInstance().getURL(event.getCallback_url()));
        }
    }

    // 说话音量回调
    @Override
    public void onAudioVolumeIndication(List<Integer> list) {

        // Forwards only in event mode and only for a non-empty list. For example, [3, 12]
        // serializes to "[3,12]" and the page runs listenerById([3,12]).
        if(FRuntimeData.getInstance().getOpen_mobile_event() == 1 && webWidget !=null && list!=null && list.size()>0){
            String jsonStrArr = new Gson().toJson(list);
            if(!TextUtils.isEmpty(jsonStrArr)){
                webWidget.loadUrl("javascript:listenerById(" + jsonStrArr + ")");
            }

        }

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        // Set before any finish so the caller receives it.
        setResult(RESULT_OK);
        // Lets onAdEventAction receive AdReportP posts; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        netErrorView = findViewById(R.id.network_error);
        btnRefresh = findViewById(R.id.btn_network_error);
        img_back_full_screen =findViewById(R.id.img_web_back);
        findViewById(R.id.title_details);


        // The shake detector is built here, but it listens only between onResume and onPause.
        shakeListener = new ShakeListener(this);
        shakeListener.setOnShakeListener(this);
        receiveBrodcast = new FinishReceiveBrodcast();
        IntentFilter intentFilter = new IntentFilter("action.finish.app.activity");
        // A local broadcast with this action finishes the activity through FinishReceiveBrodcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiveBrodcast, intentFilter);

        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        webWidget = (WebWidget) findViewById(R.id.widget_web);
        webWidget.start(this, "", true);
        return webWidget;
    }

    @Override
    protected void onDestroy() {
        BaseControllerFactory.getCurrentFunctionRouterImpl().unRegisterShare();
        if (shakeListener != null)
            shakeListener.stop();

        GameSpeakerControl.getInstance().unRegistListener();
        // Drops any pending 500 ms close check so it cannot finish or redirect after destruction.
        hander.removeCallbacksAndMessages(null);
        // The flag lives in a process-wide singleton, so it is cleared here to keep a later page
        // from reading this page's value.
        FRuntimeData.getInstance().setJsControl(false);
        if (receiveBrodcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiveBrodcast);
        }
        webWidget.onDestroy();
        setResult(RESULT_OK);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void webError() {
        // Replaces the web view with the error view, whose button calls refresh.
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }

    @Override
    public void webFullScreen() {
        // Hides the title bar and shows the floating back image, which onClickListener routes to
        // backAction.
        View view = findViewById(R.id.title_details);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        img_back_full_screen.setVisibility(View.VISIBLE);
    }

    @Override
    public void title(String title) {
        setTitle(title);
    }

    /**
     * Checks the action again before finishing, so only "action.finish.app.activity" closes the
     * screen.
     */
    class FinishReceiveBrodcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("action.finish.app.activity")) {
                finish();
            }
        }
    };

    @Override
    public void onPageFinish(WebView webView) {

        if(webView!=null){
            String url =  webView.getUrl();
            if(url!=null){
                Uri uri;
                try {
                    uri = Uri.parse(url);
                } catch ( UnsupportedOperationException e) {
                    uri= null;
                }

                // An opaque URI such as "mailto:x" has no query to read, so the mode is reset to
                // -1 and the activity finishes.
                if(uri!=null && uri.isHierarchical()){
                    String openMobileEventParam = uri.getQueryParameter("open_mobile_event");

                    if(!TextUtils.isEmpty(openMobileEventParam)){
                        try {
                            int open_mobile_event = Integer.parseInt(openMobileEventParam);
                            FRuntimeData.getInstance().setOpen_mobile_event(open_mobile_event);
                        } catch (Exception e) {
                            FRuntimeData.getInstance().setOpen_mobile_event(-1);
                        }
                    }else {
                        FRuntimeData.getInstance().setOpen_mobile_event(-1);
                    }
                }else {
                    FRuntimeData.getInstance().setOpen_mobile_event(-1);
                    finish();
                }
            }else {
                FRuntimeData.getInstance().setOpen_mobile_event(-1);
            }
        }
    }

    @Override
    public boolean onWebViewStatus(int type) {

        // For type 4, returns true only after starting the appCloseWebView() close flow in event
        // mode, and false otherwise. Type 2 returns true and every other type returns false.
        if (type == 4) {

            if(FRuntimeData.getInstance().getOpen_mobile_event() == 1){
                webWidget.loadUrl("javascript:appCloseWebView()");

                hander.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(FRuntimeData.getInstance().isJsControl()){
                            return;
                        }

                        if (FRuntimeData.getInstance().getCurrentRoomId()== 0) {
                            hander.sendEmptyMessage(WebActionCloseForJS);
                        } else {
                            finish();
                        }
                    }
                },500);
                return true;
            }

            return false;
        }
        if (type == 2) {
            return true;
        }
        return false;
    }

    /**
     * Holds the activity weakly so queued messages do not keep it reachable; a message arriving
     * after the activity is collected does nothing.
     */
    private static class MyHander extends Handler {
        private WeakReference<WebActivity> mActivity = null;

        public MyHander(WebActivity c) {
            mActivity = new WeakReference<WebActivity>(c);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebActivity expActivity = mActivity.get();
            if (expActivity != null) {
                // process incoming messages here
                switch (msg.what) {
                    case WebActionCloseForJS:
                        // The close is carried out by handing this route to the function router
                        // instead of calling finish here.
                        String url = "app://close/web/game/local";
                        ControllerFactory.getAppController().getFunctionRouter().webviewRedirect(url);
                        break;

                }
            }
        }
    }


    @Override
    protected void onPause() {

        super.onPause();

        // Shake listening stops while the activity is in the background and restarts in onResume.
        if (shakeListener != null)
            shakeListener.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shakeListener != null)
            shakeListener.start();
    }


    // 屏幕震动
    @Override
    public void onShake() {
        // Calls shakePhoneCallback() in the page only in event mode.
        if(FRuntimeData.getInstance().getOpen_mobile_event() == 1) {
            if(webWidget != null) {
                webWidget.loadUrl("javascript:shakePhoneCallback()");
            }
        }

    }
}

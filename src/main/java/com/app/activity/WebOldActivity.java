/*
 * Shows a page in a WebWidget backed by the platform android.webkit.WebView and bridges device
 * events to its JavaScript. Each completed load makes onPageFinish store the URL's
 * open_mobile_event parameter in the FRuntimeData singleton. A stored value of 1 enables
 * forwarding of speaker volume, shakes and close requests to page functions. Close requests in
 * that mode call appCloseWebView() and then wait 500 ms on the handler. If the page has not set
 * isJsControl by then, the activity redirects to the local close route or finishes. onDestroy
 * unregisters everything registered in onCreateContent and addViewAction.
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
import android.webkit.WebView;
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
import com.app.model.form.WebForm;
import com.app.widget.CoreWidget;
import com.app.widget.webwidgetoriginal.IWebWidgetView;
import com.app.widget.webwidgetoriginal.WebWidget;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.List;

public class WebOldActivity extends BaseCameraActivity implements IWebWidgetView, ShakeListener.OnShakeListener,ISpeakerUsersListener {

    @Override
    public WebForm getForm() {
        return (WebForm) getParam();
    }

    /**
     * Set in onCreateWidget; backAction and refresh dereference it directly, while the volume and
     * shake callbacks check it for null.
     */
    private WebWidget webWidget = null;
    private FinishReceiveBrodcast receiveBrodcast;

    private View netErrorView = null;
    private Button btnRefresh = null;
    /**
     * Queues the delayed close checks and the close-route message; its queue is cleared in
     * onDestroy.
     */
    private MyHander hander = new MyHander(this);

    private ImageView img_back_full_screen;

    private ShakeListener shakeListener;

    /**
     * The message code that MyHander turns into a redirect to the local close route.
     */
    private static final int  WebActionCloseForJS = 0x01;




    /**
     * One listener for the refresh button, the back and close title icons and the full-screen back
     * image, dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_network_error) {
                refresh();
            } else if (view.getId() == R.id.view_top_left) {
                backAction();
            } else if (view.getId() == R.id.view_top_right) {

                // With mobile events enabled, closing is first offered to the page.
                if(FRuntimeData.getInstance().getOpen_mobile_event() == 1){
                    webWidget.loadUrl("javascript:appCloseWebView()");

                    // After 500 ms, if the page has not set isJsControl and the current room id is
                    // 0, the close message is sent through the handler.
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
     * The widget gets the back key first, and closing starts only when onKeyDown returns false. In
     * event mode the page is told through appCloseWebView() and given 500 ms. Then room id 0 leads
     * to the close route and any other room id to finish().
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
        // Reverses webError by hiding the error view and showing the web view, then reloads.
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.refresh();
    }

    @Override
    protected void addViewAction() {
        //注册监听
        btnRefresh.setOnClickListener(onClickListener);
        // Both title icons are routed through onClickListener: left to backAction, right to the
        // close flow.
        setLeftPic(R.drawable.icon_back_finish, onClickListener);
        setRightPic(R.drawable.icon_close, onClickListener);
        // Subscribes to volume callbacks handled by onAudioVolumeIndication, and the subscription
        // is dropped in onDestroy.
        GameSpeakerControl.getInstance().registSpeakerListener(this);
        img_back_full_screen.setOnClickListener(onClickListener);
    }

    @Override
    public void getPicture(RequestDataCallback<String> callBack) {
        // Starts the base camera capture with CropActivity for cropping and request code 0, and
        // the outcome is delivered to callBack.
        takePicture(callBack, CropActivity.class, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results pass through the function router before super, so the web widget's own requests
        // are answered.
        BaseControllerFactory.getCurrentFunctionRouterImpl().onActivityResult_WebWidget(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // 说话音量回调
    @Override
    public void onAudioVolumeIndication(List<Integer> list) {

        // Needs event mode and at least one volume entry. A list [5, 0] becomes "[5,0]" and runs
        // listenerById([5,0]) in the page.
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

        netErrorView = findViewById(R.id.network_error);
        btnRefresh = findViewById(R.id.btn_network_error);
        img_back_full_screen =findViewById(R.id.img_web_back);
        findViewById(R.id.title_details);


        // Created here; started in onResume and stopped in onPause and onDestroy.
        shakeListener = new ShakeListener(this);
        shakeListener.setOnShakeListener(this);
        receiveBrodcast = new FinishReceiveBrodcast();
        IntentFilter intentFilter = new IntentFilter("action.finish.app.activity");
        // Lets any local broadcast of "action.finish.app.activity" close this screen through
        // FinishReceiveBrodcast.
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
        // Removes pending delayed close checks so none fire on a destroyed activity.
        hander.removeCallbacksAndMessages(null);
        // Resets the JS-control flag held in the shared singleton so the next page starts with it
        // cleared.
        FRuntimeData.getInstance().setJsControl(false);
        if (receiveBrodcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiveBrodcast);
        }
        webWidget.onDestroy();
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void webError() {
        // Shows the error view in place of the web view; its button leads back through refresh.
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }

    @Override
    public void webFullScreen() {
        // Enters full-screen layout by hiding the title bar and revealing the floating back image
        // that calls backAction.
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
     * Registered locally in onCreateContent; it finishes only for the matching action.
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

                // A non-hierarchical URI such as "mailto:x" cannot be queried, so the mode becomes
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

        // For type 4, returns true only when event mode starts the appCloseWebView() close flow,
        // and false otherwise. Type 2 returns true and all other types return false.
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
     * Keeps only a weak reference to the activity so pending messages do not hold it. Messages are
     * skipped once the reference is cleared.
     */
    private static class MyHander extends Handler {
        private WeakReference<WebOldActivity> mActivity = null;

        public MyHander(WebOldActivity c) {
            mActivity = new WeakReference<WebOldActivity>(c);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebOldActivity expActivity = mActivity.get();
            if (expActivity != null) {
                // process incoming messages here
                switch (msg.what) {
                    case WebActionCloseForJS:
                        // The close route goes to the function router rather than this handler
                        // calling finish().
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

        // Stops shake sensing while paused; onResume starts it again.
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
        // In event mode only, the page's shakePhoneCallback() is invoked on each detected shake.
        if(FRuntimeData.getInstance().getOpen_mobile_event() == 1) {
            if(webWidget != null) {
                webWidget.loadUrl("javascript:shakePhoneCallback()");
            }
        }

    }
}

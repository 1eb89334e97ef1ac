/*
 * Hosts a CustomWebView inside a CoreWidget, configures its settings and clients, and passes page
 * events on to an IWebWidgetView and to a WebPresenter's function router. initView, initListener
 * and initData read the form, wire the clients and load the form's URL, in that dependency order.
 * Navigation callbacks keep currUrl current so that onKeyDown can ask the router about back
 * presses. A local broadcast receiver registered in start lets other code reload or redirect the
 * page until onDestroy releases everything. File-chooser requests wait in two callback fields
 * until showOptions answers them.
 */
package com.app.webwidget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.widget.CoreWidget;
import com.yuanfen.widget.webwidget.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * web控制器
 */

public class WebWidget extends CoreWidget {
    /**
     * Read from the view in initView; null or an empty URL makes initData finish the view instead
     * of loading anything.
     */
    private WebForm webForm = null;
    private ProgressBar pgbLoad = null;
    protected CustomWebView webView = null;

    /**
     * Receives titles, status codes 1 and 2 from the back handlers, page-finish and error events;
     * it must be set before initView because initView reads the form from it.
     */
    private IWebWidgetView iwidgetView = null;
    /**
     * Created lazily by getPresenter; initView, the clients and the key handler all dereference
     * it, so getPresenter must have run before them.
     */
    private WebPresenter presenter = null;
    /**
     * 是否显示顶部进度条:默认不显示
     */
    private boolean isShowProcessBar = false;
    /**
     * JS回调接口的名字
     */
    protected String jsInterfaceName = "JsCallback";
    /**
     * 是否需要检查返回键
     */
    private boolean checkBack = false;
    /**
     * 当前的URL
     */
    private String currUrl = "";

    /**
     * Holds the hit-test extra of the last long-pressed image, as recorded by the long-click
     * listener.
     */
    private String imgurl;

    /**
     * Created and registered only by the three-argument start, and unregistered in onDestroy only
     * if that start ran.
     */
    private WebLoadReceiver loadReceiver=null;

    private TextView txtTitle;
    public WebWidget(Context context) {
        super(context);
    }

    public WebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run after initView, since it dereferences webView. The long-click listener always
     * returns true, consuming every long press; for an image hit it also records the image URL
     * from the hit-test extra.
     */
    @Override
    protected void initListener() {
        webView.setWebChromeClient(new NativeWebChromeClient());
        webView.setWebViewClient(new NativeWebViewClient());
        webView.setDownloadListener(new WebDownloadListener());
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    imgurl = result.getExtra();
                }
                return true;
            }
        });
    }

    /**
     * One-shot flag set by loadUrl(String, boolean) and consumed by the next onPageFinished, which
     * wipes the back history at that point so back cannot return to earlier pages.
     */
    private boolean clearHistory=false;
    /**
     * Deletes everything under the app cache directory last modified before the moment of the
     * call, walking subfolders through clearCacheFolder.
     */
    public void clearCache(Context context){
        clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
    }
    /**
     * 毫秒
     * @param time
     */
    public void clearHistory(int time){
        // The history is cleared on the view's thread after time milliseconds; webView must still
        // be non-null, so this cannot be used after onDestroy.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        },time);
    }

    /**
     * Returns how many deletes succeeded. Subfolders are emptied first so their own delete can
     * succeed, and only entries older than curTime are removed; a file touched before the call
     * counts 1, one written during the walk stays. A null dir or a non-directory returns 0, and an
     * exception, including a null listFiles result, ends the loop at that level with the count so
     * far.
     */
    private int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                for (File child:dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * With no form or an empty URL the view is told to finish and nothing loads; otherwise a
     * non-empty title is shown first and then the form's URL is loaded.
     */
    @Override
    protected void initData() {
        if (webForm == null || TextUtils.isEmpty(webForm.getUrl()))
            iwidgetView.onFinish();
        else {
            if (!TextUtils.isEmpty(webForm.getTitle()))
                iwidgetView.title(webForm.getTitle());
            webView.loadUrl(webForm.getUrl());
        }
    }

    /**
     * Reads the form from iwidgetView and exposes the presenter's function router to page scripts
     * under jsInterfaceName, so setWidgetView and getPresenter must have run, and a custom name
     * must be assigned before this point to be used.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        webForm = iwidgetView.getForm();
        inflateLayout(R.layout.web_widget);
        pgbLoad = (ProgressBar) findViewById(R.id.pgb_web_widget_load);
        webView = (CustomWebView) findViewById(R.id.cwebview_main);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setSoundEffectsEnabled(true);
        webView.setNetworkAvailable(true);
        webView.addJavascriptInterface(presenter.getFunctionRounter(),
                jsInterfaceName);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB cap for the application cache kept in the
        // context's cache directory.
        settings.setAppCacheMaxSize(8*1024*1024 );
        settings.setAppCachePath(RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Form flags: isUserCache false switches to LOAD_NO_CACHE, isClearCache deletes the cache
        // directory's files before loading, and isCheckBack makes onKeyDown consult the router.
        if (webForm != null) {
            if (!webForm.isUserCache())
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 完全不使用缓存
            if (webForm.isClearCache())
                clearCache(getContext());

            checkBack = webForm.isCheckBack();
        }
        // On API 21 and later, HTTPS pages may not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start playing without a user tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(jsInterfaceName, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    public String getCurrUrl() {
        return currUrl;
    }

    /**
     * Creates the presenter on first call and returns that instance afterwards; onDestroy resets
     * it to null, so a later call makes a new one.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null)
            presenter = new WebPresenter();
        return presenter;
    }


    /**
     * 是否网络可用
     *
     * @return
     */
    public boolean isNetAvailable() {
        // Delegates to the presenter's app controller, so the presenter must already exist.
        return presenter.getAppController().isNetAvailable();
    }


    /**
     * Replaces the current page with dataStr as an HTML document in UTF-8.
     */
    public void loadData(String dataStr) {
        webView.loadData(dataStr, "text/html", "UTF-8");
    }

    /**
     * Null or empty URLs are ignored, unlike loadUrl(String, boolean).
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    /**
     * Only reports whether the web view has history: with none it sends status 1 to the view and
     * returns false; otherwise it returns true without navigating back.
     */
    public boolean onBackPressed() {
        if (!webView.canGoBack()) {
            iwidgetView.onWebViewStatus(1);
            return false;
        } else
            return true;
    }

    /**
     * The web view is detached and destroyed before its field is cleared, and the receiver from
     * start is unregistered. Afterwards every method that touches webView, presenter or
     * iwidgetView would throw, so nothing may be called on the widget after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllViews();
        webView.removeAllViews();
        webView.destroy();
        if (loadReceiver!=null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loadReceiver);
        }
        webForm = null;
        pgbLoad = null;
        webView = null;
        iwidgetView = null;
        presenter = null;
    }

    /**
     * Returns true only for the back key when the web view has history and should go back
     * natively. Starting from false, with checkBack set the result becomes true when the router
     * does not handle currUrl, and a temp value "sdk_result" equal to "success" forces false; with
     * checkBack false it stays false. Example: checkBack true and handleUrl false give true, so
     * the view goes back and status 2 is sent. Any other key, or no history, sends status 1 and
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.i("WebWidget", "onKeyDown canGoBack:" + webView.canGoBack());
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            boolean result = false;
            MLog.i("WebWidget", "checkBack:" + checkBack + " 当前url:" + currUrl);
            if (checkBack) {
                result = !presenter.getAppController().getFunctionRouter()
                        .handleUrl(currUrl);
                MLog.i("WebWidget", "3333 result:" + result);
            }
            String res = (String) (presenter.getAppController()
                    .getTempData("sdk_result", true));
            if (!TextUtils.isEmpty(res) && res.equals("success")) {
                result = false;// 为了加载自定义的url而禁止本地跳转
                MLog.i("WebWidget", "1222 result:" + result);
            }
            MLog.i("WebWidget", "11 result:" + result);
            if (result)
                webView.goBack();
            iwidgetView.onWebViewStatus(2);
            return result;
        } else {
            iwidgetView.onWebViewStatus(1);
            return false;
        }
    }

    public void refresh() {
        webView.reload();
    }

    /**
     * The cast requires ivView to implement IWebWidgetView; anything else throws
     * ClassCastException.
     */
    @Override
    public void setWidgetView(IView ivView) {
        iwidgetView = (IWebWidgetView) ivView;
    }


    /**
     * Pending single-Uri chooser callback from openFileChooser; used only when no array callback
     * is pending.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; answered before mUploadMessage when both are
     * set.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * 选择图片
     */
    public void showOptions() {
        // Asks the view for a picture path, copies that image into MediaStore.Images and hands the
        // resulting content URI to the pending chooser callback. A null path, a failed insert or
        // FileNotFoundException all end up as null, which reports no selection.
        iwidgetView.getPicture(new RequestDataCallback<String>() {
            @Override
            public void dataCallback(String result) {
                super.dataCallback(result);
                // With no pending callback there is nothing to answer, so the picture is dropped;
                // this also keeps onActivityResultAboveL from reaching a null mUploadMessage.
                if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
                Uri uri = null;
                if (result != null) {
                    try {
                        String inserted = MediaStore.Images.Media.insertImage(RuntimeData
                                        .getInstance().getContext().getContentResolver(),
                                result, null,null);
                        if (inserted != null)
                            uri = Uri.parse(inserted);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if(uri == null){
                    onActivityResultAboveL(null);
                }else{
                    onActivityResultAboveL(uri);
                }
            }
        });
    }

    /**
     * Answers exactly one pending callback, the array one first: a Uri is wrapped in a one-element
     * array for it, and null is passed through as a cancelled pick. Clearing the field after
     * answering keeps a callback from receiving a second value.
     */
    private void onActivityResultAboveL(Uri result) {
        if (result==null) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            } else {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        } else {
            if (mUploadCallbackAboveL != null) {
                Uri[] results = new Uri[]{result};
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }


    /**
     * A null or empty jsInterfaceName keeps the default name. The receiver for the load action is
     * registered only after start(ivView) returns, so broadcasts sent during setup are not seen.
     */
    public void start(IView ivView, String jsInterfaceName,
                      boolean isShowProcessBar) {
        this.isShowProcessBar = isShowProcessBar;
        if (!TextUtils.isEmpty(jsInterfaceName))
            this.jsInterfaceName = jsInterfaceName;
        start(ivView);
        loadReceiver = new WebLoadReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loadReceiver, new IntentFilter("action.com.google.web.load"));
    }
    /**
     * url is not checked for emptiness here; isClear true makes the next onPageFinished drop the
     * back history.
     */
    public void loadUrl(String url, boolean isClear){
        clearHistory = isClear;
        webView.loadUrl(url);
    }
    /**
     * 下载监听
     */
    private class WebDownloadListener implements DownloadListener {
        /**
         * Every download request goes to the function router's down method with its URL and
         * content disposition; mimetype, user agent and length are only printed in debug builds.
         */
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            if (MLog.debug) {
                System.out.println("url= " + url);
                System.out.println("userAgent= " + userAgent);
                System.out.println("contentDisposition= " + contentDisposition);
                System.out.println("mimetype= " + mimetype);
                System.out.println("contentLength= " + contentLength);
            }
            presenter.getFunctionRounter().down(url, contentDisposition, "", true);
        }
    }


    /**
     * Does nothing without a form or when the form disallows titles. A title beginning with
     * "http", as when a page reports its URL, is replaced by the loading text; others are shown as
     * given.
     */
    private void setTitle(String title) {
        if(webForm==null){
            return;
        }
        if(!webForm.isAllowSetTitle()){
            return;
        }
        if (title.startsWith("http")) {
            iwidgetView.title("正在加载...");
        } else {
            iwidgetView.title(title);
        }
    }

    /**
     * 加载进度以及无网络时加载错误
     */
    private class NativeWebViewClient extends WebViewClient {

        @Override
        public void onFormResubmission(WebView view, Message dontResend,
                                       Message resend) {
            if (MLog.debug)
                MLog.e("NativeWebViewClient onFormResubmission", "");
            super.onFormResubmission(view, dontResend, resend);
        }

        /**
         * Hides the progress bar, consumes the clearHistory flag, then lets the router inspect the
         * final URL through webviewRedirect before telling the view the page finished.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setVisibility(View.GONE);
            }
            if(clearHistory){
                webView.clearHistory();
                clearHistory=false;
            }
            presenter.getFunctionRounter().webviewRedirect(url);
            iwidgetView.onPageFinish(view);
            super.onPageFinished(view, url);
        }

        /**
         * currUrl is updated here as well as in shouldOverrideUrlLoading, so it also follows loads
         * started through loadUrl, which do not pass through that callback.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setVisibility(View.VISIBLE);
            }
            MLog.i("XX", "请求: " + url);
            currUrl = url;
        }

        /**
         * Prints the error details in debug builds, then tells the view through webError.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            if (MLog.debug) {
                System.err.println("<<<<<<<<onReceivedError>>>>>> ");
                System.out.println("errorCode= " + errorCode);
                System.out.println("description= " + description);
                System.out.println("failingUrl= " + failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
            iwidgetView.webError();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

        }

        /**
         * Every certificate error cancels the load, so no page with an SSL error is shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel();
        }

        /**
         * Records the URL before asking the router; true from the router means the router took the
         * URL and WebView does not load it, otherwise the default decision applies.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currUrl = url;
            if (presenter.getFunctionRounter().shouldOverrideUrlLoading(url)) {
                MLog.d("XX", "拦截请求: " + url);
                return true;
            } else {
                MLog.i("XX", "不拦截请求: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    /**
     * 处理进度、标题、JS 对话框和文件选择
     */
    private class NativeWebChromeClient extends WebChromeClient {
        /**
         * Logs page console output only in debug builds and keeps the default handling.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (MLog.debug) {
                MLog.i("console", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
            }
            return super.onConsoleMessage(consoleMessage);
        }


        /**
         * Asks the user for each origin; retain is always false, so the answer is not remembered
         * and the prompt repeats on the next request. Cancelling the dialog counts as a denial.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            MLog.i("WebWidget", "获得经纬度" + origin);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            AlertDialog.Builder b = new AlertDialog.Builder(getContext());
            b.setMessage(origin + " 请求获取您的位置");
            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, false);
                }
            });
            b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            });
            b.create().show();
        }

        /**
         * Shows the message but confirms result right away, so the page's script continues without
         * waiting for the dialog. The key listener consumes every key and the dialog is not
         * cancelable, so only its button closes it. Returning true tells WebView the alert was
         * handled and suppresses its own dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            try {
                AlertDialog.Builder dailog = new AlertDialog.Builder(
                        view.getContext());
                dailog.setMessage(message).setPositiveButton("确定", null);
                dailog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (MLog.debug)
                            MLog.v("onJsAlert", "keyCode==" + keyCode + "event="
                                    + event);

                        return true;
                    }
                });
                // 禁止响应按back键的事件
                dailog.setCancelable(false);
                dailog.create().show();
                result.confirm();
            } catch (Exception e) {
                if (MLog.debug)
                    MLog.e(getClass().getName(), e.getMessage());
            }
            return true;
        }

        /**
         * The script waits until the user answers: OK confirms, Cancel or a cancelled dialog
         * cancels. The key listener consumes all keys, so back cannot dismiss it.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {

            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message);
            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (MLog.debug)
                        MLog.v("onJsConfirm", "keyCode==" + keyCode + "event="
                                + event);
                    return true;
                }
            });

            b.create().show();

            return true;
        }

        /**
         * Pre-fills a one-line field with defaultValue; OK confirms with the edited text, the
         * neutral button cancels, and all keys are consumed as in the other dialogs.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message);
            final EditText et = new EditText(view.getContext());
            et.setSingleLine();
            et.setText(defaultValue);
            b.setView(et);
            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(et.getText().toString());
                }
            });
            b.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    if (MLog.debug)
                        MLog.v("onJsPrompt", "keyCode==" + keyCode + "event="
                                + event);
                    return true;
                }
            });
            b.create().show();
            return true;
        }

        /**
         * WebView reports progress from 0 to 100, copied straight to the bar when it is enabled.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setProgress(newProgress);
            }
        }

        /**
         * Titles pass through setTitle, which applies the form's rules.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
             setTitle(title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        /**
         * Single-Uri chooser entry point, not an override: it stores its callback and starts
         * showOptions, whose answer reaches it through onActivityResultAboveL.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        /**
         * Same as the one-argument form; acceptType and capture are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType,
                                    String capture) {
            mUploadMessage = uploadMsg;
            showOptions();
        }
        /**
         * Returning true takes responsibility for filePathCallback, which showOptions later
         * answers through onActivityResultAboveL, with null if no picture arrives.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }
    }

    /**
     * Handles the load broadcast registered in start: the intent's parameter, read as a WebForm,
     * reloads the current page when its URL is empty or loads that URL otherwise; a null form is
     * ignored.
     */
    private class WebLoadReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.com.google.web.load")) {
                WebForm webForm = (WebForm) (ControllerFactory
                        .getAppController().getParam(intent));
                if (webForm != null) {
                    if (TextUtils.isEmpty(webForm.getUrl())) {
                        // 刷新本页面
                        refresh();
                    } else {
                        loadUrl(webForm.getUrl());
                    }
                }
            }
        }
    }

}

/*
 * Hosts a CustomWebView inside a CoreWidget and connects it to the rest of the app. The URL, title
 * and cache options come from a WebForm supplied by the attached IWebWidgetView. initView reads
 * that form and injects the presenter's function router into pages, so the widget view and the
 * presenter must both be in place before it runs. initListener then installs the clients, and
 * initData loads the first URL. Page events flow back through the nested clients to the widget
 * view (title, progress, full screen, errors, finish) and to the function router (redirects, URL
 * interception, downloads). A local broadcast receiver registered in start lets other code reload
 * or redirect the page, and onDestroy tears it all down.
 */
package com.app.widget.webwidgetoriginal;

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

import com.app.baseproduct.R;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.widget.CoreWidget;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * http网络网页信息显示容器widget
 */
public class WebWidget extends CoreWidget {
    /**
     * Read from the widget view in initView; when it is null or has no URL, initData finishes the
     * widget instead of loading anything.
     */
    private WebForm webForm = null;
    private ProgressBar pgbLoad = null;// 加载连接进度条
    protected CustomWebView webView = null;// 加载联网网页
    private IWebWidgetView iwidgetView = null;
    private WebPresenter presenter = null;
    /**
     * Set by start; when false the clients never show, hide or update the progress bar.
     */
    private boolean isShowProcessBar = false;
    /**
     * Name under which the function router is exposed to page scripts. start may replace it before
     * calling start(view); it is read once, when initView adds the interface.
     */
    protected String jsInterfaceName = "JsCallback";
    /**
     * Copied from the form; when true, the back key asks the function router about currUrl before
     * going back.
     */
    private boolean checkBack = false;
    /**
     * Last URL seen by onPageStarted or shouldOverrideUrlLoading; the back-key handling passes it
     * to the function router.
     */
    private String currUrl = "";// 当前url
    /**
     * Created and registered in start; onDestroy unregisters it only when it is non-null, so a
     * widget that was never started skips that step.
     */
    private WebLoadReceiver loadReceiver = null;
    /**
     * One-shot flag set by loadUrl(url, clear). onPageFinished clears the history once and resets
     * the flag, so the page just loaded becomes the only history entry.
     */
    private boolean clearHistory = false;// 页面加载完成后是否清除浏览历史

    public WebWidget(Context context) {
        super(context);
    }

    public WebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebWidget(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 删除目录中修改时间早于给定时间的文件，返回删除的文件数
     */
    private int clearCacheFolder(File dir, long curTime) {
        // Counts every file and directory removed across the whole tree, including the counts
        // returned by the recursive calls.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                File[] children = dir.listFiles();
                for (File child : children) {
                    // A subdirectory's contents are handled first, so the subdirectory may already
                    // be empty when its own age is tested. File.delete returns false on a
                    // non-empty directory, and such a directory is not counted.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    // Only entries strictly older than curTime are deleted. For example, an entry
                    // modified at 1000 with curTime 1000 stays. clearCache passes the current
                    // time, so nearly everything present qualifies.
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }

                }
            } catch (Exception e) {
                // A failure stops the walk of this directory, but the count gathered so far is
                // still returned.
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Returns true only when the query has web_view_show_all=1; "0", any other number, or a
     * missing parameter gives false. A non-numeric value lets Integer.parseInt's
     * NumberFormatException reach the caller. When the URI cannot be parsed or is opaque, such as
     * mailto:x, the runtime's open_mobile_event is also set to -1.
     */
    private boolean needScreen(String val) {
        Uri uri = null;
        try {
            uri = Uri.parse(val);
        } catch (UnsupportedOperationException e) {
        }
        // Query parameters can only be read from hierarchical URIs, so getQueryParameter is
        // guarded by this check.
        if (null != uri && uri.isHierarchical()) {
            String result = uri.getQueryParameter("web_view_show_all");
            if (!TextUtils.isEmpty(result)) {
                if (Integer.parseInt(result) == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            FRuntimeData.getInstance().setOpen_mobile_event(-1);
        }

        return false;
    }

    /**
     * Runs once webView has been looked up in initView. It installs the chrome client, the view
     * client and the download listener that route page events back into this widget.
     */
    @Override
    protected void initListener() {

        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new NativeWebChromeClient());

        // 设置setWebViewClient对象
        webView.setWebViewClient(new NativeWebViewClient());

        // 下载监听
        webView.setDownloadListener(new WebDownloadListener());
        // Long presses are always consumed, which suppresses the WebView's default long-press
        // handling. On an image, the press only records the image URL in imgurl.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // HitTestResult describes what lies under the last touch; for IMAGE_TYPE its extra
                // is the image URL.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    imgurl = result.getExtra();
                }
                return true;
            }
        });
    }

    /**
     * Wipes the app cache directory by deleting everything older than the current moment; initView
     * calls this when the form asks for a cleared cache.
     */
    public void clearCache(Context context) {
        clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
    }

    /**
     * 延迟清除网页浏览历史
     */
    public void clearHistory(int tiem) {
        // The history is cleared on the view's thread after tiem milliseconds, not at once.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        }, tiem);
    }

    /**
     * Runs after initView and initListener. It starts from an empty cache and history, sets the
     * title, and then loads the form's URL.
     */
    @Override
    protected void initData() {
        // 加载网页

        webView.clearCache(true);
        webView.clearHistory();

        webView.requestFocus();
        // Without a form or URL there is nothing to show, so the widget view is told to finish.
        if (webForm != null && !TextUtils.isEmpty(webForm.getUrl())) {
            if (!TextUtils.isEmpty(webForm.getTitle())) {
                iwidgetView.title(webForm.getTitle());
            }
            // The full-screen check runs here before the first load, and again in onPageStarted
            // for every later URL.
            if (needScreen(webForm.getUrl())) {
                iwidgetView.webFullScreen();
            }
            webView.loadUrl(webForm.getUrl());
        } else {
            iwidgetView.onFinish();
        }
    }

    /**
     * Reads the form, inflates the layout and configures the WebView. presenter must already
     * exist, because its function router is injected here under jsInterfaceName.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        webForm = iwidgetView.getForm();
        inflateLayout(R.layout.web_widget_old);

        pgbLoad = (ProgressBar) findViewById(R.id.pgb_web_widget_load);
        webView = (CustomWebView) findViewById(R.id.cwebview_main);

        // 滚动条样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 请求焦点
        webView.requestFocus(View.FOCUS_DOWN);

        // 滚动条样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setSoundEffectsEnabled(true);
        // Sets the page-visible online state to true.
        webView.setNetworkAvailable(true);

        //webview 内部注入的对象名称
        webView.addJavascriptInterface(presenter.getFunctionRounter(), jsInterfaceName);

        // 获得设置
        WebSettings webSetting = webView.getSettings();

        // 设置是否支持JavaScript。
        webSetting.setJavaScriptEnabled(true);

        // Turns on DOM storage so pages can use localStorage and sessionStorage.
        webSetting.setDomStorageEnabled(true);
        // The app cache is capped at 8 MB (1024 * 1024 * 8 bytes) and kept in the application
        // cache directory.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAppCacheEnabled(true);

        // 支持viewport
        webSetting.setUseWideViewPort(true);

        webSetting.setDisplayZoomControls(false);  // 不显示缩放控件

        // 允许访问本地文件
        webSetting.setAllowFileAccess(true);

        // 启用内置缩放
        webSetting.setBuiltInZoomControls(true);

        //设置是否支持是否启用缩放手势,默认true。
        webSetting.setSupportZoom(true);

        // 设置是否启用概览模式，即：浏览器自动调整大小来适应WebView的显示区域。默认为false
        webSetting.setLoadWithOverviewMode(true);

        // 不保存密码
        webSetting.setSavePassword(false);

        // 启用定位
        webSetting.setGeolocationEnabled(true);

        // 不阻止加载网络图片
        webSetting.setBlockNetworkImage(false);

        // Lets page scripts open windows without a user gesture.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Form options: without user cache, every load bypasses the HTTP cache; the clear-cache
        // option wipes the cache folder now; check-back is stored for onKeyDown.
        if (webForm != null) {
            if (!webForm.isUserCache()) {
                webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            if (webForm.isClearCache()) {
                clearCache(getContext());
            }
            checkBack = webForm.isCheckBack();
        }

        // Mixed-content mode exists from API 21; NEVER_ALLOW blocks HTTP resources on HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // From API 17, media may start playing without a tap.
        if (Build.VERSION.SDK_INT >= 17) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Set by the long-press listener when the press lands on an image.
     */
    private String imgurl;

    /**
     * Pending file-chooser callback from the openFileChooser overloads. mUploadCallbackAboveL
     * holds the one from onShowFileChooser. showOptions answers one of them and then sets it to
     * null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private TextView txtTitle;

    public String getCurrUrl() {
        return currUrl;
    }

    /**
     * Creates the presenter lazily; every later call returns the same instance.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new WebPresenter();
        }
        return presenter;
    }

    /**
     * 网络状态是否可用
     */
    public boolean isNetAvailable() {
        // Relies on presenter having been created through getPresenter.
        return presenter.getAppController().isNetAvailable();
    }

    /**
     * 加载固定数据
     */
    public void loadData(String data) {
        // The string is passed to WebView.loadData as HTML in UTF-8.
        webView.loadData(data, "text/html", "UTF-8");
    }

    /**
     * 加载url地址
     */
    public void loadUrl(String url) {
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns true while the WebView has history, without navigating itself. Otherwise it reports
     * status 1 to the widget view and returns false.
     */
    public boolean onBackPressed() {
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) {
            return true;
        } else {
            iwidgetView.onWebViewStatus(1);
            return false;
        }
    }

    /**
     * Destroys the WebView, removes the child views, unregisters the load receiver and then nulls
     * the references. Most methods dereference webView, presenter or iwidgetView, so the widget
     * cannot be used after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        removeAllViews();
        if (loadReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                    loadReceiver);
        }
        webForm = null;
        pgbLoad = null;
        webView = null;
        iwidgetView = null;
        presenter = null;
    }

    /**
     * When the back key is pressed and history exists, result starts false. It becomes true only
     * when checkBack is set and the function router does not handle currUrl. An sdk_result temp
     * value of "success" forces it back to false. Example: checkBack true, handleUrl false and no
     * sdk_result give true, so the view goes back one page. Either way the widget view gets status
     * 2. Any other key, or back with no history, is passed on as its key code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.i("WebWidget", "onKeyDown canGoBack:" + webView.canGoBack());
        // 使WebView能实现：在全部webview内容浏览完后可调用historyBack，即返回到上一页面
        if (webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // 网页返回手动触发 jsSDK
            MLog.i("WebWidget", "checkBack:" + checkBack + " 当前url:" + currUrl);
            boolean result = false;
            if (checkBack) {
                // handleUrl returning true means the router took over, so the WebView must not
                // also go back.
                result = !presenter.getAppController()
                        .getFunctionRouter().handleUrl(currUrl);
                MLog.i("WebWidget", "3333 result:" + result);
            }
            String sdk_result = (String) presenter.getAppController()
                    .getTempData("sdk_result", true);
            if (!TextUtils.isEmpty(sdk_result) && sdk_result.equals("success")) {
                result = false;
                MLog.i("WebWidget", "1222 result:" + result);
            }
            MLog.i("WebWidget", "11 result:" + result);
            if (result) {
                webView.goBack();
            }
            // goBack()表示返回webview的上一页面
            return iwidgetView.onWebViewStatus(2);
        }
        return iwidgetView.onWebViewStatus(keyCode);
    }

    @Override
    public void onPause() {
        // pauseTimers pauses JavaScript timers for all WebViews in the process; onResume undoes it
        // with resumeTimers.
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
        super.onResume();
    }

    // 重新载入
    public void refresh() {
        webView.reload();
    }

    @Override
    public void setWidgetView(IView iview) {
        // The view must implement IWebWidgetView, otherwise the cast throws ClassCastException.
        this.iwidgetView = (IWebWidgetView) iview;
    }

    /**
     * 获取图片后回传给网页的文件选择回调
     */
    public void showOptions() {
        // Asks the widget view for a picture and answers whichever file-chooser callback is
        // pending. The returned path is inserted into the MediaStore image collection, and the
        // resulting content URI is handed to the page. A null path or a failed insert answers
        // null, which tells the page nothing was chosen. The array callback takes precedence, and
        // each callback is cleared after use.
        iwidgetView
                .getPicture(new RequestDataCallback<String>() {
                    @Override
                    public void dataCallback(String data) {
                        super.dataCallback(data);
                        // No pending callback means no page is waiting, so the result is ignored.
                        if (mUploadMessage == null
                                && mUploadCallbackAboveL == null) {
                            return;
                        }
                        Uri uri = null;
                        if (data != null) {
                            try {
                                String inserted = MediaStore.Images.Media
                                        .insertImage(
                                                RuntimeData.getInstance()
                                                        .getContext()
                                                        .getContentResolver(),
                                                data, null, null);
                                if (inserted != null) {
                                    uri = Uri.parse(inserted);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (uri != null) {
                            if (mUploadCallbackAboveL != null) {
                                Uri[] uris = {uri};
                                mUploadCallbackAboveL.onReceiveValue(uris);
                                mUploadCallbackAboveL = null;
                            } else {
                                mUploadMessage.onReceiveValue(uri);
                                mUploadMessage = null;
                            }
                        } else {
                            if (mUploadCallbackAboveL != null) {
                                mUploadCallbackAboveL.onReceiveValue(null);
                                mUploadCallbackAboveL = null;
                            } else {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }
                    }
                });
    }

    /**
     * 网页显示
     *
     * @param jsName  注入网页的js对象名称
     * @param showBar 是否显示加载进度条
     */
    public void start(IView view, String jsName, boolean showBar) {
        // Sets the progress-bar flag and the interface name before start(view). It then registers
        // a WebLoadReceiver with the local broadcast manager for the load action below.
        this.isShowProcessBar = showBar;
        if (!TextUtils.isEmpty(jsName)) {
            jsInterfaceName = jsName;
        }
        start(view);
        loadReceiver = new WebLoadReceiver();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.google.web.load");
        lbm.registerReceiver(loadReceiver, intentFilter);
    }

    /**
     * 加载url地址
     *
     * @param url
     * @param clear 加载成功后清除之前浏览的页面
     */
    public void loadUrl(String url, boolean clear) {
        // Unlike loadUrl(url), this does not skip empty URLs. With clear set, onPageFinished wipes
        // the history once the page loads, so back cannot return to earlier pages.
        clearHistory = clear;
        webView.loadUrl(url);
    }

    /**
     * Lets other components drive this widget through a local broadcast. A WebForm with a URL
     * loads that URL, a form without one reloads the current page, and a missing form is ignored.
     */
    private class WebLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.com.google.web.load")) {
                // The form is extracted from the intent by the app controller's getParam.
                WebForm form = (WebForm) ControllerFactory.getAppController().getParam(intent);
                if (form != null) {
                    if (TextUtils.isEmpty(form.getUrl())) {
                        refresh();
                    } else {
                        loadUrl(form.getUrl());
                    }
                }
            }
        }
    }

    /**
     * 可以下载
     */
    private class WebDownloadListener implements DownloadListener {

        /**
         * Every download is handed to the function router with its URL and content disposition.
         * The other details are only printed when MLog.debug is set.
         */
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            if (MLog.debug) {
                /** url - The full url to the content that should be downloaded */
                System.out.println("url= " + url);
/** userAgent - the user agent to be used for the download.
 * Use 'User-Agent' header field in the HTTP request */
                System.out.println("userAgent= " + userAgent);
/** contentDisposition - Content-disposition http header,if present. */
                System.out.println("contentDisposition= "
                        + contentDisposition);
/** mimetype - The mimetype of the content reported by the server*/
                System.out.println("mimetype= " + mimetype);
/** contentLength - The file size reported by the server */
                System.out.println("contentLength= " + contentLength);
            }

            presenter.getFunctionRounter().down(url, contentDisposition, "", true);
        }

    }

    /**
     * WebViewClient子类，辅助WebView处理各种通知、请求事件
     */
    private class NativeWebViewClient extends WebViewClient {

        /**
         * Only logs; the base implementation decides whether the form is resent.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend,
                                       Message resend) {
            if (MLog.debug) {
                MLog.e("NativeWebViewClient onFormResubmission", "");
            }
            super.onFormResubmission(view, dontResend, resend);
        }

        /**
         * Hides the progress bar, applies a pending one-shot history clear, and reports the final
         * URL to the function router before telling the widget view the page finished.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            // 加载完成
            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setVisibility(View.GONE);
            }
            if (clearHistory) {
                webView.clearHistory();
                clearHistory = false;
            }
            presenter.getFunctionRounter().webviewRedirect(url);
            iwidgetView.onPageFinish(view);
            super.onPageFinished(view, url);
        }

        /**
         * Records currUrl for the back-key logic and re-checks the full-screen parameter for each
         * new page. The base class is not called.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setVisibility(View.VISIBLE);
            }
            MLog.i("XX", "请求: " + url);
            currUrl = url;
            if (needScreen(url)) {
                iwidgetView.webFullScreen();
            }
        }

        /**
         * Logs details when MLog.debug is set, then notifies the widget view on every reported
         * error.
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
         * Every certificate error cancels the load; no SSL error is ever allowed to proceed.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        /**
         * currUrl is updated for every navigation, including those the router intercepts.
         * Returning true stops the WebView from loading the URL itself; otherwise the default
         * decision applies.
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
     * WebChromeClient子类辅助WebView处理JavaScript的对话框,网站图标,网站title,加载进度等
     */
    private class NativeWebChromeClient extends WebChromeClient {

        /**
         * Sends page console output to MLog when debug is on, and keeps the base return value.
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
         * Shows the message in a native dialog but confirms the JsResult immediately, so the
         * script continues without waiting for the tap. The key listener consumes every key,
         * including back. The catch ensures true is still returned if the dialog cannot be shown.
         */
        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, final JsResult result) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        view.getContext());
                builder.setMessage(message)
                        .setPositiveButton("确定", null);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (MLog.debug) {
                            MLog.v("onJsAlert", "keyCode==" + keyCode + "event="
                                    + event);
                        }
                        return true;
                    }
                });
                // 禁止响应按back键的事件
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                result.confirm();
            } catch (Exception e) {
                if (MLog.debug) {
                    MLog.e(getClass().getName(), e.getMessage());
                }
            }
            return true;
        }

        /**
         * Holds the page's confirm() until the user chooses: OK confirms, while Cancel or any
         * dismissal without a button cancels. Every key is consumed, so back cannot close it.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url,
                                   String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    view.getContext());
            builder.setMessage(message);
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (MLog.debug) {
                        MLog.v("onJsConfirm", "keyCode==" + keyCode + "event="
                                + event);
                    }
                    return true;
                }
            });
            builder.create().show();
            return true;
        }

        /**
         * The field is single-line and pre-filled with defaultValue. OK confirms with its text,
         * and the neutral Cancel button cancels. Every key is consumed, and there is no cancel
         * listener.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url,
                                  String message, String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    view.getContext());
            builder.setMessage(message);
            final EditText input = new EditText(view.getContext());
            input.setSingleLine();
            input.setText(defaultValue);
            builder.setView(input);
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm(input.getText().toString());
                        }
                    });
            builder.setNeutralButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (MLog.debug) {
                        MLog.v("onJsPrompt", "keyCode==" + keyCode + "event="
                                + event);
                    }
                    return true;
                }
            });
            builder.create().show();
            return true;
        }

        /**
         * Pushes the load progress to the bar, but only while the bar is enabled.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setProgress(newProgress);// 更新加载进度
            }
        }

        /**
         * Applies only when the form allows titles from the page. A title starting with "http" or
         * longer than 20 characters becomes empty; for example, a 25-character title is blanked
         * and a 12-character one is shown.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webForm != null && webForm.isAllowSetTitle()) {
                if (title.startsWith("http") || title.length() > 20) {
                    iwidgetView.title("");
                } else {
                    iwidgetView.title(title);
                }
            }

        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        /**
         * Stores the callback and starts the picture flow. Returning true means the callback is
         * answered later, which showOptions does.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showOptions();
        }
    }
}

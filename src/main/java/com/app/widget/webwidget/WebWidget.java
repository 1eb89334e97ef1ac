/*
 * Hosts a web page inside a widget: initView reads the WebForm from the attached IWebWidgetView,
 * inflates the layout and configures the CustomWebView, and initData then loads the form's URL.
 * NativeWebViewClient and NativeWebChromeClient turn page events into calls on the view interface
 * (title, full screen, errors, page finish) and pass URL loads and downloads to the presenter's
 * function router, which is also exposed to page scripts under jsInterfaceName. File chooser
 * requests are answered with a picture obtained through the view and stored in the media store. A
 * local broadcast receiver registered in start lets other code reload the page or open a new URL,
 * and onDestroy tears all of this down.
 */
package com.app.widget.webwidget;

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
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileNotFoundException;

public class WebWidget extends CoreWidget {

    /**
     * Read from the attached view in initView; initData and onReceivedTitle skip their form-based
     * work while it is null.
     */
    private WebForm webForm = null;
    private ProgressBar pgbLoad = null;
    protected CustomWebView webView = null;
    private IWebWidgetView iwidgetView = null;
    private WebPresenter presenter = null;
    private boolean isShowProcessBar = false;//是否显示加载页条
    protected String jsInterfaceName = "JsCallback";//web提供开放给js调用的jsbean对象名称
    /**
     * Copied from the form in initView; when true, a back key first asks the function router
     * whether the current URL handles back itself.
     */
    private boolean checkBack = false;
    /**
     * Updated in both shouldOverrideUrlLoading and onPageStarted, so it holds the latest URL the
     * page navigated to; onKeyDown passes it to the router.
     */
    private String currUrl = "";
    private WebLoadReceiver loadReceiver = null;//监听web 页面刷新 /跳转
    /**
     * One-shot flag set by loadUrl(url, clearHistory) and reset by the next onPageFinished after
     * it clears the history.
     */
    private boolean clearHistory = false;
    private String imgurl;
    private TextView txtTitle;
    public WebWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebWidget(Context context) {
        super(context);
    }

    /**
     * Pending file chooser callbacks: the single-Uri one comes from the openFileChooser overloads
     * and the array one from onShowFileChooser; showOptions answers whichever is set and then
     * clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Recursively deletes every file and directory under dir whose last-modified time is before
     * curTime and returns how many were deleted. Children are cleared before the directory itself
     * is tried, because File.delete fails on a non-empty directory; e.g. a stale folder holding
     * two stale files counts 2 from the recursion and 1 for itself, giving 3. A null or
     * non-directory dir returns 0.
     */
    private int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                File[] children = dir.listFiles();
                // listFiles returns null when the directory cannot be read; the exception that
                // follows is caught below and this level returns what it has counted, here 0.
                int count = children.length;

                for (int i = 0; i < count; ++i) {
                    File child = children[i];
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }

                    if (child.lastModified() < curTime && child.delete()) {
                        ++deletedFiles;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deletedFiles;
    }

    /**
     * Listens for the web-load action registered in start: a WebForm carried in the intent with an
     * empty URL reloads the current page, otherwise its URL is loaded; intents without a form are
     * ignored.
     */
    private class WebLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.com.google.web.load")) {
                WebForm newForm = (WebForm) ControllerFactory.getAppController().getParam(intent);
                if (newForm != null) {
                    if (TextUtils.isEmpty(newForm.getUrl())) {
                        refresh();
                    } else {
                        loadUrl(newForm.getUrl());
                    }
                }
            }
        }
    }

    /**
     * 是否全屏
     *
     * @param currUrl
     */
    private boolean needScreen(String currUrl) {
        String isShowAll;
        Uri localUri = null;
        try {
            // Leaves localUri null if parsing throws, which falls through to the non-hierarchical
            // branch below.
            localUri = Uri.parse(currUrl);
        } catch (UnsupportedOperationException localUnsupportedOperationException) {
        }
        if ((localUri != null) && (localUri.isHierarchical())) {
            isShowAll = localUri.getQueryParameter("web_view_show_all");// web_view_show_all=1则webview全屏模式
            if (!TextUtils.isEmpty(isShowAll) && (Integer.parseInt(isShowAll) == 1)) {
                return true;
            }
        } else {
            // Side effect for opaque or unparsable URLs such as a mailto: link: the
            // open_mobile_event runtime flag is set to -1 before false is returned.
            FRuntimeData.getInstance().setOpen_mobile_event(-1);
        }
        return false;
    }

    /**
     * Routes page navigation events to the progress bar, the view interface and the function
     * router.
     */
    private class NativeWebViewClient extends WebViewClient {

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            if (MLog.debug) {
                MLog.e("NativeWebViewClient onFormResubmission", "");
            }
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setVisibility(View.GONE);
            }
            // History is cleared only after the new page has finished, so the page just loaded
            // remains and the earlier entries are dropped.
            if (clearHistory) {
                webView.clearHistory();
                clearHistory = false;
            }
            // The router is told of every finished URL, then the view; both need presenter and
            // iwidgetView, so these callbacks must not arrive after onDestroy has cleared them.
            presenter.getFunctionRounter().webviewRedirect(url);
            iwidgetView.onPageFinish(view);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown only when start asked for it and the layout supplied one;
            // onPageFinished hides it under the same test.
            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setVisibility(View.VISIBLE);
            }
            MLog.i("XX", "请求: " + url);
            currUrl = url;
            // Checked on every page start, so following a link whose URL has web_view_show_all=1
            // also switches the view to full screen, not only the first URL.
            if (needScreen(currUrl)) {
                iwidgetView.webFullScreen();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (MLog.debug) {
                System.err.println("<<<<<<<<onReceivedError>>>>>> ");
                System.out.println("errorCode= " + errorCode);
                System.out.println("description= " + description);
                System.out.println("failingUrl= " + failingUrl);
            }
            // The view's webError hook runs after the default handling.
            super.onReceivedError(view, errorCode, description, failingUrl);
            iwidgetView.webError();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        /**
         * Cancels the load on any certificate error, so such pages are never shown.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // currUrl is recorded before the router decides, so it holds the requested URL even
            // when the router intercepts it. Returning true means the router handled the URL and
            // the WebView does not load it; otherwise default loading applies.
            currUrl = url;
            if (presenter.getFunctionRounter().shouldOverrideUrlLoading(url)) {
                MLog.d("XX", "拦截请求: " + url);
                return true;
            }
            MLog.i("XX", "不拦截请求: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Turns page script dialogs, progress, titles and file chooser requests into native dialogs
     * and calls on the view interface.
     */
    private class NativeWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (MLog.debug) {
                MLog.i("console", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows the message in a dialog that cannot be cancelled and whose key listener
            // consumes every key, so only the OK button closes it. The script result is confirmed
            // right after show, so the page's script continues without waiting for the user. Any
            // exception is logged only in debug builds and the alert still counts as handled.
            try {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setMessage(message).setPositiveButton("确定", null);
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (MLog.debug) {
                            MLog.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                        }
                        return true;
                    }
                });
                b.setCancelable(false);
                AlertDialog alertDialog = b.create();
                alertDialog.show();
                result.confirm();
                return true;
            } catch (Exception e) {
                if (MLog.debug) {
                    MLog.e(getClass().getName(), e.getMessage());
                }
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The script result is settled by OK (confirm) or by Cancel or a dialog cancel (both
            // cancel); returning true tells the WebView the app owns the result.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message);
            localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            localBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            // Because this listener consumes every key, the back key cannot dismiss the dialog,
            // leaving the buttons as the way to answer.
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (MLog.debug) {
                        MLog.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                    }
                    return true;
                }
            });
            localBuilder.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

            // Collects a single line of text prefilled with the page's default value; OK confirms
            // with the typed text and the neutral button cancels.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message);
            final EditText input = new EditText(view.getContext());
            input.setSingleLine();
            input.setText(defaultValue);
            localBuilder.setView(input);
            localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(input.getText().toString());
                }
            });
            localBuilder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            // Consuming every key keeps the back key from closing the dialog, so the result is
            // settled only by one of the buttons.
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (MLog.debug) {
                        MLog.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                    }
                    return true;
                }
            });
            localBuilder.create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is copied straight into the bar.
            if (isShowProcessBar && pgbLoad != null) {
                pgbLoad.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles are forwarded only when the form allows it. A title starting with http looks
            // like a URL rather than a page title, so a loading text is shown instead; other
            // titles are shown unless they start with the configured ip, and nothing is shown
            // while no app config exists.
            if (webForm != null && webForm.isAllowSetTitle()) {
                if (title.startsWith("http")) {
                    iwidgetView.title("正在加载...");
                } else {
                    if(RuntimeData.getInstance().getAppConfig() != null && !title.startsWith(RuntimeData.getInstance().getAppConfig().ip)){
                        iwidgetView.title(title);
                    }
                    MLog.d("ljx","onReceivedTitle.."+title);
                }
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        /**
         * Older file chooser entry points hand over a single-Uri callback; it is stored for
         * showOptions to answer.
         */
        public void openFileChooser(ValueCallback<Uri> paramValueCallback) {
            mUploadMessage = paramValueCallback;
            showOptions();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            showOptions();
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true takes ownership of filePathCallback, which showOptions must answer
            // with onReceiveValue, even with null, for the WebView to accept later chooser
            // requests.
            mUploadCallbackAboveL = filePathCallback;
            showOptions();
            return true;
        }
    }

    /**
     * Asks the view for a picture and answers the pending chooser callback. A non-null path is
     * inserted into the media store and the resulting content Uri is delivered, preferring the
     * array callback; a null path, a failed insert or a missing file delivers null instead. Either
     * way the answered callback is cleared, and a reply with no callback pending does nothing.
     */
    public void showOptions() {
        iwidgetView.getPicture(new RequestDataCallback<String>() {

            @Override
            public void dataCallback(final String picture) {
                super.dataCallback(picture);
                if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                    return;
                }
                if (picture != null) {
                    Uri imageContentUri = null;
                    try {
                        // insertImage copies the file at the given path into the media store and
                        // returns its content URI string, or null on failure; a missing file
                        // throws FileNotFoundException.
                        String insertedUri = MediaStore.Images.Media.insertImage(RuntimeData.getInstance().getContext().getContentResolver(), picture, null, null);
                        if (insertedUri != null) {
                            imageContentUri = Uri.parse(insertedUri);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (imageContentUri != null) {
                        if (mUploadCallbackAboveL != null) {
                            Uri[] results = new Uri[]{imageContentUri};
                            mUploadCallbackAboveL.onReceiveValue(results);
                            mUploadCallbackAboveL = null;
                        } else {
                            mUploadMessage.onReceiveValue(imageContentUri);
                            mUploadMessage = null;
                        }
                        return;
                    }
                }
                // Reached when no image Uri was produced; answering with null cancels the chooser
                // instead of leaving it waiting.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                } else {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }

        });
    }

    /**
     * Hands every download to the function router with the URL and content disposition; the
     * WebView itself downloads nothing.
     */
    private class WebDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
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
     * 设置监听
     */
    @Override
    protected void initListener() {
        // All three handlers read presenter and iwidgetView, so those must be set before the page
        // loads.
        webView.setWebChromeClient(new NativeWebChromeClient());
        webView.setWebViewClient(new NativeWebViewClient());
        webView.setDownloadListener(new WebDownloadListener());
       // A long press on an image stores its address from the hit test in imgurl; returning true
       // consumes every long press, so the default long-press handling never runs.
       webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htr = webView.getHitTestResult();
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    imgurl = htr.getExtra();
                }
                return true;
            }
        });
    }

    /**
     * Passing the current time makes every file already in the app cache directory older than the
     * cutoff, so all of it is deleted, including the directory set as the app cache path in
     * initView.
     */
    public void clearCache(Context myContext) {
        clearCacheFolder(myContext.getCacheDir(), System.currentTimeMillis());
    }

    /**
     * 延迟清除浏览历史
     *
     * @param delayMillis
     */
    public void clearHistory(int delayMillis) {
        // The runnable runs on the UI thread after delayMillis and reads the webView field at that
        // time.
        webView.postDelayed(new Runnable() {

            @Override
            public void run() {
                webView.clearHistory();
            }
        }, delayMillis);

    }

    @Override
    protected void initData() {
        // Depends on webForm having been read in initView. Title and full screen are set before
        // loading; with no form or an empty URL the view is asked to finish instead.
        if (this.webForm != null && !TextUtils.isEmpty(webForm.getUrl())) {
            if (!TextUtils.isEmpty(webForm.getTitle())) {
                iwidgetView.title(webForm.getTitle());
            }
            if (needScreen(webForm.getUrl())) {
                iwidgetView.webFullScreen();
            }
            webView.loadUrl(webForm.getUrl());
        } else {
            iwidgetView.onFinish();
        }

    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        // The form is read before anything else, since the cache settings below and initData
        // depend on it.
        this.webForm = (WebForm) iwidgetView.getForm();
        inflateLayout(R.layout.web_widget);
        pgbLoad = (ProgressBar) findViewById(R.id.pgb_web_widget_load);
        webView =  findViewById(R.id.cwebview_main);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Clearing the cache and history starts each widget with no stored resources and no back
        // stack.
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setSoundEffectsEnabled(true);
        webView.setNetworkAvailable(true);
        // The function router is exposed to page scripts under jsInterfaceName; presenter must
        // already exist here, as only getPresenter creates it, and a name passed to start is used
        // only if start set it before this runs.
        webView.addJavascriptInterface(presenter.getFunctionRounter(), jsInterfaceName);//提供js调用对象名称
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // The app cache lives in the app's cache directory, the same one clearCache empties.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCachePath = RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAppCacheEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true); // 允许访问文件
        webSetting.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSetting.setSupportZoom(true); // 支持缩放
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSavePassword(false);

        webSetting.setGeolocationEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        if(this.webForm != null){
            // 缓存模式如下：
            //LOAD_CACHE_ONLY:不使用网络，只读取本地缓存数据
            //LOAD_DEFAULT:（默认）根据cache-control决定是否从网络上取数据。
            //LOAD_NO_CACHE:不使用缓存，只从网络获取数据.
            //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            if(!this.webForm.isUserCache()){
                // Unless the form allows the cache, every request goes to the network; otherwise
                // the default mode stays.
                webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            if(this.webForm.isClearCache()){
                clearCache(getContext());
            }
            // checkBack keeps its false default when there is no form.
            this.checkBack = this.webForm.isCheckBack();

        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, an HTTPS page never loads HTTP subresources.
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        if (Build.VERSION.SDK_INT >= 17) {
            // From API 17, media may start playing without a user tap.
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @SuppressLint("NewApi")
    public void evaluateJavascript(String script, ValueCallback resultCallback) {
        // Passes straight to the WebView; resultCallback receives the script's result.
        webView.evaluateJavascript(script, resultCallback);
    }

    public String getCurrUrl() {
        return currUrl;
    }

    @Override
    public Presenter getPresenter() {
        // Created lazily and reused until onDestroy clears it, so a call after that creates a
        // fresh presenter.
        if (presenter == null) {
            presenter = new WebPresenter();
        }
        return presenter;
    }

    public boolean isNetAvailable() {
        return presenter.getAppController().isNetAvailable();
    }

    public void loadData(String data) {
        // The string is treated as HTML encoded as UTF-8.
        webView.loadData(data, "text/html", "UTF-8");
    }

    public void loadUrl(String url) {
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    /**
     * Returns true when the page has back history, without navigating; going back is left to the
     * caller. Otherwise the view is notified with status 1 and false is returned.
     */
    public boolean onBackPressed() {

        if (webView.canGoBack()) {
            return true;
        } else {
            iwidgetView.onWebViewStatus(1);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy, the receiver from start is unregistered and all
        // references are dropped; no other method may be called afterwards, as they dereference
        // these fields.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        removeAllViews();
        if (loadReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loadReceiver);
        }
        webForm = null;
        pgbLoad = null;
        webView = null;
        iwidgetView = null;
        presenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.i("ansen", "onKeyDown canGoBack:" + webView.canGoBack());
        // Only a back key with page history enters this branch. result starts false and becomes
        // true only when checkBack is set and the router does not handle currUrl; an sdk_result of
        // success in the controller's temp data forces it back to false. E.g. checkBack true,
        // router returns false and no sdk_result: the page goes back. Either way the view decides
        // the return value with status 2.
        if (webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            MLog.i("ansen", "checkBack:" + checkBack + " 当前url:" + currUrl);
            boolean result = false;//是否调用
            if (checkBack) {
                result = !presenter.getAppController().getFunctionRouter().handleUrl(currUrl);
                MLog.i("ansen", "3333 result:" + result);
            }
            String sdk_result = (String) presenter.getAppController().getTempData("sdk_result", true);
            if(!TextUtils.isEmpty(sdk_result) && sdk_result.equals("success")){
                result = false;
                MLog.i("ansen", "1222 result:" + result);
            }
            MLog.i("ansen", "11 result:" + result);
            if (result) {
                webView.goBack();

            }
            return iwidgetView.onWebViewStatus(2);
        } else {
            // Other keys, and back with no history, pass the key code itself to the view.
            return iwidgetView.onWebViewStatus(keyCode);
        }
    }

    @Override
    public void onPause() {
        // Pauses the page and its timers before the widget's own pause; onResume reverses this in
        // the same order.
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

    public void refresh() {
        // Reloads the current page; the broadcast receiver uses this when a form arrives with an
        // empty URL.
        webView.reload();
    }

    @Override
    public void setWidgetView(IView iwidgetView) {
        // The view must implement IWebWidgetView, or this cast throws.
        this.iwidgetView = (IWebWidgetView) iwidgetView;
    }

    public void start(IView iWidgetView, String jsInterfaceName, boolean isShowProcessBar) {
        // Options are stored before start(iWidgetView) is called, and an empty name keeps the
        // default. The receiver is registered with the local broadcast manager afterwards and
        // unregistered in onDestroy.
        this.isShowProcessBar = isShowProcessBar;
        if (!TextUtils.isEmpty(jsInterfaceName)) {
            this.jsInterfaceName = jsInterfaceName;
        }
        start(iWidgetView);
        loadReceiver = new WebLoadReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("action.com.google.web.load");
        localBroadcastManager.registerReceiver(loadReceiver, intentfilter);
    }

    /**
     * 加载页面
     *
     * @param url
     * @param clearHistory
     */
    public void loadUrl(String url, boolean clearHistory) {
        // Unlike loadUrl(String), an empty URL is passed on. The flag takes effect at the next
        // onPageFinished, which clears the history once the page has loaded.
        this.clearHistory = clearHistory;
        webView.loadUrl(url);
    }

}

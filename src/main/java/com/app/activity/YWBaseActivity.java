/*
 * Adds an in-app message banner and a loading dialog on top of the base activity. In onCreate a
 * banner layout is inflated into the content frame and bound to the shared MessageAdapter
 * singleton; onResume binds it again, so the activity in front receives the adapter's onAdd and
 * onRemove callbacks. showMessage hands a message to the UI thread, which adds it to the adapter
 * and posts its removal 4444 ms later. The adapter's callbacks slide the banner in and out with
 * the animations built in onCreateContent. startRequestData and requestDataFinish show and dismiss
 * one reusable progress dialog.
 */
package com.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adapter.MessageAdapter;
import com.app.baseproduct.R;
import com.app.iview.IFlowerListener;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.utils.ViewServer;
import com.umeng.socialize.UMShareAPI;

import java.util.regex.Pattern;

public class YWBaseActivity extends BaseActivity implements MessageAdapter.MessageAdapterInterface, IFlowerListener {
    private View layout_message;
    private ListView listView_message;
    protected boolean isShowDown;
    protected TranslateAnimation mHiddenAction = null;
    protected TranslateAnimation mShowAction = null;



    /*
     *请求网络时的进度条
     */
    private Dialog proDialog = null;

    private ImageView imgView_arrow;
    private AnimationDrawable animationDrawable;


    /**
     * Drops the oldest queued message at once and clears the isShowDown flag.
     */
    public void removeMessage() {
        MessageAdapter.getInstance().removeEarliest();
        isShowDown = false;
    }

    // 当前消息不属于其他用户时才移除
    public void removeMessage(String userId) {
        // The earliest message is removed only when the adapter has no target user or that user
        // matches; isShowDown is cleared either way.
        String toUserId = MessageAdapter.getInstance().getToUserId();
        if (BaseUtils.isEmptyObj(toUserId) || toUserId.equals(userId)) {
            MessageAdapter.getInstance().removeEarliest();
        }
        isShowDown = false;
    }

    private NotifiesItemB msgP;

    /**
     * Each shown message posts its own copy of this task, and each run removes the earliest
     * message, so messages leave in arrival order: two messages shown 1 s apart go at 4444 ms and
     * 5444 ms.
     */
    private Runnable hideMessageRunnable = new Runnable() {
        @Override
        public void run() {
            MessageAdapter.getInstance().removeEarliest();
            isShowDown = false;
        }
    };


    /**
     * The message is captured when it is posted, and msgP and its title must be non-null.
     */
    public synchronized void showMessage(final NotifiesItemB msgP) {
        // The field is set here and again inside the posted task, so that showMessageRunnable
        // reads the message captured by this call even if a later call has changed the field
        // before the task runs.
        this.msgP = msgP;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YWBaseActivity.this.msgP = msgP;
                showMessageRunnable.run();
            }
        });
        // A title containing this marker text sets isShowDown; each removal path resets it to
        // false.
        if (msgP.getTitle().contains("绑定公众号")) {
            isShowDown = true;
        }
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper, which is the
     * UI thread for activities.
     */
    protected Handler handler = new Handler();// 修改ui线程的handler
    @SuppressWarnings("unused")
    protected boolean request = true;

    private Runnable showMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // The view can be null if a message arrives before onCreate has inflated the banner;
            // the message is still queued in the adapter.
            if (null != layout_message) {
                layout_message.setVisibility(View.VISIBLE);
            }
            MessageAdapter.getInstance().setContext(YWBaseActivity.this);
            MessageAdapter.getInstance().add(msgP);
            // Delay is in milliseconds, as postDelayed expects.
            handler.postDelayed(hideMessageRunnable, 4444);
        }
    };

    protected void getMessage() {

    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its window
     * bounds. Example: a field at left 100, top 200, size 300x50 gives right 400 and bottom 250; a
     * touch at (50, 220) is outside on x, so the result is true. The bounds are strict, so a touch
     * exactly at x = 100 also counts as outside.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)   /*焦点view是EditText*/) {
            int[] leftTop = {0, 0};

            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

             /*点击位置x坐标是否在输入框的区域内*/
            boolean isInEt_X = event.getX() > left && event.getX() < right;
             /*点击位置y坐标是否在输入框的区域内*/
            boolean isInEt_y = event.getY() > top && event.getY() < bottom;

            return !isInEt_X || !isInEt_y;
        }
        return false;
    }

    /**
     * 是否是flyme
     */
    private boolean isFlyme() {
        // Any one of the four build fields matching is enough; only the DISPLAY check ignores
        // case.
        return Build.FINGERPRINT.contains("Flyme")
                || Pattern.compile("Flyme", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()
                || Build.MANUFACTURER.contains("Meizu")
                || Build.BRAND.contains("MeiZu");
    }

    /**
     * Returns false when the input method service is unavailable, otherwise whatever
     * hideSoftInputFromWindow reports.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the start-up time logged in onResume includes the base
        // class's setup.
        timeTest = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        MessageAdapter.getInstance().setContext(this);
        ViewGroup rootView = getRootView();
        // Inflated with attachToRoot false and then added last to the content frame, so the banner
        // lies above the activity's own content.
        layout_message = LayoutInflater.from(this).inflate(R.layout.layout_message, rootView, false);
        listView_message = (ListView) layout_message.findViewById(R.id.listView_message);
        listView_message.setAdapter(MessageAdapter.getInstance());
        MessageAdapter.getInstance().setMessageAdapterInterface(this);
        rootView.addView(layout_message);
        // Hook for subclasses; it runs only after the banner and adapter are wired.
        getMessage();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        View view = findViewById(com.app.core.R.id.txt_top_center);
        if (view != null) {
            txtTitle = (TextView) view;
        }
        // The hide animation is built only once, while the show animation is rebuilt on every
        // call. Both move by the banner's own height over 500 ms: hide from 0 to -1 (sliding up
        // out of view) and show from -1 to 0.
        if (mHiddenAction == null) {
            mHiddenAction = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f);
            mHiddenAction.setDuration(500);
        }
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        mShowAction.setDuration(500);
    }


    private ImageView ivLeft = null;

    @Override
    protected void setLeftPic(int res_id, View.OnClickListener clickListener) {
        // The icon and its wider touch area are looked up once and cached; if the icon is missing,
        // nothing is shown and no listener is set.
        if (ivLeft == null) {
            View view = findViewById(com.app.core.R.id.iv_top_left);
            if (view != null) {
                ivLeft = (ImageView) view;
                viewLeft = findViewById(com.app.core.R.id.view_top_left);
            }
        }
        if (ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(res_id);
            // A null listener leaves any listener set earlier in place.
            if (clickListener != null) {
                ivLeft.setOnClickListener(clickListener);
                viewLeft.setOnClickListener(clickListener);
            }
        }
    }

    public void setLeftFinishIcon() {
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    private long timeTest = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is a singleton shared by every activity, so it is bound again to whichever
        // activity resumes last.
        MessageAdapter.getInstance().setContext(this);
        MessageAdapter.getInstance().setMessageAdapterInterface(this);
        if (MLog.debug && timeTest > 0) {
            // timeTest holds the creation time, is replaced by the elapsed time and is then
            // zeroed, so only the first resume after creation is logged.
            timeTest = System.currentTimeMillis() - timeTest;
            MLog.d("XX", getLocalClassName() + "启动速度:" + timeTest + "毫秒");
            timeTest = 0;
        }
        if (MLog.debug && !BaseAppContext.X86) {
            ViewServer.get(this).setFocusedWindow(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the drawable before dropping it stops its frame callbacks once the activity is
        // gone.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (MLog.debug && !BaseAppContext.X86) {
            ViewServer.get(this).removeWindow(this);
        }
    }

    public boolean checkCameraPermission() {
        // Runtime permissions apply from API 23, so older devices return true at once. Otherwise
        // the request is made with code 200 and false is returned; the answer comes later through
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 22 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);

            return false;
        } else {
            return true;
        }
    }


    protected boolean isApplySystemBarTint() {
        return FRuntimeData.getInstance().isApplySystemBar();
    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) getWindow().getDecorView()
                .findViewById(android.R.id.content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the sharing SDK so its share and login flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAdd() {
        if (null != layout_message) {
            layout_message.startAnimation(mShowAction);
            layout_message.setVisibility(View.VISIBLE);
            // Raises the banner above any views added to the content frame after it.
            layout_message.bringToFront();
        }
    }

    @Override
    public void onRemove() {
        if (null != layout_message) {
            layout_message.clearAnimation();
            layout_message.startAnimation(mHiddenAction);
        }
        // The banner is set to GONE only when the adapter has nothing left to show; otherwise it
        // stays visible for the remaining messages.
        if (!MessageAdapter.getInstance().needDisplay()) {
            if (null != layout_message) {
                layout_message.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void openFlower() {

    }

    @Override
    public void startRequestData() {
        startRequestData(true);
    }

    public void startRequestData(boolean cancelable) {
        // A dialog cannot be shown on a finishing activity.
        if (isFinishing())
            return;
        hideProgress();
        // The dialog is created once and reused across requests until requestDataFinish clears the
        // field.
        if (proDialog == null) {
            proDialog = new Dialog(this, R.style.dialog);
            proDialog.setCancelable(true);
            proDialog.setContentView(R.layout.layout_loading_view);
        }
        if (!proDialog.isShowing()) {
            proDialog.show();
        }
    }

    @Override
    public void requestDataFinish() {
        if (null != proDialog && proDialog.isShowing()) {
            try {
                // Dismiss is skipped while finishing, and any exception from it is swallowed, with
                // a stack trace only in debug builds.
                if (!isFinishing()) {
                    proDialog.dismiss();
                    proDialog = null;
                }
            } catch (Exception e) {
                if (MLog.debug)
                    e.printStackTrace();
            }

        }
        proDialog = null;
    }

}

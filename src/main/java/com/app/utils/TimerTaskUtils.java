/*
 * Repeatedly calls onRefresh with a cycling index on the handler's thread until cancelled or the
 * activity is destroyed. A Timer task posts a message each period, and MyHandler advances the
 * shared index and max counters.
 */
package com.app.utils;

import android.app.Activity;
import android.os.Message;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskUtils {
    private MyHandler handler;
    private Timer timer;
    private TimerTask timerTask;
    private Activity activity;
    private OnRefreshPage onRefreshPage;
    /**
     * Index counter passed to onRefresh; it wraps before reaching max-1.
     */
    private int index,max;

    /**
     * 定时器工具
     * @param index 参数1
     * @param max   参数2
     * @param activity
     * @param onRefreshPage
     */
    public TimerTaskUtils(int index, int max,Activity activity,@Nullable OnRefreshPage onRefreshPage) {
        // Handler() binds to the constructing thread's Looper, so build this on a Looper thread;
        // handleMessage reads the outer activity field rather than this reference.
        this.handler = new MyHandler(this.activity);
        this.activity = activity;
        this.index = index;
        this.max = max;
        this.onRefreshPage = onRefreshPage;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    /**
     * 取消
     */
    public void cancel(){
        // A cancelled Timer cannot be rescheduled; calling start afterwards throws
        // IllegalStateException.
        timer.cancel();
        timerTask.cancel();
    }

    /**
     * 启动
     */
    public void start(long delay,long period){
        // A TimerTask can be scheduled only once, so a second start throws IllegalStateException.
        timer.schedule(timerTask,delay,period);
    }

    /**
     * handler
     */
    private class MyHandler extends android.os.Handler {
        private WeakReference<Activity> weakReference;
        MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A destroyed activity stops both timer and task, ending further ticks.
            if (BaseUtils.activityIsDestory(activity)){
                timer.cancel();
                timerTask.cancel();
                return;
            }

            // With index 0 and max 3, calls go (0,3), (1,3), then index 2 resets to 0, so max-1 is
            // never delivered.
            if (index >= max-1){
                index = 0;
            }
            if (onRefreshPage != null) {
                onRefreshPage.onRefresh(index,max);
            }
            index++;
        }
    }

    /**
     * 刷新页面
     */
    public interface OnRefreshPage{
        void onRefresh(int index,int max);
    }
}

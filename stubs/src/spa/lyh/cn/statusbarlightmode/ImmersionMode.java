// Stand-in for the statusbarlightmode library (spa.lyh.cn.statusbarlightmode), which Maven Central does
// not serve: once initialised, every activity created gets the configured status bar colour, with dark
// status bar icons when that colour is light.
package spa.lyh.cn.statusbarlightmode;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionMode {

    private static ImmersionMode sInstance;

    private ImmersionConfiguration mConfiguration;
    private Application.ActivityLifecycleCallbacks mCallbacks;

    private ImmersionMode() {
    }

    public static synchronized ImmersionMode getInstance() {
        if (sInstance == null) {
            sInstance = new ImmersionMode();
        }
        return sInstance;
    }

    public void init(ImmersionConfiguration configuration) {
        destory();
        mConfiguration = configuration;
        if (configuration.immersionMode == 0 || !(configuration.context instanceof Application)) {
            return;
        }
        mCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                apply(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        ((Application) configuration.context).registerActivityLifecycleCallbacks(mCallbacks);
    }

    private void apply(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        int color = mConfiguration.colorRes != 0 ? activity.getResources().getColor(mConfiguration.colorRes) : Color.TRANSPARENT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (luminance > 0.5 && Color.alpha(color) > 0) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Stops dressing new activities. */
    public void destory() {
        if (mCallbacks != null && mConfiguration != null) {
            ((Application) mConfiguration.context).unregisterActivityLifecycleCallbacks(mCallbacks);
        }
        mCallbacks = null;
    }
}

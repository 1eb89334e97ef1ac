// Stand-in for the statusbarlightmode library (spa.lyh.cn.statusbarlightmode), which Maven Central does
// not serve: the settings of the immersive status bar, the immersion mode and the status bar colour.
package spa.lyh.cn.statusbarlightmode;

import android.content.Context;

public class ImmersionConfiguration {

    final Context context;
    final int immersionMode;
    final int colorRes;

    ImmersionConfiguration(Builder builder) {
        context = builder.context;
        immersionMode = builder.immersionMode;
        colorRes = builder.colorRes;
    }

    public static class Builder {
        private final Context context;
        private int immersionMode;
        private int colorRes;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Turns the immersive status bar on, in the given mode. */
        public Builder enableImmersionMode(int immersionMode) {
            this.immersionMode = immersionMode;
            return this;
        }

        /** The colour resource the status bar takes. */
        public Builder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public ImmersionConfiguration build() {
            return new ImmersionConfiguration(this);
        }
    }
}

// Stand-in for the CSJ/Pangle ads SDK (ads come from its servers): a plain stand-in. See TTAdManager.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** Where a reward video is shown. */
    public enum RitScenes {
        /**
         * The SDK's RitScenes has further scenes as well.
         */
        CUSTOMIZE_SCENES
    }
}

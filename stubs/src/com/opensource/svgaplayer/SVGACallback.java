// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which Maven Central does not serve: told
// as an SVGAImageView plays, pauses, repeats and finishes its animation.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}

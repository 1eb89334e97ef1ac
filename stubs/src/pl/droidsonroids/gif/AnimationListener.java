// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is native code built only for
// Android devices: told each time a GifDrawable finishes one loop of its frames.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}

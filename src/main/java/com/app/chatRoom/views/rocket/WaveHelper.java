/*
 * Drives a WaveView's property animations: start() turns the wave on, rebuilds an AnimatorSet only
 * when the water level has moved since the last build, and plays it. The set runs a looping
 * horizontal shift, a one-off level change from the last recorded level to the view's current one,
 * and a looping amplitude swell. cancel() stops a running set and is called before each rebuild.
 * Callers set the target level on the view first, then call start().
 */
package com.app.chatRoom.views.rocket;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class WaveHelper implements Animator.AnimatorListener {

    private WaveView mWaveView;

    private AnimatorSet mAnimatorSet;

    /**
     * Target of the last level animation; the next one starts from here.
     */
    private float oldWaterLevelRatio = 0;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    private void startAnimation() {
        // An unchanged level keeps the previous set, which start() then replays.
        if (mWaveView.getWaterLevelRatio() == oldWaterLevelRatio) {
            return;
        }
        cancel();
        List<Animator> animators = new ArrayList<>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // vertical animation.
        // water level moves from the previous ratio to the current one
        MLog.d("XX","火箭:"+"vertical animation:"+oldWaterLevelRatio+"到"+mWaveView.getWaterLevelRatio());
        float fromWaterLevelRatio = oldWaterLevelRatio;
        float waterLevelRatio = mWaveView.getWaterLevelRatio();
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                mWaveView, "waterLevelRatio", fromWaterLevelRatio, waterLevelRatio);
        // Recorded before the animation runs, so a rebuild mid-animation starts from this target,
        // not the displayed level.
        oldWaterLevelRatio = mWaveView.getWaterLevelRatio();
        if (waterLevelRatio > fromWaterLevelRatio){ //增加
            // Rises take 100 ms per percentage point, e.g. 0.25 to 0.75 gives 50 × 100 = 5000 ms;
            // a rise under one point truncates to 0 and gets 450 ms, while falls take 1000 ms.
            long current = (long) (waterLevelRatio* 100 - fromWaterLevelRatio* 100);
            current = current *100;
            if (current<=0) current = 450;
            waterLevelAnim.setDuration(current);
        }else //使用默认的效果
            waterLevelAnim.setDuration(1000*1);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // amplitude animation.
        // wave grows big then grows small, repeatedly
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(
                mWaveView, "amplitudeRatio", 0.0001f, 0.05f);
        // Swells from almost flat to 0.05 and back, 5 s each way, with no end.
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(1000 * 5);
        amplitudeAnim
                .setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    public void cancel() {
        // Only a running set is cancelled; a finished set is simply replaced at the next rebuild.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        MLog.d("XX","火箭:"+"onAnimationCancel:"+mWaveView.getWaterLevelRatio());
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        MLog.d("XX","火箭:"+"onAnimationEnd:"+mWaveView.getWaterLevelRatio());
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        MLog.d("XX","火箭:"+"onAnimationRepeat:"+mWaveView.getWaterLevelRatio());
    }

    @Override
    public void onAnimationStart(Animator animator) {
        MLog.d("XX","火箭:"+"onAnimationStart:"+mWaveView.getWaterLevelRatio());
    }

    public void start() {
        // Turns wave drawing on before any ratios animate.
        mWaveView.setShowWave(true);
        startAnimation();
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }
}

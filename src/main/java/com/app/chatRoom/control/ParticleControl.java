/*
 * Plays one-shot image particle bursts from a view. Each method loads the bitmap at a URL through
 * ImagePresenter, then in the callback builds a ParticleSystem on the held Activity and emits once
 * from the view for maxEmitDuration. The three methods differ only in their motion settings, and
 * nothing is drawn when the bitmap comes back null.
 */
package com.app.chatRoom.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.app.controller.RequestDataCallback;
import com.app.leonids.ParticleSystem;
import com.app.leonids.modifiers.AlphaModifier;
import com.app.leonids.modifiers.ScaleModifier;
import com.app.presenter.ImagePresenter;

/**
 * 粒子动画
 */

public class ParticleControl {

    private ImagePresenter imagePresenter;
    private Activity mactivity;

    public ParticleControl(Activity activity) {
        this.mactivity = activity;
        imagePresenter = new ImagePresenter(-1);
    }

    /**
     * The burst starts only when the bitmap callback runs, not when this method returns. The
     * horizontal speed is spread evenly around zero and both vertical limits are negative, the
     * opposite sign to shotUP. Particles fade through AlphaModifier and grow from half to double
     * size through ScaleModifier.
     */
    public void shotBottom(final View view, final String url, final int maxEmitDuration) {
        imagePresenter.loadBitmap(url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (bitmap != null) {
                    ParticleSystem particleSystem = new ParticleSystem(mactivity, 100, bitmap, 3000);
                    particleSystem.setSpeedByComponentsRange(-0.125f, 0.125f, -0.29999998f, -0.39999998f).setAcceleration(0.00001f, 30).setInitialRotationRange(0, 360).addModifier(new AlphaModifier(255, 0, 1000, 3000)).addModifier(new ScaleModifier(0.5f, 2f, 0L, 1000L)).oneShot(view, maxEmitDuration);
                }
            }
        });

    }

    /**
     * Uses a plain speed range instead of separate components, so the direction is not limited,
     * and adds spin; it has no fade or scale modifiers.
     */
    public void shotCenter(final View view, final String url, final int maxEmitDuration) {
        imagePresenter.loadBitmap(url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (bitmap != null) {
                    ParticleSystem particleSystem = new ParticleSystem(mactivity, 100, bitmap, 2000);
                    particleSystem.setSpeedRange(0.1f, 0.3f).setRotationSpeedRange(90, 180).setInitialRotationRange(0, 360).oneShot(view, maxEmitDuration);
                }
            }
        });

    }


    /**
     * Same settings as shotBottom except the vertical speed limits are positive and the last
     * constructor argument is 2000 instead of 3000.
     */
    public void shotUP(final View view, final String url, final int maxEmitDuration) {
        imagePresenter.loadBitmap(url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (bitmap != null) {
                    ParticleSystem particleSystem = new ParticleSystem(mactivity, 100, bitmap, 2000);
                    particleSystem.setSpeedByComponentsRange(-0.125f, 0.125f, 0.14999999f, 0.29999998f).setAcceleration(0.00001f, 30).setInitialRotationRange(0, 360).addModifier(new AlphaModifier(255, 0, 1000, 3000)).addModifier(new ScaleModifier(0.5f, 2f, 0L, 1000L)).oneShot(view, maxEmitDuration);
                }
            }
        });
    }

}

// Stand-in for the Leonids particle library (com.app.leonids), written from the room's callers: emits
// copies of one bitmap from the centre of a view, moves them by speed, acceleration and rotation, applies
// the modifiers, and draws them on a view laid over the activity's content until their time is up.
package com.app.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.app.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Bitmap bitmap;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private float speedMinX, speedMaxX, speedMinY, speedMaxY;
    private boolean speedByAngle;
    private float speedMin, speedMax;
    private float accelerationX, accelerationY;
    private int rotationMin, rotationMax;
    private float rotationSpeedMin, rotationSpeedMax;
    private ValueAnimator animator;
    private DrawingView drawingView;

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.bitmap = bitmap;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedByAngle = true;
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        this.speedByAngle = false;
        this.speedMinX = speedMinX;
        this.speedMaxX = speedMaxX;
        this.speedMinY = speedMinY;
        this.speedMaxY = speedMaxY;
        return this;
    }

    /** acceleration in pixels per ms², angle in degrees (0 is right, 90 is down). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        double rad = Math.toRadians(angle);
        this.accelerationX = (float) (acceleration * Math.cos(rad));
        this.accelerationY = (float) (acceleration * Math.sin(rad));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        this.rotationMin = minAngle;
        this.rotationMax = maxAngle;
        return this;
    }

    /** degrees per second */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.rotationSpeedMin = minRotationSpeed;
        this.rotationSpeedMax = maxRotationSpeed;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** Emits numParticles particles at once from the centre of the view. */
    public void oneShot(View emitter, int numParticles) {
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        float cx = location[0] + emitter.getWidth() / 2f;
        float cy = location[1] + emitter.getHeight() / 2f;
        int n = Math.min(numParticles, maxParticles);
        for (int i = 0; i < n; i++) {
            Particle p = new Particle();
            p.x = cx;
            p.y = cy;
            if (speedByAngle) {
                float speed = range(speedMin, speedMax);
                double angle = Math.toRadians(random.nextInt(360));
                p.speedX = (float) (speed * Math.cos(angle));
                p.speedY = (float) (speed * Math.sin(angle));
            } else {
                p.speedX = range(speedMinX, speedMaxX);
                p.speedY = range(speedMinY, speedMaxY);
            }
            p.rotation = rotationMax > rotationMin ? rotationMin + random.nextInt(rotationMax - rotationMin) : rotationMin;
            p.rotationSpeed = range(rotationSpeedMin, rotationSpeedMax);
            particles.add(p);
        }
        // The particles draw on a view added to the window's decor view, whereas Leonids by
        // default adds its drawing view to the activity's android.R.id.content view.
        final ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        drawingView = new DrawingView(activity);
        parent.addView(drawingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animator = ValueAnimator.ofInt(0, (int) timeToLive);
        animator.setDuration(timeToLive);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                update((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
        finish();
    }

    private void finish() {
        particles.clear();
        if (drawingView != null && drawingView.getParent() != null) {
            ((ViewGroup) drawingView.getParent()).removeView(drawingView);
        }
        drawingView = null;
    }

    private void update(long millis) {
        for (Particle p : particles) {
            // Each animator frame moves every particle by one fixed 16 ms step, whatever time
            // really passed since the last frame, and adds acceleration × 16² per step. Rotation
            // also advances by one 16 ms step per frame. Leonids instead works out each position
            // from the elapsed time t, as start plus speed × t plus acceleration × t².
            p.x = p.x + p.speedX * 16 + accelerationX * 16 * 16;
            p.y = p.y + p.speedY * 16 + accelerationY * 16 * 16;
            p.rotation += p.rotationSpeed * 16 / 1000f;
            for (ParticleModifier m : modifiers) {
                m.apply(p, millis);
            }
        }
        if (drawingView != null) {
            drawingView.invalidate();
        }
    }

    private float range(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private class DrawingView extends View {
        private final Paint paint = new Paint();
        private final Matrix matrix = new Matrix();

        DrawingView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle p : particles) {
                matrix.reset();
                matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
                matrix.postRotate(p.rotation);
                matrix.postScale(p.scale, p.scale);
                matrix.postTranslate(p.x, p.y);
                paint.setAlpha(p.alpha);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
    }
}

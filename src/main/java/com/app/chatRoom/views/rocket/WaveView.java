/*
 * Draws only in onDraw, from the three ratios and the show flag, so animating means calling the
 * setters, each of which redraws only when its value changed. Each wave is a closed path from the
 * bottom-left corner along a sine curve across the width and back down the right side, so filling
 * it paints the water below the curve. Nothing appears until setShowWave(true).
 */
package com.app.chatRoom.views.rocket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rocket's fill gauge: two sine waves (a paler one behind, a stronger one in front) filled up
 * to the water level and clipped to the shape. WaveHelper animates the three ratios through their
 * setters ("waveShiftRatio", "waterLevelRatio", "amplitudeRatio").
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE
    }

    /**
     * Fill height as a share of the view height, 0 empty to 1 full.
     */
    private float waterLevelRatio = 0.5f;
    /**
     * Horizontal offset of the waves as a share of one wave length.
     */
    private float waveShiftRatio = 0f;
    /**
     * Wave height as a share of the view height.
     */
    private float amplitudeRatio = 0.05f;
    /**
     * False by default, which hides both waves.
     */
    private boolean showWave;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindPaint.setStyle(Paint.Style.FILL);
        frontPaint.setStyle(Paint.Style.FILL);
        setWaveColor(Color.parseColor("#28FFFFFF"), Color.parseColor("#3CFFFFFF"));
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        // Skips the redraw when an animator sets the same value again; the other ratio setters do
        // the same.
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!showWave || width <= 0 || height <= 0) {
            return;
        }
        // Saved so the circle clip covers only the waves and is undone by restore.
        canvas.save();
        if (shapeType == ShapeType.CIRCLE) {
            clipPath.reset();
            // Clips to the largest centred circle: a 200 by 160 view gets a radius of 80.
            clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        // The behind wave runs a quarter wave length ahead of the front one.
        drawWave(canvas, width, height, waveShiftRatio + 0.25f, behindPaint);
        drawWave(canvas, width, height, waveShiftRatio, frontPaint);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, int width, int height, float shift, Paint paint) {
        // Measured from the top: ratio 0.7 on a 200 px view puts the still water line at y 60.
        float level = height * (1f - waterLevelRatio);
        // The default 0.05 on a 200 px view gives waves reaching 10 px above and below the level.
        float amplitude = height * amplitudeRatio;
        wavePath.reset();
        wavePath.moveTo(0, height);
        // One point per pixel, both edges included.
        for (int x = 0; x <= width; x++) {
            // One full sine period spans the width; a shift of 1 gives the same picture as 0, so a
            // shift animated from 0 to 1 loops without a jump.
            double angle = 2 * Math.PI * ((double) x / width + shift);
            wavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}

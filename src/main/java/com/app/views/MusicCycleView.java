/*
 * Draws a disc image clipped to a circle and, while animated, spins it about its centre. Measuring
 * stores the view size in viewWidth and viewHeight. Drawing scales the disc to the smaller of the
 * two and clips it round. The rotation task reposts itself on the handler, raising the angle and
 * requesting a redraw on each run; postRotateAnim starts that loop, cancleRotateAnim stops it, and
 * ondestory frees both bitmaps.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.app.baseproduct.R;
import com.app.presenter.ImagePresenter;

public class MusicCycleView extends View {

    int viewHeight = 0;
    int viewWidth = 0;

    /**
     * Source image, loaded from a resource at construction, replaced by setBitmap, and overwritten
     * by its scaled copy on each draw.
     */
    Bitmap discBitmap = null;
    Bitmap circleBitmap = null;
    int discSize = 0;   //按照控件的大小，计算出控件最终显示的光盘大小

    int rotationAngle;           //光盘旋转角度
    Matrix rotateMatrix = new Matrix();
    Handler rotateHandler = new Handler();

    public MusicCycleView(Context context) {
        super(context);
        initView();
    }

    public MusicCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MusicCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //创建光盘的圆形bitmap
    private Bitmap createCircleImage(Bitmap bitmap, int min) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        circleBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        /**
         * 产生一个同样大小的画布
         */
        Canvas canvas = new Canvas(circleBitmap);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_IN
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return circleBitmap;
    }

    //计算高度
    private int measuredHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            viewHeight = specSize;
        } else {
            // AT_MOST caps bitmap plus padding by the spec: padding 10+10, bitmap 400, limit 300
            // gives 300; UNSPECIFIED leaves viewHeight at its previous value.
            int desiredHeight = getPaddingTop() + getPaddingBottom() + discBitmap.getHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(desiredHeight, specSize);
            }
        }
        return viewHeight;
    }

    //计算宽度
    private int measuredWidth(int widthMeasureSpec) {
        int specModex = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specModex == MeasureSpec.EXACTLY) {
            viewWidth = specSize;
        } else {
            int desiredWidth = getPaddingLeft() + getPaddingRight() + discBitmap.getWidth();
            if (specModex == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(desiredWidth, specSize);
            }
        }
        return viewWidth;
    }

    //设置CD的图片
    public void setBitmap(String background){
        // No redraw is requested here; the new image is used at the next measure and draw.
        discBitmap = new ImagePresenter(-1).loadBitmap(background);
    }

    public void ondestory() {
        if (discBitmap != null) {
            discBitmap.recycle();//释放内存 圆形动画要素
            discBitmap = null;
        }
        if (circleBitmap != null) {
            circleBitmap.recycle();
            circleBitmap = null;
        }
    }

    public void initView() {
        discBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_music_disc);
        rotationAngle = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Applies the rotation built by rotateTask; the reset at the end makes each frame start
        // again from identity.
        canvas.concat(rotateMatrix);

        // The square side is the shorter edge, so 300 by 500 gives 300; rotateTask also uses half
        // of it as the pivot.
        discSize = Math.min(viewWidth, viewHeight);
        discBitmap = Bitmap.createScaledBitmap(discBitmap, discSize, discSize, false);
        circleBitmap = createCircleImage(discBitmap, discSize);
        canvas.drawBitmap(circleBitmap, 0, 0, null);

        rotateMatrix.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = measuredWidth(widthMeasureSpec);
        viewHeight = measuredHeight(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void postRotateAnim() {
        if (rotateHandler != null) {
            // Each start resets the angle; calling it while running queues a second copy of the
            // task.
            rotationAngle = 0;
            rotateHandler.post(rotateTask);
        }
    }

    public void cancleRotateAnim() {
        if (rotateHandler != null) {
            rotationAngle = 0;
            rotateHandler.removeCallbacks(rotateTask);
        }
    }

    Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // Rotates by the current angle, then raises it by one degree, so the third run turns
            // by 2 degrees about the disc centre.
            rotateMatrix.postRotate(rotationAngle++, discSize / 2, discSize / 2);
            invalidate();
            // Reposts with no delay, so it keeps running until cancleRotateAnim removes it.
            rotateHandler.post(rotateTask);
        }
    };
}

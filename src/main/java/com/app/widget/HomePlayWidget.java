/*
 * Shows a round cover image inside a progress ring with a play/pause icon, and spins the cover
 * with rotate_anim while playing. The icon view's tag holds the state, 1 for playing and 0 or
 * unset for stopped. setIsPlay sets it, and the ring reaching its end resets it and notifies the
 * IhomePlayView given to setWidgetView. initListener uses the views found in initView, so it needs
 * them set first.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.app.baseproduct.R;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.views.CircleImageView;
import com.app.views.CircleProgress;

public class HomePlayWidget extends CoreWidget {

    private CircleProgress circleProgress;
    private ImageView image_home_paly;
    /**
     * Listener told when the ring finishes; it must be supplied through setWidgetView before
     * progress reaches the end.
     */
    private IhomePlayView ihomePlayView;
    private CircleImageView image_home_image_conetxt;
    private ImagePresenter imagePresenter = null;
    public HomePlayWidget(Context context) {
        super(context);
    }

    public HomePlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.layout_home_play);
        circleProgress = (CircleProgress) findViewById(R.id.circleProgress);
        image_home_paly = (ImageView) findViewById(R.id.image_home_paly);
        image_home_image_conetxt = (CircleImageView) findViewById(R.id.image_home_image_conetxt);
        imagePresenter = new ImagePresenter(-1);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        //设置背景颜色
        circleProgress.setCircleBackgroud(Color.parseColor("#FFFFFF"));//圆圈背景颜色
        circleProgress.setPreProgress(Color.parseColor("#FBFBFB"));//浅色进度条
        circleProgress.setProgress(Color.parseColor("#FF6666"));//主进度条
        circleProgress.setProdressWidth(8);//主进度条宽度
        // 270 degrees is the top of the circle, so progress grows from twelve o'clock.
        circleProgress.setStartAngle(270);//从正上方开始旋转
        circleProgress.setValue(0);//当前刻度
        circleProgress.setCircleBitmap(null);
        circleProgress.setMonProgress(new CircleProgress.onProgressListener() {
            @Override
            public void onProgress(int progress) {
                //监听刻度变化
            }
            // When the ring completes, the listener is notified, then icon, tag and value go back
            // to stopped and the cover stops spinning.
            @Override
            public void onFish() {
                //完成进度动画
                ihomePlayView.isPlayFinsh();
                image_home_paly.setImageResource(R.mipmap.rectangle);
                image_home_paly.setTag(0);
                circleProgress.setValue(0);
                stopAnmation();
            }
        });
        // Start and stop do nothing until this animation is loaded; the linear interpolator keeps
        // the spin at a constant speed, and fillAfter false lets the cover return to its resting
        // angle when cleared.
        operatingAnim = AnimationUtils.loadAnimation(RuntimeData.getInstance().getContext(), R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        operatingAnim.setFillAfter(false);
    }
    /**
     * 是否播放
     */
    public boolean isPlay(){
        // A tag of 1 means playing; null, 0 or any other value counts as stopped.
        Integer tag=(Integer)image_home_paly.getTag();
        if(tag==null){//未播放
            return false;
        }
        return tag==1?true:false;
    }


    @Override
    public Presenter getPresenter() {
        return null;
    }
    public void setValue(int value){
        if (circleProgress!=null) {
            circleProgress.setValue(value);
        }
    }

    public void setCircleImage(String faceUrl){
        // The placeholder is set first so an empty URL, or a load still in progress, shows it.
        image_home_image_conetxt.setImageResource(R.mipmap.test_image);
        if(!TextUtils.isEmpty(faceUrl)) {
            imagePresenter.displayImageWithCacheable(faceUrl,image_home_image_conetxt);
        }
    }
    public void setIsPlay(boolean isPlay){
        if(isPlay){
            image_home_paly.setImageResource(R.mipmap.bnt_paly_null);
            image_home_paly.setTag(1);
            startAnmation();

        }else{
            image_home_paly.setImageResource(R.mipmap.rectangle);
            image_home_paly.setTag(0);
            stopAnmation();
        }
    }

    @Override
    public void setWidgetView(IView iView) {
        // The view passed in must implement IhomePlayView, otherwise this cast throws.
        this.ihomePlayView=(IhomePlayView)iView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*旋转图片*/
    private Animation operatingAnim;

    /**
     * 启动旋转动画
     */
    public void startAnmation() {
        // setAnimation and startAnimation both attach the spin; clearAnimation in stopAnmation
        // removes it.
        if (operatingAnim != null) {
            image_home_image_conetxt.setAnimation(operatingAnim);
            image_home_image_conetxt.startAnimation(operatingAnim);
        }
    }

    /**
     * 停止动画
     */
    public void stopAnmation() {
        if (operatingAnim != null) {
            image_home_image_conetxt.clearAnimation();
        }
    }
}

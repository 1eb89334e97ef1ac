/*
 * A VideoView whose measured size follows the clip's orientation, as set through the real width
 * and height setters. Portrait clips fill the size offered by the parent. Other clips take the
 * full width at a 4:3 ratio.
 */
package com.app.jokes.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView extends VideoView {


    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Both start at 1, so a view whose setters are never called is measured as landscape.
     */
    private int videoRealW = 1;
    private int videoRealH = 1;

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size under AT_MOST or EXACTLY and 0 when the spec is
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);


        // Equal width and height fall to the 4:3 branch, for example a width of 1080 gives a
        // height of 810.
        if(videoRealH>videoRealW){
            mVideoHeight = height;
            mVideoWidth = width;
        }else {
            mVideoWidth = width;
            mVideoHeight = (int) (width * 0.75); //默认4:3
        }

        setMeasuredDimension(mVideoWidth, mVideoHeight);
    }

    /**
     * The setter does not request a new layout, so it affects only later measure passes.
     */
    public void setVideoRealH(int videoRealH){
        this.videoRealH = videoRealH;
    }

    public void setVideoRealW(int videoRealW){
        this.videoRealW = videoRealW;
    }
}

// Stand-in for the JiaoZi video player (cn.jzvd) in the form this app changed it: the standard player,
// which adds a cover picture (thumbImageView) shown until the video starts and a title from setUp.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public ImageView thumbImageView;
    private TextView mTitleTextView;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a cover and a title are added here. The library's standard player also has a progress
     * bar, time labels, a loading spinner and a back button.
     */
    @Override
    protected void addControls(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTitleTextView.setPadding(pad, pad, pad, pad);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        mTitleTextView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        boolean started = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE;
        thumbImageView.setVisibility(started ? INVISIBLE : VISIBLE);
    }
}

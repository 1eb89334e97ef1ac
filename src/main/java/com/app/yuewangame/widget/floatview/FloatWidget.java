/*
 * A horizontal bar built in code from a 36 dp cover image and a name label, hidden until setData
 * receives a form. setData either fills the bar and shows it, or clears the name and hides the
 * bar; cover images load through ImagePresenter.
 */
package com.app.yuewangame.widget.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.presenter.ImagePresenter;

/**
 * 悬浮播放: the small bar on the main screen that shows what plays now (a room, a chapter), its
 * cover and its name; hidden while nothing plays. A click on it resumes that item.
 */
public class FloatWidget extends LinearLayout {

    private ImageView imgCover;
    private TextView txtName;
    private ImagePresenter imagePresenter;

    public FloatWidget(Context context) {
        // Passes a null attribute set so both constructors share the same set-up.
        this(context, null);
    }

    public FloatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imgCover = new ImageView(context);
        addView(imgCover, new LayoutParams(dp(36), dp(36)));
        txtName = new TextView(context);
        txtName.setPadding(dp(8), 0, 0, 0);
        addView(txtName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imagePresenter = new ImagePresenter(-1);
        setVisibility(View.GONE);
    }

    /**
     * Shows the item of form (its avatar_url as cover, its nickName as name); null hides the bar.
     */
    public void setData(UserForm form) {
        // Only the name is cleared, and the cover image keeps its last picture.
        if (form == null) {
            txtName.setText("");
            setVisibility(View.GONE);
            return;
        }
        txtName.setText(form.nickName == null ? "" : form.nickName);
        // A missing or empty URL leaves the previous cover in place rather than clearing it.
        if (form.avatar_url != null && form.avatar_url.length() > 0) {
            imagePresenter.displayImageWithCacheable(form.avatar_url, imgCover);
        }
        setVisibility(View.VISIBLE);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 36 dp at density 2.625 is 94.5, plus 0.5 gives 95.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

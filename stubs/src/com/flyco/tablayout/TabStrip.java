// Stand-in for FlycoTabLayout (com.flyco.tablayout), which Maven Central does not serve: the row of
// tabs shared by its layouts. Each tab is a title with an optional icon and a red dot; the chosen tab
// is bold and underlined, and a tap chooses a tab and tells the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

abstract class TabStrip extends LinearLayout {

    private final List<TextView> mTitles = new ArrayList<>();
    private final List<View> mDots = new ArrayList<>();
    private final List<View> mUnderlines = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    /**
     * The attributes are only handed to LinearLayout, so none of the library's tl_ attributes
     * (indicator, text colors and sizes) are read, and the look stays as set in buildTabs and
     * updateTabs.
     */
    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Replaces the tabs with one a title. */
    void buildTabs(List<String> titles) {
        removeAllViews();
        mTitles.clear();
        mDots.clear();
        mUnderlines.clear();
        for (int i = 0; i < titles.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setPadding(dp(10), dp(6), dp(10), dp(6));
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            View underline = new View(getContext());
            underline.setBackgroundColor(0xFFFF3D80);
            tab.addView(underline, new FrameLayout.LayoutParams(dp(16), dp(2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT);
            dotParams.topMargin = dp(4);
            dotParams.rightMargin = dp(4);
            tab.addView(dot, dotParams);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            mTitles.add(title);
            mDots.add(dot);
            mUnderlines.add(underline);
        }
        mCurrentTab = Math.max(0, Math.min(mCurrentTab, titles.size() - 1));
        updateTabs();
    }

    TextView titleAt(int position) {
        return mTitles.get(position);
    }

    void updateTabs() {
        for (int i = 0; i < mTitles.size(); i++) {
            boolean selected = i == mCurrentTab;
            TextView title = mTitles.get(i);
            title.setSelected(selected);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            title.setTextColor(selected ? 0xFF333333 : 0xFF999999);
            mUnderlines.get(i).setVisibility(selected ? VISIBLE : INVISIBLE);
            onTabShown(i, selected);
        }
    }

    /** Lets a layout dress one tab (an icon) when it is chosen or left. */
    void onTabShown(int position, boolean selected) {
    }

    /** Chooses a tab without telling the listener. */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= mTitles.size()) {
            return;
        }
        mCurrentTab = currentTab;
        updateTabs();
        onCurrentTabChanged(currentTab);
    }

    void onCurrentTabChanged(int currentTab) {
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTitles.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Shows the red dot of a tab. */
    public void showDot(int position) {
        if (position >= 0 && position < mDots.size()) {
            mDots.get(position).setVisibility(VISIBLE);
        }
    }

    /** Hides the red dot of a tab. */
    public void hideMsg(int position) {
        if (position >= 0 && position < mDots.size()) {
            mDots.get(position).setVisibility(GONE);
        }
    }
}

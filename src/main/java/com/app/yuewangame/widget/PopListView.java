/*
 * Builds a fresh popup list of sub-menu names each time showUpMiddle is called, with one 44 dp row
 * per SubMenusB and a width of at least 120 dp. The list is measured before it is shown so it can
 * sit directly above the anchor, centred on it. Tapping a row dismisses the popup and routes to
 * that sub-menu's URL through the function router. Any dismissal resets the anchor's tag and its
 * right-hand arrow.
 */
package com.app.yuewangame.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.bean.SubMenusB;

import java.util.List;

/**
 * The sub-menu list of a system-notification menu cell, shown above the cell. A tap opens the
 * sub-menu's address; closing the list turns the cell's arrow back to collapsed.
 */
public class PopListView extends PopupWindow {

    private final Context context;
    private final List<SubMenusB> menus;

    public PopListView(Context context, List<SubMenusB> menus) {
        super(context);
        this.context = context;
        this.menus = menus;
        // Focusable and outside-touchable, with a background drawable set, so a tap outside the
        // popup or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the list centred above anchor; on close anchor gets drawableUp and its tag false. */
    public void showUpMiddle(final TextView anchor, final Drawable drawableUp) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // At density 2 a 100 px anchor gets a 240 px list, while an anchor wider than 120 dp sets
        // the width itself.
        int width = Math.max(anchor.getWidth(), (int) (120 * density));
        if (menus != null) {
            for (final SubMenusB menu : menus) {
                TextView item = new TextView(context);
                item.setText(menu.getName());
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                item.setTextColor(Color.parseColor("#333333"));
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first runs the dismiss listener, so the anchor is restored
                        // before the new page opens.
                        dismiss();
                        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(menu.getUrl());
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
            }
        }
        setContentView(list);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setTag(false);
                anchor.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
            }
        });
        // The height is measured now because y depends on it; a null menu list measures to zero
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // An anchor at x 100 with width 200 and a list width of 240 gives x = 100 + 100 - 120 =
        // 80.
        int x = location[0] + anchor.getWidth() / 2 - width / 2;
        // Places the list's bottom edge on the anchor's top edge.
        int y = location[1] - list.getMeasuredHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}

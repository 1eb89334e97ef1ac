/*
 * Dialog that lists rule strings, one TextView per entry, and closes from its cancel icon.
 * setRulers must supply the list before the dialog starts, because onStart builds the rows from
 * it.
 */
package com.brirorix.app.oledu.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dialog.BasicDIalogFragment;
import com.app.util.Util;
import com.brirorix.app.oledu.R;

import java.util.List;

public class BeckoningPairRulerDialog extends BasicDIalogFragment {

    private LinearLayout llContent;
    private List<String> rulers;

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_beckoning_pair_ruler_layout;
    }

    @Override
    protected void initView() {
        llContent = findView(R.id.llContent);
        ImageView ivCancel = findView(R.id.ivCancel);
        ivCancel.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again each time the dialog becomes visible; clearing first keeps rows
        // from being added twice.
        llContent.removeAllViews();
        // rulers must be non-null here; an empty list leaves the content area blank.
        for (String it:rulers) {
            TextView view = new TextView(getContext());
            view.setTextSize(15);
            view.setTextColor(Color.parseColor("#666666"));
            view.setText(it);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts a 10 dp gap above every row, converted to pixels for the current screen
            // density.
            params.topMargin = Util.dip2px(getContext(),10);
            llContent.addView(view,params);
        }
    }

    public void setRulers(List<String> rulers) {
        this.rulers = rulers;
    }
}

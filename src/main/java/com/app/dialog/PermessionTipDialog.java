/*
 * Fragment dialog that shows a fixed layout and forwards taps on its submit view to an optional
 * listener set through setListerner, filling in the getLayoutId and initView hooks of
 * BasicDIalogFragment.
 */
package com.app.dialog;

import android.view.View;
import android.widget.TextView;

import com.app.baseproduct.R;

public class PermessionTipDialog extends BasicDIalogFragment {


    private ClickListerner mListerner;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_peq_app_start;
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.tv_submit)).setOnClickListener(v -> {
            onSubmitClicked(v);
        });
    }

    /**
     * Does nothing if no listener was set.
     */
    private void onSubmitClicked(View v2) {
        if (mListerner != null){
            mListerner.clickAction();
        }
    }

    public void setListerner(ClickListerner listerner) {
        mListerner = listerner;
    }

    public interface ClickListerner {
        public void clickAction();
    }
}

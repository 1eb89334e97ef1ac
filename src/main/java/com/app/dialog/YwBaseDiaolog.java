/*
 * Dialog using the shared dialog style by default, whose three click listeners all start as one
 * listener that cancels the dialog; the onCreate and show overrides only delegate to Dialog.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;

public class YwBaseDiaolog extends Dialog implements DialogInterface {

    private String mMessage;
    private String mTitle;
    private String positiveText;
    private String negativeText;

    private View.OnClickListener onDefaultClickListener;
    private View.OnClickListener onPositiveListener;
    private View.OnClickListener onNegativeListener;

    {
        // The instance initializer runs before either constructor body, so the listeners are set
        // for both constructors; positive and negative share the default object.
        onDefaultClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YwBaseDiaolog.this.cancel();
            }
        };
        onPositiveListener = onDefaultClickListener;
        onNegativeListener = onPositiveListener;
    }

    public YwBaseDiaolog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Falls back to R.style.dialog as the theme.
     */
    public YwBaseDiaolog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void show() {
        super.show();
    }

    /***
     *
     *  内部类
     */
    public static class Builder {

        private YwBaseDiaolog diaolog;


    }

}

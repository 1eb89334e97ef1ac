/*
 * A plain Dialog subclass that only passes its two constructors and onCreate through to Dialog and
 * adds no behaviour of its own.
 */
package com.app.chatRoom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class GiftDialog extends Dialog {

    public GiftDialog(@NonNull Context context) {
        super(context);
    }

    public GiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

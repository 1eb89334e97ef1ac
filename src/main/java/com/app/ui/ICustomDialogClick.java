/*
 * Callback for the app's two-button message dialogs, told which dialog was answered and which
 * button was pressed.
 */
package com.app.ui;

import android.content.DialogInterface;

/**
 * Button press of the app's message dialogs: btnId 0 is the confirm button, 1 the cancel button.
 */
public interface ICustomDialogClick {
    void onClick(DialogInterface dialog, int btnId);
}

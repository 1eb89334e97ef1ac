/*
 * Implementers must supply both methods, even when only one of the two gestures matters to them.
 */
package com.app.listener;

import android.view.View;

/**
 * Click and long click on a list row's view, with the row's position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}

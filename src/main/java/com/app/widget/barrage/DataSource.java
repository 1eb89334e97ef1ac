/*
 * Single-method contract that every barrage item implements; nothing else is required.
 */
package com.app.widget.barrage;

/**
 * An item shown in a BarrageView; its type picks the item layout and view holder.
 */
public interface DataSource {
    int getType();
}

/*
 * Defines the three treasure box positions, numbered 1 to 3, and a source-only IntDef so that lint
 * flags any other int where the annotation is used.
 */
package com.brirorix.app.oledu.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DialogTreasureBoxAnnotation {

    int BOX_INDEX_1 = 1;
    int BOX_INDEX_2 = 2;
    int BOX_INDEX_3 = 3;

    @IntDef({BOX_INDEX_1, BOX_INDEX_2, BOX_INDEX_3})
    @Retention(RetentionPolicy.SOURCE)
    @interface BoxIndexAnnotation{}
}

/*
 * Declares a single chat status value and a source-only IntDef, so annotated ints may hold only
 * that value.
 */
package com.brirorix.app.oledu.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface InStatusChatAnnotation {

    int MATCH_GAME = 1; // 聊天匹配中

    @IntDef({MATCH_GAME})
    @Retention(RetentionPolicy.SOURCE)
    @interface InStatusAnnotation{}
}

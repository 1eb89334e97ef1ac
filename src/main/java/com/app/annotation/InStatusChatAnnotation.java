/*
 * Groups a source-only marker annotation with the MATCH_GAME status constant, value 1.
 */
package com.app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface InStatusChatAnnotation {

    @Retention(RetentionPolicy.SOURCE)
    @interface InStatusAnnotation { }

    int MATCH_GAME = 1;

}

/*
 * Pairs three Chinese room-list labels with three English keys, and guards each set with its own
 * source-only StringDef so lint checks which string family an annotated value belongs to.
 */
package com.brirorix.app.oledu.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MoreTempRoomAnnotation {
    //热门
    String ROOM_HOT = "热门";

    //新秀
    String ROOM_NEW = "新秀";

    //感兴趣的
    String ROOM_INTERESTING = "感兴趣的";

    /**
     * These keys follow the same order as the labels above, but EngType and Type are independent
     * checks, so a label string does not satisfy EngType.
     */
    String ENG_ROOM_HOT = "hot";
    String ENG_ROOM_NEW = "star";
    String ENG_ROOM_INTERESTING = "recommend";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ROOM_HOT, ROOM_NEW, ROOM_INTERESTING})
    @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ENG_ROOM_HOT, ENG_ROOM_NEW, ENG_ROOM_INTERESTING})
    @interface EngType {
    }
}

/*
 * Holds two groups of room-category string constants, display labels and lowercase English keys,
 * each next to an empty source-only annotation type.
 */
package com.app.yuewangame.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MoreTempRoomAnnotation {

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    String ROOM_INTERESTING = "感兴趣的";
    String ROOM_HOT = "推荐";
    String ROOM_NEW = "热门";

    @Retention(RetentionPolicy.SOURCE)
    @interface EngType {
    }

    String ENG_ROOM_INTERESTING = "recommend";//推荐
    String ENG_ROOM_HOT = "hot"; //最热
    String ENG_ROOM_NEW = "star";//最新

}

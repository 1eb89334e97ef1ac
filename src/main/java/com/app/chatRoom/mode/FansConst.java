/*
 * Maps a numeric fan level to one of seven icon, background and colour entries by sorting the
 * level into an index bucket, and maps a bubble colour name to one of six bubble drawables. The
 * three per-level arrays are parallel: each getter indexes its array with the same getResIndex
 * result, so all three must keep the same length and order.
 */
package com.app.chatRoom.mode;

import android.text.TextUtils;

import com.app.chatroomwidget.R;

public class FansConst {
    public static final int[] levelRes = new int[]{
            R.mipmap.icon_fans_level1,
            R.mipmap.icon_fans_level2,
            R.mipmap.icon_fans_level3,
            R.mipmap.icon_fans_level4,
            R.mipmap.icon_fans_level5,
            R.mipmap.icon_fans_level6,
            R.mipmap.icon_fans_level7,};

    public static final int[] levelBgRes = new int[]{
            R.mipmap.img_fans_level1_bg,
            R.mipmap.img_fans_level2_bg,
            R.mipmap.img_fans_level3_bg,
            R.mipmap.img_fans_level4_bg,
            R.mipmap.img_fans_level5_bg,
            R.mipmap.img_fans_level6_bg,
            R.mipmap.img_fans_level7_bg,};

    /**
     * Packed ARGB colour ints, one per level bucket, in the same order as levelRes and levelBgRes.
     */
    public static final int[] levelColor = new int[]{
            -12929105,
            -13662774,
            -10131491,
            -34816,
            -47558,
            -1889919,
            -7659083,};

    public static int getLevelIconRes(int level) {
        return levelRes[getResIndex(level)];
    }

    public static int getLevelBgRes(int level) {
        return levelBgRes[getResIndex(level)];
    }

    public static int getLevelColor(int level) {
        return levelColor[getResIndex(level)];
    }

    /**
     * Buckets levels in steps of five: up to 5 gives 0, 6–10 gives 1, 11–15 gives 2, 16–20 gives
     * 3, 21–25 gives 4, 26–29 gives 5 and 30 or more gives 6. Zero and negative levels fall into
     * bucket 0. Example: level 12 fails the first two tests and passes level <= 15, so index 2.
     */
    private static int getResIndex(int level) {
        if (level <= 5) {
            return 0;
        }
        if (level <= 10) {
            return 1;
        }
        if (level <= 15) {
            return 2;
        }
        if (level <= 20) {
            return 3;
        }
        if (level <= 25) {
            return 4;
        }
        // The test at 30 comes before the fallback so that 26 through 29 reach return 5.
        if (level >= 30) {
            return 6;

        }
        return 5;
    }


    /**
     * 获取粉丝等级气泡背景
     */
    public static final int[] air_bubble = new int[]{
            R.drawable.live_content_bg_orange,
            R.drawable.live_content_bg_cyan,
            R.drawable.live_content_bg_green,
            R.drawable.live_content_bg_blue,
            R.drawable.live_content_bg_violet,
            R.drawable.live_content_bg_golden
    };

    /**
     * Starts from the orange drawable so a null, empty or unknown name still yields a valid
     * resource. Matching is exact and case-sensitive, so "Blue" falls back to orange, while
     * "violet" gives air_bubble[4].
     */
    public static int getAirBubbleBgRes(String background_color) {
        int imgId = air_bubble[0];
        if (TextUtils.isEmpty(background_color))
            return imgId;

        switch (background_color) {
            case "orange":
                imgId = air_bubble[0];
                break;
            case "cyan":
                imgId = air_bubble[1];
                break;
            case "green":
                imgId = air_bubble[2];
                break;
            case "blue":
                imgId = air_bubble[3];
                break;
            case "violet":
                imgId = air_bubble[4];
                break;
            case "golden":
                imgId = air_bubble[5];
                break;
        }
        return imgId;
    }


}

/*
 * Converts text to a plain pinyin spelling through pinyin4j. A caller stores text with setResource
 * on the one shared instance and then reads getSpelling, which looks up each character separately
 * through toPinyin. Because the text is held in that shared instance, setResource and getSpelling
 * must run as a pair with no other caller in between.
 */
package com.app.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (lower case, no tones, no spaces), so that songs can be found by
 * typing their pinyin: setResource gives the text, getSpelling its spelling. Other characters are
 * kept as they are.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private String resource = "";

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public void setResource(String resource) {
        // Null becomes empty text, so getSpelling then returns an empty string.
        this.resource = resource == null ? "" : resource;
    }

    public String getSpelling() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resource.length(); i++) {
            char c = resource.charAt(i);
            String[] pinyin = toPinyin(c);
            // A character with several readings takes the first, and characters are joined without
            // separators: "中文ab" gives "zhongwenab".
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    /** The readings of a Chinese character (first is the common one), or null for other characters. */
    static String[] toPinyin(char c) {
        // Only the basic CJK ideograph block is looked up. Letters, digits, punctuation and
        // ideographs outside this range are kept unchanged by getSpelling.
        if (c < 0x4E00 || c > 0x9FA5) {
            return null;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 is spelled "lv", matching how it is typed on a keyboard.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}

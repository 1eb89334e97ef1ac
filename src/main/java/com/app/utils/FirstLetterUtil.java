/*
 * Builds an initials string by asking CharacterParser for each character's readings and keeping
 * the first letter of the first reading. A null text gives an empty string.
 */
package com.app.utils;

/**
 * The initials of a text: the first pinyin letter of each Chinese character (lower case), other
 * characters kept as they are. "周杰伦" gives "zjl".
 */
public class FirstLetterUtil {

    public static String getFirstLetter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] pinyin = CharacterParser.toPinyin(c);
            // When there is no reading, an empty array or an empty first entry, the original
            // character is appended unchanged.
            sb.append(pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0 ? pinyin[0].charAt(0) : c);
        }
        return sb.toString();
    }
}

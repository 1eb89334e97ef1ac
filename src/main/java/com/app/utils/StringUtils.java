/*
 * Removes every whitespace character from a string with a regex, returning an empty string instead
 * of null for null input.
 */
package com.app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static String replaceBlank(String input) {
        String dest = "";
        if (input != null) {
            String regex = "\\s*|\t|\r|\n";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            dest = m.replaceAll("");
        }
        return dest;
    }
}

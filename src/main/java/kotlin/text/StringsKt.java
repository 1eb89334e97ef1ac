/*
 * Static facade over Kotlin string functions. Each public method forwards its arguments unchanged
 * to a matching function in StringsKt__StringsKt, StringsKt__StringsJVMKt or
 * StringsKt__AppendableKt and returns that result. The $default variants take an int mask and a
 * marker object next to the normal parameters. Following Kotlin's default-argument convention, set
 * bits in the mask mark parameters the caller omitted, and the target fills in their defaults. The
 * private constructor blocks instantiation from outside.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringsKt extends StringsKt___StringsKt {
    private StringsKt() {}

    public static boolean endsWith$default(CharSequence $receiver, char c, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.endsWith$default($receiver, c, ignoreCase, mask, marker);
    }

    public static String replace$default(String $receiver, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.replace$default($receiver, oldValue, newValue, ignoreCase, mask, marker);
    }

    /**
     * Pads the front of the string with padChar up to length; a string already that long comes
     * back as it is, and a negative length throws.
     */
    @NotNull
    public static String padStart(@NotNull String $receiver, int length, char padChar) {
        return StringsKt__StringsKt.padStart($receiver, length, padChar);
    }

    /**
     * Either argument may be null and two nulls count as equal; with ignoreCase true, "Abc"
     * matches "aBC".
     */
    public static boolean equals(@Nullable String $receiver, @Nullable String other, boolean ignoreCase) {
        return StringsKt__StringsJVMKt.equals($receiver, other, ignoreCase);
    }

    /**
     * Returns a raw List; a limit of 0 places no cap on the number of parts.
     */
    public static List split$default(CharSequence $receiver, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt__StringsKt.split$default($receiver, delimiters, ignoreCase, limit, mask, marker);
    }

    public static String replace$default(String $receiver, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.replace$default($receiver, oldChar, newChar, ignoreCase, mask, marker);
    }

    public static boolean startsWith$default(String $receiver, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.startsWith$default($receiver, prefix, ignoreCase, mask, marker);
    }

    public static boolean contains$default(CharSequence $receiver, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.contains$default($receiver, other, ignoreCase, mask, marker);
    }

    /**
     * Cuts at the last occurrence, so "a.b.c" with "." gives "a.b"; without the delimiter,
     * missingDelimiterValue is returned.
     */
    public static String substringBeforeLast$default(String $receiver, String delimiter, String missingDelimiterValue, int mask, Object marker) {
        return StringsKt__StringsKt.substringBeforeLast$default($receiver, delimiter, missingDelimiterValue, mask, marker);
    }

    public static int indexOf$default(CharSequence $receiver, char c, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.indexOf$default($receiver, c, startIndex, ignoreCase, mask, marker);
    }

    public static String substringAfterLast$default(String $receiver, char delimiter, String missingDelimiterValue, int mask, Object marker) {
        return StringsKt__StringsKt.substringAfterLast$default($receiver, delimiter, missingDelimiterValue, mask, marker);
    }

    /**
     * Example: "dir/file.txt" with '/' gives "file.txt"; with no '/' the result is
     * missingDelimiterValue.
     */
    @NotNull
    public static String substringAfterLast(@NotNull String $receiver, char delimiter, @NotNull String missingDelimiterValue) {
        return StringsKt__StringsKt.substringAfterLast($receiver, delimiter, missingDelimiterValue);
    }

    /**
     * Cuts at the first occurrence instead, so "a.b.c" with '.' gives "b.c".
     */
    public static String substringAfter$default(String $receiver, char delimiter, String missingDelimiterValue, int mask, Object marker) {
        return StringsKt__StringsKt.substringAfter$default($receiver, delimiter, missingDelimiterValue, mask, marker);
    }

    public static String substringAfter$default(String $receiver, String delimiter, String missingDelimiterValue, int mask, Object marker) {
        return StringsKt__StringsKt.substringAfter$default($receiver, delimiter, missingDelimiterValue, mask, marker);
    }

    /**
     * Appends element to $receiver, through transform when one is given; an IOException from the
     * Appendable passes straight out.
     */
    public static <T> void appendElement(@NotNull Appendable $receiver, T element,
            @Nullable Function1<? super T, ? extends CharSequence> transform) throws IOException {
        StringsKt__AppendableKt.appendElement($receiver, element, transform);
    }
}

/*
 * Keeps one lazily made instance that holds a text-to-drawable map, read from two parallel
 * resource arrays, and the paged face lists built from it. loadFaces fills the map once, and both
 * loadEmoji and getExpressionString call it first, so either can come first. setFace is the shared
 * step that lays a 20 dp picture over a span of text.
 */
package com.app.chatinputmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.app.baseproduct.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat faces: which text ("[微笑]") stands for which drawable (res/values arrays
 * chat_face_characters and chat_face_icons), the face pages of the input (20 faces and the delete
 * key each), and turning face texts in a message into pictures.
 */
public class ChatFaceConversionUtil {

    private static final int PAGE_SIZE = 20;
    /**
     * Matches a bracketed run of one to four characters that are not brackets, e.g. "[微笑]";
     * "[abcde]" and nested brackets do not match.
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    private static ChatFaceConversionUtil instance;

    /** The face pages, filled by loadEmoji. */
    public List<List<ChatEmoji>> emojiLists = new ArrayList<>();
    private final Map<String, Integer> faces = new HashMap<>();

    public static ChatFaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new ChatFaceConversionUtil();
        }
        return instance;
    }

    /** Reads the face table and builds the pages (once). */
    public void loadEmoji(Context context) {
        loadFaces(context);
        // Pages are built only once; later calls return after the map check.
        if (!emojiLists.isEmpty()) {
            return;
        }
        List<ChatEmoji> all = new ArrayList<>();
        String[] characters = context.getResources().getStringArray(R.array.chat_face_characters);
        // Walks the names in resource order and keeps only those in the map, so a name without an
        // icon entry gets no cell.
        for (String character : characters) {
            Integer id = faces.get(character);
            if (id != null) {
                all.add(new ChatEmoji(id, character));
            }
        }
        // Cuts the faces into pages of 20, pads the last page with blank cells and ends each page
        // with the delete key, so every page has 21 cells; e.g. 45 faces give pages of 20, 20, and
        // 5 plus 15 blanks.
        for (int start = 0; start < all.size(); start += PAGE_SIZE) {
            List<ChatEmoji> page = new ArrayList<>(all.subList(start, Math.min(all.size(), start + PAGE_SIZE)));
            while (page.size() < PAGE_SIZE) {
                page.add(new ChatEmoji(0, ""));
            }
            page.add(new ChatEmoji(R.drawable.faceemoji_face_del_icon, ""));
            emojiLists.add(page);
        }
    }

    private void loadFaces(Context context) {
        if (!faces.isEmpty()) {
            return;
        }
        String[] characters = context.getResources().getStringArray(R.array.chat_face_characters);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.chat_face_icons);
        // Pairs the arrays by index up to the shorter one; an icon entry that is not a resource
        // reads as 0, which getExpressionString skips.
        for (int i = 0; i < characters.length && i < icons.length(); i++) {
            faces.put(characters[i], icons.getResourceId(i, 0));
        }
        // A TypedArray has to be recycled after use.
        icons.recycle();
    }

    /** The text with each known face text shown as its picture. */
    public SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null) {
            return spannable;
        }
        loadFaces(context);
        Matcher matcher = FACE.matcher(text);
        while (matcher.find()) {
            Integer id = faces.get(matcher.group());
            // Unknown texts and ids of 0 stay as plain text, and matching goes on after each one.
            if (id != null && id != 0) {
                setFace(context, spannable, id, matcher.start(), matcher.end());
            }
        }
        return spannable;
    }

    /** The face text shown as the picture imgId, to put into the input. */
    public SpannableString addFace(Context context, int imgId, String character) {
        SpannableString spannable = new SpannableString(character);
        setFace(context, spannable, imgId, 0, character.length());
        return spannable;
    }

    private static void setFace(Context context, SpannableString spannable, int drawableId, int start, int end) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return;
        }
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        // E.g. at density 2 each face is 40 by 40 px; a drawable that cannot be loaded leaves the
        // text unchanged.
        drawable.setBounds(0, 0, size, size);
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

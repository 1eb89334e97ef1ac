/*
 * Static helpers with no instance state of their own: text and number formatting, time texts
 * measured against the device clock, keyboard and layout changes on views, media metadata, and
 * file extraction. The only shared state they touch lives elsewhere: screen size fields in
 * BaseConstants, the current activity in RuntimeData, the room id in FRuntimeData, playback info
 * in RuntimeDataBase (written before AudioPlayManager is told to play), and one MMKV flag. The
 * file and media methods catch their own exceptions and report failure as null, 0, an empty array
 * or false, so callers must check those values rather than catch.
 */
package com.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.controller.ControllerFactory;
import com.app.dialog.ExitRoomDialog;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.service.AudioPlayManager;
import com.app.util.FileUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Small helpers shared by every screen: empty checks, number and time texts, screen size,
 * keyboard, audio playback of courses, files.
 */
public class BaseUtils {

    /** Request code of the record-audio permission request (RecorderVoiceActivity checks it). */
    public static final int AUDIO_PERMISSION_REQUEST = 450;

    // ---- empty checks and comparison ----

    public static boolean isEmptyObj(Object obj) {
        return obj == null;
    }

    public static boolean isEmptyStr(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** True when the field holds no text or only blanks. */
    public static boolean isEmptyEdit(EditText editText) {
        // Trimming makes a field that holds only spaces or line breaks count as empty, whereas
        // isEmptyStr treats a single space as text.
        return editText == null || editText.getText() == null
                || editText.getText().toString().trim().length() == 0;
    }

    /** Compares the two values by their text; two nulls are equal. */
    public static boolean isEquals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Non-null values are compared through toString, so the Integer 5 and the String "5" count
        // as equal.
        return a.toString().equals(b.toString());
    }

    // ---- numbers and times ----

    /** 9999 stays "9999"; 10000 and above is shown in units of 万 with one decimal: "1.2万". */
    public static String rechangeNum(long num) {
        // Below the threshold the number is shown in full, and this includes every negative
        // number.
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Dividing by 10000.0 keeps the fraction, and %.1f then rounds it: 12345 gives 1.2345,
        // shown as "1.2万".
        return String.format(Locale.CHINA, "%.1f万", num / 10000.0);
    }

    public static String rechangeNum(String num) {
        // Null or empty text counts as zero. Text that does not parse is passed through unchanged,
        // so an already formatted value survives a second call.
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        try {
            return rechangeNum(Long.parseLong(num.trim()));
        } catch (NumberFormatException e) {
            return num;
        }
    }

    /** Seconds as "mm:ss" (65 gives "01:05"), or "hh:mm:ss" from one hour on. */
    public static String getFormatTime(long seconds) {
        // Negative input is clamped so the result never carries a minus sign; -5 gives "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as "01:02:05". Below
        // 3600 the hour part is left out.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    /**
     * A time in seconds since 1970 as a text relative to now: 刚刚, N分钟前, N小时前, N天前 (up to
     * a week), then the date.
     */
    public static String contrastTimer(long timeSeconds) {
        // Both sides are in seconds. A time in the future gives a negative difference and so falls
        // into "刚刚".
        long diff = System.currentTimeMillis() / 1000 - timeSeconds;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            // Integer division truncates, so 119 seconds ago gives "1分钟前".
            return diff / 60 + "分钟前";
        }
        if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        if (diff < 7 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        // From seven days on, only the calendar date is shown, in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeSeconds * 1000));
    }

    /** A time in seconds since 1970 as "yyyy-MM-dd HH:mm". */
    public static String getDetailTime(long timeSeconds) {
        // Multiplying by 1000 turns the seconds into the milliseconds Date expects; passing a
        // value already in milliseconds here would land far in the future.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeSeconds * 1000));
    }

    /** A time in seconds given as text; text that is no number is returned as it is. */
    public static String getDetailTime(String timeSeconds) {
        if (TextUtils.isEmpty(timeSeconds)) {
            return "";
        }
        try {
            // The text is trimmed before parsing, so surrounding spaces do not make a valid number
            // fall through to the raw text.
            return getDetailTime(Long.parseLong(timeSeconds.trim()));
        } catch (NumberFormatException e) {
            return timeSeconds;
        }
    }

    /** The current time in milliseconds, to compare later with judgeTimePointValue. */
    public static long getSystemTimePoint() {
        return System.currentTimeMillis();
    }

    /** Whether more than interval milliseconds have passed since the point. */
    public static boolean judgeTimePointValue(long interval, long point) {
        // The comparison is strict: exactly interval milliseconds after the point still returns
        // false.
        return System.currentTimeMillis() - point > interval;
    }

    /** The text with each occurrence of keyword coloured. */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        // A null text becomes an empty spannable, so callers can set the result on a view without
        // a null check.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // Each match needs its own span object, because setting the same span object again
            // moves it instead of adding a second highlight.
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so overlapping matches are not
            // coloured: keyword "aa" in "aaa" colours only the first two letters.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return spannable;
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Stepping by code points keeps a surrogate pair (a character above 0xFFFF) together, so
        // isEmojiCodePoint sees the full value rather than two halves.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int c) {
        // Every code point from 0x1F000 upward counts, plus the listed blocks and the two single
        // code points. A match on any one of them is enough to make containsEmoji return true.
        return c >= 0x1F000
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D || c == 0x20E3;
    }

    public static String md5(String text) {
        try {
            // The result is 32 lowercase hex characters, two per digest byte. The b & 0xff stops a
            // negative byte from printing as eight digits. Null text is hashed as if it were
            // empty, and any failure returns an empty string.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ---- resources, screen, keyboard ----

    /** The resource ids of an array resource (a list of drawables). */
    public static int[] getIntArray(Context context, int arrayResId) {
        // Entries that are not resource references come back as 0. The TypedArray must be recycled
        // once it has been read.
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
        int[] ids = new int[typedArray.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return ids;
    }

    /** Stores the screen size in pixels in BaseConstants. */
    public static void getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The static fields are overwritten on each call, so call again after a rotation to make
        // them match the current orientation.
        BaseConstants.SCREEN_WIDTH = metrics.widthPixels;
        BaseConstants.SCREEN_HEIGHT = metrics.heightPixels;
        BaseConstants.SCREEN_POINT_WIDTH = metrics.widthPixels;
        BaseConstants.SCREEN_POINT_HEIGHT = metrics.heightPixels;
    }

    /** Gives each tab of the tab bar the left and right margins (in dp), narrowing its indicator. */
    public static void setIndicator(HorizontalScrollView tabs, int leftDip, int rightDip) {
        // Only a tab bar whose first child is a LinearLayout strip holding the tabs is changed;
        // anything else is left as it is.
        if (tabs == null || tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof LinearLayout)) {
            return;
        }
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        // This converts dp to pixels: 10 dp on a screen of density 3 gives 30 px, and the cast
        // drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes all tabs share the strip's width equally. The margins
            // then shrink each tab, and so its indicator, from both sides. The tab's previous
            // layout params and padding are discarded.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    public static void hideKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // When nothing has focus, the decor view still supplies a window token, so the
            // keyboard can be closed anyway.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(EditText editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Focuses the field and opens the keyboard on it. */
    public static void showSoftInputFromWindow(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        // Focus is forced first because the input method only opens for a view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Scrolls root up while the keyboard covers scrollToView, so that the view stays above the
     * keyboard, and back down when the keyboard closes.
     */
    public static void controlKeyboardLayout(final View root, final View scrollToView) {
        if (root == null || scrollToView == null) {
            return;
        }
        // Each call adds another listener that is never removed, so call this once per root. The
        // listener runs on every layout pass of the tree.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // This is the height hidden below the visible frame. More than 100 px is taken to
                // mean the keyboard is open; smaller gaps are treated as closed.
                int invisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (invisibleHeight > 100) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // This measures how far the bottom of scrollToView reaches below the visible
                    // area. With the view's bottom at 1350 and the visible bottom at 1200, root
                    // scrolls up by 150. Once scrolled, the next layout pass finds no overlap and
                    // scrolls no further.
                    int scrollHeight = location[1] + scrollToView.getHeight() - rect.bottom;
                    if (scrollHeight > 0) {
                        root.scrollBy(0, scrollHeight);
                    }
                } else {
                    // scrollTo is used rather than scrollBy so that every earlier scroll is undone
                    // at once.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    public static void clipboard(String text, Context context) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // Null text is copied as an empty string, which replaces whatever was on the
            // clipboard.
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    // ---- activities ----

    public static boolean activityIsDestory(Activity activity) {
        // Null counts as destroyed, so callers can test this before touching any activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void finishActivity(Activity activity) {
        if (!activityIsDestory(activity)) {
            activity.finish();
        }
    }

    /** Whether the activity shown now is of the named class. */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        // The answer comes from the current activity held by RuntimeData, compared by its fully
        // qualified class name. className must therefore be in the form getClass().getName()
        // returns, not the simple name.
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        return current != null && !current.isFinishing() && className.equals(current.getClass().getName());
    }

    /** Asks for the record-audio permission when it is not granted yet. */
    public static void checkAudioPermissions(Activity activity) {
        if (activity == null) {
            return;
        }
        // When the permission is already granted nothing happens. Otherwise the answer arrives in
        // the activity's onRequestPermissionsResult, with AUDIO_PERMISSION_REQUEST as the request
        // code.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                    AUDIO_PERMISSION_REQUEST);
        }
    }

    /**
     * Runs listener at once when the user is in no room; otherwise asks first, with content as
     * the question, to leave the room, and runs listener once the user agrees.
     */
    public static void inRoom(Context context, String content, ExitRoomDialog.OnExitRoomListener listener) {
        // A room id of 0 or below means no room. listener must not be null on this path, since it
        // is called directly.
        if (FRuntimeData.getInstance().getCurrentRoomId() <= 0) {
            listener.onExitListener();
            return;
        }
        ExitRoomDialog.Builder builder = new ExitRoomDialog.Builder(context, listener);
        // Empty content leaves the builder's content unset.
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        }
        builder.showDialog();
    }

    /** Opens an app address (url://, app://, http://, ...) through the function router. */
    public static void redirection(String url) {
        ControllerFactory.getAppController().getFunctionRouter().openWeex(url);
    }

    /** Whether gift and entry effects are to be shown (the room's effects switch, on by default). */
    public static boolean isShowVFX() {
        // The flag is read on each call, so a stored change takes effect at the next check. A
        // missing key means the effects are on.
        return MMKV.defaultMMKV().getBoolean("svg_anim_status", true);
    }

    // ---- course audio ----

    /** Plays one courseware of the course or chapter audioId. */
    public static void audioPlayStart(String audioId, String title, CourseWaresB courseWares, String imageUrl,
                                      boolean isCollection) {
        // Playback info is written to RuntimeDataBase before playback starts, so anything reading
        // it during play sees the new course.
        setPlayInfo(audioId, title, imageUrl, isCollection);
        // Unlike the list version, this sets neither the play list nor the position.
        AudioPlayManager.instance().play(courseWares);
    }

    /** Plays the list of coursewares of audioId from position. */
    public static void audioPlayStart(String audioId, String title, List<CourseWaresB> courseWares, String imageUrl,
                                      int position, boolean isCollection) {
        // An empty list plays nothing and leaves the previous playback info untouched.
        if (courseWares == null || courseWares.isEmpty()) {
            return;
        }
        setPlayInfo(audioId, title, imageUrl, isCollection);
        AudioPlayManager manager = AudioPlayManager.instance();
        manager.setUrls(courseWares);
        // An out-of-range position falls back to the first item: a list of 3 with position 5
        // starts at 0.
        manager.setPosition(position >= 0 && position < courseWares.size() ? position : 0);
        manager.play(courseWares);
    }

    private static void setPlayInfo(String audioId, String title, String imageUrl, boolean isCollection) {
        RuntimeDataBase data = RuntimeDataBase.getInstance();
        data.setPlayAudioID(audioId);
        data.setPlayAudioTitle(title);
        data.setPlayImageUrl(imageUrl);
        data.setCollection(isCollection);
    }

    public static void audioPlayPause() {
        AudioPlayManager.instance().pause();
    }

    public static void audioPlayResume() {
        AudioPlayManager.instance().resume();
    }

    // ---- media and files ----

    /** A frame of the video, or null when it cannot be read. */
    public static Bitmap getVideoThumb(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The duration of an audio or video file or address in milliseconds, as text; null if unknown. */
    public static String getRingDuringTime(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network addresses go through the overload that takes request headers, here none. A
            // null url throws inside the try and so also returns null.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // The duration comes back as text in milliseconds, or null when the file carries no
            // duration.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The duration of a media file in milliseconds; 0 if unknown. */
    public static long getMediaDuring(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        String duration = getRingDuringTime(path);
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        try {
            return Long.parseLong(duration);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** {width, height} of an image file, or an empty array when it cannot be read. */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image header is read, so no pixel memory is allocated. On failure the sizes
        // stay non-positive and the result has length 0, which callers must check before indexing.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new int[0];
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Whether the inline player can play the address (by its file extension). */
    public static boolean checkVideoFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".m3u8")
                || path.endsWith(".mov") || path.endsWith(".flv") || path.endsWith(".avi")
                || path.endsWith(".mkv") || path.endsWith(".webm");
    }

    /** The local file a downloaded song is kept in: the music folder plus the md5 of its address. */
    public static String getMusicCacheFile(String url) {
        String dir = FileUtil.getCachePath() + File.separator + "music";
        // The folder is created on every call. The result is only a path, and the file itself may
        // not exist yet.
        new File(dir).mkdirs();
        String name = md5(url);
        if (url != null) {
            int dot = url.lastIndexOf('.');
            int slash = url.lastIndexOf('/');
            // The extension is kept only when the last dot comes after the last slash and the
            // extension is at most 5 characters including the dot. So ".../song.mp3" gives the md5
            // plus ".mp3", while ".../song.mp3?x=1" gets no extension.
            if (dot > slash && url.length() - dot <= 5) {
                name += url.substring(dot);
            }
        }
        return dir + File.separator + name;
    }

    /** Unpacks the zip file into the folder outDir; false when it fails. */
    public static boolean unzip(String zipPath, String outDir) {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(outDir)) {
            return false;
        }
        File target = new File(outDir);
        target.mkdirs();
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            // Canonical paths resolve ".." and links. The trailing separator stops a sibling
            // folder such as "out2" from matching the prefix of "out".
            String targetPath = target.getCanonicalPath() + File.separator;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(target, entry.getName());
                // An entry whose path resolves outside outDir, for example one named "../x", is
                // skipped without error, and the method still returns true.
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made for file entries too, because a zip need not list a
                // folder entry before the files inside it.
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the entry, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            // Any IOException stops extraction partway through. Files written before it stay on
            // disk, and false is returned.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Writes base64 data (without its "data:" prefix) to the file path; false when it fails. */
    public static boolean base64ToFile(String base64, String path) {
        if (TextUtils.isEmpty(base64) || TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Text that is not valid base64 makes decode throw IllegalArgumentException, which the
            // broad catch turns into false.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Missing parent folders are created so that a path in a new folder can be
                // written.
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            // FileOutputStream truncates an existing file, so the data replaces it rather than
            // being appended.
            out.write(bytes);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

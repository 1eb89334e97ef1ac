/*
 * Reads install attribution data for this package from an app store's content provider and returns
 * its track id string. The query passes the package name as a selection argument and reads the
 * first row, taking the track id column when the cursor has more than four columns and otherwise
 * the referrer column when it has more than three. The result is null when the query yields no
 * cursor or too few columns. A non-empty result is parsed as JSON only to log its channel,
 * callback and taskid fields, and the raw string is returned whether parsing succeeds or not.
 */
package com.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取华为渠道参数
 */
public class HwChannlUtils {

    private static final String TAG = "HwChannlUtils";

    /**
     * Column positions in the provider's result row, used with cursor.getString.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_START_DOWNLOAD_TIME = 2;
    private static final int INDEX_REFERRER = 3;
    private static final int INDEX_TRACKID = 4;


    public static String getTrackId(Context context){
        String  trackId = null;
        String packageName = context.getPackageName();
        final Uri uri = Uri.parse(PROVIDER_URI);
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Projection, selection and sort order are null; only the package name goes in as the
            // selection argument.
            cursor = resolver.query(uri, null, null, new String[]{packageName}, null);
            if (cursor != null){
                cursor.moveToFirst();
                Log.i(TAG, "packageName=" + packageName);

                // A count above INDEX_TRACKID means column 4 exists: with 5 columns the track id
                // is read; with exactly 4 the next branch falls back to the referrer column.
                if (cursor.getColumnCount() > INDEX_TRACKID) {

                    Log.i(TAG, "referrer=" +  cursor.getString(INDEX_REFERRER));
                    Log.i(TAG, "enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.i(TAG, "track id=" + cursor.getString(INDEX_TRACKID));

                    trackId = cursor.getString(INDEX_TRACKID);

                } else if (cursor.getColumnCount() > INDEX_REFERRER) {

                    // When only the referrer column is present, its value is returned in place of
                    // the track id.
                    trackId = cursor.getString(INDEX_REFERRER);
                    Log.i(TAG, "referrer=" +  cursor.getString(INDEX_REFERRER));
                    Log.i(TAG, "enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));


                } else {
                    Log.e(TAG, "appgallery not support");
                }

            }
        } finally {

            // Closing in finally releases the cursor even when reading a column throws.
            if (cursor != null) {
                cursor.close();
            }
        }



        if (!TextUtils.isEmpty(trackId)){
            // trackId 按 JSON 解析，包含 channel、callback、taskid
            try {
                // getString and get throw JSONException when a key is missing, which the catch
                // below only logs; trackId itself is unchanged.
                JSONObject trackObject = new JSONObject(trackId);
                Log.i(TAG, "json channel id=" + trackObject.getString("channel"));
                Log.i(TAG, "json callback=" +  trackObject.get("callback"));
                Log.i(TAG, "json taskid=" +  trackObject.get("taskid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return trackId;
    }
}

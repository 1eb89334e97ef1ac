/*
 * Builds one permission request per use and keeps its Result in a static map keyed by request code
 * until the answer comes back. The activity or fragment must forward its
 * onRequestPermissionsResult to the static method here, which looks up the Result, removes it and
 * calls onGranted or onDenied. Permissions that are already held, or devices below API 23, are
 * answered at once without asking.
 */
package com.app.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to a Result:
 * PermissionReq.with(activity).permissions(...).result(...).request(). The activity passes its
 * onRequestPermissionsResult on to onRequestPermissionsResult here.
 */
public class PermissionReq {

    public interface Result {
        void onGranted();

        void onDenied();
    }

    /**
     * The last code handed out. nextRequestCode gives 201, 202, … up to 250, then 200 and upward
     * again, so codes are reused. A later put under a reused code replaces any Result still
     * waiting under it.
     */
    private static int requestCodeSeed = 200;
    /**
     * Static so that the static callback can find a Result after the builder object is gone. Each
     * entry stays until its answer arrives.
     */
    private static final SparseArray<Result> pending = new SparseArray<>();

    private final Activity activity;
    private final Fragment fragment;
    /**
     * An empty default makes request() report granted when no permissions were named.
     */
    private String[] permissions = new String[0];
    private Result result;

    private PermissionReq(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PermissionReq with(Activity activity) {
        return new PermissionReq(activity, null);
    }

    public static PermissionReq with(Fragment fragment) {
        // getActivity() is null for a fragment that is not attached, and request() then reports
        // denied.
        return new PermissionReq(fragment.getActivity(), fragment);
    }

    public PermissionReq permissions(String... permissions) {
        // A null array becomes empty, so the loop in request() never meets null.
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionReq result(Result result) {
        this.result = result;
        return this;
    }

    /** Grants at once when every permission is held; otherwise asks the user. */
    public void request() {
        // Without an activity, nothing can be checked or asked, so the outcome is denied.
        if (activity == null) {
            if (result != null) {
                result.onDenied();
            }
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Below API 23, permissions are granted at install time, so the check result is not used
        // there.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (result != null) {
                result.onGranted();
            }
            return;
        }
        int requestCode = nextRequestCode();
        // Registered before asking so that the callback can find it. A null result is stored too,
        // but the callback then finds nothing to call and does nothing.
        pending.put(requestCode, result);
        // Only permissions not yet held are asked for.
        String[] asked = missing.toArray(new String[0]);
        if (fragment != null) {
            // Asking through the fragment makes the answer arrive in the fragment's
            // onRequestPermissionsResult, which must forward it here.
            fragment.requestPermissions(asked, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, asked, requestCode);
        }
    }

    /**
     * Synchronized because the counter is static and requests may be built on different threads.
     */
    private static synchronized int nextRequestCode() {
        requestCodeSeed = requestCodeSeed >= 250 ? 200 : requestCodeSeed + 1;
        return requestCodeSeed;
    }

    /** Reports the answer to the Result that asked with requestCode. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Result result = pending.get(requestCode);
        if (result == null) {
            return;
        }
        // Removed before reporting, so each Result hears at most one answer.
        pending.remove(requestCode);
        // An empty grantResults, as the platform sends when the dialog is interrupted, counts as
        // denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int grant : grantResults) {
                // A single refusal denies the whole request.
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            result.onGranted();
        } else {
            result.onDenied();
        }
    }
}

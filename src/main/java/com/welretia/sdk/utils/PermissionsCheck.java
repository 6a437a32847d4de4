/*
 * Finds which of a fixed set of dangerous permissions the app itself declares, by reading its
 * requested permissions from the package manager. Callers can then ask only for permissions the
 * manifest allows.
 */
package com.welretia.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welretia.sdk.WelretiaSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsCheck {
    /**
     * The dangerous permissions that the SDK and its ad networks use.
     */
    private static final String[] DANGEROUS_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Those of the dangerous permissions that the app's manifest requests.
     */
    public static String[] getPermissions(Activity activity) {
        List<String> permissions = new ArrayList<>();
        try {
            // Looks up the activity's own package. A NameNotFoundException is logged and yields an
            // empty array instead of propagating.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, and that case also
            // yields an empty array.
            if (info.requestedPermissions != null) {
                List<String> requested = Arrays.asList(info.requestedPermissions);
                // Iterating DANGEROUS_PERMISSIONS keeps its order, not the manifest's, and adds
                // each entry at most once.
                for (String permission : DANGEROUS_PERMISSIONS) {
                    if (requested.contains(permission)) {
                        permissions.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            WelretiaSDK.getInstance().getLogUtil().exception("getPermissions", e);
        }
        return permissions.toArray(new String[0]);
    }
}

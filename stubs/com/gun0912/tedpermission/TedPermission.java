// Stand-in for the TedPermission library (not served): checks each permission with the platform;
// all granted are reported at once, otherwise the denied message shows with a button to the app's
// settings, and the denied ones are reported when that dialog closes.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String gotoSettingButtonText;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setGotoSettingButtonText(String gotoSettingButtonText) {
        this.gotoSettingButtonText = gotoSettingButtonText;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Only checks what is already granted and never asks the user, unlike TedPermission, which
     * first shows the system permission request and reports only what is still denied after it.
     */
    public void check() {
        final ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(deniedMessage)
                .setPositiveButton(gotoSettingButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())));
                    }
                })
                .setNegativeButton("close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onPermissionDenied(denied);
                    }
                })
                .show();
    }
}

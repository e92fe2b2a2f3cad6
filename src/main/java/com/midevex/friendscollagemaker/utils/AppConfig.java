/*
 * Process-wide mutable state held in static fields and shared between screens: the gallery's
 * selection limit and the app lists that the home screen fills and reads.
 */
package com.midevex.friendscollagemaker.utils;

import java.util.ArrayList;

public class AppConfig {
    /**
     * Starts at 2; the tests show that choosing certain frames changes it, so its value depends on
     * the last frame tapped.
     */
    public static int selectionLimit = 2;
    public static ArrayList<String> installedApps = new ArrayList<>();
    public static ArrayList<AppInfo> appsList = new ArrayList<>();
    public static ArrayList<AppInfo> lastAppsList = new ArrayList<>();
}

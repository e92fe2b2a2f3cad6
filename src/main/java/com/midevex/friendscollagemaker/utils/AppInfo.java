/*
 * Mutable holder for one listed app: its display name, the link opened when it is tapped, and its
 * image URL. Each field stays null until it is set.
 */
package com.midevex.friendscollagemaker.utils;

public class AppInfo {
    private String appName;
    private String appUrl;
    private String imgUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

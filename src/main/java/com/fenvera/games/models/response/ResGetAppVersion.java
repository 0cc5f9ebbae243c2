/*
 * Answer of getAppVersion: a status, the app version as an int, and the apk_file string.
 */
package com.fenvera.games.models.response;

public class ResGetAppVersion {
    private boolean status;
    private int app_version;
    private String apk_file;

    public boolean getStatus() { return status; }
    public int getApp_version() { return app_version; }
    public String getApk_file() { return apk_file; }
}

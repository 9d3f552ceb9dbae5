/*
 * Write-only holder: it has setters but no getters, so the values are read by Gson through
 * reflection when the object is serialized.
 */
package com.renmetra.model.deviceInfo;

/**
 * App version code and name as text (Gson field names are the JSON keys).
 */
public class AppInfo {
    private String versionCode;
    private String versionName;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

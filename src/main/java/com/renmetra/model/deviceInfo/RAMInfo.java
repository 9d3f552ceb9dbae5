/*
 * Setter-only holder whose two fields become JSON keys; a field never set stays null and Gson
 * leaves it out by default.
 */
package com.renmetra.model.deviceInfo;

/**
 * Total and free RAM as text such as "1234 MB" (Gson field names are the JSON keys).
 */
public class RAMInfo {
    private String totalMemory;
    private String freeMemory;

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setFreeMemory(String freeMemory) {
        this.freeMemory = freeMemory;
    }
}

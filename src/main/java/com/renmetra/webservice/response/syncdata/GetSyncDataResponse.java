/*
 * Root of the sync reply: a numeric status, a message and the SyncRecords payload, each optional.
 */
package com.renmetra.webservice.response.syncdata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetSyncDataResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "SyncRecords", required = false)
    private SyncRecords syncRecords;

    /**
     * True only for 1. A missing success element leaves the int at 0, so this returns false, as it
     * also does for 2.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public String getMessage() {
        return message;
    }

    public SyncRecords getSyncRecords() {
        return syncRecords;
    }
}

/*
 * Maps the web-service token reply: the token string, a status code in success, a message, and
 * Android app-update fields for an app version, a force-update flag and an update text. Helper
 * checks sort the status code into the groups listed above without looking at the token.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Response of get ws token api
 * <p/>
 * 0: For invalid token
 * -100: Checksum failure
 * -200, -300, -400, -500: The token has to be regenerated
 */
@Root(name = "main", strict = false)
public class WSToken {

    @Element(required = false, name = "ws_token")
    private String wsToken;
    @Element(required = false, name = "success")
    private int success;
    @Element(required = false, name = "message")
    private String message;    @Element(required = false, name = "api_app_version_android")
    private int appVersion;

    public String getAppUpdateMessage() {
        return appUpdateMessage;
    }

    /**
     * Raw int from api_app_force_update_android; there is no boolean helper for it, so callers
     * compare it themselves.
     */
    public int getForceFullyUpdate() {
        return forceFullyUpdate;
    }    @Element(required = false, name = "api_app_force_update_android")
    private int forceFullyUpdate;    @Element(required = false, name = "api_app_update_msg_android")
    private String appUpdateMessage;

    public int getAppVersion() {
        return appVersion;
    }

    public String getMessage() {
        return message;
    }

    public int getSuccess() {
        return success;
    }

    public String getWsToken() {
        return wsToken;
    }

    public void setAppUpdateMessage(String appUpdateMessage) {
        this.appUpdateMessage = appUpdateMessage;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setForceFullyUpdate(int forceFullyUpdate) {
        this.forceFullyUpdate = forceFullyUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setWsToken(String wsToken) {
        this.wsToken = wsToken;
    }

    /**
     * Matches exactly the four codes from -500 to -200 in steps of 100. Any other value, including
     * -100 and 0, returns false, so a checksum failure is not treated as a regeneration case.
     */
    public boolean needToRegenerateToken() {
        return success == -500 || success == -400 || success == -300 || success == -200;
    }

    public boolean isChecksumFail() {
        return success == -100;
    }

    /**
     * Goes through getSuccess; an absent success element leaves 0, so a reply missing that element
     * also counts as invalid.
     */
    public boolean isInvalidWsTokenApiResponse() {
        return getSuccess() == 0;
    }



}

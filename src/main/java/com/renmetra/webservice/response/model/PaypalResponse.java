/*
 * Setter-only holder of eight strings that the caller fills and Gson turns into JSON. success is
 * text, not a boolean, so the exact string passed is the string sent.
 */
package com.renmetra.webservice.response.model;

/**
 * PayPal outcome sent to the server as Gson JSON (paypal_response): the field names are the JSON
 * keys. Fields never set are left out of the JSON.
 */
public class PaypalResponse {
    private String success;
    private String message;
    private String email;
    private String firstName;
    private String lastName;
    private String phone;
    private String clientMetadataId;
    private String nonce;

    /**
     * Each setter replaces the value; passing null removes that key from the JSON again, since
     * Gson omits nulls by default.
     */
    public void setSuccess(String success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setClientMetadataId(String clientMetadataId) {
        this.clientMetadataId = clientMetadataId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}

/*
 * Carries a LinkedIn login outcome between Android components as a Parcelable. writeToParcel
 * writes the flag as one byte and then four strings, and the Parcel constructor reads them back in
 * that same order, so the two must change together. Android calls CREATOR to rebuild an instance
 * from the parcel.
 */
package com.renmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of LinkedInLoginActivity, handed back to the caller under "response".
 */
public class LinkedInLoginResponse implements Parcelable {

    private boolean success;
    private String message;
    private String firstName;
    private String lastName;
    private String emailId;

    public LinkedInLoginResponse() {
    }

    protected LinkedInLoginResponse(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        success = in.readByte() != 0;
        message = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        emailId = in.readString();
    }

    /**
     * Android looks this static field up by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<LinkedInLoginResponse> CREATOR = new Creator<LinkedInLoginResponse>() {
        @Override
        public LinkedInLoginResponse createFromParcel(Parcel in) {
            return new LinkedInLoginResponse(in);
        }

        @Override
        public LinkedInLoginResponse[] newArray(int size) {
            return new LinkedInLoginResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read back by position, not by name, so inserting a field here without the
        // same change in the constructor shifts every later string.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(emailId);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}

/*
 * Holds one instruction, made of a title and an id read from optional XML elements, and passes it
 * between Android components as a Parcelable.
 */
package com.renmetra.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class Instruction implements Parcelable {

    @Element(name = "title", required = false)
    private String instructionTitle;

    @Element(name = "id", required = false)
    private String instructionId;

    /**
     * Simple XML uses this no-argument constructor to create the object before it fills the
     * fields.
     */
    public Instruction() {
    }

    public String getInstructionId() {
        return instructionId;
    }

    public String getInstructionTitle() {
        return instructionTitle;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public void setInstructionTitle(String instructionTitle) {
        this.instructionTitle = instructionTitle;
    }

    /**
     * Writes the title before the id. The Parcel constructor must read them in the same order, or
     * the two values come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.instructionTitle);
        dest.writeString(this.instructionId);
    }

    protected Instruction(Parcel in) {
        this.instructionTitle = in.readString();
        this.instructionId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor and sizes arrays for the
     * Parcelable framework.
     */
    public static final Creator<Instruction> CREATOR = new Creator<Instruction>() {
        @Override
        public Instruction createFromParcel(Parcel source) {
            return new Instruction(source);
        }

        @Override
        public Instruction[] newArray(int size) {
            return new Instruction[size];
        }
    };
}

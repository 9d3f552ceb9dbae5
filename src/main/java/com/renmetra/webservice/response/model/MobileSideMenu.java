/*
 * Holds one side menu entry, a title and a site detail id, read from optional XML elements and
 * passed between Android components as a Parcelable.
 */
package com.renmetra.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MobileSideMenu implements Parcelable {

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "site_detail_id", required = false)
    private String siteDetailId;

    public MobileSideMenu() {
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the title first and the id second, and the Parcel constructor reads them in that
     * order. Adding a field means changing both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.siteDetailId);
    }

    protected MobileSideMenu(Parcel in) {
        this.title = in.readString();
        this.siteDetailId = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MobileSideMenu> CREATOR = new Creator<MobileSideMenu>() {
        @Override
        public MobileSideMenu createFromParcel(Parcel source) {
            return new MobileSideMenu(source);
        }

        @Override
        public MobileSideMenu[] newArray(int size) {
            return new MobileSideMenu[size];
        }
    };
}

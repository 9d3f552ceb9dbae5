/*
 * Setter-only holder; the numbers are stored as strings, so the JSON carries them as quoted text
 * rather than JSON numbers, e.g. "1080".
 */
package com.renmetra.model.deviceInfo;

/**
 * Screen density, height and width as text (Gson field names are the JSON keys).
 */
public class DisplayInfo {
    private String density;
    private String height;
    private String width;

    public void setDensity(String density) {
        this.density = density;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}

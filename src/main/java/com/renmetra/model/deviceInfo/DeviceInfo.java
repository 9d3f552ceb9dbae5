/*
 * Setter-only holder filled by the caller and turned into JSON by Gson, which reads the private
 * fields directly.
 */
package com.renmetra.model.deviceInfo;

/**
 * Device model and manufacturer as text (Gson field names are the JSON keys).
 */
public class DeviceInfo {
    private String model;
    private String manufacturer;

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}

/*
 * Gathers device details into one mutable bean, with app, device, display, OS, RAM, SD card and
 * storage sections as nested objects, plus country code and rooted state as strings. Each setter
 * stores the reference it is given, and each getter returns it unchanged, so any section never set
 * stays null.
 */
package com.renmetra.model.deviceInfo;

public class UserDeviceInformation {
    private AppInfo appInfo;
    /**
     * Kept as free text; nothing here checks its length or format.
     */
    private String countryCode;
    private DeviceInfo deviceInfo;
    private DisplayInfo displayInfo;
    /**
     * The rooted state is a String rather than a boolean, so callers must compare its text, and it
     * is null until set.
     */
    private String isRootedDevice;
    private OSInfo osInfo;
    private RAMInfo ramInfo;
    private SDCard sdCard;
    private StorageInfo storageInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public String getIsRootedDevice() {
        return isRootedDevice;
    }

    public OSInfo getOsInfo() {
        return osInfo;
    }

    public RAMInfo getRamInfo() {
        return ramInfo;
    }

    public SDCard getSdCard() {
        return sdCard;
    }

    public StorageInfo getStorageInfo() {
        return storageInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public void setIsRootedDevice(String isRootedDevice) {
        this.isRootedDevice = isRootedDevice;
    }

    public void setOsInfo(OSInfo osInfo) {
        this.osInfo = osInfo;
    }

    public void setRamInfo(RAMInfo ramInfo) {
        this.ramInfo = ramInfo;
    }

    public void setSdCard(SDCard sdCard) {
        this.sdCard = sdCard;
    }

    public void setStorageInfo(StorageInfo storageInfo) {
        this.storageInfo = storageInfo;
    }
}

/*
 * Pairs a Cling Device with the mId of the video sent to it; the device's three type parameters
 * are left as wildcards so any device kind fits. videoMId has no setter, so it stays null in this
 * class.
 */
package com.example.threelibrary.model;

import org.fourthline.cling.model.meta.Device;

/**
 * A cast device found on the network, and the video it is casting.
 */
public class DLNADeviceBean {
    private Device<?, ?, ?> device;
    private String videoMId;

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public void setDevice(Device<?, ?, ?> device) {
        this.device = device;
    }

    public String getVideoMId() {
        return videoMId;
    }
}

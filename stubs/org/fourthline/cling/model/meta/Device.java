// Stand-in for Cling's UPnP device (org.fourthline.cling.model.meta.Device), which no registry
// serves; the stand-in DLNA manager never finds one.
package org.fourthline.cling.model.meta;

public abstract class Device<DI, D extends Device, S> {
    private final DeviceDetails details;

    protected Device(DeviceDetails details) {
        this.details = details;
    }

    public DeviceDetails getDetails() {
        return details;
    }
}

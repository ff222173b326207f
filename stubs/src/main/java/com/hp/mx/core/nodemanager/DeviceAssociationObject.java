/* Stand-in for the host management server's DeviceAssociationObject; not the product's code. */
package com.hp.mx.core.nodemanager;

public class DeviceAssociationObject {
    private int deviceKey;

    public DeviceAssociationObject(int deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getDeviceKey() {
        return deviceKey;
    }
}

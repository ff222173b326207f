/* Stand-in for the host management server's DeviceStatusSource; not the product's code. */
package com.hp.mx.core.nodemanager;

public class DeviceStatusSource {
    private String name;

    public DeviceStatusSource(String name) {
        this.name = name;
    }
}

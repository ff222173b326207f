/* Stand-in for the host management server's NodeStatusSourceManager; not the product's code. */
package com.hp.mx.core.nodemanager;

public class NodeStatusSourceManager {
    private static NodeStatusSourceManager defaultManager = new NodeStatusSourceManager();

    public static NodeStatusSourceManager getDefaultManager() {
        return defaultManager;
    }

    public DeviceStatusSource getDeviceStatusSource(String name) {
        return new DeviceStatusSource(name);
    }
}

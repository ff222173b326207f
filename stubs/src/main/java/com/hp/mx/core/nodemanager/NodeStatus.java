/* Stand-in for the host management server's NodeStatus; not the product's code. */
package com.hp.mx.core.nodemanager;

/** The stand-in keeps one status a node (devices.Status), which every status source reports. */
public class NodeStatus {
    private DeviceStatusType status;

    public NodeStatus(DeviceStatusType status) {
        this.status = status;
    }

    public DeviceStatusType getStatusValue(DeviceStatusSource source) {
        return status;
    }
}

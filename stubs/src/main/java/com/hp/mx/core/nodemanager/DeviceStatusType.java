/* Stand-in for the host management server's DeviceStatusType; not the product's code. */
package com.hp.mx.core.nodemanager;

/** Status values; the names, capitalised, are the bundles' xml.Normal, xml.Critical, ... keys. */
public enum DeviceStatusType {
    UNKNOWN(0), NORMAL(1), INFO(2), MINOR(3), MAJOR(4), CRITICAL(5), DISABLED(9);

    private final int statusValue;

    DeviceStatusType(int statusValue) {
        this.statusValue = statusValue;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public static DeviceStatusType getStatusTypeByVal(int value) {
        for (DeviceStatusType type : values()) {
            if (type.statusValue == value)
                return type;
        }
        return UNKNOWN;
    }
}

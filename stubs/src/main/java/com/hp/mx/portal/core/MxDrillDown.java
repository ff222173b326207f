/* Stand-in for the host management server's MxDrillDown; not the product's code. */
package com.hp.mx.portal.core;

public class MxDrillDown {
    public static final String DEVICE_NAME_DRILL_DOWN = "DrillDownType-DeviceName";
}

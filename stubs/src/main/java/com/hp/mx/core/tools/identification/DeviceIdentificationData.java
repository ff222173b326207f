/* Stand-in for the host management server's DeviceIdentificationData; not the product's code. */
package com.hp.mx.core.tools.identification;

/** What the identification step found for a node; the handlers here read none of it. */
public class DeviceIdentificationData {
}

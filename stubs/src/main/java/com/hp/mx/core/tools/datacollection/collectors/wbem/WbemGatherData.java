/* Stand-in for the host management server's WbemGatherData; not the product's code. */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

/** The handlers only create it; WBEM data gathering is the host's. */
public class WbemGatherData {
}

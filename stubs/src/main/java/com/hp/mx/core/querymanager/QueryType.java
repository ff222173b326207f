/* Stand-in for the host management server's QueryType; not the product's code. */
package com.hp.mx.core.querymanager;

public enum QueryType {
    DEVICE
}

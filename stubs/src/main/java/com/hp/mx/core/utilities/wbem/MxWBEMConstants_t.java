/* Stand-in for the host management server's MxWBEMConstants_t; not the product's code. */
package com.hp.mx.core.utilities.wbem;

/** The host's WBEM constants; the add-on reads none of them. */
public interface MxWBEMConstants_t {
}

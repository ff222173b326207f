/* Stand-in for the host management server's MxCoreTransaction; not the product's code. */
package com.hp.mx.core.daemon;

/** The stand-in's writes commit at once, so a transaction carries nothing. */
public class MxCoreTransaction {
}

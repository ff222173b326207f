/* Stand-in for the host management server's MxNodeIsLockedException; not the product's code. */
package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

public class MxNodeIsLockedException extends MxException {
    public MxNodeIsLockedException(String message) {
        super(message);
    }
}

/* Stand-in for the host management server's MxUndefinedNodeException; not the product's code. */
package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

public class MxUndefinedNodeException extends MxException {
    public MxUndefinedNodeException(String message) {
        super(message);
    }
}

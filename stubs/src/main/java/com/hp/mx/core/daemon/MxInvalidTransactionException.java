/* Stand-in for the host management server's MxInvalidTransactionException; not the product's code. */
package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxException;

public class MxInvalidTransactionException extends MxException {
    public MxInvalidTransactionException(String message) {
        super(message);
    }
}

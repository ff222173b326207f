/* Stand-in for the host management server's UndefinedQueryException; not the product's code. */
package com.hp.mx.core.querymanager;

import com.hp.mx.exceptions.MxException;

public class UndefinedQueryException extends MxException {
    public UndefinedQueryException(String message) {
        super(message);
    }
}

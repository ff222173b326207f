/* Stand-in for the host management server's MxInvalidUserException; not the product's code. */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.exceptions.MxException;

public class MxInvalidUserException extends MxException {
    public MxInvalidUserException(String message) {
        super(message);
    }
}

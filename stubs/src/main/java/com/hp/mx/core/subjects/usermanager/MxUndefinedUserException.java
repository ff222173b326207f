/* Stand-in for the host management server's MxUndefinedUserException; not the product's code. */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.exceptions.MxException;

public class MxUndefinedUserException extends MxException {
    public MxUndefinedUserException(String message) {
        super(message);
    }
}

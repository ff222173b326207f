/* Stand-in for the host management server's MxFailedAuthenticationException; not the product's code. */
package com.hp.mx.exceptions;

public class MxFailedAuthenticationException extends MxException {
    public MxFailedAuthenticationException(String message) {
        super(message);
    }
}

/* Stand-in for the host management server's MxException; not the product's code. */
package com.hp.mx.exceptions;

public class MxException extends Exception {
    public MxException(String message) {
        super(message);
    }
}

package com.hp.mx.portal;

/**
 * Raised when the rack or enclosure picture cannot be built or skinned.
 */
public class BladeSystemException extends Exception {

	public BladeSystemException(String message) {
		super(message);
	}

	public BladeSystemException(Throwable cause) {
		super(cause);
	}
}

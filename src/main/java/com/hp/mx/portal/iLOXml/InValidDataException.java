package com.hp.mx.portal.iLOXml;

/**
 * Raised when a management processor reply lacks what the parser needs.
 */
public class InValidDataException extends Exception {

	public InValidDataException(String message) {
		super(message);
	}
}

package com.ixvanor.rttapi;

/**
 * A reply that could not be parsed.
 */
public class XmlException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlException(Throwable cause) {
		super(cause);
	}
}

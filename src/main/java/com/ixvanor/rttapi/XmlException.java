/*
 * An unchecked exception wrapping the cause of a failed parse.
 */
package com.ixvanor.rttapi;

/**
 * A reply that could not be parsed.
 */
public class XmlException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public XmlException(Throwable cause) {
		super(cause);
	}
}

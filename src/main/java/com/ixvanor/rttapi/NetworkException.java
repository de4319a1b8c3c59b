/*
 * A checked exception wrapping the cause of a failed request.
 */
package com.ixvanor.rttapi;

/**
 * A request that could not be sent or answered.
 */
public class NetworkException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetworkException(Throwable cause) {
		super(cause);
	}
}

package com.drametia.support.http;

/** Stand-in for the maker's HTTP failure: the server could not be reached. */
public class HttpRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public HttpRuntimeException(Throwable cause) {
		super(cause);
	}
}

package com.mivatec.services;

/**
 * A failed request or an unreadable response. The error type tells the screens which message to
 * show.
 */
public class EattrServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	/** NO_INTERNET: the service could not be reached; SERVER_ERROR: it answered with an error. */
	public enum ServiceErrorType {
		NO_INTERNET, SERVER_ERROR, PARSING_ERROR
	}

	private ServiceErrorType errorType;

	public EattrServiceException(ServiceErrorType errorType) {
		super(errorType.name());
		this.errorType = errorType;
	}

	public EattrServiceException(ServiceErrorType errorType, Throwable cause) {
		super(errorType.name(), cause);
		this.errorType = errorType;
	}

	public ServiceErrorType getErrorType() {
		return errorType;
	}
}

package com.mivatec.services;

/**
 * Receives the outcome of one request sent through EattrServiceHandler, on the main thread.
 */
public interface EattrResponseListener {

	/**
	 * @param type the request's service method name
	 * @param message the raw response body
	 */
	public void onResponseSuccessful(String type, String message);

	public void onResponseFailed(EattrServiceException exception, String type);
}

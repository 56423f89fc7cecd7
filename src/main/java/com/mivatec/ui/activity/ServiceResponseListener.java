/*
 * Callback receiving a request's success data string or its failure exception.
 */
package com.mivatec.ui.activity;

import com.mivatec.services.EattrServiceException;

public interface ServiceResponseListener {

	public void onCommandError(String commandName, EattrServiceException exception);
	public void onCommandSuccess(String data);
}

/*
 * Callbacks through which JsonParserAsync hands back a parsed object or a parse error.
 */
package com.mivatec.ui.data.parser;

import com.mivatec.services.EattrServiceException;

public interface JsonParsingListener {
	public void onParseSuccess(Object response);
	public void onParseError(Object response, EattrServiceException exception);

}

/*
 * How an EattrLocation was obtained: none, last-known, or live.
 */
package com.mivatec.application.blackboard;

public enum LocationStatus {
	LOCATION_NOT_AVAILABLE, LOCATION_LAST_KNOWN, LOCATION_ACTUAL;
}

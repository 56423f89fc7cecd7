/*
 * Change callbacks; Blackboard itself calls only onCityChanged.
 */
package com.mivatec.application.blackboard;

public interface BlackboardListener {
	public void onLocationChanged(EattrLocation location);

	public void onCityChanged();
}

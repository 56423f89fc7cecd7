/*
 * Base listener that registers itself with a non-null controller.
 */
package com.mivatec.ui.activity;

public abstract class ActivityListener {
	public ActivityListener(ActivityController controller) {
		if (controller != null) {
			controller.setListener(this);
		}
	}
}

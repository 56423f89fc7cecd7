/*
 * Base for controllers bound to one EattrActivity. The constructor caches the activity, its
 * application, application context and resources, then registers itself as the activity's
 * controller.
 */
package com.mivatec.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import com.mivatec.application.EattrApplication;

public abstract class ActivityController {

	protected EattrActivity 		activity;
	protected EattrApplication		application;
	protected Context				context;
	protected Resources				resources;

	public ActivityController(EattrActivity activity) {
		this.activity = activity;
		// The cast throws ClassCastException unless the app's Application class is
		// EattrApplication.
		this.application = (EattrApplication) activity.getApplication();
		this.context = activity.getApplicationContext();
		this.resources = activity.getResources();

		activity.setController(this);
	}
	
	public EattrApplication getApplication() {
		return application;
	}

	public EattrActivity getActivity() {
		return activity;
	}
	
	private ActivityListener listener;
	
	public ActivityListener getListener() {
		return listener;
	}

	public void setListener(ActivityListener listener) {
		this.listener = listener;
	}

	public abstract void terminate();
}

package com.mivatec.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.Toast;

import com.mivatec.R;
import com.mivatec.services.EattrServiceException;
import com.mivatec.ui.dialog.ErrorDialog;

/**
 * Base activity that supplies error reporting, a progress dialog, a network check and lifecycle
 * logging for the app's screens.
 */
public class EattrActivity extends ActionBarActivity {

	/** Indicates what to do if an error occurs in the activity. */
	protected static final int NO_LOG = 0, LOG = 1, DIALOG = 2, TOAST = 3;
	/** The current "Log exceptions" control. */
	protected final static int errorReportMode = TOAST;

	private ActivityController controller;
	private ProgressDialog progressDialog;

	public Context getContext() {
		return this.getApplicationContext();
	}

	public ActivityController getController() {
		return controller;
	}

	public void setController(ActivityController controller) {
		this.controller = controller;
	}

	public void handleError(Throwable t) {
		_handleError(this, t);
	}

	/**
	 * Handle error based on "Log exceptions" control.
	 * @param activity the context from which the error was (presumably) thrown.
	 * @param t the Exception or other Throwable to log.
	 */
	public static void handleError(Activity activity, Throwable t) {
		_handleError(activity, t);
	}

	private static void _handleError(Context context, Throwable t) {

		// Any other Throwable than an EattrServiceException is reported with the generic message.
		EattrServiceException e = t instanceof EattrServiceException ? (EattrServiceException)t : null;
		// The switch is on a constant, currently TOAST, so only that branch runs. NO_LOG falls to
		// default and reports nothing.
		switch (errorReportMode) {
		case LOG: {
			// Log it
			Log.e("Eattr", "Error in Context ["
					+ context.getClass().getName() + "]", t);
			break;
		}
		case DIALOG: {
			String genericMsg = "We're sorry - a network error occurred processing your request. Please try again later.";
			// Only NO_INTERNET gets the connection message; every other error type gets the
			// generic one.
			if(e != null && e.getErrorType() == EattrServiceException.ServiceErrorType.NO_INTERNET) {
				genericMsg = "Sorry, we could not connect to servers, please check your internet connection";
			}
			Log.e("Eattr", "Error in Context ["
					+ context.getClass().getName() + "]", t);
			ErrorDialog dialog = new ErrorDialog(context, genericMsg);
			dialog.show();
			break;
		}
		case TOAST: {
			String genericMsg = "We're sorry - a network error occurred processing your request. Please try again later.";
			if(e != null && e.getErrorType() == EattrServiceException.ServiceErrorType.NO_INTERNET) {
				genericMsg = "Sorry, we could not connect to servers, please check your internet connection";
			}
			Log.e("Eattr", "Error in Context ["
					+ context.getClass().getName() + "]", t);
			displayToast(context, genericMsg);


			break;
		}
		default:
			break;
		}
	}


	public void startWorkingIndicator(String title) {
		// Attaches to the parent activity when this one is embedded, otherwise to itself. The
		// dialog is indeterminate and cancelable by the user. A dialog already showing is closed.
		stopWorkingIndicator();
		progressDialog = ProgressDialog.show(
				getParent() != null ? getParent() : this, "", title, true,
				true);
	}

	public void stopWorkingIndicator() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes repeated stop calls do nothing.
			progressDialog = null;
		}
	}

	public void displayToast(String message) {
		// The application context keeps the toast independent of this activity's window.
		Context context = getApplication().getApplicationContext();
		displayToast(context, message);
	}

	/**
	 * Checks that a Network is available and warns the user if not.
	 * @param context the Context to use when displaying warning
	 */
	public void ensureNetwork(Context context) {
		// Only warns the user; it neither blocks nor tells the caller whether a network exists.
		if (!isNetworkAvailable(context)) {
			displayToast(context.getResources().getString(R.string.err_no_internet));
		}
	}

	/**
	 * @param context - context
	 * @return <code>true</code> if Network is available and/or connected or
	 *  <code>false</code> otherwise.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr != null) {

			// Any network in the CONNECTED state counts, whatever its type. A missing service or a
			// null array gives false.
			final NetworkInfo[] networks = conMgr.getAllNetworkInfo();
			if(networks != null) {
				final int s = networks.length;
				for (int i = 0; i < s; i++) {
					if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Displays a toast.
	 * 
	 * @param context the Context from which to display the toast
	 * @param message the message to show
	 */
	public static void displayToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/*******************LIFE CYCLE METHODS************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs the concrete subclass name, so each screen's lifecycle can be traced under one tag.
		Log.d("EattrActivityLifeCycle", this.getClass().getName()+"::onCreate()");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("EattrActivityLifeCycle", this.getClass().getName()+"::onStart()");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("EattrActivityLifeCycle", this.getClass().getName()+"::onRestart()");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("EattrActivityLifeCycle", this.getClass().getName()+"::onResume()");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("EattrActivityLifeCycle", this.getClass().getName()+"::onPause()");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("EattrActivityLifeCycle", this.getClass().getName()+"::onStop()");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("EattrActivityLifeCycle", this.getClass().getName()+"::onDestroy()");
	}
	
	
	
	
}

package com.mivatec.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.message.BasicNameValuePair;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivatec.R;
import com.mivatec.dao.EattrService;

/**
 * Sends every request of the app. A request's name/value pairs (the first is serviceMethod) are
 * posted as a form to the service URL followed by the method name, off the UI thread, and the
 * listener gets the response body or the error on the main thread.
 *
 * The service URL is the string resource service_url; the system property eattr.service.url,
 * when set, points the app elsewhere.
 */
public class EattrServiceHandler {

	private static EattrServiceHandler instance;

	private final Context context;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Future<?>> tasks = new ArrayList<Future<?>>();
	/** Raised by stopAllLwTasks, so that replies to older requests are dropped. */
	private volatile int generation;

	private EattrServiceHandler(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized EattrServiceHandler getInstance(Context context) {
		if (instance == null) {
			instance = new EattrServiceHandler(context);
		}
		return instance;
	}

	public void processReqAsync(EattrService request, final EattrResponseListener listener)
			throws EattrServiceException {
		List<BasicNameValuePair> pairs = request.getServiceKeyValueList();
		final String type = pairs.get(0).getValue();
		final URL url;
		try {
			url = new URL(System.getProperty("eattr.service.url",
					context.getString(R.string.service_url)) + type);
		} catch (MalformedURLException e) {
			throw new EattrServiceException(EattrServiceException.ServiceErrorType.SERVER_ERROR, e);
		}
		final String form = encode(pairs);
		final int requestGeneration = generation;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				String body = null;
				EattrServiceException error = null;
				try {
					body = post(url, form);
				} catch (EattrServiceException e) {
					Log.e("EattrServiceHandler", type + " failed", e);
					error = e;
				}
				final String response = body;
				final EattrServiceException exception = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (requestGeneration != generation) {
							return;
						}
						if (exception == null) {
							listener.onResponseSuccessful(type, response);
						} else {
							listener.onResponseFailed(exception, type);
						}
					}
				});
			}
		};
		synchronized (tasks) {
			for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext();) {
				if (it.next().isDone()) {
					it.remove();
				}
			}
			tasks.add(executor.submit(task));
		}
	}

	/**
	 * Cancels the queued and running requests; their listeners are not called.
	 */
	public void stopAllLwTasks() {
		generation++;
		synchronized (tasks) {
			for (Future<?> task : tasks) {
				task.cancel(true);
			}
			tasks.clear();
		}
	}

	/** A pair with a null value is sent as its bare name. */
	private static String encode(List<BasicNameValuePair> pairs) {
		StringBuilder form = new StringBuilder();
		try {
			for (BasicNameValuePair pair : pairs) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				if (pair.getValue() != null) {
					form.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return form.toString();
	}

	private static String post(URL url, String form) throws EattrServiceException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new EattrServiceException(EattrServiceException.ServiceErrorType.SERVER_ERROR,
						new IOException("HTTP " + status + " from " + url));
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new EattrServiceException(EattrServiceException.ServiceErrorType.NO_INTERNET, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

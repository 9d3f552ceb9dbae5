/*
 * Posts an XML request body to the session's SOAP URL on a background thread and hands the
 * response text to a ResponseListener on the UI thread. doInBackground first checks connectivity,
 * then fetchWithRetry makes up to three POSTs and stops at the first response that CartXmlParser
 * can parse. Failures are recorded in the shared errorMessage and success fields rather than
 * thrown. An optional non-cancelable progress dialog is shown in onPreExecute and dismissed on
 * completion or cancellation.
 */
package app.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.renmetra.apputil.AppPrefs;
import com.renmetra.apputil.UiUtils;
import com.renmetra.mfaandroid.UserSession;
import com.mallforafrica.mfa.R;

import app.model.CartXmlParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

public class XmlPostTask extends AsyncTask<String, Void, Boolean> {
	private Activity activity;
	private String result = "";
	private boolean showProgress = false;

	private String errorMessage = "";
	ResponseListener listener;
	private ProgressDialog progressDialog;

	/**
	 * Set by onCancelled; onPostExecute checks it and resets it.
	 */
	private boolean cancelled = false;
	/**
	 * Starts true. postXml sets it false on any failure, fetchWithRetry sets it back to true on a
	 * parsable response, and doInBackground returns it.
	 */
	private boolean success = true;

	/**
	 * The dialog is created only when showProgress is set; every later dialog access is guarded by
	 * that same flag.
	 */
	public XmlPostTask(Activity activity, String shopperId, int displayTab,
			boolean showProgress, ResponseListener listener) {
		new HashMap<>();
		this.activity = activity;

		this.cancelled = false;

		this.showProgress = showProgress;
		if (this.showProgress) {
			progressDialog = new ProgressDialog(activity);
		}
		this.listener = listener;
	}

	/**
	 * On HTTP 200, returns the full body with a newline after each line. On any other status or
	 * any exception, returns an empty string and sets errorMessage and success.
	 */
	private String postXml(String postDataString) {

		String result = "";

		try {

			URL url = new URL(UserSession.soapBaseUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.addRequestProperty("Content-Type", "text/xml;charset=utf-8");
			con.addRequestProperty(AppPrefs.deviceTypeKey, "android");
			con.addRequestProperty(AppPrefs.appVersionKey, "6.4");
			con.addRequestProperty(AppPrefs.deviceKey, UiUtils
					.isTablet(activity) ? "Tablet" : "Mobile");
			con.addRequestProperty("User-Agent", "android-httpclient");
			// Two minutes each (2 * 60 * 1000 = 120000 ms) for reading and for connecting.
			con.setReadTimeout(2 * 60 * 1000);
			con.setConnectTimeout(2 * 60 * 1000);
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);

			// The body must be written and its stream closed before getResponseCode sends the
			// request and waits for the reply.
			OutputStream stream = con.getOutputStream();

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					stream, "UTF-8"));
			out.write(postDataString);
			out.flush();
			out.close();
			stream.close();

			int responseCode = con.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream()));
				StringBuffer sb = new StringBuffer("");
				String inputLine;

				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine).append('\n');
				}
				in.close();
				result = sb.toString();
			} else {
				errorMessage = "Something went wrong.Please try after sometime.";
				success = false;
				Log.e("error", errorMessage);

			}

		} catch (ConnectTimeoutException ex) {

			errorMessage = "Your internet connection is very slow.";
			success = false;
			Log.e("error", errorMessage);
		} catch (SocketTimeoutException ex) {
			// The specific timeout handlers must come before the generic Exception handler, or
			// Java rejects them as unreachable.
			errorMessage = "Server is not responding.Please try after some time.";
			success = false;
			Log.e("error", errorMessage);

		} catch (Exception e) {
			errorMessage = "Something went wrong.Please try after sometime.";
			success = false;
			Log.e("error", errorMessage);
		}
		return result;

	}

	/**
	 * Any exception from parsing, including a null document, counts as invalid.
	 */
	private boolean isValidXml(String xml) {
		try {
			CartXmlParser parser = new CartXmlParser();
			parser.parse(xml).getDocumentElement();

		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	@Override
	protected Boolean doInBackground(String... xmlBody) {

		if (isNetworkAvailable(activity)) {
			try {

				// Only the first argument is sent; with no arguments, the index failure is caught
				// here and reported as a failure.
				result = fetchWithRetry(xmlBody[0]);
			} catch (Exception e) {
				errorMessage = e.getMessage();
				success = false;
			}
		} else {
			errorMessage = "No Internet Connection. Please try after some time";
			success = false;
		}

		return success;
	}

	private String fetchWithRetry(String xmlBody) {

		String result = "";
		// At most three attempts; an exception from an attempt is printed and the loop continues.
		// If no attempt parses, the last body is returned and success keeps whatever value the
		// last postXml call left.
		for (int i = 0; i < 3; i++) {
			try {
				result = postXml(xmlBody);

				if (isValidXml(result)) {
					// a successful retry clears an earlier attempt's failure
					success = true;
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	@Override
	protected void onCancelled() {
		if (showProgress && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		this.cancelled = true;
	}

	@Override
	protected void onPreExecute() {

		if (showProgress) {
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A cancelled run delivers nothing and clears the flag for reuse.
		if (cancelled) {
			this.cancelled = false;
			return;
		}

		if (showProgress) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		// The listener is called only on success; on failure the reason stays in errorMessage.
		if (result) {

			listener.onResult(this.result);

		}

	}

	/**
	 * Returns false when there is no active network, when it is not connected or not available, or
	 * when the lookup throws.
	 */
	private boolean isNetworkAvailable(Context ctx) {
		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo == null) {
				return false;
			}

			if (!activeNetworkInfo.isConnected()) {
				return false;
			}

			boolean isAvailable = activeNetworkInfo.isAvailable();
			if (!isAvailable) {
				return false;
			}
		} catch (Exception e) {
			e.getMessage();
			return false;
		}
		return true;
	}

}

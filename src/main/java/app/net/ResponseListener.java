/*
 * Callback that receives the response text of a completed request.
 */
package app.net;

public abstract class ResponseListener {
	public abstract void onResult(String result);
}

/*
 * Receives the outcome of a web service request, tagged with its request code.
 */
package app.webservice;

public interface ResultCallback {
    void onSuccess(Object object, int requestCode);

    void onError(String msg, int requestCode);
}

// Stand-in for HttpHelper's OnRequestListener (library not served here).
package com.bogdanstanga.httphelper.interfaces;

/**
 * Hears how an HttpHelper request ended; both methods run on the main thread.
 */
public interface OnRequestListener {

    /** The answer's body, for a 2xx answer. */
    void onSuccess(String response);

    /** Why the request failed: no connection, an I/O error, or an answer outside 2xx. */
    void onFailure(Exception e);
}

// Stand-in of Fast Android Networking, which can't be had here (see README.md).
package com.androidnetworking.error;

/** Stand-in of Fast Android Networking's error (not served here): why a request failed. */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}

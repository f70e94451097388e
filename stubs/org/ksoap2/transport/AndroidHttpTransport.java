// Stand-in of ksoap2, which can't be had here (see README.md).
package org.ksoap2.transport;

/** Stand-in of ksoap2's Android transport (not served here): the same HTTP transport. */
public class AndroidHttpTransport extends HttpTransportSE {

    public AndroidHttpTransport(String url) {
        super(url);
    }
}

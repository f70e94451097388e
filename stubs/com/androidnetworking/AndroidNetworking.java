// Stand-in of Fast Android Networking, which can't be had here (see README.md).
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in of Fast Android Networking (not served here): the entry point of a JSON POST.
 */
public class AndroidNetworking {

    public static ANRequest post(String url) {
        return new ANRequest(url);
    }
}

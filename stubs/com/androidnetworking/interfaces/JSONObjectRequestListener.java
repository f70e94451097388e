// Stand-in of Fast Android Networking, which can't be had here (see README.md).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/** Stand-in of Fast Android Networking's listener (not served here), called on the main thread. */
public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}

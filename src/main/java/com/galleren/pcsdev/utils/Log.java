/*
 * Thin wrappers over android.util.Log that write only while the LOG flag is true, plus a network
 * connectivity check. d differs from the other wrappers by prefixing the tag with the caller's
 * source line and simple class name.
 */
package com.galleren.pcsdev.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class Log {
    public static final boolean LOG = true;

    public static void e(String msg, String desc) {

        if (LOG) {
            android.util.Log.e(msg, desc);

        }
    }

    public static void d(String msg, String desc) {

        if (LOG) {
            // On Android, frame 3 is the method that called d, after the VM frame,
            // Thread.getStackTrace and d itself. A call at line N of HalcyonWebserviceInvoker with
            // tag "URL" produces the tag "N HalcyonWebserviceInvoker URL".
            String classname = Thread.currentThread().getStackTrace()[3].getClassName();
            classname = classname.substring(classname.lastIndexOf(".") + 1);
            int linenumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
            android.util.Log.d(linenumber + " " + classname + " " + msg, desc);
        }
    }

    public static void i(String msg, String desc) {

        if (LOG) {
            android.util.Log.i(msg, desc);
        }
    }

    public static void v(String msg, String desc) {

        if (LOG) {
            android.util.Log.v(msg, desc);
        }
    }

    public static void w(String msg, String desc) {

        if (LOG) {
            android.util.Log.w(msg, desc);
        }
    }


    /**
     * Returns true only when an active network exists and is both available and connected; any
     * exception, such as a missing connectivity permission, yields false.
     */
    public static boolean chkStatus(final Context context) {
        try {
            final ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

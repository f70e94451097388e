/*
 * Reads and writes string values in the private MR_LOGIN_DETAILS preferences. A missing key reads
 * as null; a write commits synchronously, and any exception it throws is printed and ignored.
 */
package com.galleren.pcsdev.utils;

import android.content.Context;
import android.content.SharedPreferences;

public  class  Utils {



    public static String getStringFromSP(Context context, String key) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(CommonUtilities.PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,null);
    }



    public static void setStringToSP(Context context, String key, String value) {

        try {

            SharedPreferences.Editor settings = context.getSharedPreferences(CommonUtilities.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            settings.putString(key, value);
            settings.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

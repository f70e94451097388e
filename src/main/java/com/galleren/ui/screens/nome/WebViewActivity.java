/*
 * Shows a web portal in a WebView and drives its login, push-token registration and credential
 * saving by watching the URLs it loads. launchWebView builds a login URL from saved credentials,
 * the Android ID, the device type, the push token and the app version, then installs a
 * WebViewClient that reacts to particular paths. Registration paths post a JSON body to
 * CommonUtilities.BASE_URL_API, and the reply becomes message code 0, 1 or 2 for handler, which
 * resets the one-shot flags and reloads pages or shows alerts. onCreate must set deviceType before
 * launchWebView runs, because the login URL reads it.
 */
package com.galleren.ui.screens.nome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galleren.pcsdev.service.HalcyonWebserviceInvoker;
import com.galleren.pcsdev.utils.CommonUtilities;
import com.galleren.pcsdev.utils.Log;
import com.galleren.pcsdev.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity
{
    /**
     * Reassigned to the same instance in onCreate; used as the Activity passed to
     * hideDefaultKeyboard and for setProgressBarVisibility.
     */
    private Activity activity = WebViewActivity.this;
    private WebView webView;
    /**
     * Either "insert" (GetAPNSToken path) or "update" (Urbanairship or AddAccounts paths). It is
     * sent as the Mode field, and handler reads it on message 0 to choose between loading
     * redirectingURL and showing the sign-up alert.
     */
    private String mode = null;
    private String login_url;
    private ProgressBar progBar;
    public String deviceID;
    /**
     * The current URL split on '&'. Element 0 yields the consumer ID and element 1 the template
     * ID.
     */
    String[] urlArray;
    String consumerID;
    String templateID;
    /**
     * IsSuccess from the most recent registration reply; it picks which handler message is sent.
     */
    boolean status = false;
    private int currentapiVersion;
    private ImageView backgroundImageView;
    private boolean rememberMeStatus;
    private int rememberMe;
    private String loginUname;
    private HalcyonWebserviceInvoker halcyonWebserviceInvoker = HalcyonWebserviceInvoker.getInstance();
    private String deviceType;
    private String loginPwd;
    private String companyID = "4";
    /**
     * Checked and cleared before a sessionout.htm relaunch. launchWebView and the session-expired
     * alert's OK button set it back to true.
     */
    private boolean sessionExpiredStatus = true;
    /**
     * Cleared before a loadcompanylogin relaunch; launchWebView sets it back to true.
     */
    private boolean loadCompanyLoginStatus = true;
    private boolean tabletSize;
    private ProgressBar progBar1;
    /**
     * Set false when the insert registration starts, so that another onPageFinished for the same
     * URL does not post again. handler restores it on message 0 or 1.
     */
    private boolean registrationStatus = true;
    /**
     * Shared by the Urbanairship and AddAccounts branches, so only one update registration is in
     * flight at a time. handler restores it on message 0, 1 or 2.
     */
    private boolean registrationUpdateStatus = true;
    /**
     * Alternates on API 10 and below, so UsageMain is reloaded on every other finish of that page.
     */
    private boolean usageGraphStatus = true;
    /**
     * The last URL containing /Usage/UsageGraphs/. onPageStarted uses it to show progress, and a
     * rotation to portrait reloads it.
     */
    private String graphURL;
    String back_url;
    String mediaURL;
    /**
     * Static, so it outlives the instance: true after onPause, false after onDestroy.
     */
    public static boolean onPause;
    String contactNum;
    /**
     * Loaded by handler after a successful insert registration.
     */
    private String redirectingURL;
    int versionNumber = 0;
    String versionName = "";
    /**
     * The preferences file that saveDataTOPrefs writes and launchWebView reads back into the login
     * URL.
     */
    private static final String PREFS_NAME = "PCSDEV_LOGIN_DETAILS";

    //! activity method

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        new CommonUtilities();
        backgroundImageView= findViewById(R.id.background_image_view);
        webView = findViewById(R.id.wb_webview);

        progBar = findViewById(R.id.webview_progress_bar);
        // Read by the UsageMain branch to limit its reload to API 10 and below.
        currentapiVersion = Build.VERSION.SDK_INT;
        rememberMeStatus = true;




        redirectingURL=CommonUtilities.HOME_URL;

        try
        {
            // If the package lookup fails, versionNumber stays 0 and versionName stays "", and the
            // login URL carries an empty VersionName.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber = pInfo.versionCode;
            versionName= pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        //! Following condition goes True if the Device is Tablet..
        try {
            // If the isTablet resource is missing, tabletSize stays false and the device is
            // reported as a phone (type 3).
            tabletSize = getResources().getBoolean(R.bool.isTablet);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        //! Tablets report device type 4, phones 3
        if(tabletSize)
        {    deviceType="4";

        } else
        {   deviceType="3";

        }


        activity=WebViewActivity.this;
        // launchWebView comes last because the login URL it builds needs deviceType, which is
        // resolved above.
        companyID = CommonUtilities.COMPANY_ID;
        launchWebView();
    }


    //Method to launch webview
    private void launchWebView()
    {


        // Every launch, including relaunches on logout or session expiry, re-arms this guard and
        // loadCompanyLoginStatus below.
        sessionExpiredStatus = true;
        progBar.setVisibility(View.VISIBLE);
        try {

            // A failure while tinting the spinner is only logged, so page loading still goes
            // ahead.
            progBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        }catch(Exception e){
            e.printStackTrace();
        }
        loadCompanyLoginStatus = true;
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(R.drawable.background_bg);

        try
        {
            sessionExpiredStatus = true;
            progBar.setVisibility(View.VISIBLE);
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(false);
            settings.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE together with clearCache(true) makes each launch fetch fresh pages
            // instead of cached copies.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath("");
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.clearCache(true);
            // A scale of 1 combined with overview mode and a wide viewport makes the page fit the
            // screen width.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // setSavePassword is only called up to API 18, the level at which the platform
            // deprecated it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                settings.setSavePassword(false);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }

        try{

            // Missing entries default to "", so before anything is saved the URL carries
            // "&UserName=&Password=".
            SharedPreferences UserPreferences = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if(UserPreferences != null) {
                loginUname = UserPreferences.getString("Username","");
                loginPwd = UserPreferences.getString("Password","");
            }
        }
        catch(Exception e)
        {

        }
        // The Android ID is sent as udid in the login URL and as UDID in the registration body.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The push token is read from shared preferences under "Fcm_Device_Token";
        // insertORUpdateTokenID keeps retrying while it is still empty.
        CommonUtilities.REGISTRATION_ID=Utils.getStringFromSP(getApplicationContext(),"Fcm_Device_Token");
        // Values are appended in this fixed order, as they are, with no URL encoding.
        login_url = CommonUtilities.LOGIN_URL+CommonUtilities .COMPANY_ID +"&udid="+deviceID+"&devicetype="+deviceType+"&clientid="+CommonUtilities.CLIENT_ID+"&apnstoken="+ CommonUtilities.REGISTRATION_ID+"&UserName="+loginUname+"&Password="+loginPwd+"&VersionNumber="+CommonUtilities.VERSION_NO+"&VersionName="+versionName;

        // The full login URL carries the stored credentials, so only its base is logged
        Log.e("login url", "login url"+CommonUtilities.LOGIN_URL+CommonUtilities.COMPANY_ID);

        activity.setProgressBarVisibility(false);

        webView.setInitialScale(1);
        WebViewClient webViewClient = new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Cancelling aborts the load on every certificate error, so a page with a bad
                // certificate never shows.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                if(progBar!=null)
                    progBar.setVisibility(View.GONE);
                else
                    progBar.setVisibility(View.VISIBLE);

                // Only the part before '?' is logged, which keeps query values out of the log.
                Log.d("-------onPageFinished url is-------", url.split("\\?")[0]);

                // First registration: the token is posted straight away on this thread. Example: a
                // URL ending "GetAPNSToken?consumerid=42&templateid=7" splits into
                // "…consumerid=42" and "templateid=7", giving consumerID "42" and templateID "7".
                if (url.contains("Account/GetAPNSToken?consumerid"))
                {
                    if(registrationStatus)
                    {
                        mode = "insert";
                        registrationStatus = false;
                        //! Method for to split url into array
                        if (url != null)
                            urlArray = splitStringINTOArray(url);

                        //! calling below method by passing array to bring consumerId from url
                        consumerID = getConsumerID(urlArray[0]);

                        //! Retrives temlate id from url..
                        try {
                            // A URL with no '&' gives a one-element array, so urlArray[1] throws
                            // here; this is caught and templateID keeps its earlier value.
                            templateID = getTemplateID(urlArray[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        insertUpdateTokenIDrest(url);
                    }

                } else if (url.contains("Account/Urbanairship?consumerid"))
                {
                    if(registrationUpdateStatus) {
                        registrationUpdateStatus = false;
                        mode = "update";
                        insertORUpdateTokenID(url);
                    }
                }

                else if (url.contains("Account/AddAccounts?consumerId"))
                {
                    if(registrationUpdateStatus) {
                        registrationUpdateStatus = false;
                        mode = "update";
                        insertORUpdateTokenID(url);
                    }

                }

                else if(url != null && url.contains("/Usage/UsageMain"))
                {
                    // On API 10 and below, the first finish of UsageMain reloads it once and the
                    // next finish only re-arms the flag.
                    if(currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        if (usageGraphStatus) {
                            usageGraphStatus= false;
                            progBar.setVisibility(View.VISIBLE);
                            view.loadUrl(url);
                        }
                        else if(!usageGraphStatus)
                            usageGraphStatus=!usageGraphStatus;
                    }
                }

                else if(url != null && url.contains("/Usage/UsageGraphs/"))
                    graphURL = url;

                else if(url != null && graphURL != null && url.equals(graphURL))
                    progBar.setVisibility(View.GONE);

                else if(url != null && url.contains("?Remember=") && !url.contains("#/"))
                    saveDataTOPrefs(url);


                else if(url != null && url.contains("Account/Logout"))
                    launchWebView();

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                Log.d("----- onPageStarted url is ------", url.split("\\?")[0]);
                // When Log.chkStatus returns false, the background image is shown and an alert
                // whose OK button closes the activity.
                if(Log.chkStatus(WebViewActivity.this)) {

                    if(progBar!=null)
                        progBar.setVisibility(View.VISIBLE);

                    if(url != null && graphURL != null) {
                        if (url.equals(graphURL)) {
                            progBar.setVisibility(View.VISIBLE);
                        }
                    }
                    // The soft keyboard is hidden at each page start so that it does not stay open
                    // over the next page.
                    hideDefaultKeyboard(activity);
                }
                else
                {
                    if(backgroundImageView!=null)
                            backgroundImageView.setVisibility(View.VISIBLE);
                    showCloseAlert("Network not available", "Alert");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.d("----- should overload url is ------", url.split("\\?")[0]);

                // Matching is case-insensitive and by substring anywhere in the URL. The method
                // always returns true, so the WebView never navigates on its own; plain URLs are
                // loaded through view.loadUrl in the last branch.
                if(url.toLowerCase().contains("closeapp"))
                {
                    showAppCloseAlert("Do you want to close the app?", "Alert");
                }
                else if(url.toLowerCase().contains("tel:"))
                {

                    // ACTION_DIAL only opens the dialer with the number filled in, and it is used
                    // only on devices that report a phone radio.
                    if(checkPhoneState()) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(callIntent);
                    }
                    else
                    {
                        showAlert("This feature is not available", "Message");
                    }
                }

                else if(url.toLowerCase().contains("sessionout.htm"))
                {
                    if (sessionExpiredStatus)
                    {
                        sessionExpiredStatus = false;
                        // A relaunch rebuilds the login URL and reloads from scratch, instead of
                        // following the session-out page.
                        launchWebView();
                    }
                }
                else if(url.toLowerCase().contains("loadcompanylogin"))
                {
                    if (loadCompanyLoginStatus)
                    {
                        loadCompanyLoginStatus=false;
                        Toast.makeText(WebViewActivity.this, "Session has expired. Please login again", Toast.LENGTH_SHORT).show();
                        launchWebView();

                    }
                }

                else
                    view.loadUrl(url);

                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(login_url);
    }

    /**
     * Returns true only when the phone type is not PHONE_TYPE_NONE. Any exception, such as a null
     * service, leaves the result false.
     */
    private boolean checkPhoneState()
    {
        boolean telephoneStatus = false;
        try{
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                telephoneStatus = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return telephoneStatus;
    }

    /**
     * Returns the last non-empty token between '=' signs. StringTokenizer skips empty tokens, so
     * "a=b" gives "b", "consumerid=" gives "consumerid", input with no '=' comes back whole, and
     * "" stays "". A null input throws inside the try, is logged, and null is returned.
     */
    public static String splitURL(String consumerURl)
    {
        try {
            StringTokenizer stringTokenizer = new StringTokenizer(consumerURl, "=");


            while (stringTokenizer.hasMoreTokens())
            {
                consumerURl = stringTokenizer.nextToken();

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return consumerURl;

    }


    /**
     * Runs the checks on a new thread. While getRegIDStatus() is false and REGISTRATION_ID is
     * still "", it calls itself again, starting another thread each time until a token appears.
     */
    public void insertORUpdateTokenID(final String url) {

        if(progBar!=null)
            progBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Log.chkStatus(WebViewActivity.this))
                    {
                        if(halcyonWebserviceInvoker.getRegIDStatus() == false && CommonUtilities.REGISTRATION_ID.equals(""))
                        {
                            insertORUpdateTokenID(url);
                        }
                        else
                        {
                            String registerid = CommonUtilities.REGISTRATION_ID;
                            if (url != null)
                                urlArray = splitStringINTOArray(url);

                            //! calling below method by passing array to bring consumerId from url
                            consumerID = getConsumerID(urlArray[0]);

                            //! Retrives temlate id from url..
                            try
                            {
                                templateID = getTemplateID(urlArray[1]);

                            } catch (Exception e)
                            { e.printStackTrace(); }

                            Map<String, String> param = new HashMap<String, String>();

                            if (consumerID != null)
                                param.put("ConsumerID", consumerID);
                            else
                                param.put("ConsumerID", "");

                            if (deviceID != null)
                                param.put("UDID", deviceID);
                            else
                                param.put("UDID", "");

                            if (registerid != null && !registerid.equals(""))
                                param.put("TokenID", registerid);
                            else
                                insertORUpdateTokenID(url);

                            if (deviceType != null)
                                param.put("DeviceType", deviceType);

                            else
                                param.put("DeviceType", "3");

                            if (mode != null)
                                param.put("Mode", mode);
                            else
                                param.put("Mode", "");

                            // The post is handed to the main thread because
                            // insertUpdateTokenIDrest updates progBar, and views may only be
                            // touched from the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    insertUpdateTokenIDrest(url);
                                }
                            });
                        }
                    } else
                    {
                        // Code 504 makes handler show the network-unavailable alert on the main
                        // thread.
                        handler.sendEmptyMessage(504);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so messages from the network reply and the
     * worker thread run here. Code 0 means success for insert or update, code 1 means failure of a
     * non-AddAccounts registration (both flags are reset and the login reloads), code 2 means any
     * AddAccounts outcome, and code 504 means no network.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(progBar!=null) {
                progBar.setVisibility(View.VISIBLE);
                webView.setBackgroundResource(R.drawable.background_bg);
            }

            if (msg.what == 0)
            {
                if (mode.equals("insert"))
                {
                    registrationStatus = true;
                    webView.loadUrl(redirectingURL);

                } else if (mode.equals("update"))
                {
                    registrationUpdateStatus = true;

                    // The OK button of this alert matches this exact text in showAlert and reloads
                    // login_url.
                    showAlert("You have successfully signed up. Please login to the application", "Message");
                }

            } else if (msg.what == 504)
            {
                showAlert("Network not available", "Alert");

            } else if (msg.what == 1)
            {
                registrationStatus = true;
                registrationUpdateStatus=true;
                webView.loadUrl(login_url);// API failed to save the token

            }
            else if (msg.what == 2)
                registrationUpdateStatus=true;


        }
    };

    private String[] splitStringINTOArray(String urlString)
    {
        // Splits the whole URL, path included, so the first element still holds the part before
        // '?'.
        return urlString.split("&");
    }


    //! Methos to call while to bring Consumer ID from  URL

    public static String getConsumerID(String consumerURl) {

        try {
            StringTokenizer stringTokenizer = new StringTokenizer(consumerURl, "=");


            while (stringTokenizer.hasMoreTokens()) {
                consumerURl = stringTokenizer.nextToken();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consumerURl;

    }

    //! Methos to call while to bring Template ID from  URL

    public static String getTemplateID(String templateURL) {

        try {
            StringTokenizer stringTokenizer = new StringTokenizer(templateURL, "=");


            while (stringTokenizer.hasMoreTokens()) {
                templateURL = stringTokenizer.nextToken();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templateURL;

    }


    //! Method to show APP EXIT alert
    public void showAppCloseAlert(String displayText, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
        builder.setMessage(displayText);
        builder.setTitle(title);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeApp();
            }
        });
        builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }

        });
        builder.create().show();
    }


    /**
     * With no focused view, getCurrentFocus() returns null; the resulting exception is caught and
     * logged and the keyboard is left as it is.
     */
    public void hideDefaultKeyboard(Activity ac) {
        try {
            InputMethodManager inputManager = (InputMethodManager) ac
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(ac
                    .getCurrentFocus().getWindowToken(), 0);

        }catch (Exception e)
        {
            e.printStackTrace();

        }
    }


    //To perform webview backkey operation
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // eventHandled starts false, so the check below always runs. Back steps through WebView
        // history while there is any, and otherwise falls to the default, which closes the
        // activity.
        boolean eventHandled = false;
        if (!eventHandled)
        {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
            {
                webView.goBack();
                eventHandled = true;
            }
        }

        if (eventHandled)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    //! Method to show alert in case of NO NETWORK
    public void showCloseAlert(String displayText, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
        builder.setMessage(displayText);
        builder.setTitle(title);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishActivity();

            }
        });
        builder.show();
    }


    /**
     * The OK action depends on the exact message text. Two messages reload login_url, and any
     * other message only closes the dialog.
     */
    public void showAlert(final String displayText, String title)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
        builder.setMessage(displayText);
        builder.setTitle(title);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(displayText.equals("Your Session has expired. Please login to continue"))
                {
                    sessionExpiredStatus = true;
                    webView.loadUrl(login_url);
                }

                else if(displayText.equals("You have successfully signed up. Please login to the application"))
                    webView.loadUrl(login_url);

            }
        });
        builder.show();
    }


    public void finishActivity()
    {
        finish();
    }


    public void closeApp()
    {
        try {
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        onPause = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        onPause = false;
    }




    /**
     * Splits each "key=value" on '='. Pieces with no value are skipped, text after a second '=' is
     * dropped ("a=b=c" gives a→b), and for a repeated key the last value wins.
     */
    private Map<String, String> getMap(String[] parameters) {

        Map<String, String> map = new HashMap<String, String>();

        for (int i = 0; i < parameters.length; i++) {

            String[] parts = parameters[i].split("=");

            if (parts != null && parts.length > 1) {
                map.put(parts[0], parts[1]);
            }

        }
        return map;

    }

    /**
     * Example: a URL ending "?Remember=1&UserName=u&Password=p" stores RememberMe 1, Username "u"
     * and Password "p". Missing keys store -1 and "". A non-numeric Remember value throws before
     * anything is written and leaves rememberMeStatus true.
     */
    private void saveDataTOPrefs(String splitURL) {


        try {
            if (splitURL != null && splitURL.trim().length() != 0) {

                // Only the segment after the first '?' is parsed. The caller only passes URLs
                // containing "?Remember=", so index 1 exists.
                String[] paramstemp = splitURL.split("\\?");
                Map<String, String> params = getMap(paramstemp[1].split("&"));
                int rememberme = -1;
                String userName = "";
                String password = "";

                if (params.toString().contains("Remember")) {
                    if (params.get("Remember") != null) {
                        rememberme = Integer.parseInt(params.get("Remember"));
                    }

                }

                if (params.toString().contains("UserName")) {
                    if (params.get("UserName") != null) {
                        userName = params.get("UserName").trim();
                    }
                }


                if (params.toString().contains("Password")) {
                    if (params.get("Password") != null) {
                        password = params.get("Password").trim();
                    }
                }


                SharedPreferences.Editor prefsEditor = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
                prefsEditor.putInt("RememberMe", rememberme);
                prefsEditor.putString("Username", userName);
                prefsEditor.putString("Password", password);
                // commit writes synchronously, so the next launchWebView reads the new values.
                prefsEditor.commit();

                rememberMeStatus = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
            rememberMeStatus = true;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // This is called only when the activity handles orientation changes itself rather than
        // being recreated.
        super.onConfigurationChanged(configuration);

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webView != null) {
                webView.setBackgroundResource(R.drawable.background_bg);
            }

            // A graph page is reloaded in portrait so that it is laid out again at the new width.
            if (webView.getUrl() != null && webView.getUrl().contains("/Usage/UsageGraphs/")) {

                if (graphURL != null) {
                    progBar.setVisibility(View.VISIBLE);
                    webView.loadUrl(graphURL);
                }
            }

        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (webView != null) {
                webView.setBackgroundResource(R.drawable.landscape_background);
            }
        }
    }

    /**
     * Shows the registration values in a cancelable dialog titled "Testing Information".
     */
    public void showURLToken(String consumerID, String deviceID, String bb_url, String tokenID, String deviceType, String mode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Consumer ID: " + consumerID + "\n" + "device ID: " + deviceID + "\n" + "URL: " + bb_url + "\n" + "Token :" + tokenID + "\n" + "DiviceType" + deviceType + "\n" + "Mode: " + mode);
        builder.setTitle("Testing Information");
        builder.setCancelable(true);
        builder.create().show();
    }

    public void showURLToken(String parameters) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Parameters" + parameters);
        builder.setTitle("Testing Information");
        builder.setCancelable(true);
        builder.create().show();
    }


     /**
      * Builds the body from the current fields rather than from url; url is only used to tell
      * AddAccounts replies apart. Both the success and the failure branches send code 2 for
      * AddAccounts, so that flow only re-arms its flag.
      */
     private void insertUpdateTokenIDrest(final String url)
     {
         progBar.setVisibility(View.VISIBLE);
        JSONObject parent = new JSONObject();

        try {
            parent.put("ConsumerID", consumerID);
            parent.put("UDID", deviceID);
            parent.put("TokenID", CommonUtilities.REGISTRATION_ID);
            parent.put("DeviceType", deviceType);
            parent.put("Mode", mode);

            Log.d("Json_Post",parent.toString());

            AndroidNetworking.post(CommonUtilities.BASE_URL_API)
                    .addJSONObjectBody(parent) // posting any type for Json body(null,array, etc)
                    .setTag("postData")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {

                        @Override
                        public void onResponse(JSONObject response) {

                            progBar.setVisibility(View.GONE);

                            try {

                                // A reply without apiResponse or IsSuccess throws here. The
                                // exception is only logged and no message is sent, so the
                                // registration flags stay false.
                                JSONObject apiResponse = response.getJSONObject("apiResponse");

                                status = apiResponse.getBoolean("IsSuccess");

                                if(status)
                                {
                                    if(url.contains("Account/AddAccounts?consumerId"))
                                        handler.sendEmptyMessage(2);
                                    else
                                        handler.sendEmptyMessage(0);
                                }
                                else
                                {
                                    if(url.contains("Account/AddAccounts?consumerId"))
                                        handler.sendEmptyMessage(2);
                                    else
                                        handler.sendEmptyMessage(1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(ANError error)
                        {

                            progBar.setVisibility(View.GONE);
                            error.printStackTrace();
                            // Transport errors are reported like a failed reply: code 2 for
                            // AddAccounts, otherwise code 1, which reloads the login page.
                            if(url.contains("Account/AddAccounts?consumerId"))
                                handler.sendEmptyMessage(2);
                            else
                                handler.sendEmptyMessage(1);
                        }
                    });


        } catch (JSONException e) {

            e.printStackTrace();
        }

     }



}

/*
 * Wraps SOAP 1.1 calls to a web service whose endpoint URL and namespace come from
 * halcyonservice.properties, loaded once by the lazily created singleton. requestSoapBody and
 * requestSoapHeader turn string maps into a body object and a header element under that namespace.
 * invokeHalcyonWebservice sends these through the shared transport and envelope and returns the
 * methodName+"Result" object. insertUpdateTokenID builds its own transport and envelope for the
 * UpdateAPNSToken call and reads a boolean Status from the nested NewDataSet/Table response.
 */
package com.galleren.pcsdev.service;

import static com.galleren.pcsdev.utils.WebMethods.PARAM_SEPARATOR;
import static com.galleren.pcsdev.utils.WebMethods.UPDATE_APNS_TOKEN;

import com.galleren.pcsdev.utils.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class HalcyonWebserviceInvoker {
	private InputStream propStream = null;
	private Properties props = null;
	private HttpTransportSE aht = null;
	private SoapSerializationEnvelope sse = null;
    public static HalcyonWebserviceInvoker instance;

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized HalcyonWebserviceInvoker getInstance() {
        if (null == instance) {
            instance = new HalcyonWebserviceInvoker();
        }
        return instance;
    }

    private HalcyonWebserviceInvoker() {

		try {
			// The name is relative, so it resolves inside this class's package path on the
			// classpath.
			propStream = getClass().getResourceAsStream("halcyonservice.properties");
			props = new Properties();

			// If the resource is absent, the stream is null, load throws, and the catch leaves
			// props empty, so every getProperty below returns null.
			try (InputStream stream = propStream) {
				props.load(stream);
			} catch (Exception e) {
			}

			// Process-wide setting: HTTP keep-alive is turned off for all later HttpURLConnection
			// use, not just these calls.
			System.setProperty("http.keepAlive", "false");
			Log.d("URL", props.getProperty("URL"));
			aht = new AndroidHttpTransport(props.getProperty("URL"));

			sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		} catch (Exception ex) {
		}

	}

	/**
	 * Drops every parenthesis and the first character, then keeps the text after the last comma;
	 * "[(a,b),(c,d)]" becomes "[a,b,c,d]", then "a,b,c,d]", and finally "d]". With no comma,
	 * lastIndexOf gives -1, so everything after the first character is returned; an empty or fully
	 * parenthesised input makes substring(1) throw.
	 */
	public String convertString(String json) {
        json = json.replace("(", "");
        json = json.replace(")", "");
        String z = json.substring(1);

        return z.substring(z.lastIndexOf(',') + 1);
    }

	public void setRegIDStatus (boolean value) {
		this.regIDStatus = value;
	}

	public boolean getRegIDStatus(){
		return regIDStatus ;
	}
    private boolean regIDStatus;

    //Common Method to call when there is a header
    @SuppressWarnings("unused")
	private SoapObject invokeHalcyonWebservice(String methodName , String soapHeaderMethodName , Map<String,String> headerParams , Map<String, String> bodyParams) {
		SoapObject res = null;
        // dotNet makes ksoap namespace-qualify body properties in the form .NET services expect.
        sse.dotNet = true;
        if(null != headerParams) {
            // headerOut is replaced only when headers are given; otherwise the shared envelope
            // keeps the header from an earlier call.
            sse.headerOut = requestSoapHeader(soapHeaderMethodName,headerParams);
        }
        sse.setOutputSoapObject(requestSoapBody(methodName, bodyParams));
		try	{
			aht.setXmlVersionTag("<?xml version=\"1.0\" encoding= \"UTF-8\"?>");
			// debug is needed so that requestDump and responseDump are filled for the two log
			// lines below.
			aht.debug = true;
			// The SOAP action is the namespace followed directly by the method name; for example,
			// NAMESPACE "ns/" gives "ns/UpdateAPNSToken".
			aht.call(props.getProperty("NAMESPACE") + methodName, sse);
			Log.d("------" + methodName, aht.requestDump);
			Log.d("------" + methodName, aht.responseDump);
			SoapObject result =(SoapObject) sse.bodyIn;
			res  = (SoapObject) result.getProperty(methodName+"Result");
		} catch (Exception ex) {
            // Any failure, including a fault response or a cast error on the result, is turned
            // into a null return.
            res = null;
		}
		return res;
	}
	private Element[] requestSoapHeader(String soapHeaderMethodName, Map<String, String> headerParam)
    {
        // One header element named soapHeaderMethodName, holding one text child per map entry.
        Element[] header = new Element[1];
        header[0] = new Element().createElement(props.getProperty("NAMESPACE"), soapHeaderMethodName);
        int size = headerParam.size();
        Iterator<Map.Entry<String, String>> it = headerParam.entrySet().iterator();
        for (int i = 0; i < size; i++) {
            Map.Entry<String, String> pairs = it.next();
            String keyName = pairs.getKey();
            String value = pairs.getValue();
            Element param = new Element().createElement(props.getProperty("NAMESPACE"), keyName);
            param.addChild(Node.TEXT, value);
            header[0].addChild(Node.ELEMENT, param);
        }
        return header;
    }
    private SoapObject requestSoapBody(String methodName , Map<String, String> bodyParams){
        // Properties are added in the map's iteration order, which a HashMap does not fix; a null
        // map yields the method element with no properties.
        SoapObject request = new SoapObject(props.getProperty("NAMESPACE"), methodName);
        if(null != bodyParams) {
            int size = bodyParams.size();
            Iterator<Map.Entry<String, String>> it = bodyParams.entrySet().iterator();
            for (int i = 0; i < size; i++) {
                Map.Entry<String, String> pairs = it.next();
                request.addProperty(pairs.getKey(), pairs.getValue());
            }
       }
        return request;
    }
    public boolean insertUpdateTokenID(Map<String,String> paramMap){
        boolean returnval = false;
        SoapObject response = null;
        Map<String,String> bodyParams = new HashMap<String,String>();
        // The version is always sent as "1", alongside one combined inputParams string.
        bodyParams.put("versionNumber","1");

        // Joins five fields with ":!" in this order; ConsumerID "42", UDID "abc", TokenID "t",
        // DeviceType "A" and Mode "1" give "42:!abc:!t:!A:!1". A missing key becomes the text
        // "null" in that position.
        bodyParams.put("inputParams",paramMap.get("ConsumerID")+PARAM_SEPARATOR+paramMap.get("UDID")+PARAM_SEPARATOR+paramMap.get("TokenID")+PARAM_SEPARATOR+paramMap.get("DeviceType")+PARAM_SEPARATOR+paramMap.get("Mode"));


        // These locals shadow the fields, so this call leaves the shared envelope and its header
        // untouched; encodingStyle is set only here.
        AndroidHttpTransport aht = new AndroidHttpTransport(props.getProperty("URL"));
        SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        sse.encodingStyle="http://www.w3.org/2001/12/soap-encoding";
        sse.dotNet = true;
        sse.setOutputSoapObject(requestSoapBody(UPDATE_APNS_TOKEN, bodyParams));
        try {
            aht.setXmlVersionTag("<?xml version=\"1.0\" encoding= \"UTF-8\"?>");
            aht.debug = true;
            aht.call(props.getProperty("NAMESPACE") + UPDATE_APNS_TOKEN , sse);
            Log.d("---"+UPDATE_APNS_TOKEN+"-----",aht.requestDump);
            Log.d("---"+UPDATE_APNS_TOKEN+"-----",aht.responseDump);
            SoapObject result =(SoapObject) sse.bodyIn;
            Log.d("----- resssss -------", "" + result.toString());
            response  = (SoapObject) result.getProperty(UPDATE_APNS_TOKEN+"Result");
            if (null != response && !response.equals("")) {
                SoapObject result1 = (SoapObject) response.getProperty("NewDataSet");
                if (null != result1 && !result1.equals("")) {
                    SoapObject result2 = (SoapObject) result1.getProperty("Table");
                    if (null != result2 && !result2.equals("")) {
                        if ((result2.toString().contains("Status"))) {
                            // ksoap renders an empty element as "anyType{}", so an empty or blank
                            // Status leaves the result false.
                            if ( (null != result2.getProperty("Status")&& (!(result2.getProperty("Status")).toString().equals("anyType{}"))) && (!(result2.getProperty("Status")).toString().equals(""))) {
                                String s = result2.getProperty("Status").toString();
                                if (null != s) {
                                    // parseBoolean gives true only for "true" in any letter case;
                                    // "1" or "yes" give false.
                                    returnval = Boolean.parseBoolean(s);
                                }
                            }
                        }
                    }


                }

            }

        } catch (Exception e) {
            // Any exception, including a cast failure while walking the response, is reported the
            // same way as a false Status.
            e.printStackTrace();
            return false;
        }
        return returnval;
    }

}

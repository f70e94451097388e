/*
 * The SOAP method name and the separator that joins inputParams fields.
 */
package com.galleren.pcsdev.utils;

public class WebMethods {
	public static final String PARAM_SEPARATOR =  ":!";
	public static final String UPDATE_APNS_TOKEN="UpdateAPNSToken";
}

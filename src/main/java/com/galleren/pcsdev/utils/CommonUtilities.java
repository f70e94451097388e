/*
 * Holds app-wide settings as static fields: endpoint URLs, the preference file name and keys, and
 * client and company identifiers chosen per build. apicall picks a client slot from
 * BuildConfig.APPLICATION_ID and copies that slot's pair into CLIENT_ID and COMPANY_ID through an
 * AppPojo. Until some code constructs an instance, both stay empty strings.
 */
package com.galleren.pcsdev.utils;

import com.galleren.ui.AppPojo;
import com.galleren.ui.screens.nome.BuildConfig;

/**
 * Mutable static settings; each new instance runs apicall, which overwrites CLIENT_ID, COMPANY_ID
 * and VERSION_NO.
 */
public final class CommonUtilities {

	public static String BASE_URL = "https://consumer-portal.example/Account/";
	/**
	 * Empty until the first constructor call; after that, they hold whatever apicall last copied
	 * in.
	 */
	public static String CLIENT_ID="",COMPANY_ID="";

	public static String REGISTRATION_ID = "";
	public static String BASE_URL_API="https://webapi.example/api/UpdateAPNSToken/UpdateAPNSToken";

	public static final String REMEMBER_ME = "RememberMe";
	public static final String USERNAME    = "Username";
	public static final String PASSWORD    = "Password";
	public static final String FCM_DEVICE_TOKEN    = "Fcm_Device_Token";
	public static final String PREFERENCES_NAME = "MR_LOGIN_DETAILS";

	/**
	 * Both URLs are joined once, when the class initialises, so a later change to BASE_URL does
	 * not reach them. LOGIN_URL ends at "companyid=", ready for an id to be appended.
	 */
	public static String LOGIN_URL = BASE_URL+"Login?companyid=";
	public static String HOME_URL = BASE_URL+"HomeAccSelection";
    public static String VERSION_NO = "7";

	public CommonUtilities() {
		apicall();
	}

	void apicall(){
		AppPojo appPojo = new AppPojo();

		// Map this build's application id to its client slot
		int clientSlot;
		// The slot is fixed per build; an application id without a matching case gives -1.
		switch (BuildConfig.APPLICATION_ID) {
			case "com.galleren.ui.screens.traverseelectric":
				clientSlot = 15;
				break;
			default:
				clientSlot = -1;
				break;
		}

		// Each slot sets one client and company pair; for example, slot 15 sets "TRE8616" and
		// "2027". The default, including -1, leaves the AppPojo untouched, so CLIENT_ID and
		// COMPANY_ID take whatever AppPojo holds initially.
		switch (clientSlot){
			case 0:
				appPojo.setClient_id("SEA2368");
				appPojo.setCompany_id("19");
				break;
			case 1:
				appPojo.setClient_id("CWE7300");
				appPojo.setCompany_id("2025");
				break;
			case 2:
				appPojo.setClient_id("CLP2226");
				appPojo.setCompany_id("12");
				break;
			case 3:
				appPojo.setClient_id("SWE7340");
				appPojo.setCompany_id("22");
				break;
			case 4:
				appPojo.setClient_id("WLD2517");
				appPojo.setCompany_id("13");
				break;
			case 5:
				appPojo.setClient_id("TKA2631");
				appPojo.setCompany_id("20");
				break;
			case 6:
				appPojo.setClient_id("den3046");
				appPojo.setCompany_id("10");
				break;
			case 7:
				appPojo.setClient_id("FDE3520");
				appPojo.setCompany_id("1022");
				break;
			case 8:
				appPojo.setClient_id("FEM6047");
				appPojo.setCompany_id("16");
				break;
			case 9:
				appPojo.setClient_id("HEA2236");
				appPojo.setCompany_id("15");
				break;
			case 10:
				appPojo.setClient_id("KOT3491");
				appPojo.setCompany_id("11");
				break;
			case 11:
				appPojo.setClient_id("MEU1195");
				appPojo.setCompany_id("1024");
				break;
			case 12:
				appPojo.setClient_id("MWP8981");
				appPojo.setCompany_id("1027");
				break;
			case 13:
				appPojo.setClient_id("NIE3131");
				appPojo.setCompany_id("1025");
				break;
			case 14:
				appPojo.setClient_id("BS");
				appPojo.setCompany_id("22");
				break;
			case 15:
				appPojo.setClient_id("TRE8616");
				appPojo.setCompany_id("2027");
				break;
			case 16:
				appPojo.setClient_id("NMU6587");
				appPojo.setCompany_id("1029");
				break;
			case 17:
				appPojo.setClient_id("AEC2032");
				appPojo.setCompany_id("14");
				break;
			default:
				break;
		}

		CLIENT_ID = appPojo.getClient_id();
		COMPANY_ID = appPojo.getCompany_id();
		// Reset to "7" on every construction, undoing any change made in between.
		VERSION_NO = "7";
	}

}

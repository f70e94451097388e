package com.galleren.ui;

/**
 * The client and company ids of this build's client slot, as CommonUtilities sets them.
 */
public class AppPojo {
	private String client_id;
	private String company_id;

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
}

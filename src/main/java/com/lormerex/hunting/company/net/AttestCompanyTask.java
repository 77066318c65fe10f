/*
 * Requests company attestation for an uploaded license image, identified by its id.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;

public class AttestCompanyTask extends CompanyTaskHandler {

	private long licenseImageId;

	public AttestCompanyTask(long licenseImageId) {
		this.licenseImageId = licenseImageId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/attestEnterprise.json";
	}

	@Override
	public RequestParams getPostParams() {
		RequestParams params = new RequestParams();
		// The id is sent as a long under licenseImageId.
		params.put("licenseImageId", licenseImageId);
		return params;
	}

}

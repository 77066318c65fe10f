/*
 * Submits the company's profile fields for completion or editing.
 */
package com.lormerex.hunting.company.net;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.lormerex.framework.utils.CLog;

public class EditInfoTask extends CompanyTaskHandler {

	private String headPicture;
	private String companySummary;
	private String companyName;
	private String companyAddress;
	private String cityId;
	private String companyCodeId;

	public EditInfoTask(String headPicture, String companySummary,
			String companyName, String companyAddress, String cityId,
			String companyCodeId) {
		this.headPicture = headPicture;
		this.companySummary = companySummary;
		this.companyName = companyName;
		this.companyAddress = companyAddress;
		this.cityId = cityId;
		this.companyCodeId = companyCodeId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://api.hunting.example/completeEnterpriseInfo.json";
	}

	@Override
	public RequestParams getPostParams() {

		RequestParams map = new RequestParams();
		// The head picture is sent only when it is non-empty, so leaving it empty omits the field
		// and does not send a blank value. All other fields are put every time, exactly as the
		// caller passed them.
		if (!TextUtils.isEmpty(headPicture)) {
			map.put("headPicture", headPicture);
		}
		map.put("companySummary", companySummary);
		map.put("companyName", companyName);
		map.put("companyAddress", companyAddress);
		map.put("cityId", cityId);
		map.put("companyCodeId", companyCodeId);
		// The assembled params are written to the debug log.
		CLog.D("edit map:" + map);
		return map;
	}

}

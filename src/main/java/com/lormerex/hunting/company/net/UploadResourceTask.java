/*
 * Posts a local file as fileData, together with a category string, to uploadResources.json. The
 * file is opened when getPostParams runs, not at construction, so the path must still exist at
 * that point.
 */
package com.lormerex.hunting.company.net;

import com.loopj.android.http.RequestParams;
import com.lormerex.framework.utils.CLog;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadResourceTask extends CompanyTaskHandler {

	private String imgLocalPath;
	private String type;

	public UploadResourceTask(String imgLocalPath, String type) {
		this.imgLocalPath = imgLocalPath;
		this.type = type;
	}

	@Override
	protected String getRequestUrl() {
		return "http://server.example/uploadResources.json";
	}

	@Override
	protected RequestParams getPostParams() {
		// fileData Y 需要保存的静态资源文件
		// category Y 用户类型
		RequestParams params = new RequestParams();
		// imgLocalPath must not be null, because new File throws NullPointerException on a null
		// path.
		File imgFile = new File(imgLocalPath);
		// RequestParams.put with a File throws FileNotFoundException when the file is absent. Here
		// it is caught and printed, so the params come back without fileData but still carry
		// category.
		try {
			params.put("fileData", imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("category", type);
		CLog.D("imgFilePath:" + imgLocalPath);
		return params;
	}

}

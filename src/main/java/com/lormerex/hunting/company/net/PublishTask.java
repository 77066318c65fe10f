/*
 * Carries the fields of a job posting and turns them into form parameters for
 * publishPostInfo.json. The constructor takes every field that is always sent. Location, sex, age,
 * height, weight and labels are optional and set through setters afterwards. They must be set
 * before getPostParams runs, because that method reads the fields at call time. Each optional key
 * is added only when its value is present, so an unset field is left out of the request rather
 * than sent empty.
 */
package com.lormerex.hunting.company.net;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.lormerex.framework.utils.CLog;

public class PublishTask extends CompanyTaskHandler {

	private String title;
	private String companyName;
	private String wage;
	private String workDate;
	private String startTime;
	private String endTime;
	private String personalNum;
	private String workAddress;
	private String workLongitude;//经度
	private String workDimensions;//纬度
	private String workDesc;
	private int replyHour;//回复时间长度
	private String linkPhone;
	private long categoryId;
	private String sex;
	/**
	 * Age, height and weight bounds are boxed so that null means no requirement, and each bound is
	 * checked on its own, so a minimum can be sent without its maximum.
	 */
	private Integer minAge;
	private Integer maxAge;
	private Integer minHeight;
	private Integer maxHeight;
	private Integer minWeight;
	private Integer maxWeight;
	private String labels;//标签
	private String linkName;
	private String cityId;

	/**
	 * Argument order differs from field order: cityId sits between workAddress and workDesc, so
	 * positional callers must follow this signature and not the field list.
	 */
	public PublishTask(String title, String companyName, String wage,
			String workDate, String startTime, String endTime,
			String personalNum, String workAddress, String cityId,
			String workDesc, int replyHour, String linkPhone, long categoryId,
			String linkName) {
		super();
		this.title = title;
		this.companyName = companyName;
		this.wage = wage;
		this.workDate = workDate;
		this.startTime = startTime;
		this.endTime = endTime;
		this.personalNum = personalNum;
		this.workAddress = workAddress;
		this.workDesc = workDesc;
		this.replyHour = replyHour;
		this.linkPhone = linkPhone;
		this.categoryId = categoryId;
		this.linkName = linkName;
		this.cityId = cityId;
	}

	public void setWorkLongitude(String workLongitude) {
		this.workLongitude = workLongitude;
	}

	public void setWorkDimensions(String workDimensions) {
		this.workDimensions = workDimensions;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public void setMinHeight(Integer minHeight) {
		this.minHeight = minHeight;
	}
	
	public void setMaxHeight(Integer maxHeight) {
		this.maxHeight = maxHeight;
	}
	
	public void setMinWeight(Integer minWeight) {
		this.minWeight = minWeight;
	}
	
	public void setMaxWeight(Integer maxWeight) {
		this.maxWeight = maxWeight;
	}
	
	public void setLabels(String labels) {
		this.labels = labels;
	}


	@Override
	protected String getRequestUrl() {
		return "http://server.example/publishPostInfo.json";
	}

	@Override
	public RequestParams getPostParams() {
		// title Y 发布职位的标题
		// companyName Y 商户名称
		// wage Y 工资待遇
		// workDate Y 工作日期
		// workStartTime Y 开始工作时间
		// workStopTime Y 结束工作时间
		// personalNumber Y 招聘人数
		// workAddressName Y 工作地点
		// workLongitude N 工作地点经度
		// workDimensions N 工作地点纬度
		// workDesc Y 工作描述
		// replyHour Y 回复时间长度
		// linkPhone Y 联系电话
		// sex N 性别要求
		// ageMin N 最小年龄
		// ageMax N 最大年龄
		// bodyHeightMin N 最小身高
		// bodyHeightMax N 最大身高
		// bodyWeightMin N 最小体重
		// bodyWeightMax N 最大体重
		// lables N 标签
		// cityId Y 城市ID
		RequestParams map = new RequestParams();
		map.put("title", title);
		map.put("companyName", companyName);
		map.put("wage", wage);
		map.put("workDate", workDate);
		map.put("workStartTime", startTime);
		map.put("workStopTime", endTime);
		map.put("personalNumber", personalNum);
		map.put("workAddressName", workAddress);

		// The coordinates are checked only for null, so an empty string given to either setter is
		// still sent.
		if (workLongitude != null) {
			map.put("workLongitude", workLongitude);
		}
		if (workDimensions != null) {
			map.put("workDimensions", workDimensions);
		}
		map.put("workDesc", workDesc);
		// replyHour is a primitive int, so it is sent on every request, and 0 is sent as 0.
		map.put("replyHour", replyHour);
		map.put("linkPhone", linkPhone);
		// Unlike the other optional fields, sex is skipped when it is empty as well as when it is
		// null.
		if (!TextUtils.isEmpty(sex)) {
			map.put("sex", sex);
		}
		if (minAge != null) {
			map.put("ageMin", minAge);
		}
		if (maxAge != null) {
			map.put("ageMax", maxAge);
		}
		if (minHeight != null) {
			map.put("bodyHeightMin", minHeight);
		}
		if (maxHeight != null) {
			map.put("bodyHeightMax", maxHeight);
		}
		if (minWeight != null) {
			map.put("bodyWeightMin", minWeight);
		}
		if (maxWeight != null) {
			map.put("bodyWeightMax", maxWeight);
		}
		if (labels != null) {
			// The key is lables, as in the field notes above; renaming it changes the key the
			// server receives.
			map.put("lables", labels);
		}
		map.put("cityId", cityId);

		// categoryId and linkName are sent on every request, after cityId, although the notes
		// above list neither.
		map.put("categoryId", categoryId);
		map.put("linkName", linkName);
		
		CLog.D("map:"+map);

		return map;
	}

}

package com.lormerex.hunting.company.user;

/**
 * 企业
 *
 */
public class CompanyDictionary {
	// 注册id
	public static String COMPANY_REGISTIONID ="registionid";
	// 企业id
	public static String COMPANY_ID = "id";
	// 企业手机号
	public static String COMPANY_PHONE = "phone";
	// 登录密码
	public static String COMPANY_PASSWORD = "password";
	// 企业LOGO（头像）
	public static String COMPANY_LOGO ="userHeadimg";
	// 支付宝账号 
	public static String COMPANY_ALIPAYACCOUNT = "alipayAccount";
	// 支付宝姓名
	public static String COMPANY_ALIPAYNAME = "alipayName";
	// 企业名称
	public static String COMPANY_NAME = "companyName";
	// 企业简介
	public static String COMPANY_DESC = "companyDesc";
	// 企业详细地址
	public static String COMPANY_ADDRESS = "companyAddress";
	// 所在地区id
	public static String COMPANY_CITYID = "cityId";
	// 所在地区Name
	public static String COMPANY_CITYNAME = "cityName";
	// 企业认证类型
	public static String COMPANY_ATTESTCATEGORY ="attestCategory";
	// 交易密码
	public static String COMPANY_TRADEPASSWORD = "tradePassword";
	// 发布岗位数
	public static String COMPANY_PUBLISHCOUNT ="publishPostCount";
	// 资产余额
	public static String COMPANY_ASSETSACCOUNT = "assetsAmount";
	// 营业执照
	public static String COMPANY_LICENCE ="companyLicence";
}

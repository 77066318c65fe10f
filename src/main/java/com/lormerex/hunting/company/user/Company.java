/*
 * Gives static get and set access to the signed-in company's profile. Each call reads or writes
 * one CompanyDictionary key in the SharedPerenceUtils store, and the store instance is fetched
 * once when the class loads. Nothing is cached, so the next getter sees a value set anywhere. The
 * trade password is the exception: its plain value lives only in a static field, and storage keeps
 * a marker that says whether one is set.
 */
package com.lormerex.hunting.company.user;

import com.lormerex.framework.utils.other.SharedPerenceUtils;

/**
 * 企业
 * 
 */
public class Company {
	private static SharedPerenceUtils sp = SharedPerenceUtils.getInstance();

	public static String getRegistId() {
		return sp.getString(CompanyDictionary.COMPANY_REGISTIONID);
	}

	public static void setRegistId(String registId) {
		sp.setString(CompanyDictionary.COMPANY_REGISTIONID, registId);
	}

	public static String getId() {
		return sp.getString(CompanyDictionary.COMPANY_ID);
	}

	public static void setId(String id) {
		sp.setString(CompanyDictionary.COMPANY_ID, id);
	}

	public static String getPhone() {
		return sp.getString(CompanyDictionary.COMPANY_PHONE);
	}

	public static void setPhone(String phone) {
		sp.setString(CompanyDictionary.COMPANY_PHONE, phone);
	}

	public static String getLoginPassword() {
		return sp.getString(CompanyDictionary.COMPANY_PASSWORD);
	}

	public static void setLoginPassword(String loginPassword) {
		sp.setString(CompanyDictionary.COMPANY_PASSWORD, loginPassword);
	}

	public static String getCompanyLogo() {
		return sp.getString(CompanyDictionary.COMPANY_LOGO);
	}

	public static void setCompanyLogo(String companyLogo) {
		sp.setString(CompanyDictionary.COMPANY_LOGO, companyLogo);
	}

	public static String getAlipayAccount() {
		return sp.getString(CompanyDictionary.COMPANY_ALIPAYACCOUNT);
	}

	public static void setAlipayAccount(String alipayAccount) {
		sp.setString(CompanyDictionary.COMPANY_ALIPAYACCOUNT, alipayAccount);
	}

	public static String getAlipayName() {
		return sp.getString(CompanyDictionary.COMPANY_ALIPAYNAME);
	}

	public static void setAlipayName(String alipayName) {
		sp.setString(CompanyDictionary.COMPANY_ALIPAYNAME, alipayName);
	}

	public static String getCompanyName() {
		return sp.getString(CompanyDictionary.COMPANY_NAME);
	}

	public static void setCompanyName(String companyName) {
		sp.setString(CompanyDictionary.COMPANY_NAME, companyName);
	}

	public static String getCompanyDesc() {
		return sp.getString(CompanyDictionary.COMPANY_DESC);
	}

	public static void setCompanyDesc(String companyDesc) {
		sp.setString(CompanyDictionary.COMPANY_DESC, companyDesc);
	}

	public static String getAddress() {
		return sp.getString(CompanyDictionary.COMPANY_ADDRESS);
	}

	public static void setAddress(String address) {
		sp.setString(CompanyDictionary.COMPANY_ADDRESS, address);
	}

	/**
	 * The city id is stored as a long, unlike the other fields, which are strings.
	 */
	public static Long getCityId() {
		return sp.getLong(CompanyDictionary.COMPANY_CITYID);
	}

	public static void setCityId(Long cityId) {
		sp.setLong(CompanyDictionary.COMPANY_CITYID, cityId);
	}

	public static String getCityName() {
		return sp.getString(CompanyDictionary.COMPANY_CITYNAME);
	}

	public static void setCityName(String cityName) {
		sp.setString(CompanyDictionary.COMPANY_CITYNAME, cityName);
	}

	public static String getAttestCategory() {
		return sp.getString(CompanyDictionary.COMPANY_ATTESTCATEGORY);
	}

	public static void setAttestCategory(String attestCategory) {
		sp.setString(CompanyDictionary.COMPANY_ATTESTCATEGORY, attestCategory);
	}

	// 交易密码只留在内存, 存储里只记是否已设置
	private static String tradePassword;

	/**
	 * Returns the stored marker when no password is recorded or the in-memory value is gone, and
	 * otherwise returns the real value. Example: after setTradePassword("123456") this returns
	 * "123456"; in a new process the field is null, so it returns "******".
	 */
	public static String getTradePassword() {
		String mark = sp.getString(CompanyDictionary.COMPANY_TRADEPASSWORD);
		return mark.isEmpty() || tradePassword == null ? mark : tradePassword;
	}

	/**
	 * The argument must not be null because isEmpty is called on it. An empty string clears the
	 * marker, and any other value stores "******" in place of the password.
	 */
	public static void setTradePassword(String tradePassword) {
		Company.tradePassword = tradePassword;
		sp.setString(CompanyDictionary.COMPANY_TRADEPASSWORD, tradePassword.isEmpty() ? "" : "******");
	}

	public static String getPublishCount() {
		return sp.getString(CompanyDictionary.COMPANY_PUBLISHCOUNT);
	}

	public static void setPublishCount(String publishCount) {
		sp.setString(CompanyDictionary.COMPANY_PUBLISHCOUNT, publishCount);
	}

	public static String getAssetsAmount() {
		return sp.getString(CompanyDictionary.COMPANY_ASSETSACCOUNT);
	}

	public static void setAssetsAmount(String assetsAmount) {
		sp.setString(CompanyDictionary.COMPANY_ASSETSACCOUNT, assetsAmount);
	}

	public static String getLicenceId() {
		return sp.getString(CompanyDictionary.COMPANY_LICENCE);
	}

	public static void setLicenceId(String licenceId) {
		sp.setString(CompanyDictionary.COMPANY_LICENCE, licenceId);
	}
}

package com.lormerex.framework.utils.other;

/**
 * 输入校验
 */
public class VerificationUtils {

	/**
	 * 手机号码：1 开头的 11 位数字
	 */
	public static boolean verificationMobile(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 6 位数字的验证码
	 */
	public static boolean isNum(String str) {
		return str != null && str.matches("\\d{6}");
	}

	/**
	 * 密码长度 6-16 位
	 */
	public static boolean isPassword(String pwd) {
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 16;
	}
}

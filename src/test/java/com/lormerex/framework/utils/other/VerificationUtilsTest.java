/*
 * Pins the input rules. A mobile number must be exactly 11 digits beginning with 1, a verification
 * code must be digits only, and a password must be 6 to 16 characters. Null fails every rule.
 */
package com.lormerex.framework.utils.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerificationUtilsTest {

	@Test
	public void mobileIsElevenDigitsStartingWithOne() {
		assertTrue(VerificationUtils.verificationMobile("13812345678"));
		assertTrue(VerificationUtils.verificationMobile("19912345678"));
		// Ten and twelve digits both fail, so the length must be exact, not a minimum.
		assertFalse(VerificationUtils.verificationMobile("1381234567"));
		assertFalse(VerificationUtils.verificationMobile("138123456789"));
		assertFalse(VerificationUtils.verificationMobile("23812345678"));
		assertFalse(VerificationUtils.verificationMobile("1381234567a"));
		assertFalse(VerificationUtils.verificationMobile(""));
		assertFalse(VerificationUtils.verificationMobile(null));
	}

	@Test
	public void codeIsDigitsOnly() {
		assertTrue(VerificationUtils.isNum("123456"));
		assertFalse(VerificationUtils.isNum("12a456"));
		// A leading space fails, so the input is not trimmed before the check.
		assertFalse(VerificationUtils.isNum(" 123456"));
		assertFalse(VerificationUtils.isNum(""));
		assertFalse(VerificationUtils.isNum(null));
	}

	@Test
	public void passwordIsSixToSixteenCharacters() {
		// Both bounds are inclusive: 6 and 16 characters pass, while 5 and 17 fail.
		assertTrue(VerificationUtils.isPassword("abc123"));
		assertTrue(VerificationUtils.isPassword("abcdefghij123456"));
		assertFalse(VerificationUtils.isPassword("abc12"));
		assertFalse(VerificationUtils.isPassword("abcdefghij1234567"));
		assertFalse(VerificationUtils.isPassword(null));
	}
}

/*
 * Runs end-to-end account flows against the app and a stub server. Each test starts from a launch
 * or a logged-in main screen and drives the screens by typing and clicking. It waits for the toast
 * that each action brings, then cross-checks with direct server calls and the values stored in
 * Company. Most tests walk one form through its failure messages in a fixed order, ending with the
 * input that succeeds, so one screen instance serves every step.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lormerex.hunting.company.main.ForgotPwdActivity;
import com.lormerex.hunting.company.main.LoadingActivity;
import com.lormerex.hunting.company.main.LoginActivity;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.main.ProtocolActivity;
import com.lormerex.hunting.company.main.RegisterActivity;
import com.lormerex.hunting.company.main.UpdatePhoneActivity;
import com.lormerex.hunting.company.main.UpdateTradePwdActivity;
import com.lormerex.hunting.company.message.db.MessageDBHelper;
import com.lormerex.hunting.company.mine.EditInfoActivity;
import com.lormerex.hunting.company.mine.MineAssetsActivity;
import com.lormerex.hunting.company.mine.SettingActivity;
import com.lormerex.hunting.company.user.Company;

/** Account jobs: splash, log in, register, forgotten password, agreement, passwords, phone, logout, silent re-login. */
public class AccountJobsTest extends AppTest {

	/**
	 * The toast the app shows after every accepted request for an SMS code.
	 */
	private static final String SENT = "验证码已发送，请注意查收";

	/** Clicks and waits for the toast the click brings (older toasts are dropped first). */
	private static void expect(String toast, Activity a, int button) {
		ShadowToast.reset();
		click(a, button);
		waitForToast(toast);
	}

	/** The SMS code the server "sent" to the phone; expired when asked. */
	private static String code(String phone, boolean expire) throws Exception {
		return server("/stub/sms", "phone", phone, "expire", expire).getString("code");
	}

	private static String wrong(String code) {
		// Changes only the first digit, 0 to 1 and anything else to 0, e.g. 482913 becomes 082913.
		// The wrong code therefore still has six digits and passes the form's length check.
		return (code.charAt(0) == '0' ? "1" : "0") + code.substring(1);
	}

	private static boolean canLogIn(String phone, String password) throws Exception {
		// Logs in directly as category MERCHANT and is true only when the reply's status is
		// successful, the same test LoginUtils applies.
		return "successful".equals(serverLogin(phone, password, "MERCHANT").getString("status"));
	}

	private static SettingActivity settings(MainActivity main) {
		click(main, R.id.tab_4);
		click(main, R.id.icon_setting);
		return next(SettingActivity.class);
	}

	@Test
	public void splashOpensProfileFormOrMainOnceOrLoginWhenStoredPasswordFails() throws Exception {
		// A freshly registered company is not attested yet, so logging in leads to the profile
		// form. The next launch goes there too, with return2Login set.
		String fresh = registerAccount("abc123");
		login(fresh, "abc123", EditInfoActivity.class);
		launch();
		assertTrue(next(EditInfoActivity.class).getIntent().getBooleanExtra("return2Login", false));

		// The password is changed on the server after a direct login, so the password the app
		// stored no longer works at the next launch.
		serverLogin(fresh, "abc123", "MERCHANT");
		server("/updateLogonPassword.json", "oldLogonPassword", "abc123", "newLogonPassword", "xyz789");
		launch();
		// The splash falls back to the login screen, shows the server's refusal and keeps the
		// phone filled in.
		LoginActivity login = next(LoginActivity.class);
		assertEquals("手机号或密码错误", lastToast());
		assertEquals(fresh, text(login, R.id.usernameEdt));

		String attested = attestedCompany("abc123");
		type(login, R.id.usernameEdt, attested);
		type(login, R.id.passwordEdt, "abc123");
		click(login, R.id.loginBtn);
		next(MainActivity.class);
		// the user leaves the splash and comes back while it waits: still one login, one main screen
		Robolectric.buildActivity(LoadingActivity.class).setup().pause().stop().restart().start().resume();
		next(MainActivity.class);
		// Finding no further started activity after 1.5 s shows that no delayed second start was
		// queued.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void logInChecksPhoneAndPasswordThenOpensProfileForm() throws Exception {
		// characters that a URL reserves reach the server as typed
		String phone = registerAccount("a&b+c #1");
		launch();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.passwordEdt, "abc123");
		// Each wrong field is set just before the click that should reject it. The order is a
		// 10-digit number, an 11-digit number the app rejects, a 5-character password, and finally
		// a wrong password.
		type(login, R.id.usernameEdt, "1380013800");
		expect("请输入11位手机号码", login, R.id.loginBtn);
		type(login, R.id.usernameEdt, "12345678901");
		expect("请输入正确的手机号码", login, R.id.loginBtn);
		type(login, R.id.usernameEdt, phone);
		type(login, R.id.passwordEdt, "abc12");
		expect("密码输入错误", login, R.id.loginBtn);
		type(login, R.id.passwordEdt, "abc124");
		expect("手机号或密码错误", login, R.id.loginBtn);
		type(login, R.id.passwordEdt, "a&b+c #1");
		click(login, R.id.loginBtn);
		next(EditInfoActivity.class);
		// Company holds the password exactly as typed, reserved characters and the space included.
		assertEquals(phone, Company.getPhone());
		assertEquals("a&b+c #1", Company.getLoginPassword());
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		String taken = registerAccount("abc123");
		launch();
		click(next(LoginActivity.class), R.id.registerTxt);
		RegisterActivity reg = next(RegisterActivity.class);
		// The code button checks the number first: too short, then already registered. Only a new
		// number gets a code.
		type(reg, R.id.regNameEdt, "1380013800");
		expect("请输入正确的手机号码", reg, R.id.regGetSecrityCodeBtn);
		type(reg, R.id.regNameEdt, taken);
		expect("该手机号已注册", reg, R.id.regGetSecrityCodeBtn);
		String phone = newPhone();
		type(reg, R.id.regNameEdt, phone);
		expect(SENT, reg, R.id.regGetSecrityCodeBtn);
		String code = code(phone, false);

		type(reg, R.id.regPwdEdt, "abc123");
		// Dropping the first digit leaves five digits, which the form rejects.
		type(reg, R.id.regSecuritiCodeEdt, code.substring(1));
		expect("请输入6位数字的验证码", reg, R.id.registerBtn);
		type(reg, R.id.regSecuritiCodeEdt, code);
		type(reg, R.id.regPwdEdt, "abc12");
		expect("密码长度必须大于6位", reg, R.id.registerBtn);
		type(reg, R.id.regPwdEdt, "abc123");
		CheckBox agree = reg.findViewById(R.id.chk_agree);
		// The agreement box starts ticked. Unticking it blocks registration with the protocol
		// prompt, and ticking it again lifts the block.
		assertTrue(agree.isChecked());
		click(agree);
		expect(reg.getString(R.string.str_protocol_prompt), reg, R.id.registerBtn);
		click(agree);
		type(reg, R.id.regSecuritiCodeEdt, wrong(code));
		expect("验证码错误", reg, R.id.registerBtn);
		// With expire set, the stub reports the code as expired, so the same form shows the expiry
		// message.
		type(reg, R.id.regSecuritiCodeEdt, code(phone, true));
		expect("验证码已过期，请重新获取", reg, R.id.registerBtn);

		// A fresh code is requested before the final attempt, because the previous one was
		// expired.
		expect(SENT, reg, R.id.regGetSecrityCodeBtn);
		type(reg, R.id.regSecuritiCodeEdt, code(phone, false));
		click(reg, R.id.registerBtn);
		next(EditInfoActivity.class);
		assertEquals("登录成功", lastToast());
		// Registration also logs in: the profile form opens with the login toast, the password
		// works on the server, and a second registration of the same number is refused.
		assertTrue(canLogIn(phone, "abc123"));
		assertEquals("该手机号已注册", server("/register.json", "phone", phone, "logonPassword", "abc123", "phoneCode",
				code, "category", "MERCHANT").getString("message"));
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		String phone = registerAccount("abc123");
		launch();
		click(next(LoginActivity.class), R.id.forgetPwdTxt);
		ForgotPwdActivity forgot = next(ForgotPwdActivity.class);
		type(forgot, R.id.findPwdNameEdt, "23800138000");
		expect("请输入正确的手机号码", forgot, R.id.findPwdGetSecrityCodeBtn);
		type(forgot, R.id.findPwdNameEdt, newPhone());
		expect("该手机号未注册", forgot, R.id.findPwdGetSecrityCodeBtn);
		type(forgot, R.id.findPwdNameEdt, phone);
		expect(SENT, forgot, R.id.findPwdGetSecrityCodeBtn);
		String code = code(phone, false);

		// Appending a digit makes seven digits, which fails the six-digit check.
		type(forgot, R.id.findPwdSecuritiCodeEdt, code + "0");
		type(forgot, R.id.newPwdEdt, "new123");
		expect("请输入6位数字的验证码", forgot, R.id.submitBtn);
		type(forgot, R.id.findPwdSecuritiCodeEdt, code);
		type(forgot, R.id.newPwdEdt, "new12");
		expect("请输入6-16位密码", forgot, R.id.submitBtn);
		type(forgot, R.id.newPwdEdt, "new123");
		type(forgot, R.id.findPwdSecuritiCodeEdt, wrong(code));
		expect("验证码错误", forgot, R.id.submitBtn);
		// A rejected code leaves the old password valid.
		assertTrue(canLogIn(phone, "abc123"));

		type(forgot, R.id.findPwdSecuritiCodeEdt, code);
		click(forgot, R.id.submitBtn);
		// not attested yet: the profile form, as after logging in
		next(EditInfoActivity.class);
		assertEquals("登录成功", lastToast());
		// Success logs straight in, closes the reset screen and stores the new password in
		// Company. The old password no longer works on the server.
		assertTrue(forgot.isFinishing());
		assertEquals("new123", Company.getLoginPassword());
		assertFalse(canLogIn(phone, "abc123"));
		assertTrue(canLogIn(phone, "new123"));
	}

	@Test
	public void readUserAgreementFromRegister() throws Exception {
		launch();
		click(next(LoginActivity.class), R.id.registerTxt);
		click(next(RegisterActivity.class), R.id.txt_protocol);
		ProtocolActivity protocol = next(ProtocolActivity.class);
		WebView page = protocol.findViewById(R.id.protocolView);
		// The agreement is a bundled asset loaded into the WebView, and the asset must contain the
		// text 协议.
		assertEquals("file:///android_asset/user_protocol.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(protocol.getAssets().open("user_protocol.html").readAllBytes(), "UTF-8").contains("协议"));
	}

	@Test
	public void changeLoginPassword() throws Exception {
		String phone = attestedCompany("abc123");
		click(settings(loginMain(phone, "abc123")), R.id.updateLoginPwdLayout);
		UpdateTradePwdActivity pwd = next(UpdateTradePwdActivity.class);
		// Each row holds the old password, the new one, the confirmation and the expected toast,
		// tried in order on one screen. The rows follow the checks from old-password length,
		// sameness, new-password length and mismatch to the server's wrong-password reply. The one
		// succeeding row must stay last, because success closes the screen.
		String[][] mistakes = { { "abc12", "new123", "new123", "原密码长度不够" },
				{ "abc123", "abc123", "abc123", "新密码和原密码一样" }, { "abc123", "new12", "new12", "新密码长度必须大于6位" },
				{ "abc123", "new123", "new124", "确认密码与新密码不一致" }, { "abc124", "new123", "new123", "原密码错误" },
				{ "abc123", "new123", "new123", "登录密码修改成功" } };
		for (String[] m : mistakes) {
			type(pwd, R.id.formerPwdEdt, m[0]);
			type(pwd, R.id.newPasswordEdt, m[1]);
			type(pwd, R.id.comfrimNewPasswordEdt, m[2]);
			expect(m[3], pwd, R.id.updatePasswordBtn);
		}
		// The wait ends only once the screen finishes after the success toast.
		waitFor(pwd::isFinishing);
		assertEquals("new123", Company.getLoginPassword());
		assertFalse(canLogIn(phone, "abc123"));
		assertTrue(canLogIn(phone, "new123"));
	}

	@Test
	public void changeBoundPhone() throws Exception {
		String phone = attestedCompany("abc123");
		click(settings(loginMain(phone, "abc123")), R.id.updatePhoneLayout);
		UpdatePhoneActivity up = next(UpdatePhoneActivity.class);
		assertEquals("您原来的手机号码为" + phone, text(up, R.id.originalPhone));
		type(up, R.id.newsPhoneEdt, "1380013800");
		expect("请输入正确的手机号码", up, R.id.updatePhoneGetSecrityCodeBtn);
		// A second registered account supplies a number that is already in use.
		type(up, R.id.newsPhoneEdt, registerAccount("abc123"));
		expect("该手机号已被使用", up, R.id.updatePhoneGetSecrityCodeBtn);
		String newPhone = newPhone();
		type(up, R.id.newsPhoneEdt, newPhone);
		expect(SENT, up, R.id.updatePhoneGetSecrityCodeBtn);
		String code = code(newPhone, false);

		type(up, R.id.loginPwdEdt, "abc123");
		type(up, R.id.updatePhoneCodeEdt, "12345");
		expect("请输入6位数字的验证码", up, R.id.updatePhoneBtn);
		type(up, R.id.updatePhoneCodeEdt, code);
		type(up, R.id.loginPwdEdt, "abc12");
		expect("密码长度必须大于6位", up, R.id.updatePhoneBtn);
		type(up, R.id.loginPwdEdt, "abc124");
		expect("登录密码错误", up, R.id.updatePhoneBtn);
		type(up, R.id.loginPwdEdt, "abc123");
		type(up, R.id.updatePhoneCodeEdt, wrong(code));
		expect("验证码错误", up, R.id.updatePhoneBtn);
		type(up, R.id.updatePhoneCodeEdt, code);
		// Success is reported with the login toast. Afterwards only the new number logs in with
		// the same password.
		expect("登录成功", up, R.id.updatePhoneBtn);
		assertEquals(newPhone, Company.getPhone());
		assertFalse(canLogIn(phone, "abc123"));
		assertTrue(canLogIn(newPhone, "abc123"));
	}

	@Test
	public void logOutWipesAccountAndMessagesAndReturnsToLogin() throws Exception {
		String phone = attestedCompany("abc123");
		MainActivity main = loginMain(phone, "abc123");
		// Broadcasts a JPush message-received intent whose payload is a NOTICE given as a JSON
		// string inside JSON; setPackage keeps it within this app. idle lets the broadcast be
		// handled before the message rows are counted.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
				.putExtra("cn.jpush.android.EXTRA", "{\"json\":\"{\\\"category\\\":\\\"NOTICE\\\",\\\"message\\\":\\\"hi\\\"}\"}")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
		idle();
		assertEquals(1, new MessageDBHelper().queryAll().size());

		SettingActivity settings = settings(main);
		click(settings, R.id.loginoutBtn);
		// The confirmation dialog is the first fragment added to the settings screen.
		DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().getFragments().get(0);
		assertEquals("确定退出当前账号?", ((TextView) confirm.getView().findViewById(R.id.promptTxt)).getText().toString());
		click(confirm.getView().findViewById(R.id.okButton));
		LoginActivity login = next(LoginActivity.class);
		// Logout sets the stored phone and password to empty strings, empties the message table
		// and finishes both main and settings, so the login form opens blank.
		assertEquals("", text(login, R.id.usernameEdt));
		assertEquals("", Company.getPhone());
		assertEquals("", Company.getLoginPassword());
		assertTrue(new MessageDBHelper().queryAll().isEmpty());
		assertTrue(main.isFinishing() && settings.isFinishing());
	}

	@Test
	public void silentReLoginWhenTheServerDroppedTheSession() throws Exception {
		String phone = attestedCompany("abc123");
		// The stub credits 88 to the account, so a balance that later shows 88 proves the data was
		// fetched anew.
		server("/stub/credit", "phone", phone, "amount", "88");
		MainActivity main = loginMain(phone, "abc123");
		// The server forgets the company's sessions, so the app's next authenticated request fails
		// until it logs in again.
		server("/stub/dropSessions", "phone", phone);
		// without a session an authenticated endpoint answers {"code":500}
		serverLogin(phone, "abc124", "MERCHANT");
		// The failed login leaves this test's own client without a session too, so the 500 here
		// confirms the reply the app will meet.
		assertEquals(500, server("/queryUserAccount.json").getInt("code"));

		click(main, R.id.tab_4);
		click(main, R.id.assetsLayout);
		MineAssetsActivity assets = next(MineAssetsActivity.class);
		// The balance can show 88 only after the app has logged in again on its own with its
		// stored credentials, with no user action.
		waitFor(() -> assets.findViewById(R.id.personAccountBalanceTxt) != null
				&& text(assets, R.id.personAccountBalanceTxt).contains("88"));
	}
}

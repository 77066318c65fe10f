package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormerex.hunting.company.main.LoadingActivity;
import com.lormerex.hunting.company.main.LoginActivity;
import com.lormerex.hunting.company.main.MainActivity;

/**
 * Drives the app in Robolectric against the replacement server (stubs/server), as a user would:
 * launch, type, click, follow the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static final Random RANDOM = new Random();

	/** A phone number no account has yet. */
	protected static String newPhone() {
		return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
	}

	/** Session of the test's own calls to the server (set by serverLogin). */
	private static String sid;

	/** Calls the replacement server as the operators, the worker app or a second device would; name/value pairs. */
	protected static JSONObject server(String path, Object... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
		}
		return send(path, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
	}

	private static JSONObject send(String path, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://server.example" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		if (sid != null) {
			c.setRequestProperty("Cookie", sid);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		String cookie = c.getHeaderField("Set-Cookie");
		if (cookie != null) {
			sid = cookie.split(";")[0];
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return new JSONObject(bytes.toString("UTF-8"));
		}
	}

	/** Logs the test's own calls in, as a company (MERCHANT) or a worker (PERSONAL). */
	protected static JSONObject serverLogin(String phone, String password, String category) throws Exception {
		sid = null;
		return server("/logon.json", "phone", phone, "logonPassword", password, "systemCategory", "ANDROID",
				"category", category);
	}

	/** A registered company whose profile and licence an operator has approved (ENTERPRISE_COMPLETE). */
	protected static String attestedCompany(String password) throws Exception {
		String phone = registerAccount(password);
		serverLogin(phone, password, "MERCHANT");
		server("/completeEnterpriseInfo.json", "companyName", "测试企业", "companyAddress", "浙江省杭州市西湖区文三路1号",
				"companySummary", "测试", "cityId", "2110", "companyCodeId", "330100000000001");
		String boundary = "----test";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"category\"\r\n\r\nMERCHANT_ATTEST\r\n--"
				+ boundary + "\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"licence.jpg\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\nJPEG\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		long sourceId = send("/uploadResources.json", "multipart/form-data; boundary=" + boundary, body.toByteArray())
				.getLong("sourceId");
		server("/attestEnterprise.json", "licenseImageId", sourceId);
		JSONObject approved = server("/stub/attest", "phone", phone);
		assertEquals(approved.toString(), "ENTERPRISE_COMPLETE", approved.getString("attestCategory"));
		return phone;
	}

	/** Registers a company account on the server, with the SMS code the server "sent". */
	protected static String registerAccount(String password) throws Exception {
		String phone = newPhone();
		server("/sendSMS.json", "phone", phone, "category", "REGISTER");
		String code = server("/stub/sms", "phone", phone).getString("code");
		JSONObject reply = server("/register.json", "phone", phone, "logonPassword", password, "phoneCode", code,
				"category", "MERCHANT");
		assertEquals(reply.toString(), "successful", reply.getString("status"));
		return phone;
	}

	/** Runs the main looper (and its clock) until the condition holds: network replies arrive on it. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out; last toast: " + lastToast());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next screen the app starts, checks its class and opens it. */
	protected static <T extends Activity> T next(Class<T> expected) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	/** Launches the app from its launcher activity. */
	protected static LoadingActivity launch() {
		return Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	/** From the app's start, logs in with the given account through the login screen. */
	protected static <T extends Activity> T login(String phone, String password, Class<T> landing) {
		launch();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.usernameEdt, phone);
		type(login, R.id.passwordEdt, password);
		click(login, R.id.loginBtn);
		return next(landing);
	}

	/** A registered company, logged in from the app's start and on the main screen. */
	protected static MainActivity loginMain(String phone, String password) {
		return login(phone, password, MainActivity.class);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	protected static void click(View v) {
		assertNotNull(v);
		v.performClick();
		idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Text of the newest toast (CustomToast puts it in a custom view). */
	protected static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		return view == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) view.findViewById(R.id.toastPromptTxt)).getText().toString();
	}

	protected static void waitForToast(String expected) {
		waitFor(() -> expected.equals(lastToast()));
	}
}

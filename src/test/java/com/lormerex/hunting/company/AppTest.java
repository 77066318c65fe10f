/*
 * Gives the Robolectric tests two channels. Accounts, posts and workers are built directly on the
 * server through a small form-encoded HTTP client whose calls share one session cookie in a static
 * field. The app's own requests go through its shared AsyncHttpClient, whose thread pool is
 * swapped before each test for a counting pool so settle can tell when every reply has run.
 * waitFor, next and settle pump the main looper, so a test usually builds data with the server
 * helpers, then calls login or loginMain, then clicks and waits. networkDown and the After hook
 * toggle a proxy on the app's client to make its requests fail.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

	/**
	 * Seeded differently on each construction, so phone numbers differ between runs.
	 */
	private static final Random RANDOM = new Random();

	/** A phone number no account has yet. */
	protected static String newPhone() {
		// Always 11 digits: "13" and the random value zero-padded to nine places, e.g. 4567 gives
		// 13000004567.
		return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
	}

	/** Session of the test's own calls to the server (set by serverLogin). */
	private static String sid;

	/** Calls the replacement server as the operators, the worker app or a second device would; name/value pairs. */
	protected static JSONObject server(String path, Object... params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Pairs are read two at a time, params[i] the name and params[i + 1] the value, so an odd
		// count throws ArrayIndexOutOfBoundsException. Only values are URL-encoded; names go in as
		// given.
		for (int i = 0; i < params.length; i += 2) {
			// The first pair gets no leading ampersand, e.g. ("phone", 138, "category", "X")
			// yields phone=138&category=X.
			body.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
		}
		return send(path, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
	}

	/**
	 * Posts one request and parses the reply as a JSON object; server and both multipart uploads
	 * go through here, so they share the session cookie.
	 */
	private static JSONObject send(String path, String type, byte[] body) throws Exception {
		// The path is appended to a fixed base, so it must begin with a slash.
		HttpURLConnection c = (HttpURLConnection) new URL("https://server.example" + path).openConnection();
		// With HttpURLConnection, asking to send a body turns the default GET into a POST.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		// Before any login the call carries no cookie; once a reply has set one, every later call
		// sends it.
		if (sid != null) {
			c.setRequestProperty("Cookie", sid);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		// Reading a header sends the request and waits for the reply, so this must come after the
		// body is written.
		String cookie = c.getHeaderField("Set-Cookie");
		if (cookie != null) {
			// Only the name=value part before the first semicolon is kept, dropping attributes
			// such as Path. A reply without Set-Cookie leaves the previous session in place.
			sid = cookie.split(";")[0];
		}
		// An error status makes getInputStream throw, so a failing call surfaces as an IOException
		// rather than a JSON reply.
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			// The body must be a JSON object; an array or plain text throws JSONException.
			return new JSONObject(bytes.toString("UTF-8"));
		}
	}

	/** Logs the test's own calls in, as a company (MERCHANT) or a worker (PERSONAL). */
	protected static JSONObject serverLogin(String phone, String password, String category) throws Exception {
		// Clearing the session first makes the login open a new one instead of sending the
		// previous account's cookie.
		sid = null;
		return server("/logon.json", "phone", phone, "logonPassword", password, "systemCategory", "ANDROID",
				"category", category);
	}

	/** A registered company whose profile and licence an operator has approved (ENTERPRISE_COMPLETE). */
	protected static String attestedCompany(String password) throws Exception {
		// Order matters: the account must exist and be logged in as MERCHANT before the profile
		// and licence calls, which go out on its session cookie.
		String phone = registerAccount(password);
		serverLogin(phone, password, "MERCHANT");
		server("/completeEnterpriseInfo.json", "companyName", "测试企业", "companyAddress", "浙江省杭州市西湖区文三路1号",
				"companySummary", "测试", "cityId", "2110", "companyCodeId", "330100000000001");
		// The multipart body is built by hand: a category part and a file part whose content is
		// the text JPEG, each opened by --boundary, the whole closed by --boundary--.
		String boundary = "----test";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"category\"\r\n\r\nMERCHANT_ATTEST\r\n--"
				+ boundary + "\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"licence.jpg\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\nJPEG\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		// The upload's sourceId is the handle the attest call takes as licenseImageId.
		long sourceId = send("/uploadResources.json", "multipart/form-data; boundary=" + boundary, body.toByteArray())
				.getLong("sourceId");
		server("/attestEnterprise.json", "licenseImageId", sourceId);
		// The stub approval acts as the operator; the assertion message carries the whole reply,
		// so a failure shows what status came back.
		JSONObject approved = server("/stub/attest", "phone", phone);
		assertEquals(approved.toString(), "ENTERPRISE_COMPLETE", approved.getString("attestCategory"));
		return phone;
	}

	/** Registers a company account on the server, with the SMS code the server "sent". */
	protected static String registerAccount(String password) throws Exception {
		String phone = newPhone();
		// The SMS is requested only so the server makes a code; the test reads that code back from
		// the stub.
		server("/sendSMS.json", "phone", phone, "category", "REGISTER");
		String code = server("/stub/sms", "phone", phone).getString("code");
		JSONObject reply = server("/register.json", "phone", phone, "logonPassword", password, "phoneCode", code,
				"category", "MERCHANT");
		// A failed registration stops the test here, with the full reply in the message.
		assertEquals(reply.toString(), "successful", reply.getString("status"));
		return phone;
	}

	/** Runs the main looper (and its clock) until the condition holds: network replies arrive on it. */
	protected static void waitFor(BooleanSupplier done) {
		// A 20-second budget measured on the wall clock, not on the looper's clock, which idleFor
		// moves ahead 100 ms each round.
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before any idling, so one that already holds returns at once.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws, ending the loop; the message carries the newest toast text, or null
				// if none was shown.
				fail("timed out; last toast: " + lastToast());
			}
			// Runs posted tasks and moves the looper's clock on by 100 ms, so delayed callbacks
			// such as countdowns fire; request threads post their replies onto this looper
			// meanwhile.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The short real sleep gives the request threads time to run between rounds.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt is rethrown unchecked so callers need not declare it.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Runs only what is already due on the main looper, without moving its clock.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next screen the app starts, checks its class, opens it and lets its first loads arrive. */
	protected static <T extends Activity> T next(Class<T> expected) {
		// A one-element array lets the lambda keep the intent it found, since captured locals must
		// be effectively final.
		Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so successive next calls take screens in the
		// order the app started them.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		// The class is checked before building, so a wrong screen fails with both names shown.
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		// Robolectric does not open the started screen itself; building it from that same intent
		// passes its extras, and setup runs create, start and resume.
		T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
		// Waiting here lets the loads the new screen sent on opening arrive, so callers see filled
		// views.
		settle();
		return activity;
	}

	/** Launches the app from its launcher activity. */
	protected static LoadingActivity launch() {
		// Built with no intent; whatever it starts next is picked up by next.
		return Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	/** From the app's start, logs in with the given account through the login screen. */
	protected static <T extends Activity> T login(String phone, String password, Class<T> landing) {
		launch();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.usernameEdt, phone);
		type(login, R.id.passwordEdt, password);
		// The screen after login is whatever the app starts next; landing must match it or next
		// fails.
		click(login, R.id.loginBtn);
		return next(landing);
	}

	/** A registered company, logged in from the app's start and on the main screen. */
	protected static MainActivity loginMain(String phone, String password) {
		return login(phone, password, MainActivity.class);
	}

	/**
	 * Sets the text directly, with no key events; text watchers still fire.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/**
	 * Fails at once on a missing view, then idles so work posted by the click handler has run;
	 * replies to requests it sends still need waitFor or settle.
	 */
	protected static void click(View v) {
		assertNotNull(v);
		v.performClick();
		idle();
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not found.
	 */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Text of the newest toast (CustomToast puts it in a custom view). */
	protected static String lastToast() {
		// null when no toast has been shown.
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		// A toast with a custom view is read from its toastPromptTxt child; one without a view
		// falls back to the text Robolectric recorded.
		return view == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) view.findViewById(R.id.toastPromptTxt)).getText().toString();
	}

	/**
	 * Compares the whole text exactly; a toast with any other text keeps the wait going until it
	 * times out.
	 */
	protected static void waitForToast(String expected) {
		waitFor(() -> expected.equals(lastToast()));
	}

	/**
	 * A post of the company, paid from credited money with a trade password and approved by the operator: its id.
	 * Work is tomorrow; replyHour 0 enrols each sign-up at once.
	 */
	protected static long publishedPost(String phone, String password, String title, int wage, int persons,
			int replyHour) throws Exception {
		// The trade password needs an SMS code: the nested stub call reads it and runs before
		// setUserSecure is sent, since arguments are evaluated first.
		serverLogin(phone, password, "MERCHANT");
		server("/sendSMS.json", "phone", phone, "category", "TRADE_PASSWORD");
		server("/setUserSecure.json", "tradePassword", "123456", "securityQuestionId1", 1, "securityQuestionId2", 2,
				"securityQuestionAnswer1", "a", "securityQuestionAnswer2", "b", "phoneCode",
				server("/stub/sms", "phone", phone).getString("code"));
		// the wages and the insurance, 2.80 each worker
		server("/stub/credit", "phone", phone, "amount", (wage * 100 + 280) * persons / 100.0);
		// The credit above is worked in cents, then divided: wage 100 for 5 persons gives (10000 +
		// 280) * 5 / 100.0 = 514.0. Work is dated tomorrow as an ISO date.
		String day = java.time.LocalDate.now().plusDays(1).toString();
		// The reply carries both the orderId to pay and the postId returned at the end.
		JSONObject order = server("/publishPostInfo.json", "title", title, "wage", wage, "personalNumber", persons,
				"categoryId", 1, "cityId", 2110, "workDate", day, "workStartTime", day + " 09:00", "workStopTime",
				day + " 17:00", "workAddressName", "浙江杭州文三路1号", "linkPhone", phone, "linkName", "联系人",
				"replyHour", replyHour);
		// Payment uses the trade password set above; a non-successful status fails here with the
		// reply shown.
		JSONObject paid = server("/attestPayPostWage.json", "orderId", order.getLong("orderId"), "tradePassword", "123456");
		assertEquals(paid.toString(), "successful", paid.getString("status"));
		long postId = order.getLong("postId");
		// The stub approves the post only after payment.
		server("/stub/approvePost", "postId", postId);
		return postId;
	}

	/** Workers created (as the worker app would) and signed up to the post: workerId, signNo and signUpStatus each. */
	protected static JSONObject[] signedUpWorkers(long postId, String... names) throws Exception {
		// Each worker gets a fresh phone; the signUp reply is returned with workerId added, so
		// callers read signNo and signUpStatus from the same object.
		JSONObject[] workers = new JSONObject[names.length];
		for (int i = 0; i < names.length; i++) {
			long id = server("/stub/createWorker", "realName", names[i], "phone", newPhone()).getLong("workerId");
			workers[i] = server("/stub/signUp", "workerId", id, "postId", postId).put("workerId", id);
		}
		return workers;
	}

	/** A published post (replyHour 0) whose workers were signed in and out and then asked for the wage (as signedUpWorkers). */
	protected static JSONObject[] wageRequests(String phone, String password, String title, int wage, String... names)
			throws Exception {
		// The post has one place per name and replyHour 0, so every sign-up is already enrolled
		// and can be signed in at once.
		JSONObject[] workers = signedUpWorkers(publishedPost(phone, password, title, wage, names.length, 0), names);
		for (JSONObject worker : workers) {
			// Sign-in, sign-out and the wage request go in this order for each worker, keyed by
			// its signNo.
			server("/batchRegister.json", "signNos", worker.getLong("signNo"));
			server("/batchRegisterOut.json", "signNos", worker.getLong("signNo"));
			server("/stub/askWage", "signNo", worker.getLong("signNo"));
		}
		return workers;
	}

	/** The shown row of the list holding a text that reads exactly the given one, or null. */
	protected static View shownRow(AbsListView list, String text) {
		// Only the list's current children are searched, i.e. rows on screen; a row scrolled out
		// of view gives null though the adapter holds it.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (holdsText(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first search of the view tree: a TextView whose text equals the target matches,
	 * otherwise each child of a ViewGroup is tried in turn.
	 */
	private static boolean holdsText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		// The instanceof test in the loop condition makes the loop run zero times for a view that
		// is not a group.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (holdsText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pumps the looper until the row appears and returns the view found on the last check.
	 */
	protected static View waitForRow(AbsListView list, String text) {
		View[] found = new View[1];
		waitFor(() -> (found[0] = shownRow(list, text)) != null);
		return found[0];
	}

	/** Scrolls the list to its end and back to its top, so that its rows are bound again to reused views. */
	protected static void scrollDownAndBack(AbsListView list) {
		// Each idle lets the list lay out after the scroll, so rows scrolled past are recycled and
		// the top rows are bound again on the way back.
		list.scrollListBy(5000);
		idle();
		list.scrollListBy(-5000);
		idle();
	}

	/** Checks the prompt of the showing confirmation dialog (NormalDialog, OncePayDialog...) and taps its OK button. */
	protected static void confirm(String prompt) {
		// Only the newest dialog is examined; it must still be showing, and a failed check names
		// the last toast.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog; last toast: " + lastToast(), dialog != null && dialog.isShowing());
		assertEquals(prompt, ((TextView) dialog.findViewById(R.id.promptTxt)).getText().toString());
		// Tapping OK goes through click, so the handler's posted work has run; its server reply
		// still has to be waited for.
		click(dialog.findViewById(R.id.okButton));
	}

	/** A finger dragging a pull-to-refresh list down (refresh) or up (load more, once scrolled to its end). */
	protected static void drag(View wrapper, boolean down) {
		// The gesture is timed on the looper's uptime clock: down, ten moves 10 ms apart, up at
		// 120 ms. Dragging down goes from y 100 to 400 in 30-pixel steps (130, 160 ... 400).
		long t = SystemClock.uptimeMillis();
		float from = down ? 100 : 400, to = down ? 400 : 100;
		wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 10; i++) {
			wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					from + (to - from) * i / 10, 0));
		}
		wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
		idle();
	}

	/** Uploads a file as uploadResources.json's callers do (category HEAD, MERCHANT_ATTEST...), with the test's own session. */
	protected static JSONObject serverUpload(String category, byte[] data) throws Exception {
		// The same hand-built body as attestedCompany's upload, except that the file part holds
		// the caller's bytes, written raw between its headers and the closing boundary.
		String boundary = "----test";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"category\"\r\n\r\n" + category + "\r\n--"
				+ boundary + "\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"image.jpg\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		// Sent with whatever session the last serverLogin opened.
		return send("/uploadResources.json", "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	/** Sets the device's active network (null: offline) and gives back the one it had. */
	protected static NetworkInfo network(NetworkInfo info) {
		// The returned info lets a test restore the network with a second call, as network(null)
		// then network(online).
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		// Only what getActiveNetworkInfo reports changes.
		shadowOf(cm).setActiveNetworkInfo(info);
		return was;
	}

	/** Waits until no request of the app is on its way and every reply has run on the main looper. */
	protected static void settle() {
		// running counts submissions, not threads, so it is zero only once every afterExecute has
		// run; the idle then delivers the replies those runs posted.
		waitFor(() -> REQUESTS.running.get() == 0);
		idle();
	}

	/**
	 * Runs the app's requests and counts each from its submission to the end of its run, when its reply is on the
	 * main looper. (A pool's own counts miss a task handed to a thread that has not yet started it.)
	 */
	private static final class RequestPool extends java.util.concurrent.ThreadPoolExecutor {
		/**
		 * Raised in execute before the hand-off and lowered in afterExecute, so a task still
		 * waiting for a thread is already counted.
		 */
		final java.util.concurrent.atomic.AtomicInteger running = new java.util.concurrent.atomic.AtomicInteger();

		/**
		 * No core threads, an unbounded maximum and a SynchronousQueue: every request gets a
		 * thread at once, an idle one or a new one, and idle threads end after 60 seconds.
		 */
		RequestPool() {
			super(0, Integer.MAX_VALUE, 60, java.util.concurrent.TimeUnit.SECONDS,
					new java.util.concurrent.SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(Runnable request) {
			// Counting before super.execute leaves no moment in which a submitted request is
			// invisible to settle.
			running.incrementAndGet();
			super.execute(request);
		}

		@Override
		protected void afterExecute(Runnable request, Throwable t) {
			// afterExecute runs on the worker thread after the task, also when the task threw, so
			// each submission that ran is lowered again.
			running.decrementAndGet();
		}
	}

	/**
	 * Static, so every test class hands the same counting pool to the app's client.
	 */
	private static final RequestPool REQUESTS = new RequestPool();

	@org.junit.Before
	public void countRequests() {
		// Runs before each test: the client is static, and settle depends on every app request
		// being counted.
		appClient().setThreadPool(REQUESTS);
	}

	/**
	 * The network drops (true) under the app's requests, which then fail as with a lost connection, or comes back
	 * (false) once the requests sent meanwhile have failed and their handlers have run.
	 */
	protected static void networkDown(boolean down) {
		// Changes the app's shared client, so it affects every request the app sends afterwards,
		// but not the test's own server calls, which use HttpURLConnection.
		com.loopj.android.http.AsyncHttpClient client = appClient();
		org.apache.http.params.HttpParams params = client.getHttpClient().getParams();
		if (down) {
			// a proxy on a closed port of this machine: every connection is refused, with no retry
			params.setParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY,
					new org.apache.http.HttpHost("127.0.0.1", 9));
			// No retries and zero sleep between them, so a refused connection fails at once.
			client.setMaxRetriesAndTimeout(0, 0);
		} else {
			// Settling first lets every request sent while down fail and run its handler before
			// the route is restored.
			settle();
			params.removeParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY);
			// Puts back the library defaults for retry count and sleep between retries.
			client.setMaxRetriesAndTimeout(com.loopj.android.http.AsyncHttpClient.DEFAULT_MAX_RETRIES,
					com.loopj.android.http.AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
		}
	}

	/** A test that stopped while the network was down leaves it up for the next one. */
	@org.junit.After
	public void networkBackUp() {
		// The proxy parameter marks a dropped network, so only a test that left it set goes
		// through networkDown(false) and its settle.
		if (appClient().getHttpClient().getParams()
				.getParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY) != null) {
			networkDown(false);
		}
	}

	/** The one HTTP client all the app's requests share. */
	private static com.loopj.android.http.AsyncHttpClient appClient() {
		// Reads AsyncRequest's static field asyncClient by reflection; get(null) works because the
		// field is static, and a missing field surfaces as an AssertionError.
		try {
			java.lang.reflect.Field client = com.dev.httplib.core.AsyncRequest.class.getDeclaredField("asyncClient");
			client.setAccessible(true);
			return (com.loopj.android.http.AsyncHttpClient) client.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

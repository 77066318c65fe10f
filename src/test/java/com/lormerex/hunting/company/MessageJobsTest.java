/*
 * Drives the company app under Robolectric through the main screen, the push receiver, the
 * messages screen, feedback, about, hotline, settings, the update dialog and the local SQLite
 * store. Results are checked on screen and in the database or the stub server. The private helpers
 * at the top play the outside actors. push() sends what the push SDK would broadcast, stored()
 * reads push_msg straight from hunting.db, and longPress() and back() feed raw input events.
 * Delayed work runs by advancing the main looper's clock, not by waiting. Real sleeps appear only
 * where the code under test reads the wall clock: row ordering, the double-back window and
 * background cache clearing.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lormerex.framework.utils.images.HuntImageLoader;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.dialog.UpdateDialog;
import com.lormerex.hunting.company.fragment.IndexFragment;
import com.lormerex.hunting.company.fragment.JobFragment;
import com.lormerex.hunting.company.fragment.MineFragment;
import com.lormerex.hunting.company.fragment.WageFragment;
import com.lormerex.hunting.company.main.LoadingActivity;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.main.ProtocolActivity;
import com.lormerex.hunting.company.message.db.MessageDBHelper;
import com.lormerex.hunting.company.mine.AboutActivity;
import com.lormerex.hunting.company.mine.FeedBackActivity;
import com.lormerex.hunting.company.mine.MineMessageActivity;
import com.lormerex.hunting.company.mine.SettingActivity;
import com.lormerex.hunting.company.user.Company;

/** Main screen, push messages, feedback, about, hotline, settings, update, local database. */
public class MessageJobsTest extends AppTest {

	/**
	 * Login password for every company these tests create and log in with.
	 */
	private static final String PW = "abc123";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Advances the main looper's clock by ms and runs every task that falls due in that span, so
	 * postDelayed work fires without real waiting.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Does the push service's part: broadcasts a JPush intent to the app's receiver. */
	private static void push(String action, String category, String status, String message) throws Exception {
		// Setting the package limits delivery to this app's own receivers; the category carries
		// the package name too.
		Intent intent = new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName());
		JSONObject extra = new JSONObject();
		// With a null category the extra is an empty JSON object, which models a push with no
		// payload. Otherwise "json" holds the category, status and message as a nested JSON
		// string, which the receiver must parse a second time.
		if (category != null) {
			extra.put("json", new JSONObject().put("category", category).put("status", status).put("message", message)
					.toString());
		}
		intent.putExtra("cn.jpush.android.EXTRA", extra.toString());
		app().sendBroadcast(intent);
		// Runs the receiver's posted work before the caller looks at the database or the company
		// state.
		idleFor(10);
		// rows are ordered by their wall-clock createTime
		Thread.sleep(5);
	}

	/**
	 * Opens hunting.db read-only, apart from the app's own helper, and returns each push_msg row
	 * as "msg_type:content", newest first. For example, two NOTICE pushes give ["NOTICE:second",
	 * "NOTICE:first"]. Rows with equal createTime would come back in no set order, which is why
	 * push() sleeps.
	 */
	private static List<String> stored() {
		List<String> rows = new ArrayList<>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("hunting.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT msg_type, content FROM push_msg ORDER BY createTime DESC", null)) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + ":" + c.getString(1));
			}
		}
		// The cursor is already closed by the try block; the database is closed only after it, so
		// the read finishes first.
		db.close();
		return rows;
	}

	/**
	 * Keeps fragments of the given type that are added and not hidden, so tabs hidden by a
	 * transaction and dialogs already dismissed are left out. A null fragment list is treated as
	 * empty.
	 */
	private static <T extends Fragment> List<T> shown(FragmentActivity a, Class<T> type) {
		List<T> list = new ArrayList<>();
		List<Fragment> all = a.getSupportFragmentManager().getFragments();
		for (Fragment f : all == null ? new ArrayList<Fragment>() : all) {
			if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
				list.add(type.cast(f));
			}
		}
		return list;
	}

	/**
	 * Needs the dialog's view to exist, so it only works on a dialog that shown() has found.
	 */
	private static String prompt(NormalDialog d) {
		return ((TextView) d.getView().findViewById(R.id.promptTxt)).getText().toString();
	}

	/** A finger held on the view for a second, then lifted. */
	private static void longPress(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idleFor(1000);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		idleFor(100);
	}

	/**
	 * Idles first so the list is laid out again after adapter changes. getChildAt counts on-screen
	 * children, so i is the visible row, which matches the adapter position only while the list
	 * shows its top.
	 */
	private static TextView row(ListView list, int i) {
		idleFor(100);
		return (TextView) list.getChildAt(i).findViewById(R.id.contentTxt);
	}

	/**
	 * Logs in and opens the fourth tab, which the tab test shows holds MineFragment, the start of
	 * every "mine" flow here.
	 */
	private static MainActivity mine(String phone) {
		MainActivity main = loginMain(phone, PW);
		click(main, R.id.tab_4);
		return main;
	}

	/**
	 * Only a key-down event is sent, so the screen's back handling must act on the press, not on
	 * the release.
	 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/**
	 * Thrown by the test's security manager from checkExit, so System.exit unwinds to the test
	 * instead of ending the JVM. It extends SecurityException because that is what checkExit may
	 * throw, and it keeps the exit status for the assertion.
	 */
	private static final class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	/**
	 * Each tab click must leave exactly one visible fragment of the matching class; ending on
	 * tab_1 checks the return to IndexFragment. A back press shows the exit prompt, a press more
	 * than 2 s later only prompts again, and a quick third press exits.
	 */
	@Test
	public void mainScreenSwitchesTabsAndSecondBackLeavesTheApp() throws Exception {
		MainActivity main = loginMain(attestedCompany(PW), PW);
		int[] tabs = { R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_1 };
		List<Class<?>> pages = Arrays.asList(JobFragment.class, WageFragment.class, MineFragment.class,
				IndexFragment.class);
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			List<Fragment> visible = shown(main, Fragment.class);
			assertEquals(1, visible.size());
			assertEquals(pages.get(i), visible.get(0).getClass());
		}
		// Both checkPermission overloads allow everything, so only exit is intercepted and the
		// rest of the run goes on as without a manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		// Set only after the first two presses passed, so an exit on an earlier press fails with
		// "left on the first press" in the catch block.
		boolean asked = false;
		try {
			back(main);
			assertEquals("再按一次退出程序", lastToast());
			// A real sleep, not looper idling, because the second press must fall outside the
			// 2-second window the next assertion describes, which the looper clock does not move.
			Thread.sleep(2100);
			int toasts = ShadowToast.shownToastCount();
			back(main);
			assertEquals("a second press after 2 s only asks again", toasts + 1, ShadowToast.shownToastCount());
			assertFalse(main.isFinishing());
			asked = true;
			// This press comes right after the second one, inside the window, so it must call
			// System.exit(0); fail() is reached only if it returns.
			back(main);
			fail("the app did not exit");
		} catch (ExitCalled e) {
			assertTrue("left on the first press", asked);
			assertEquals(0, e.status);
		} finally {
			// Removes the manager so later tests can exit and load classes without the override.
			System.setSecurityManager(null);
		}
		// The activity must already be finishing when exit is called, so finish() runs before
		// System.exit.
		assertTrue(main.isFinishing());
	}

	/**
	 * ShadowCloseGuard records resources that are collected without being closed. Filtering on
	 * stack traces that mention MessageDBHelper counts only leaks from its insert and three
	 * queries.
	 */
	@Test
	public void messageQueriesCloseTheirCursors() {
		MessageDBHelper db = new MessageDBHelper();
		db.insert("NOTICE", "第一条消息");
		assertEquals(1, db.queryAll().size());
		assertEquals(1, db.queryByCategory("NOTICE").size());
		assertTrue(db.hasNotReadMsg());
		assertEquals(0, ShadowCloseGuard.getErrors().stream()
				.filter(e -> Arrays.toString(e.getStackTrace()).contains("MessageDBHelper")).count());
	}

	@Test
	public void storedMessagesAreReadAndOneIsDeletedByLongPress() throws Exception {
		MainActivity main = mine(attestedCompany(PW));
		click(main, R.id.layout_msg);
		MineMessageActivity empty = next(MineMessageActivity.class);
		// With no stored messages the screen shows the fragment tagged "emptyFragment" instead of
		// the list.
		assertNotNull(empty.getSupportFragmentManager().findFragmentByTag("emptyFragment"));
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "NOTICE", "", "第一条消息");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "NOTICE", "", "第二条消息");
		// Fresh pushes are stored unread, which is what hasNotReadMsg reports.
		assertTrue(new MessageDBHelper().hasNotReadMsg());
		click(main, R.id.layout_msg);
		MineMessageActivity act = next(MineMessageActivity.class);
		ListView list = (ListView) act.findViewById(R.id.messageLayout);
		assertEquals(2, list.getAdapter().getCount());
		// Opening the messages screen marks every listed message read.
		assertFalse("shown messages are marked read", new MessageDBHelper().hasNotReadMsg());
		assertEquals("newest first", "第二条消息", row(list, 0).getText().toString());
		// A tap on the newest row opens a NormalDialog whose prompt is the full message.
		click(row(list, 0));
		NormalDialog read = shown(act, NormalDialog.class).get(0);
		assertEquals("第二条消息", prompt(read));
		// Dismissing the read dialog keeps it out of the dialog count after the long press.
		click(read.getView().findViewById(R.id.okButton));
		// Row 1 is the older message, so the delete removes "第一条消息" and keeps the newer one.
		longPress(row(list, 1));
		List<NormalDialog> dialogs = shown(act, NormalDialog.class);
		assertEquals("a long press opens only the delete question", 1, dialogs.size());
		assertEquals("是否确定删除？", prompt(dialogs.get(0)));
		// Cancel must leave both rows in the table.
		click(dialogs.get(0).getView().findViewById(R.id.cancelButton));
		assertEquals(2, stored().size());
		longPress(row(list, 1));
		click(shown(act, NormalDialog.class).get(0).getView().findViewById(R.id.okButton));
		assertEquals(Arrays.asList("NOTICE:第二条消息"), stored());
		assertEquals(1, list.getAdapter().getCount());
		// One message left, so the empty fragment must be gone.
		assertNull(act.getSupportFragmentManager().findFragmentByTag("emptyFragment"));
		longPress(row(list, 0));
		click(shown(act, NormalDialog.class).get(0).getView().findViewById(R.id.okButton));
		assertTrue(stored().isEmpty());
		// Deleting the last row brings the empty fragment back.
		assertNotNull(act.getSupportFragmentManager().findFragmentByTag("emptyFragment"));
	}

	/**
	 * A VERIFI_FAIL message sets the attest category from the push's status. A VERIFI_SUCCESSFUL
	 * notification restores it. Other categories store the row but leave the state alone, and a
	 * push without payload stores nothing: only three rows remain.
	 */
	@Test
	public void receivedPushesAreStoredAndAttestationResultsApplied() throws Exception {
		loginMain(attestedCompany(PW), PW);
		assertEquals("ENTERPRISE_COMPLETE", Company.getAttestCategory());
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "VERIFI_FAIL", "ENTERPRISE_RETREAT", "认证未通过");
		assertEquals("ENTERPRISE_RETREAT", Company.getAttestCategory());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "VERIFI_SUCCESSFUL", "ENTERPRISE_COMPLETE", "认证通过");
		// Awaited rather than asserted at once, so the notification path may apply the status
		// after the broadcast has been handled.
		waitFor(() -> "ENTERPRISE_COMPLETE".equals(Company.getAttestCategory()));
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "NOTICE", "INIT", "系统通知");
		assertEquals("only attestation results change the state", "ENTERPRISE_COMPLETE", Company.getAttestCategory());
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, null, null);
		assertEquals(Arrays.asList("NOTICE:系统通知", "VERIFI_SUCCESSFUL:认证通过", "VERIFI_FAIL:认证未通过"), stored());
	}

	/**
	 * Opening a notification starts a new-task intent that resolves to LoadingActivity. Once a
	 * task list shows MainActivity on top, nothing is started.
	 */
	@Test
	public void openingANotificationBringsTheAppUpUnlessItIsInFront() throws Exception {
		// No running tasks are recorded yet, so the app counts as not in front.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, null);
		Intent open = shadowOf(app()).getNextStartedActivity();
		assertEquals("com.mszscompany.open.ACTION", open.getAction());
		// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(LoadingActivity.class.getName(),
				app().getPackageManager().resolveActivity(open, 0).activityInfo.name);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), MainActivity.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null, null);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/**
	 * The SDK's registration id is stored in Company and sent as the login token. A registration
	 * broadcast replaces it, and an emptied stored id falls back to the SDK's id at the next
	 * launch.
	 */
	@Test
	public void registrationIdIsStoredAndSentAsLoginToken() throws Exception {
		String phone = attestedCompany(PW);
		String sdkId = JPushInterface.getRegistrationID(app());
		waitFor(() -> sdkId.equals(Company.getRegistId()));
		loginMain(phone, PW);
		// The stub's /stub/token replies with the token last sent at login for that phone.
		assertEquals(sdkId, server("/stub/token", "phone", phone).getString("token"));
		Intent reg = new Intent(JPushInterface.ACTION_REGISTRATION_ID).addCategory(app().getPackageName())
				.setPackage(app().getPackageName()).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg2");
		app().sendBroadcast(reg);
		idle();
		assertEquals("reg2", Company.getRegistId());
		// A fresh launch reaches MainActivity without loginMain, and its login sends the stored id
		// again.
		launch();
		next(MainActivity.class);
		assertEquals("reg2", server("/stub/token", "phone", phone).getString("token"));
		Company.setRegistId("");
		launch();
		next(MainActivity.class);
		assertEquals("no stored id: the SDK's id is sent", sdkId,
				server("/stub/token", "phone", phone).getString("token"));
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
		MainActivity main = mine(attestedCompany(PW));
		click(main, R.id.layout_feedback);
		FeedBackActivity feedback = next(FeedBackActivity.class);
		// Spaces only count as empty: the screen refuses them and stays open.
		type(feedback, R.id.edit_suggestion, "   ");
		click(feedback, R.id.btn_ok);
		assertEquals("请输入反馈内容", lastToast());
		assertFalse(feedback.isFinishing());
		char[] text = new char[250];
		Arrays.fill(text, '好');
		type(feedback, R.id.edit_suggestion, new String(text));
		// 250 characters typed, 200 kept, so the field caps its length; the capped text is then
		// sent.
		assertEquals("capped at 200", 200, text(feedback, R.id.edit_suggestion).length());
		click(feedback, R.id.btn_ok);
		waitForToast("感谢您的反馈");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aboutShowsVersionAndAgreement() throws Exception {
		MainActivity main = mine(attestedCompany(PW));
		click(main, R.id.layout_about);
		AboutActivity about = next(AboutActivity.class);
		assertEquals("V1.0.0", text(about, R.id.versionTxt));
		click(about, R.id.protocolTxt);
		ProtocolActivity protocol = next(ProtocolActivity.class);
		// The agreement is a local asset loaded into the WebView; the asset must exist and not be
		// empty.
		assertEquals("file:///android_asset/user_protocol.html",
				shadowOf((WebView) protocol.findViewById(R.id.protocolView)).getLastLoadedUrl());
		try (InputStream in = app().getAssets().open("user_protocol.html")) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	@Test
	public void hotlineIsCalled() throws Exception {
		MainActivity main = mine(attestedCompany(PW));
		click(main, R.id.layout_phone);
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed number is the text shown on the phone row itself, so changing the displayed
		// hotline changes what is called.
		assertEquals("tel:" + text(main, R.id.layout_phone), call.getDataString());
	}

	@Test
	public void settingsShowCacheSizeAndClearIt() throws Exception {
		// External storage must count as mounted, or the external cache directory would not be
		// part of the size.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = mine(attestedCompany(PW));
		File external = new File(main.getExternalCacheDir(), "pages/big.bin");
		external.getParentFile().mkdirs();
		// 2 MiB external plus 1 KiB internal is 2,098,176 bytes; shown as "2.0M", that is
		// 2,098,176 / 1,048,576 = 2.001 with one decimal.
		Files.write(external.toPath(), new byte[2 * 1024 * 1024]);
		File internal = new File(main.getCacheDir(), "small.bin");
		Files.write(internal.toPath(), new byte[1024]);
		click(main, R.id.icon_setting);
		SettingActivity settings = next(SettingActivity.class);
		assertEquals("2.0M", text(settings, R.id.cacheCountTxt));
		click(settings, R.id.clearCookieLayout);
		// the screen counts again after 200 ms of its clock, which idling runs at once: first let the clearing end
		HuntImageLoader images = HuntImageLoader.shareLoader(main);
		// Polls for up to 500 × 10 ms = 5 s of real time until both files are gone and the image
		// loader reports no cache, so the later recount sees the cleared state.
		for (int i = 0; i < 500 && (external.exists() || internal.exists() || images.getCacheCount() > 0); i++) {
			Thread.sleep(10);
		}
		waitForToast("清除缓存完成!");
		assertFalse(external.exists() || internal.exists());
		// After clearing, the empty cache is shown in kilobytes with one decimal.
		assertEquals("0.0K", text(settings, R.id.cacheCountTxt));
	}

	/**
	 * The stub starts at version 1.0.0, so settings reports no update. A forced 9.9.9 is then
	 * downloaded byte for byte and handed to the installer. A plain 9.9.10 is offered, cancelable,
	 * on launch. A forced 9.9.11 survives the activity being recreated.
	 */
	@Test
	public void updateIsOfferedOnStartAndInSettingsThenDownloadedAndInstalled() throws Exception {
		String phone = attestedCompany(PW);
		try {
			MainActivity main = mine(phone);
			click(main, R.id.icon_setting);
			SettingActivity settings = next(SettingActivity.class);
			click(settings, R.id.checkVersionLayout);
			waitForToast("已是最新版本");
			// strong=true makes the offer forced; the reply carries the APK's download URL, used
			// later to compare bytes.
			String url = server("/stub/setVersion", "version", "9.9.9", "strong", "true", "message", "请升级到9.9.9")
					.getString("downloadUrl");
			click(settings, R.id.checkVersionLayout);
			waitFor(() -> !shown(settings, UpdateDialog.class).isEmpty());
			UpdateDialog forced = shown(settings, UpdateDialog.class).get(0);
			assertFalse(forced.isCancelable());
			assertEquals(View.GONE, forced.getView().findViewById(R.id.cancelButton).getVisibility());
			// Read the view ids as they stand: loadingCurrent first shows the message and later
			// the percentage, percentTxt shows bytes done over total.
			TextView percent = (TextView) forced.getView().findViewById(R.id.loadingCurrent);
			TextView count = (TextView) forced.getView().findViewById(R.id.percentTxt);
			ProgressBar bar = (ProgressBar) forced.getView().findViewById(R.id.downloadingProgress);
			assertEquals("请升级到9.9.9", percent.getText().toString());
			click(forced.getView().findViewById(R.id.okButton));
			// A one-element array lets the lambda hand the started intent back to the test.
			Intent[] install = new Intent[1];
			waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			byte[] apk;
			try (InputStream in = new URL(url).openStream()) {
				apk = in.readAllBytes();
			}
			// The file the install intent points to must equal the server's APK exactly.
			assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
			assertEquals("100%", percent.getText().toString());
			// Bytes done over total, e.g. "5120/5120" for a 5120-byte APK.
			assertEquals(apk.length + "/" + apk.length, count.getText().toString());
			assertEquals(View.VISIBLE, bar.getVisibility());
			assertEquals(100, bar.getProgress());
			// The forced dialog closes by itself once the installer has been started.
			waitFor(() -> shown(settings, UpdateDialog.class).isEmpty());

			server("/stub/setVersion", "version", "9.9.10");
			launch();
			MainActivity started = next(MainActivity.class);
			waitFor(() -> !shown(started, UpdateDialog.class).isEmpty());
			UpdateDialog offer = shown(started, UpdateDialog.class).get(0);
			assertTrue(offer.isCancelable());
			click(offer.getView().findViewById(R.id.cancelButton));
			assertTrue(shown(started, UpdateDialog.class).isEmpty());

			// the screen is made again (a rotation) while a forced offer shows: the offer comes back as it was
			server("/stub/setVersion", "version", "9.9.11", "strong", "true", "message", "请升级到9.9.11");
			// A separately built activity, so recreate() can imitate a rotation while the forced
			// offer shows.
			ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
			waitFor(() -> !shown(rotated.get(), UpdateDialog.class).isEmpty());
			rotated.recreate();
			UpdateDialog kept = shown(rotated.get(), UpdateDialog.class).get(0);
			assertFalse(kept.isCancelable());
			assertEquals("请升级到9.9.11",
					((TextView) kept.getView().findViewById(R.id.loadingCurrent)).getText().toString());
		} finally {
			// Resets the stub to the app's own version so later tests see no update.
			server("/stub/setVersion", "version", "1.0.0");
		}
	}

	/**
	 * A fresh launch creates version 2 with 41 seeded sys_city rows. A version-1 push_msg table
	 * without a status column is then upgraded, keeping its row, and the old row sorts after a new
	 * push.
	 */
	@Test
	public void localDatabaseIsCreatedAndUpgradedFromVersion1() throws Exception {
		launch();
		File path = app().getDatabasePath("hunting.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(2, db.getVersion());
		try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sys_city", null)) {
			c.moveToFirst();
			assertEquals(41, c.getInt(0));
		}
		db.close();
		// The app's database is removed and rebuilt by hand in the version-1 layout.
		app().deleteDatabase("hunting.db");
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("CREATE TABLE push_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_title TEXT, msg_type TEXT,"
				+ " content TEXT, createTime INTEGER)");
		old.execSQL("INSERT INTO push_msg (msg_type, content, createTime) VALUES (?, ?, ?)",
				new Object[] { "NOTICE", "旧消息", 1 });
		old.setVersion(1);
		old.close();
		launch();
		db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(2, db.getVersion());
		// The query fails unless the upgrade added the status column; one row shows the old
		// message survived.
		try (Cursor c = db.rawQuery("SELECT status FROM push_msg", null)) {
			assertEquals(1, c.getCount());
		}
		db.close();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "NOTICE", "", "新消息");
		// The old row's createTime is 1, so it sorts after any row stored now.
		assertEquals(Arrays.asList("NOTICE:新消息", "NOTICE:旧消息"), stored());
	}
}

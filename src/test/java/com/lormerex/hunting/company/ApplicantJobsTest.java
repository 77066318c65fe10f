/*
 * Tests of the job tab and the attendance screens. Each builds a company, posts and signed-up
 * workers on the server, logs in through the app, then acts on rows and checks what they show once
 * the server replies. Posts with replyHour 2 keep applicants waiting for a decision, while
 * replyHour 0 enrols them at once for sign-in and sign-out. Rows are found by their visible text
 * and looked up again after each reply, since lists rebind rows; the local text helper returns an
 * empty string for a missing row, so waits keep polling.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.hunting.company.bean.PersonBean;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.main.SignInSignOutActivity;
import com.lormerex.hunting.company.mine.PersonIndexActivity;
import com.zbar.lib.CaptureActivity;

/** Applicant and attendance jobs: review applicants, a worker's page, sign in/out from the list or by QR. */
public class ApplicantJobsTest extends AppTest {

	private static final String PW = "abc123";

	@Test
	public void jobTabAgreesRefusesAndAgreesAllChecked() throws Exception {
		String phone = attestedCompany(PW);
		// replyHour 2 leaves the sign-ups pending, which gives each row the agree and refuse
		// buttons and a countdown.
		long postId = publishedPost(phone, PW, "发传单", 100, 5, 2);
		signedUpWorkers(postId, "张一", "张二", "张三", "张四");
		MainActivity main = loginMain(phone, PW);
		click(main, R.id.tab_2);
		ExpandableListView list = main.findViewById(R.id.RecruitmentExListView).findViewById(android.R.id.list);
		View row = waitForRow(list, "张一");
		assertEquals("工作岗位:发传单", text(list.getChildAt(0), R.id.workPostTxt));
		// The pattern accepts any minute from 50 to 59, since time passes between sign-up and the
		// row being drawn.
		waitFor(() -> text(row, R.id.childStatusTxt_layout).matches("状态:还有:1小时 5\\d分钟默认同意"));

		click(row.findViewById(R.id.txt_left));
		confirm("确定同意吗?");
		waitForToast("已录取");
		// The row is looked up again because the list may rebind it after the reply.
		waitFor(() -> text(waitForRow(list, "张一"), R.id.childStatusTxt_layout).equals("状态:已录取"));
		// the countdown the row showed before stops: a minute on, the row still reads its new status
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("状态:已录取", text(shownRow(list, "张一"), R.id.childStatusTxt_layout));

		click(waitForRow(list, "张二").findViewById(R.id.txt_right));
		confirm("确定拒绝吗?");
		// A refused applicant leaves the list rather than showing a new status.
		waitFor(() -> shownRow(list, "张二") == null);

		// With no row checked, the top bar action is expected to give this toast rather than a
		// dialog.
		click(main.findViewById(R.id.loginTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		assertEquals("没有可同意的人!", lastToast());
		// Only the third worker is checked, so after the batch agreement the fourth must still be
		// pending.
		click(waitForRow(list, "张三").findViewById(R.id.childWorkPostCbx));
		click(main.findViewById(R.id.loginTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		confirm("确定一键同意?");
		waitFor(() -> text(waitForRow(list, "张三"), R.id.childStatusTxt_layout).equals("状态:已录取"));
		waitFor(() -> text(waitForRow(list, "张四"), R.id.childStatusTxt_layout).startsWith("状态:还有"));

		signedUpWorkers(postId, "张五");
		// Dragging the wrapper view down reloads the list, bringing in the worker signed up after
		// the screen opened.
		drag(main.findViewById(R.id.RecruitmentExListView), true);
		waitForRow(list, "张五");
	}

	@Test
	public void groupLeftWithoutApplicantsTogglesOnlyItselfOnAReusedRow() throws Exception {
		String phone = attestedCompany(PW);
		signedUpWorkers(publishedPost(phone, PW, "乙岗", 100, 2, 2), "乙一");
		signedUpWorkers(publishedPost(phone, PW, "甲岗", 100, 2, 2), "甲一");
		MainActivity main = loginMain(phone, PW);
		ExpandableListView list = refuseOnJobTab(main, "甲一");
		// the list binds the emptied group 甲岗 to the row 乙岗 showed, as it does when rows are reused
		View row = list.getExpandableListAdapter().getGroupView(0, true, waitForRow(list, "工作岗位:乙岗"), list);
		// Checking the emptied group's box must tick no applicant, so the batch action still finds
		// none.
		click(row.findViewById(R.id.workPostCbx));
		click(main.findViewById(R.id.loginTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		assertEquals("没有可同意的人!", lastToast());
	}

	@Test
	public void refusingTheLastApplicantEmptiesTheJobTab() throws Exception {
		String phone = attestedCompany(PW);
		// One place and one applicant, so the refusal leaves the post with nobody.
		signedUpWorkers(publishedPost(phone, PW, "洗碗", 100, 1, 2), "陈一");
		MainActivity main = loginMain(phone, PW);
		ExpandableListView list = refuseOnJobTab(main, "陈一");
		// After a refresh the group itself is gone, not only its row.
		drag(main.findViewById(R.id.RecruitmentExListView), true);
		waitFor(() -> shownRow(list, "工作岗位:洗碗") == null);
		click(main.findViewById(R.id.loginTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		assertEquals("没有可同意的人!", lastToast());
	}

	@Test
	public void workerPageShowsProfileAndLoadsMoreHistory() throws Exception {
		String phone = attestedCompany(PW);
		String workerPhone = newPhone();
		// The profile fields set here are the ones the worker's page is checked for below.
		long workerId = server("/stub/createWorker", "realName", "李雷", "phone", workerPhone, "sex", "W", "age", 20,
				"signature", "认真负责", "schoolName", "浙江大学", "jobIntensions", "1,2").getLong("workerId");
		// Eleven finished jobs, each taken through sign-in, sign-out, wage request and wage
		// payment, make a history one row longer than the first page of ten.
		for (int i = 1; i <= 11; i++) {
			long signNo = server("/stub/signUp", "workerId", workerId, "postId",
					publishedPost(phone, PW, "旧岗位" + i, 50, 1, 0)).getLong("signNo");
			server("/batchRegister.json", "signNos", signNo);
			server("/batchRegisterOut.json", "signNos", signNo);
			server("/stub/askWage", "signNo", signNo);
			server("/confirmGiveWage.json", "signNos", signNo);
		}
		// A twelfth post with replyHour 2 keeps this sign-up pending, so the worker is listed on
		// the job tab to open the page from.
		server("/stub/signUp", "workerId", workerId, "postId", publishedPost(phone, PW, "面试", 100, 1, 2));
		MainActivity main = loginMain(phone, PW);
		click(main, R.id.tab_2);
		click(waitForRow(main.findViewById(R.id.RecruitmentExListView).findViewById(android.R.id.list), "李雷"));
		PersonIndexActivity person = next(PersonIndexActivity.class);
		waitFor(() -> text(person, R.id.personIndexNameTxt).equals("李雷"));
		// Only the first line of the combined text is compared; the phone is checked at its end.
		assertEquals("性别： 女", text(person, R.id.persionGenderTxt).split("\n")[0]);
		assertTrue(text(person, R.id.persionGenderTxt).endsWith("联系方式： " + workerPhone));
		assertEquals("认真负责", text(person, R.id.personDirectionsTxt));
		waitFor(() -> text(person, R.id.intent2).equals("促销导购"));
		ListView list = person.findViewById(R.id.persionIndexListview).findViewById(android.R.id.list);
		// The list wraps its adapter with header and footer views, so the count is read from the
		// wrapped history adapter.
		ListAdapter history = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> history.getCount() == 10);
		// Selecting the last item puts the list at its end, where a pull-up loads more.
		list.setSelection(list.getCount() - 1);
		idle();
		// a lost pull-up ends, and the next one asks for the same page
		networkDown(true);
		drag(person.findViewById(R.id.persionIndexListview), false);
		networkDown(false);
		drag(person.findViewById(R.id.persionIndexListview), false);
		// Exactly one more row means the retried page was neither skipped nor added twice.
		waitFor(() -> history.getCount() == 11);
		list.setSelection(0);
		idle();
		// A pull-down from the top reloads only the first page, bringing the count back to ten.
		drag(person.findViewById(R.id.persionIndexListview), true);
		waitFor(() -> history.getCount() == 10);
		// the profile, with its personal details, can be passed on in an intent
		PersonBean bean = JsonUtil.json2JavaBean(server("/queryPersonalById.json", "personalId", workerId,
				"experience", 1).getJSONObject("data").toString(), PersonBean.class);
		assertEquals("李雷", bean.getUserPersonalDto().realName);
		// Throws NotSerializableException if any object reachable from the bean is not
		// Serializable, failing the test.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
	}

	@Test
	public void signInOutListOneAtATimeAndBatch() throws Exception {
		String phone = attestedCompany(PW);
		// replyHour 0 enrols all three, so they are listed as not yet signed in.
		signedUpWorkers(publishedPost(phone, PW, "搬运", 100, 3, 0), "王一", "王二", "王三");
		MainActivity main = loginMain(phone, PW);
		SignInSignOutActivity act = homePlus(main, R.id.signin_signout_list, SignInSignOutActivity.class);
		ListView list = act.findViewById(R.id.signinout_list).findViewById(android.R.id.list);
		View one = waitForRow(list, "王一");
		// Before any box is checked, the batch action only gives a toast.
		click(act.findViewById(R.id.mineTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		assertEquals("当前没有可签退或签到的人", lastToast());

		assertEquals("签  到", text(one, R.id.handlerBtn));
		click(one.findViewById(R.id.handlerBtn));
		waitForToast("签到成功");
		waitFor(() -> text(shownRow(list, "王一"), R.id.postStatusTxt).equals("状态：已签到"));

		// The toast is asserted straight after the drag, without waiting for any reply; the saved
		// info restores the network afterwards.
		NetworkInfo online = network(null);
		drag(act.findViewById(R.id.signinout_list), true);
		assertEquals("网络异常，请检查网络后重试", lastToast());
		network(online);
		drag(act.findViewById(R.id.signinout_list), true);
		// After the refresh, a signed-in worker's button offers sign-out.
		waitFor(() -> text(shownRow(list, "王一"), R.id.handlerBtn).equals("签  退"));
		click(shownRow(list, "王一").findViewById(R.id.childChx));
		click(shownRow(list, "王二").findViewById(R.id.childChx));
		click(act.findViewById(R.id.mineTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		confirm("确认一键同意?");
		// One batch moves each checked worker one step: the first from signed in to signed out,
		// the second from not signed in to signed in, while the unchecked third stays as it was.
		waitFor(() -> text(shownRow(list, "王一"), R.id.postStatusTxt).equals("状态：已签退")
				&& text(shownRow(list, "王二"), R.id.postStatusTxt).equals("状态：已签到"));
		assertEquals("状态：未签到", text(shownRow(list, "王三"), R.id.postStatusTxt));
	}

	@Test
	public void qrCodeSignsTheWorkerInThenOut() throws Exception {
		String phone = attestedCompany(PW);
		// The post's only worker; its id is the text the scanner is given.
		JSONObject worker = signedUpWorkers(publishedPost(phone, PW, "理货", 100, 1, 0), "赵六")[0];
		MainActivity main = loginMain(phone, PW);
		scan(main, worker.getString("workerId"));
		waitForToast("赵六签到成功（理货）");
		// Scanning the same worker again signs out.
		scan(main, worker.getString("workerId"));
		waitForToast("赵六签退成功（理货）");
		// Text that is no worker id is rejected with a toast.
		scan(main, "abc");
		waitForToast("无效的二维码");
	}

	@Test
	public void checkedRowsStayCheckedWhenRowsAreReused() throws Exception {
		String phone = attestedCompany(PW);
		// Twelve rows per list push later rows off screen, so scrolling makes the lists reuse row
		// views.
		String[] applicants = new String[12], enrolled = new String[12];
		for (int i = 0; i < 12; i++) {
			applicants[i] = "周" + (i + 10);
			enrolled[i] = "吴" + (i + 10);
		}
		// replyHour 0 feeds the attendance list and replyHour 2 the job tab, each with its own
		// twelve names.
		signedUpWorkers(publishedPost(phone, PW, "签到", 100, 12, 0), enrolled);
		signedUpWorkers(publishedPost(phone, PW, "报名", 100, 12, 2), applicants);
		MainActivity main = loginMain(phone, PW);

		click(main, R.id.tab_2);
		ExpandableListView jobs = main.findViewById(R.id.RecruitmentExListView).findViewById(android.R.id.list);
		click(waitForRow(jobs, "周10").findViewById(R.id.childWorkPostCbx));
		// Scrolling rebinds reused views; the checked state has to follow the row data, so only
		// the first applicant is agreed.
		scrollDownAndBack(jobs);
		click(main.findViewById(R.id.loginTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		confirm("确定一键同意?");
		waitFor(() -> text(shownRow(jobs, "周10"), R.id.childStatusTxt_layout).equals("状态:已录取"));
		waitFor(() -> text(shownRow(jobs, "周11"), R.id.childStatusTxt_layout).startsWith("状态:还有"));

		click(main, R.id.tab_1);
		SignInSignOutActivity act = homePlus(main, R.id.signin_signout_list, SignInSignOutActivity.class);
		ListView list = act.findViewById(R.id.signinout_list).findViewById(android.R.id.list);
		click(waitForRow(list, "吴10").findViewById(R.id.childChx));
		scrollDownAndBack(list);
		click(act.findViewById(R.id.mineTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		confirm("确认一键同意?");
		waitFor(() -> text(shownRow(list, "吴10"), R.id.postStatusTxt).equals("状态：已签到"));
		assertEquals("状态：未签到", text(shownRow(list, "吴11"), R.id.postStatusTxt));
	}

	// ------------------------------------------------------------------ helpers

	/** Home top bar "+" → the pop-up item → the screen it opens. */
	private static <T extends Activity> T homePlus(MainActivity main, int item, Class<T> screen) {
		// The "+" is the right text of the title bar; the menu it opens is the newest popup
		// window, in which the item is clicked.
		click(main.findViewById(R.id.title_layout).findViewById(TopBar.RIGHT_TXT_ID));
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
		return next(screen);
	}

	/** Job tab: refuses the named applicant, who then leaves the list. */
	private static ExpandableListView refuseOnJobTab(MainActivity main, String name) {
		click(main, R.id.tab_2);
		ExpandableListView list = main.findViewById(R.id.RecruitmentExListView).findViewById(android.R.id.list);
		click(waitForRow(list, name).findViewById(R.id.txt_right));
		confirm("确定拒绝吗?");
		// Waits until the row is gone, so callers get a list that already reflects the refusal.
		waitFor(() -> shownRow(list, name) == null);
		return list;
	}

	/** Home "+" → 扫码签到 → the scanner reads the text → its result goes back to the main screen. */
	private static void scan(MainActivity main, String qrText) {
		CaptureActivity capture = homePlus(main, R.id.signin_signout, CaptureActivity.class);
		// The scanner's views are reached by position: the first child of the content view holds
		// an EditText for the text and, second, the button that returns it.
		ViewGroup layout = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText(qrText);
		click(layout.getChildAt(1));
		// Robolectric does not carry results between built activities, so the scanner's result
		// code and intent are handed to the main screen as if it had returned.
		shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
		idle();
	}

	/** The text of the row's view, "" while the row is not shown. */
	private static String text(View row, int id) {
		// Looks the id up under the given row, not the whole activity, so rows of one list are
		// read apart.
		return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}
}

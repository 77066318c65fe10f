/*
 * Drives the company app's wage and rights-case screens end to end under Robolectric. Each test
 * first builds its server data through AppTest helpers: a new attested company, wage requests,
 * refusals, re-requests or rights cases. It then logs in and works the screens with clicks, typing
 * and drags, and asserts on row texts, toasts and server replies. Tests share only PW and make
 * their own company, so their order does not matter. Moving between activities means taking the
 * next started intent, and WageControllerActivity's result is handed back to MainActivity by
 * returnResult.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.hunting.company.fragment.MuliteAskWageFragment;
import com.lormerex.hunting.company.fragment.RefusePayWageFragment;
import com.lormerex.hunting.company.fragment.WageFragment;
import com.lormerex.hunting.company.main.LoginActivity;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.main.WageControllerActivity;
import com.lormerex.hunting.company.mine.MineWeiQuanInfoActivity;
import com.lormerex.hunting.company.mine.WeiQuanActivity;

/** Wage and rights jobs: the wage tab, pay, refuse, start and view rights cases. */
public class WageJobsTest extends AppTest {

	/**
	 * Password for every company made here and every login.
	 */
	private static final String PW = "abc123";

	@Test
	public void wageTabGroupsRequestsByPostAndLoadsMore() throws Exception {
		String phone = attestedCompany(PW);
		// Six posts 岗位1 to 岗位6, each with one request of 100 + i from worker 钱i, so 钱6 asks for
		// 106.
		for (int i = 1; i <= 6; i++) {
			wageRequests(phone, PW, "岗位" + i, 100 + i, "钱" + i);
		}
		MainActivity main = loginMain(phone, PW);
		ExpandableListView list = wageTab(main);
		View row = waitForRow(list, "钱6");
		// The first group is the newest post, 岗位6, and its row shows 100 + 6 = 106.
		assertEquals("工作岗位:岗位6", text(list.getChildAt(0), R.id.workPostTxt));
		assertEquals("￥106元", text(row, R.id.txt_money));
		assertEquals("状态:待发放", text(row, R.id.childStatusTxt_layout));
		assertEquals("发放", text(row, R.id.txt_left));
		assertEquals("拒绝", text(row, R.id.txt_right));
		// The first page holds five of the six posts; the sixth must come only from the pull-ups
		// below.
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());

		list.setSelection(list.getCount() - 1);
		idle();
		// network(null) hands back the current connection info so that network(online) can put it
		// back after this drag.
		NetworkInfo online = network(null);
		drag(main.findViewById(R.id.RecruitmentExListView), false);
		network(online);
		// a lost pull-up ends too, and the next one asks for the same page
		networkDown(true);
		drag(main.findViewById(R.id.RecruitmentExListView), false);
		networkDown(false);
		drag(main.findViewById(R.id.RecruitmentExListView), false);
		// Only once the third drag's page is answered does the sixth post, 岗位1, appear.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 6);
	}

	@Test
	public void wageTabFillsInWhenItsFirstLoadEndsInTheBackground() throws Exception {
		String phone = attestedCompany(PW);
		wageRequests(phone, PW, "搬家", 100, "孙五");
		launch();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.usernameEdt, phone);
		type(login, R.id.passwordEdt, PW);
		click(login, R.id.loginBtn);
		ActivityController<MainActivity> screen = nextController(MainActivity.class);
		settle();
		ExpandableListView list = wageTab(screen.get());
		// the app goes to the background before the tab's load, started 100 ms after it shows, is answered
		screen.pause().stop().saveInstanceState(new Bundle());
		// Runs the tab's 100 ms delayed load while the screen is stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The adapter fills before the screen comes back, so the reply is handled while stopped.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		screen.restart().start().resume();
		idle();
		waitForRow(list, "孙五");
		Fragment tab = screen.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof WageFragment).findFirst().get();
		// The loading view must be gone, not left over from the load that ended in the background.
		assertNull(tab.getChildFragmentManager().findFragmentByTag("loadingFragment"));
	}

	@Test
	public void payOneThenAllChecked() throws Exception {
		String phone = attestedCompany(PW);
		String[] names = new String[12];
		// Twelve workers 钱10 to 钱21 on one post, all asking for 100.
		for (int i = 0; i < 12; i++) {
			names[i] = "钱" + (i + 10);
		}
		wageRequests(phone, PW, "发传单", 100, names);
		MainActivity main = loginMain(phone, PW);
		ExpandableListView list = wageTab(main);
		click(waitForRow(list, "钱10").findViewById(R.id.txt_left));
		confirm("钱10向您申请发传单的薪水100元,是否同意发放?");
		// The total is shown with two decimals.
		waitForToast("工资发放成功，共100.00元");
		waitFor(() -> status(list, "钱10").equals("状态:已发工资"));
		// A paid row loses its pay button.
		assertEquals(View.GONE, shownRow(list, "钱10").findViewById(R.id.txt_left).getVisibility());

		click(main.findViewById(R.id.loginTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		// With nothing checked, paying all only warns.
		assertEquals("没有可领工资的人!", lastToast());
		click(shownRow(list, "钱11").findViewById(R.id.childWorkPostCbx));
		// The check on 钱11 must survive its row being scrolled away and back.
		scrollDownAndBack(list);
		click(main.findViewById(R.id.loginTopbar).findViewById(TopBar.RIGHT_TXT_ID));
		confirm("确定一键发送工资?");
		waitFor(() -> status(list, "钱11").equals("状态:已发工资"));
		// 钱12 was never checked, so pay-all leaves it pending.
		assertEquals("状态:待发放", status(list, "钱12"));
	}

	@Test
	public void refuseNeedsAReasonAndANumber() throws Exception {
		String phone = attestedCompany(PW);
		// signNo of the only request, used at the end to ask the server about it.
		long signNo = wageRequests(phone, PW, "搬家", 100, "孙一")[0].getLong("signNo");
		MainActivity main = loginMain(phone, PW);
		ExpandableListView list = wageTab(main);
		click(waitForRow(list, "孙一").findViewById(R.id.txt_right));
		ActivityController<WageControllerActivity> screen = nextController(WageControllerActivity.class);
		WageControllerActivity refuse = screen.get();
		// The refusal form starts with the requested wage.
		assertEquals("100", text(refuse, R.id.money_editxt));
		click(refuse, R.id.okBtn);
		// An empty reason stops the refusal before the amount is checked.
		assertEquals("请输入您此次拒绝发放工资的理由!", lastToast());
		type(refuse, R.id.reason_editxt, "迟到两小时");
		// A lone "." is not a number and must be rejected.
		type(refuse, R.id.money_editxt, ".");
		click(refuse, R.id.okBtn);
		waitForToast("工资格式错误");
		type(refuse, R.id.money_editxt, "80");
		// the user leaves the screen before the reply arrives
		refuse.findViewById(R.id.okBtn).performClick();
		// The screen is left and destroyed while the refusal is in flight; the reply must still
		// show its toast.
		refuse.onBackPressed();
		screen.pause().stop().destroy();
		waitForToast("已拒绝该工资申请");
		drag(main.findViewById(R.id.RecruitmentExListView), true);
		waitFor(() -> status(list, "孙一").equals("状态:已拒绝"));
		// The re-request's reply carries proposedWage, which must be the 80 sent with the refusal
		// and not the 100 first asked for.
		assertEquals("80", server("/stub/askWageAgain", "signNo", signNo, "reason", "已完成").getString("proposedWage"));
	}

	@Test
	public void payFromTheReRequestScreen() throws Exception {
		String phone = attestedCompany(PW);
		askedAgain(phone, "搬家", "孙二");
		MainActivity main = loginMain(phone, PW);
		ExpandableListView list = wageTab(main);
		View row = waitForRow(list, "孙二");
		// A re-requested row offers "查看理由" on the right instead of refusing at once.
		assertEquals("状态:再次申请", text(row, R.id.childStatusTxt_layout));
		assertEquals("查看理由", text(row, R.id.txt_right));
		click(row.findViewById(R.id.txt_right));
		WageControllerActivity ask = next(WageControllerActivity.class);
		assertEquals("孙二向您申请 “搬家” 工作的薪水为100元", text(ask, R.id.money_txt));
		assertEquals("申请理由:已按时完成", text(ask, R.id.reason_txt));
		// The top bar's right text is the way into a rights case, used in
		// startRightsCaseFromTheReRequestScreen.
		assertEquals(View.VISIBLE, ask.findViewById(R.id.muliteAskWage).findViewById(TopBar.RIGHT_TXT_ID).getVisibility());
		click(ask, R.id.confirm_btn);
		waitForToast("工资发放成功，共100.00元");
		// Without this the wage tab never learns the screen finished and would not refresh the
		// row.
		returnResult(main, ask);
		waitFor(() -> status(list, "孙二").equals("状态:已发工资"));
	}

	@Test
	public void refusalFormStaysOnTopAfterLeavingAndComingBack() throws Exception {
		String phone = attestedCompany(PW);
		askedAgain(phone, "搬家", "孙三");
		MainActivity main = loginMain(phone, PW);
		ExpandableListView list = wageTab(main);
		click(waitForRow(list, "孙三").findViewById(R.id.txt_right));
		ActivityController<WageControllerActivity> screen = nextController(WageControllerActivity.class);
		WageControllerActivity ask = screen.get();
		click(ask, R.id.refuse_btn);
		// Leaving and coming back must neither drop the refusal form nor add a second
		// MuliteAskWageFragment.
		screen.pause().stop().restart().start().resume();
		idle();
		assertTrue(ask.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RefusePayWageFragment);
		assertEquals(1, ask.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof MuliteAskWageFragment).count());
		type(ask, R.id.reason_editxt, "第二次仍然迟到");
		click(ask, R.id.okBtn);
		waitForToast("已拒绝该工资申请");
		returnResult(main, ask);
		waitFor(() -> status(list, "孙三").equals("状态:已拒绝"));
	}

	@Test
	public void startRightsCaseFromTheReRequestScreen() throws Exception {
		String phone = attestedCompany(PW);
		askedAgain(phone, "搬家", "孙四");
		MainActivity main = loginMain(phone, PW);
		ExpandableListView list = wageTab(main);
		click(waitForRow(list, "孙四").findViewById(R.id.txt_right));
		WageControllerActivity ask = next(WageControllerActivity.class);
		click(ask.findViewById(R.id.muliteAskWage).findViewById(TopBar.RIGHT_TXT_ID));
		WeiQuanActivity weiquan = next(WeiQuanActivity.class);
		click(weiquan, R.id.okBtn);
		// An empty reason is refused without a request.
		assertEquals("请填写维权理由!", lastToast());
		type(weiquan, R.id.reasonEdit, "不认可工作结果");
		click(weiquan, R.id.okBtn);
		waitForToast("维权申请已提交，请等待处理");
		// Submitting closes both the rights screen and the re-request screen beneath it, leaving
		// the main screen.
		assertTrue(weiquan.isFinishing() && ask.isFinishing() && !main.isFinishing());
		drag(main.findViewById(R.id.RecruitmentExListView), true);
		waitFor(() -> status(list, "孙四").equals("状态:维权中"));
	}

	@Test
	public void rightsCasesListBothKindsAndLoadMore() throws Exception {
		String phone = attestedCompany(PW);
		// Twenty-one workers 郑10 to 郑30.
		String[] names = new String[21];
		for (int i = 0; i < 21; i++) {
			names[i] = "郑" + (i + 10);
		}
		JSONObject[] workers = wageRequests(phone, PW, "维权岗位", 100, names);
		// The first 20 become cases the company raised against them; workers[20], 郑30, raises the
		// only case against the company.
		for (int i = 0; i < 20; i++) {
			server("/insertDemension.json", "signNo", workers[i].getLong("signNo"), "type", "EnterpriseDemension",
					"reason", "旷工", "toUserId", workers[i].getLong("workerId"));
		}
		server("/stub/demension", "signNo", workers[20].getLong("signNo"), "reason", "工资未发");
		MainActivity main = loginMain(phone, PW);
		click(main, R.id.tab_4);
		click(main, R.id.layout_weiquan);
		MineWeiQuanInfoActivity cases = next(MineWeiQuanInfoActivity.class);
		ListView list = cases.findViewById(R.id.weiquanListview);
		// 郑30's case, made last, heads the list.
		View first = waitForRow(list, "郑30对您发起的维权");
		assertEquals("岗位名称：维权岗位", text(first, R.id.postNameTxt));
		// All cases were made during this test, so their date is today's.
		String today = android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
		assertEquals("维权日期：" + today, text(first, R.id.dateTxt));
		assertTrue(text(first, R.id.completeTxt).endsWith(" (处理中)"));
		// 郑29 is workers[19], the last case the company raised.
		waitForRow(list, "您对郑29发起的维权");
		// The adapter also counts the list's header and footer, hence the -2; the first page holds
		// 20 of the 21 cases.
		assertEquals(20, list.getAdapter().getCount() - 2);
		list.setSelection(list.getCount() - 1);
		idle();
		// Clicking the footer asks for the next page.
		View more = list.findViewById(com.lormerex.framework.R.id.xlistview_footer_content);
		// a load-more lost with the connection: the next one still brings the second page
		networkDown(true);
		click(more);
		networkDown(false);
		click(more);
		waitFor(() -> list.getAdapter().getCount() - 2 == 21);
	}

	// ------------------------------------------------------------------ helpers

	/** A wage request the company refused and the worker then made again with a reason. */
	private static void askedAgain(String phone, String title, String name) throws Exception {
		// Every re-request in these tests starts from a 100 request.
		long signNo = wageRequests(phone, PW, title, 100, name)[0].getLong("signNo");
		// The refusal sends 80 as the wage, so the re-request carries that figure.
		server("/refusalAskWage.json", "signNo", signNo, "reason", "迟到", "wage", "80");
		// This reason is what payFromTheReRequestScreen expects on the re-request screen.
		server("/stub/askWageAgain", "signNo", signNo, "reason", "已按时完成");
	}

	private static ExpandableListView wageTab(MainActivity main) {
		// tab_3 opens the wage tab.
		click(main, R.id.tab_3);
		// The pull-to-refresh view wraps the list; drags go to the outer view, row lookups to the
		// inner list.
		return main.findViewById(R.id.RecruitmentExListView).findViewById(android.R.id.list);
	}

	private static String status(ExpandableListView list, String name) {
		// Gives "" while the worker's row is off screen, so waitFor keeps polling rather than
		// failing.
		return text(shownRow(list, name), R.id.childStatusTxt_layout);
	}

	/** The text of the row's view, "" while the row is not shown. */
	private static String text(View row, int id) {
		// Lets waitFor conditions run before the row exists without a NullPointerException.
		return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The wage screen has finished: its result goes back to the wage tab that opened it. */
	private static void returnResult(MainActivity main, Activity screen) {
		waitFor(screen::isFinishing);
		// Activities built one by one in Robolectric get no result from each other, so the
		// finished screen's own intent is matched against what main started to find the request
		// code.
		shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		// Lets main run the work its onActivityResult queued.
		idle();
	}

	/** As next(), but keeps the screen's controller to move it through its life cycle. */
	private static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
		// A one-element array lets the lambda keep the intent it found.
		Intent[] started = new Intent[1];
		// getNextStartedActivity consumes each intent, so polling stops at the first one started.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		// setup() takes the screen through create, start and resume and makes it visible.
		return Robolectric.buildActivity(expected, started[0]).setup();
	}
}

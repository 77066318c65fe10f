/*
 * Drives the money screens of the company app: assets with balance and paged trade history, trade
 * detail, withdrawal, Alipay binding and change, and setting, changing or resetting the trade
 * password. company() first builds a known server-side account through stub and real endpoints:
 * balance, trade password with two answered questions, and a bound Alipay account. The tests then
 * log in and work the screens through AppTest helpers. Results are checked on screen (toasts,
 * texts, list counts) and by asking the server afterwards. The paging tests drop the network for
 * one load-more to show that a failed load does not lose the next page.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.xrefershview.PullToRefreshListView;
import com.lormerex.hunting.company.bean.SecuryBean;
import com.lormerex.hunting.company.dialog.SecuityQuestionDialog;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.main.UpdateAlipyBoundActivity;
import com.lormerex.hunting.company.main.UpdateTradePwdActivity;
import com.lormerex.hunting.company.mine.BindAlipayActivity;
import com.lormerex.hunting.company.mine.MineAssetsActivity;
import com.lormerex.hunting.company.mine.OptMoneyActivity;
import com.lormerex.hunting.company.mine.ResetTradePwdActivity;
import com.lormerex.hunting.company.mine.SetTradePasswordActivity;
import com.lormerex.hunting.company.mine.SettingActivity;
import com.lormerex.hunting.company.mine.TradeDetailActivity;

/** Money jobs: assets and trade history, trade detail, withdraw, Alipay, set/change/reset the trade password. */
public class MoneyJobsTest extends AppTest {

	/**
	 * PWD is the login password; TRADE_PWD is the six-digit trade password company() sets when
	 * asked.
	 */
	private static final String PWD = "abc123";
	private static final String TRADE_PWD = "123456";

	@Test
	public void assetsShowBalanceAndTradeHistoryWithLoadMore() throws Exception {
		// Eleven posts make the history one row longer than the first page of ten.
		String phone = company(900, false, false);
		for (int i = 0; i < 11; i++) {
			publishedPost(phone, PWD, "派单" + i, 50, 2, 2);
		}
		MineAssetsActivity assets = openAssets(loginMain(phone, PWD));
		assertEquals("账户余额：900.00元", text(assets, R.id.personAccountBalanceTxt));
		assertEquals("支付宝账户：点我绑定", text(assets, R.id.aliPayAccountTxt));
		assertEquals("修改交易密码", text(assets, R.id.updateTradePwdTxt));
		PullToRefreshListView wrapper = (PullToRefreshListView) assets.findViewById(R.id.tradeHistoryContainer);
		// Counts data rows only; rows() strips the pull-to-refresh header and footer.
		waitFor(() -> rows(wrapper.getPullRefershListView()).getCount() == 10);
		View row = rows(wrapper.getPullRefershListView()).getView(0, null, wrapper.getPullRefershListView());
		assertEquals("招聘人数：2人", ((TextView) row.findViewById(R.id.numTxt)).getText().toString());
		assertEquals("总支付金额：105.60元", ((TextView) row.findViewById(R.id.wageTxt)).getText().toString());
		assertEquals("状态：0人已领工资", ((TextView) row.findViewById(R.id.statusTxt)).getText().toString());
		// a load-more lost with the connection: the next one still brings the second page
		networkDown(true);
		// This pull fails offline; the next one, online, must still bring the 11th row.
		pullUp(wrapper);
		networkDown(false);
		pullUp(wrapper);
		waitFor(() -> rows(wrapper.getPullRefershListView()).getCount() == 11);
	}

	@Test
	public void tradeDetailOfOnePostLoadsEverySignUpAndNoEmptyPage() throws Exception {
		String phone = company(0, false, false);
		long postId = publishedPost(phone, PWD, "派单", 50, 21, 2);
		String[] names = new String[21];
		Arrays.fill(names, "工人");
		// the first is enrolled: his wage is due and he is insured
		ok(server("/verificationSignUp.json", "signNos", signedUpWorkers(postId, names)[0].getLong("signNo")));
		MineAssetsActivity assets = openAssets(loginMain(phone, PWD));
		ListView history = ((PullToRefreshListView) assets.findViewById(R.id.tradeHistoryContainer)).getPullRefershListView();
		waitFor(() -> rows(history).getCount() == 1);
		// The position is offset by the header count so the click lands on the first data row, not
		// on the header.
		history.performItemClick(null, history.getHeaderViewsCount(), 0);
		TradeDetailActivity detail = next(TradeDetailActivity.class);
		ListView list = (ListView) detail.findViewById(R.id.detailList);
		// The first page holds 20 of the 21 sign-ups.
		waitFor(() -> rows(list).getCount() == 20);
		assertEquals("50.00元", text(detail, R.id.needPayWageTxt));
		assertEquals("2.80元", text(detail, R.id.baoxianTxt));
		assertEquals("2.80元", text(detail, R.id.wageTxt));
		View first = rows(list).getView(0, null, list), second = rows(list).getView(1, null, list);
		// Only the verified worker is insured: 2.8 for him, 0 for the others.
		assertEquals("保险：2.8元", ((TextView) first.findViewById(R.id.baoxianTxt)).getText().toString());
		assertEquals("保险：0元", ((TextView) second.findViewById(R.id.baoxianTxt)).getText().toString());
		View more = detail.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		networkDown(true);
		click(more);
		networkDown(false);
		click(more);
		waitFor(() -> rows(list).getCount() == 21);
		// After the 21st row the footer hides, so no request for an empty third page is offered.
		assertEquals("no further (empty) page is offered", View.GONE, more.getVisibility());
	}

	@Test
	public void withdrawRefusesAmountOverBalanceAndWrongPassword() throws Exception {
		// 100 yuan credited, with trade password and Alipay set up, so only amount and password
		// checks can refuse the withdrawal.
		String phone = company(100, true, true);
		MineAssetsActivity assets = openAssets(loginMain(phone, PWD));
		// the balance could not be loaded: nothing is sent and the loading dialog goes
		networkDown(true);
		click(assets, R.id.withdrawalsBtn);
		PopupWindow unloaded = askPassword(next(OptMoneyActivity.class), "30", TRADE_PWD);
		networkDown(false);
		// With the balance unloaded, the amount check stops the request and the loading dialog is
		// closed again.
		assertEquals("请输入提现金额", lastToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(unloaded.getContentView().findViewById(R.id.btn_cancle));
		click(assets, R.id.withdrawalsBtn);
		OptMoneyActivity opt = next(OptMoneyActivity.class);
		assertEquals("alipay@test.com", text(opt, R.id.accountTxt));
		waitFor(() -> text(opt, R.id.moneyTxt).equals("100.00元"));
		// An empty amount is refused before any popup opens; the toast ends with "!", unlike the
		// offline case.
		click(opt, R.id.confirmOptBtn);
		assertEquals("请输入提现金额!", lastToast());
		// "." alone is not a valid amount and is refused locally.
		PopupWindow popup = askPassword(opt, ".", TRADE_PWD);
		assertEquals("提现金额输入有误", lastToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(popup.getContentView().findViewById(R.id.btn_cancle));
		popup = askPassword(opt, "500", TRADE_PWD);
		// Awaited, not read at once: the over-balance refusal comes after a round trip.
		waitForToast("提现金额不能大于账户余额");
		click(popup.getContentView().findViewById(R.id.btn_cancle));
		// The wrong password leaves the popup open, so the right one is typed into the same popup.
		popup = askPassword(opt, "30", "654321");
		waitForToast("交易密码错误");
		type(popup.getContentView(), R.id.password_text, TRADE_PWD);
		click(popup.getContentView().findViewById(R.id.btn_ok));
		waitForToast("提现申请已提交");
		// 100 − 30 = 70; the balance is reloaded after the request.
		waitFor(() -> text(opt, R.id.moneyTxt).equals("70.00元"));
		assertFalse(popup.isShowing());
	}

	/**
	 * Withdrawing without Alipay opens the binding screen. A short code is refused locally and a
	 * wrong login password by the server, then binding succeeds. Changing it in settings also
	 * needs the login password and an SMS code, and the server then holds the new account.
	 */
	@Test
	public void bindAlipayWithSmsCodeThenChangeItInSettings() throws Exception {
		String phone = company(0, false, false);
		MainActivity main = loginMain(phone, PWD);
		click(openAssets(main), R.id.withdrawalsBtn);
		assertEquals("请先绑定支付宝账号!", lastToast());
		BindAlipayActivity bind = next(BindAlipayActivity.class);
		type(bind, R.id.loginPwdTxt, "abc999");
		type(bind, R.id.alipayAccountTxt, "a@alipay.com");
		type(bind, R.id.alipayNameTxt, "张三");
		// A two-digit code is refused locally before any request.
		type(bind, R.id.verCodeTxt, "12");
		click(bind, R.id.bindBtn);
		assertEquals("请输入6位数字的验证码", lastToast());
		type(bind, R.id.verCodeTxt, smsCode(bind, R.id.regGetSecrityCodeBtn, phone, "RESET_ALIPAY_ACCOUNT"));
		click(bind, R.id.bindBtn);
		waitForToast("登录密码错误");
		type(bind, R.id.loginPwdTxt, PWD);
		click(bind, R.id.bindBtn);
		waitForToast("支付宝绑定成功");
		assertTrue(bind.isFinishing());

		click(main, R.id.icon_setting);
		SettingActivity setting = next(SettingActivity.class);
		click(setting, R.id.updateAlipyLayout);
		UpdateAlipyBoundActivity update = next(UpdateAlipyBoundActivity.class);
		assertEquals("您当前登陆的账号为：" + phone, text(update, R.id.currentLoginAccountTxt));
		// "abc" is refused locally as a login password before the form is sent.
		type(update, R.id.updateAlipyLoginPwd, "abc");
		click(update, R.id.updateAplipyBtn);
		assertEquals("登陆密码输入有误", lastToast());
		type(update, R.id.updateAlipyLoginPwd, PWD);
		type(update, R.id.newAlipyAccountEdt, "b@alipay.com");
		type(update, R.id.newAlipyNameEdt, "李四");
		type(update, R.id.updateAlipySecrityCodeEdt,
				smsCode(update, R.id.updateAlipyGetSecrityCodeBtn, phone, "RESET_ALIPAY_ACCOUNT"));
		click(update, R.id.updateAplipyBtn);
		waitForToast("支付宝绑定成功");
		assertTrue(update.isFinishing());
		assertEquals("b@alipay.com", server("/queryUserAccount.json").getJSONObject("account").getString("alipayAccount"));
	}

	/**
	 * Mismatched passwords and missing questions are refused first. Question position 2 (id 3) is
	 * chosen first and vanishes from the second list, and position 0 there (id 1) vanishes from
	 * the first. The server then stores ids 3 and 1 in that order.
	 */
	@Test
	public void setTradePasswordWithTwoDifferentQuestions() throws Exception {
		String phone = company(0, false, false);
		MineAssetsActivity assets = openAssets(loginMain(phone, PWD));
		assertEquals("设置交易密码", text(assets, R.id.updateTradePwdTxt));
		click(assets, R.id.updateTradePwdTxt);
		SetTradePasswordActivity set = next(SetTradePasswordActivity.class);
		type(set, R.id.verCodeEdit, smsCode(set, R.id.getVercodeBtn, phone, "TRADE_PASSWORD"));
		type(set, R.id.newpwdEdit, TRADE_PWD);
		type(set, R.id.confirmPwdEdit, "123457");
		type(set, R.id.inputSaveQuestionEdit1, "张三");
		type(set, R.id.inputSaveQuestionEdit2, "李四");
		click(set, R.id.submitTradePwdBtn);
		assertEquals("新密码和确认密码不一致", lastToast());
		type(set, R.id.confirmPwdEdit, TRADE_PWD);
		click(set, R.id.submitTradePwdBtn);
		waitForToast("请选择密保问题");

		// Twelve questions while none is chosen.
		ListView first = questions(set, R.id.question1Layout);
		assertEquals(12, first.getCount());
		first.performItemClick(null, 2, 2);
		idle();
		assertEquals("我宠物的名字是？", text(set, R.id.spinner1Txt));
		ListView second = questions(set, R.id.question2Layout);
		// Every remaining item is checked to make sure id 3 is gone.
		assertEquals("the first question cannot be chosen again", 11, second.getCount());
		for (int i = 0; i < second.getCount(); i++) {
			assertTrue(((SecuryBean) second.getItemAtPosition(i)).getId() != 3);
		}
		second.performItemClick(null, 0, 0);
		idle();
		assertEquals("我父亲的姓名是？", text(set, R.id.spinner2Txt));
		// Choosing the second question also removes it from the first list.
		assertEquals(11, questions(set, R.id.question1Layout).getCount());
		click(set, R.id.submitTradePwdBtn);
		waitForToast("交易密码设置成功");
		assertTrue(set.isFinishing());
		JSONArray saved = server("/queryLogonUserSecureQuestion.json").getJSONArray("userSecureQuestion");
		assertEquals(3, saved.getJSONObject(0).getInt("questionId"));
		assertEquals(1, saved.getJSONObject(1).getInt("questionId"));
	}

	/**
	 * A mismatched confirmation is refused locally, a wrong old password by the server, then the
	 * change succeeds.
	 */
	@Test
	public void changeTradePassword() throws Exception {
		UpdateTradePwdActivity update = openChangeTradePassword(company(0, true, false));
		type(update, R.id.formerPwdEdt, TRADE_PWD);
		type(update, R.id.newPasswordEdt, "654321");
		type(update, R.id.comfrimNewPasswordEdt, "654322");
		click(update, R.id.updatePasswordBtn);
		assertEquals("新密码和确认密码不一致", lastToast());
		type(update, R.id.formerPwdEdt, "111111");
		type(update, R.id.comfrimNewPasswordEdt, "654321");
		click(update, R.id.updatePasswordBtn);
		waitForToast("原交易密码错误");
		type(update, R.id.formerPwdEdt, TRADE_PWD);
		click(update, R.id.updatePasswordBtn);
		waitForToast("交易密码修改成功");
		assertTrue(update.isFinishing());
		// Succeeds only if 654321 is now the old password, which proves the change took effect on
		// the server.
		ok(server("/updateTradePassword.json", "oldTradePassword", "654321", "newTradePassword", "654321"));
	}

	/**
	 * The questions set up by company() are shown. A wrong second answer is refused by the server,
	 * and the right answers reset the password, confirmed on the server as in the change test.
	 */
	@Test
	public void resetTradePasswordByAnsweringTheQuestions() throws Exception {
		UpdateTradePwdActivity update = openChangeTradePassword(company(0, true, false));
		click(update, R.id.forgetPwdTxt);
		ResetTradePwdActivity reset = next(ResetTradePwdActivity.class);
		// Waits for the second question text, which fills after the questions load from the
		// server.
		waitFor(() -> text(reset, R.id.question2Txt).equals("问题二：我母亲的姓名是？"));
		assertEquals("问题一：我父亲的姓名是？", text(reset, R.id.question1Txt));
		type(reset, R.id.question1Edit, "张三");
		type(reset, R.id.question2Edit, "王五");
		type(reset, R.id.newpwdEdit, "654321");
		type(reset, R.id.newpwdConfirmEdit, "654322");
		click(reset, R.id.sendBtn);
		assertEquals("两次输入密码不一样,请重新输入", lastToast());
		type(reset, R.id.newpwdConfirmEdit, "654321");
		click(reset, R.id.sendBtn);
		waitForToast("密保答案错误");
		type(reset, R.id.question2Edit, "李四");
		click(reset, R.id.sendBtn);
		waitForToast("交易密码重置成功");
		assertTrue(reset.isFinishing());
		ok(server("/updateTradePassword.json", "oldTradePassword", "654321", "newTradePassword", "654321"));
	}

	/**
	 * An attested company, logged out, whose server session the test keeps: `money` yuan credited, optionally a
	 * trade password (questions 1 and 2 answered 张三 and 李四) and a bound Alipay account.
	 */
	private static String company(int money, boolean tradePassword, boolean alipay) throws Exception {
		String phone = attestedCompany(PWD);
		// Nothing is credited for zero, so company(0, ...) starts with no balance.
		if (money > 0) {
			ok(server("/stub/credit", "phone", phone, "amount", money));
		}
		if (tradePassword) {
			// An SMS must be requested first so that the stub has a code for code() to return.
			server("/sendSMS.json", "phone", phone, "category", "TRADE_PASSWORD");
			ok(server("/setUserSecure.json", "tradePassword", TRADE_PWD, "phoneCode", code(phone, "TRADE_PASSWORD"),
					"securityQuestionId1", 1, "securityQuestionAnswer1", "张三", "securityQuestionId2", 2,
					"securityQuestionAnswer2", "李四"));
		}
		if (alipay) {
			server("/sendSMS.json", "phone", phone, "category", "RESET_ALIPAY_ACCOUNT");
			ok(server("/bindingAlipayAccount.json", "logonPassword", PWD, "alipayAccount", "alipay@test.com",
					"alipayName", "张三", "phoneCode", code(phone, "RESET_ALIPAY_ACCOUNT")));
		}
		return phone;
	}

	/**
	 * Fails with the whole reply as its message unless status is "successful"; returns the reply
	 * for chaining.
	 */
	private static JSONObject ok(JSONObject reply) throws Exception {
		assertEquals(reply.toString(), "successful", reply.getString("status"));
		return reply;
	}

	/**
	 * Reads from the stub the last code issued for this phone and category.
	 */
	private static String code(String phone, String category) throws Exception {
		return server("/stub/sms", "phone", phone, "category", category).getString("code");
	}

	/** Taps the screen's "get code" button and reads the code the server sent. */
	private static String smsCode(Activity a, int button, String phone, String category) throws Exception {
		click(a, button);
		waitForToast("验证码已发送，请注意查收");
		return code(phone, category);
	}

	/** From the main screen: the mine tab, the assets screen with its header loaded. */
	private static MineAssetsActivity openAssets(MainActivity main) {
		click(main, R.id.tab_4);
		click(main, R.id.assetsLayout);
		MineAssetsActivity assets = next(MineAssetsActivity.class);
		waitFor(() -> assets.findViewById(R.id.personAccountBalanceTxt) != null
				&& !text(assets, R.id.personAccountBalanceTxt).isEmpty());
		return assets;
	}

	private static UpdateTradePwdActivity openChangeTradePassword(String phone) {
		MineAssetsActivity assets = openAssets(loginMain(phone, PWD));
		click(assets, R.id.updateTradePwdTxt);
		UpdateTradePwdActivity update = next(UpdateTradePwdActivity.class);
		// A title meaning "change trade password" confirms the change screen opened and not the
		// set screen.
		assertEquals("修改交易密码", text(update, TopBar.TITLE_ID));
		return update;
	}

	/** Rows of a list, without its header and footer views. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A finger pulls the list up past its end. */
	private static void pullUp(PullToRefreshListView wrapper) {
		ListView list = wrapper.getPullRefershListView();
		list.setSelection(list.getCount() - 1);
		idle();
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 380 },
				{ MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } }) {
			wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		idle();
	}

	/** Types the amount, confirms, and enters the trade password in the popup that opens. */
	private static PopupWindow askPassword(OptMoneyActivity opt, String amount, String password) {
		type(opt, R.id.optMoneyEdit, amount);
		click(opt, R.id.confirmOptBtn);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(amount + "元", ((TextView) popup.getContentView().findViewById(R.id.tv_money_vlaue)).getText().toString());
		type(popup.getContentView(), R.id.password_text, password);
		click(popup.getContentView().findViewById(R.id.btn_ok));
		return popup;
	}

	/**
	 * For views that are not activities, such as a popup's content; the text is set directly,
	 * without key events.
	 */
	private static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** Taps a question row and returns the list of the question dialog it opens. */
	private static ListView questions(SetTradePasswordActivity set, int row) {
		click(set, row);
		SecuityQuestionDialog dialog = (SecuityQuestionDialog) set.getSupportFragmentManager().findFragmentByTag("");
		return (ListView) dialog.getView().findViewById(R.id.questionList);
	}
}

/*
 * Drives publishing under Robolectric. It covers checks on the publish form, the category, wheels
 * and labels sent with a post, paying an order from the account balance after setting a trade
 * password, and popping the activity stack. It also covers the my-posts tabs by status with
 * cancel, stop, republish and delete, the post detail, pulls while offline, and the
 * other-categories request. A shadow geocoder answers address lookups from the static `finds`
 * flag, which a `@Resetter` restores before the next test. Server posts are made with the test's
 * own session; paid ones also get a trade password, credit and an operator approval. Tab and row
 * helpers find the current `ViewPager` page and wait until its list has a row.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormerex.framework.utils.xrefershview.PullToRefreshListView;
import com.lormerex.hunting.company.bean.OfficeType;
import com.lormerex.hunting.company.customview.wedgit.WheelView;
import com.lormerex.hunting.company.main.ExceptOpenCategoryActivity;
import com.lormerex.hunting.company.main.LoginActivity;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.manager.ActivityController;
import com.lormerex.hunting.company.mine.AboutActivity;
import com.lormerex.hunting.company.main.PostDetailActivity;
import com.lormerex.hunting.company.mine.PaySuccessActivity;
import com.lormerex.hunting.company.mine.SetTradePasswordActivity;
import com.lormerex.hunting.company.mine.SettingActivity;
import com.lormerex.hunting.company.publish.ConfirmPublishActivity;
import com.lormerex.hunting.company.publish.MinePublishActivity;
import com.lormerex.hunting.company.publish.PublishActivity;

/** Publishing jobs: publish a post and pay its order, other categories, my posts by status, post detail. */
@Config(shadows = PublishJobsTest.ShadowNameGeocoder.class)
public class PublishJobsTest extends AppTest {

	/** The host's geocoder (Robolectric's ShadowGeocoder leaves the synchronous lookup by name unshadowed). */
	@Implements(Geocoder.class)
	public static class ShadowNameGeocoder {
		/**
		 * Set false to make every lookup by name come back empty. The reset below restores it
		 * between tests.
		 */
		static boolean finds = true;

		@Implementation
		protected static boolean isPresent() {
			// Without this the app could treat the geocoder as unavailable and never look the
			// address up.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			// When `finds` is set there is one address, at longitude 120.1 and latitude 30.2; the
			// first test reads that longitude back from the stored post.
			List<Address> found = new ArrayList<>();
			if (finds) {
				found.add(new Address(Locale.CHINA));
				found.get(0).setLongitude(120.1);
				found.get(0).setLatitude(30.2);
			}
			return found;
		}

		@Resetter
		public static void reset() {
			finds = true;
		}
	}

	/** The work day: two days ahead. */
	private static final String DAY = new SimpleDateFormat("yyyy-MM-dd")
			.format(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);

	@Test
	public void publishAPostChecksTheForm() throws Exception {
		String phone = attestedCompany("abc123");
		PublishActivity p = openPublish(loginMain(phone, "abc123"));
		assertEquals("传单派发", text(p, R.id.publishBusinessTypeTxt));
		assertEquals("测试企业", text(p, R.id.publishBusinessNameTxt));
		// work on the first of next month, from midnight: hours ahead, so a reply time can be chosen
		pickDate(p, java.time.LocalDate.now().plusMonths(1).withDayOfMonth(1).toString());
		// The working window is 00:00 to 08:00, far enough ahead that the reply-time field becomes
		// enabled.
		pickTime(p, 0, 0, 8, 0);
		assertTrue(p.findViewById(R.id.publishReplyDateTxt).isEnabled());
		// An empty title must be the first check to fail.
		fill(p, "");
		publishFails(p, "请输入标题");
		// A failed check shows only a toast; the last dialog shown is no longer on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(p, R.id.publishBusinessTitleTxt, "派发传单");
		pickTime(p, 9, 0, 9, 20);
		// 09:00 to 09:20 is 20 minutes, below the 30-minute minimum.
		publishFails(p, "工作时间填写有误,工作时间不能少于30分钟");
		pickTime(p, 9, 0, 18, 0);
		assertEquals("09:00-18:00", text(p, R.id.publishWorkTimeTxt));
		// Seven digits is rejected; the full 11-digit number below passes.
		type(p, R.id.publishLinkPhoneTxt, "1381234");
		publishFails(p, "请输入正确的电话号码");
		type(p, R.id.publishLinkPhoneTxt, "13812345678");
		publishFails(p, "请先同意《协议》");
		click(p, R.id.userPublishAgreementCbx);
		// An empty geocoder result makes the work place invalid.
		ShadowNameGeocoder.finds = false;
		publishFails(p, "工作地点填写有误,请检查!");
		ShadowNameGeocoder.finds = true;
		click(p, R.id.publishJobBtn);
		waitFor(() -> dialog(p) != null);
		// The confirm dialog ends with the work place as typed.
		assertTrue(text(dialog(p), R.id.promptTxt).endsWith("工作地点：文三路1号"));
		click(dialog(p).getView().findViewById(R.id.okButton));
		ConfirmPublishActivity c = next(ConfirmPublishActivity.class);
		assertEquals("派发传单", text(c, R.id.postNameTxt));
		// The pay field shows the wage typed by `fill`, per person.
		assertEquals("100元/人", text(c, R.id.postPayTxt));

		// Confirming before paying leaves the post in the NOT_PUBLISH tab.
		JSONObject post = myPosts(phone, "NOT_PUBLISH").getJSONObject(0);
		assertEquals(1, post.getInt("categoryId"));
		assertFalse("published with no requirements: the post detail shows 不限", post.has("postClaimDto"));
		// The server stores the typed street with a province and city prefix, and the shadow's
		// longitude.
		assertEquals("浙江杭州文三路1号", post.getJSONObject("addressDto").getString("addressName"));
		assertEquals("120.1", post.getJSONObject("addressDto").getString("longitude"));
		// The start time is `DAY` combined with the 09:00 picked in `fill`.
		assertEquals(DAY + " 09:00", new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(post.getJSONObject("postInfoDto").getLong("workStartTime")));
	}

	@Test
	public void publishSendsTheCategoryWheelsAndLabelsChosen() throws Exception {
		String phone = attestedCompany("abc123");
		PublishActivity p = openPublish(loginMain(phone, "abc123"));
		click(p, R.id.publishBusinessTpeLayout);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.typeListView)).performItemClick(null, 2, 2);
		assertEquals("服务员", text(p, R.id.publishBusinessTypeTxt));
		fill(p, "服务员");
		click(p, R.id.userPublishAgreementCbx);
		click(p, R.id.lableRiceTxt);
		click(p, R.id.lableCarTxt);
		click(p, R.id.publishGenderLayout);
		// Wheel item 2 is the gender sent as "W".
		scrollWheel(dialog(p), 2);
		wheelOk(p, R.id.publishGenderTxt, "女");
		click(p, R.id.publishHeightLayout);
		// With the wheel left at its first item, height, weight and age give 165, 50 and 18 as
		// both bounds.
		wheelOk(p, R.id.publishHeightTxt, "165~165");
		click(p, R.id.publishWeightLayout);
		wheelOk(p, R.id.publishWeighttTxt, "50~50");
		click(p, R.id.publishAgeLayout);
		wheelOk(p, R.id.publishAgeTxt, "18~18");
		click(p, R.id.publishAgeLayout);
		// Two scrolls reach item 47, and 65~65 is shown. The clean icon then resets age, so ageMin
		// is sent as null.
		scrollWheel(dialog(p), 46);
		scrollWheel(dialog(p), 47);
		wheelOk(p, R.id.publishAgeTxt, "65~65");
		click(p, R.id.cleanAgeIcon);
		assertEquals("不限", text(p, R.id.publishAgeTxt));
		click(p, R.id.publishReplyDateLayout);
		// The first reply wheel item, 2 hours, is sent as replyTime 2.
		wheelOk(p, R.id.publishReplyDateTxt, "2小时");
		confirmPublish(p);

		JSONObject post = myPosts(phone, "NOT_PUBLISH").getJSONObject(0);
		assertEquals(3, post.getInt("categoryId"));
		assertEquals(2, post.getInt("replyTime"));
		// Rice and car labels are sent as "1" and "2", in the order tapped.
		assertEquals("[\"1\",\"2\"]", post.getJSONArray("lables").toString());
		JSONObject claim = post.getJSONObject("postClaimDto");
		assertEquals("W", claim.getString("sex"));
		assertEquals(165, claim.getInt("bodyHeightMax"));
		assertEquals(50, claim.getInt("bodyWeightMax"));
		assertTrue(claim.isNull("ageMin"));
	}

	@Test
	public void confirmAndPayTheOrder() throws Exception {
		String phone = attestedCompany("abc123");
		PublishActivity p = openPublish(loginMain(phone, "abc123"));
		fill(p, "派发传单");
		click(p, R.id.userPublishAgreementCbx);
		confirmPublish(p);
		ConfirmPublishActivity c = next(ConfirmPublishActivity.class);
		waitFor(() -> text(c, R.id.accountBlanceTxt).length() > 0 && text(c, R.id.postPayCountTxt).length() > 0);
		// The wage from `fill` is 2 people × 100 = 200.00. Insurance is 5.60, so the total is
		// 205.60, and a new account has a balance of 0.00.
		assertEquals("200.00元", text(c, R.id.postPayCountTxt));
		assertEquals("5.60元", text(c, R.id.postSafeTxt));
		assertEquals("205.60元", text(c, R.id.postPayAndSafeCountTxt));
		assertEquals("0.00元", text(c, R.id.accountBlanceTxt));
		click(c, R.id.confirmPublishBtn);
		assertEquals("暂不支持支付宝支付,请使用账户余额支付", lastToast());
		// Payment by account balance is switched on; the confirm button below then needs the
		// balance path.
		click(c, R.id.userAccountBlanceSbtn);

		// No trade password yet: it is set first, then the payment goes on and is refused for a low balance.
		click(c, R.id.confirmPublishBtn);
		SetTradePasswordActivity s = next(SetTradePasswordActivity.class);
		click(s, R.id.getVercodeBtn);
		waitFor(() -> lastToast() != null && lastToast().contains("发送"));
		// The stub hands back the SMS code the server sent to this phone.
		type(s, R.id.verCodeEdit, server("/stub/sms", "phone", phone).getString("code"));
		type(s, R.id.newpwdEdit, "123456");
		type(s, R.id.confirmPwdEdit, "123456");
		// Each security question is answered by picking the first entry of its list.
		for (int q : new int[] { R.id.question1Layout, R.id.question2Layout }) {
			click(s, q);
			((ListView) dialog(s).getView().findViewById(R.id.questionList)).performItemClick(null, 0, 0);
			idle();
		}
		type(s, R.id.inputSaveQuestionEdit1, "张");
		type(s, R.id.inputSaveQuestionEdit2, "李");
		click(s, R.id.submitTradePwdBtn);
		waitFor(s::isFinishing);
		// The trade password must not be kept in the app's shared preferences.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("hunt_shared_prefs", Context.MODE_PRIVATE).getAll().containsValue("123456"));
		// Robolectric delivers activity results only on request, so the password screen's result
		// is passed back to the confirm screen by hand.
		shadowOf(c).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		waitForToast("账户余额不足");

		// 500 is credited. Switching balance payment off and on with a settle between makes the
		// wait below expect nothing left to pay from other means.
		server("/stub/credit", "phone", phone, "amount", "500");
		click(c, R.id.userAccountBlanceSbtn);
		settle();
		click(c, R.id.userAccountBlanceSbtn);
		waitFor(() -> text(c, R.id.actualPayrollPostTxt).equals("0.00元"));
		payWith(c, "654321");
		waitForToast("交易密码错误");
		payWith(c, "123456");
		click(next(PaySuccessActivity.class), R.id.btnPostAnother);
		assertEquals("传单派发", text(next(PublishActivity.class), R.id.publishBusinessTypeTxt));
		// After paying 205.60 from the 500 credited, 294.40 is left.
		assertEquals("294.40", server("/queryUserAccount.json").getJSONObject("account").getString("assetsAmount"));
	}

	@Test
	public void poppingBackToAScreenKeepsTheOrderForTheNextReturnHome() throws Exception {
		MainActivity main = loginMain(attestedCompany("abc123"), "abc123");
		PublishActivity publish = openPublish(main);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Finishes every screen above PublishActivity and leaves that screen itself in place.
		ActivityController.pop2TargetAct(PublishActivity.class);
		assertTrue(settings.isFinishing());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Finishes everything except the home screen.
		ActivityController.pop2Home();
		assertTrue(about.isFinishing() && publish.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void myPostsByStatus() throws Exception {
		String phone = attestedCompany("abc123");
		// One paid and approved post and two unpaid ones. The credit of 205.60 covers paying one
		// of the unpaid ones later.
		serverPost(phone, "发布中", true);
		serverPost(phone, "未付款", false);
		serverPost(phone, "继续支付", false);
		server("/stub/credit", "phone", phone, "amount", "205.60");
		MinePublishActivity m = minePublish(phone);
		// The first tab lists unpaid posts, with the newest, "继续支付", on its first row.
		assertEquals("状态:未支付完成", rowText(m, R.id.txt_status));
		// a page two tabs away and back: the first page still shows its posts
		tab(m, 2);
		tab(m, 0);
		assertEquals("继续支付", rowText(m, R.id.txt_title));
		// The left button on an unpaid row reopens the confirm screen for that order.
		click(row(m).findViewById(R.id.txtLeft));
		ConfirmPublishActivity c = next(ConfirmPublishActivity.class);
		assertEquals("继续支付", text(c, R.id.postNameTxt));
		waitFor(() -> text(c, R.id.postPayCountTxt).equals("200.00元"));
		click(c, R.id.userAccountBlanceSbtn);
		payWith(c, "123456");
		click(next(PaySuccessActivity.class), R.id.btnCheckNow);

		m = next(MinePublishActivity.class);
		// Checking the new post from the success screen opens my posts on the audit tab, index 1.
		assertEquals(1, ((ViewPager) m.findViewById(R.id.pager_content)).getCurrentItem());
		assertEquals("状态:审核中", rowText(m, R.id.txt_status));
		assertEquals(View.GONE, row(m).findViewById(R.id.txtLeft).getVisibility());
		// Cancelling a post under audit refunds the whole 205.60.
		rowAction(m, R.id.txtRight, "岗位已取消，205.60元已退回账户余额");
		tab(m, 0);
		assertEquals("未付款", rowText(m, R.id.txt_title));
		// Cancelling an unpaid post has nothing to refund.
		rowAction(m, R.id.txtRight, "岗位已取消");
		tab(m, 2);
		assertEquals("停止发布", rowText(m, R.id.txtLeft));
		// Stopping a published post returns only the 5.60 insurance.
		rowAction(m, R.id.txtLeft, "已停止发布，5.60元保险费已退回账户余额");
		tab(m, 3);
		assertEquals("状态:岗位关闭", rowText(m, R.id.txt_status));

		// On a closed row the left button republishes, prefilled from the old post.
		click(row(m).findViewById(R.id.txtLeft));
		PublishActivity again = next(PublishActivity.class);
		waitFor(() -> text(again, R.id.publishBusinessTitleTxt).equals("发布中"));
		assertEquals("女", text(again, R.id.publishGenderTxt));
		fill(again, "再次发布");
		click(again, R.id.userPublishAgreementCbx);
		confirmPublish(again);
		next(ConfirmPublishActivity.class);
		JSONObject claim = myPosts(phone, "NOT_PUBLISH").getJSONObject(0).getJSONObject("postClaimDto");
		assertEquals("W", claim.getString("sex"));
		// ageMax 25 comes from the original server post and was kept through the republish.
		assertEquals(25, claim.getInt("ageMax"));

		// `m` is still on the closed tab; deleting there refunds the remaining 200.00, leaving no
		// COMPLETE posts.
		rowAction(m, R.id.txtRight, "删除成功，剩余200.00元已退回账户余额");
		assertEquals(0, myPosts(phone, "COMPLETE").length());
	}

	@Test
	public void postDetail() throws Exception {
		String phone = attestedCompany("abc123");
		serverPost(phone, "发布中", true);
		MinePublishActivity m = minePublish(phone);
		tab(m, 2);
		// Position getHeaderViewsCount() is the first real row, below the pull-to-refresh header.
		list(m).performItemClick(row(m), list(m).getHeaderViewsCount(), 0);
		PostDetailActivity d = next(PostDetailActivity.class);
		waitFor(() -> text(d, R.id.detailNameTxt).equals("发布中"));
		// Every shown value comes from the `serverPost` fields: wage 100, replyHour 2, sex "W",
		// ages 18 to 25, and labels 1 and 2.
		assertEquals("100元/人", text(d, R.id.detaiPriceTxt));
		assertEquals("2小时回复", text(d, R.id.detailReplyTimeTxt));
		assertTrue(text(d, R.id.workDateTxt).startsWith("工作日期：" + DAY));
		assertEquals("工作时间：09:00-18:00", text(d, R.id.workTimeTxt));
		assertEquals("浙江杭州文三路1号", text(d, R.id.workPlaceTxt));
		assertEquals("性别：女", text(d, R.id.genderTxt));
		assertEquals("年龄：18-25岁", text(d, R.id.ageTxt));
		assertEquals("餐补", text(d, R.id.label2));
		assertEquals("车补", text(d, R.id.label3));
	}

	/** A pull on my posts ends when the phone is offline or the request is lost, and a lost load-more is asked again. */
	@Test
	public void myPostsPullsEndWithoutConnection() throws Exception {
		String phone = attestedCompany("abc123");
		// 21 posts, i from 0 to 20; the final wait expects all 21 in the list.
		for (int i = 0; i <= 20; i++) {
			serverPost(phone, "未付款" + i, false);
		}
		MinePublishActivity m = minePublish(phone);
		row(m);
		ListView list = list(m);
		View wrapper = (View) list.getParent();
		// The state returned here is kept and given back below to bring the connection back.
		NetworkInfo online = network(null);
		drag(wrapper, true);
		// A pull with no connection must end at once, leaving the header scrolled back to 0.
		assertEquals(0, wrapper.getScrollY());
		network(online);
		// Online, but requests fail: a load-more from the bottom also ends without leaving the
		// list scrolled.
		networkDown(true);
		list.setSelection(list.getCount() - 1);
		idle();
		drag(wrapper, false);
		networkDown(false);
		assertEquals(0, wrapper.getScrollY());
		// With requests working again, the load-more is asked again and the list fills.
		drag(wrapper, false);
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 21);
	}

	/** Started offline, the app loads the categories on the home page; the last cell still asks for others. */
	@Test
	public void askForOtherCategoriesAfterAnOfflineStart() throws Exception {
		String phone = attestedCompany("abc123");
		NetworkInfo online = network(null);
		// Started with no connection, so the categories cannot be loaded before login.
		launch();
		LoginActivity login = next(LoginActivity.class);
		network(online);
		type(login, R.id.usernameEdt, phone);
		type(login, R.id.passwordEdt, "abc123");
		click(login, R.id.loginBtn);
		GridView grid = (GridView) next(MainActivity.class).findViewById(R.id.grid_type);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertEquals(7, grid.getAdapter().getCount());
		// The seventh cell, id -1, is the extra "other categories" cell added after the six loaded
		// ones.
		assertEquals(-1, ((OfficeType) grid.getAdapter().getItem(6)).getId());
		grid.performItemClick(null, 6, 6);
		ExceptOpenCategoryActivity e = next(ExceptOpenCategoryActivity.class);
		GridView except = (GridView) e.findViewById(R.id.exceptGridView);
		waitFor(() -> except.getChildCount() == 4);
		click(e, R.id.exceptCategoryBtn);
		assertEquals("请勾选期望的类别!", lastToast());
		// The first pass ticks all four, which is over the limit of 3. The second pass unticks
		// them all, leaving none chosen.
		for (String toast : new String[] { "期望类别不能超过3个!", "请勾选期望的类别!" }) {
			for (int i = 0; i < 4; i++) {
				click(except.getChildAt(i));
			}
			click(e, R.id.exceptCategoryBtn);
			assertEquals(toast, lastToast());
		}
		// Two boxes are within the limit, so the submit succeeds and the screen finishes.
		click(except.getChildAt(0));
		click(except.getChildAt(3));
		click(e, R.id.exceptCategoryBtn);
		waitForToast("提交成功，感谢您的关注");
		assertTrue(e.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	private static PublishActivity openPublish(MainActivity main) {
		((GridView) main.findViewById(R.id.grid_type)).performItemClick(null, 0, 0);
		// Tapping the first category cell opens publishing for that category.
		return next(PublishActivity.class);
	}

	/**
	 * Fills every required field with values the tests' server checks read back, such as 2 people
	 * at 100 each.
	 */
	private static void fill(PublishActivity p, String title) {
		type(p, R.id.publishBusinessTitleTxt, title);
		type(p, R.id.publishBusinessCountTxt, "2");
		type(p, R.id.publishBusinessPayroollTxt, "100");
		pickDate(p, DAY);
		pickTime(p, 9, 0, 18, 0);
		type(p, R.id.publishWorkSiteTxt, "文三路1号");
		type(p, R.id.publishLinkManTxt, "张三");
		type(p, R.id.publishLinkPhoneTxt, "13812345678");
		type(p, R.id.publishWorkDescriptionTxt, "发传单");
	}

	private static void pickDate(PublishActivity p, String day) {
		click(p, R.id.publishWorkDateLayout);
		String[] ymd = day.split("-");
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so "2024-05-01" would be set as month 4.
		date.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(day, text(p, R.id.publishWorkDateTxt));
	}

	private static void pickTime(PublishActivity p, int h1, int m1, int h2, int m2) {
		click(p, R.id.publishWorkTimeLayout);
		// The start picker opens first, then the end picker; each round takes the most recent
		// dialog after the previous OK.
		for (int[] t : new int[][] { { h1, m1 }, { h2, m2 } }) {
			TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
			time.updateTime(t[0], t[1]);
			time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
	}

	private static void publishFails(PublishActivity p, String toast) {
		click(p, R.id.publishJobBtn);
		// Each failing check is seen only through its toast.
		waitForToast(toast);
	}

	private static void confirmPublish(PublishActivity p) {
		click(p, R.id.publishJobBtn);
		waitFor(() -> dialog(p) != null);
		// The confirm dialog is a dialog fragment that shows up once the checks pass, so the wait
		// comes before its OK.
		click(dialog(p).getView().findViewById(R.id.okButton));
	}

	/** The dialog fragment on top of the screen, or null. */
	private static DialogFragment dialog(FragmentActivity a) {
		DialogFragment found = null;
		List<Fragment> all = a.getSupportFragmentManager().getFragments();
		// `getFragments` can be null in the support library. Scanning all fragments keeps the last
		// added dialog.
		for (Fragment f : all == null ? new ArrayList<Fragment>() : all) {
			if (f instanceof DialogFragment && f.isAdded()) {
				found = (DialogFragment) f;
			}
		}
		return found;
	}

	private static String text(DialogFragment d, int id) {
		return ((TextView) d.getView().findViewById(id)).getText().toString();
	}

	/** Turns the left wheel to an item (0 = first) as a finger would: scroll, lift, let it settle. */
	private static void scrollWheel(DialogFragment d, int item) {
		WheelView wheel = (WheelView) d.getView().findViewById(R.id.startWheelView);
		// Item n sits n rows down, where one row's height is that of the wheel's first item: item
		// 2 scrolls by two rows.
		wheel.scrollTo(0, item * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
		// Lifting the finger starts the wheel's settle, which the 500 ms of looper time lets
		// finish.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void wheelOk(PublishActivity p, int field, String expected) {
		// The OK button copies the wheel's choice into the form field.
		click(dialog(p).getView().findViewById(R.id.okButton));
		assertEquals(expected, text(p, field));
	}

	private static void payWith(ConfirmPublishActivity c, String password) {
		click(c, R.id.confirmPublishBtn);
		AlertDialog pwd = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) pwd.findViewById(R.id.tardePwdInputEdit)).setText(password);
		pwd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The company's posts in one tab, read with the test's own session. */
	private static JSONArray myPosts(String phone, String tab) throws Exception {
		// Logs the test's own session in first, so the query reads this company's posts.
		serverLogin(phone, "abc123", "MERCHANT");
		return server("/queryMePublishPost.json", "status", tab).getJSONArray("datas");
	}

	/** A post made with the test's own session; when paid (trade password 123456), the operator approves it. */
	private static void serverPost(String phone, String title, boolean paid) throws Exception {
		serverLogin(phone, "abc123", "MERCHANT");
		// Wage 100 with 2 people gives an order of 200 plus 5.60 insurance, which is why 205.60 is
		// credited.
		JSONObject order = server("/publishPostInfo.json", "title", title, "companyName", "测试企业", "wage", 100,
				"workDate", DAY, "workStartTime", DAY + " 09:00", "workStopTime", DAY + " 18:00", "personalNumber", 2,
				"workAddressName", "浙江杭州文三路1号", "workDesc", "发传单", "replyHour", 2, "linkPhone", "13812345678",
				"linkName", "张三", "categoryId", 1, "cityId", 2110, "sex", "W", "ageMin", 18, "ageMax", 25, "lables",
				"1,2");
		if (paid) {
			// Setting a trade password needs a fresh SMS code, read back through the stub.
			server("/sendSMS.json", "phone", phone, "category", "TRADE_PASSWORD");
			server("/setUserSecure.json", "tradePassword", "123456", "phoneCode",
					server("/stub/sms", "phone", phone).getString("code"), "securityQuestionId1", 1,
					"securityQuestionAnswer1", "a", "securityQuestionId2", 2, "securityQuestionAnswer2", "b");
			server("/stub/credit", "phone", phone, "amount", "205.60");
			// Pays the order with the password just set, then the operator approves the post so it
			// moves to published.
			server("/attestPayPostWage.json", "orderId", order.getLong("orderId"), "tradePassword", "123456");
			server("/stub/approvePost", "postId", order.getLong("postId"));
		}
	}

	/** From the app's start to "mine" → "my posts". */
	private static MinePublishActivity minePublish(String phone) {
		// Logs in and opens the mine tab's my-posts entry.
		MainActivity main = loginMain(phone, "abc123");
		click(main, R.id.tab_4);
		click(main, R.id.mineJobLayout);
		return next(MinePublishActivity.class);
	}

	private static void tab(MinePublishActivity m, int index) {
		// The tab title strip holds one child per page, in page order.
		click(((ViewGroup) m.findViewById(R.id.viewtitle_view)).getChildAt(index));
		// the slide's frames: the first ends the pager's scroll, the next lets go of pages too far away
		for (int frame = 0; frame < 2; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			m.findViewById(R.id.pager_content).computeScroll();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Waits for the new page's first row, then lets any remaining work settle.
		row(m);
		settle();
	}

	private static ListView list(MinePublishActivity m) {
		int page = ((ViewPager) m.findViewById(R.id.pager_content)).getCurrentItem();
		// FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + position; the
		// tag finds the page now shown.
		Fragment f = m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_content + ":" + page);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.minePublishListView)).getRefreshableView();
	}

	/** The first row of the tab shown, once loaded. */
	private static View row(MinePublishActivity m) {
		ListView list = list(m);
		// Children past the header count mean at least one row is laid out.
		waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
		return list.getChildAt(list.getHeaderViewsCount());
	}

	private static String rowText(MinePublishActivity m, int id) {
		return ((TextView) row(m).findViewById(id)).getText().toString();
	}

	/** Taps a button of the first row, confirms, and waits for the server's answer; the row goes. */
	private static void rowAction(MinePublishActivity m, int button, String toast) {
		settle();
		// Counting includes any header and footer, but only the drop by one is checked.
		int rows = list(m).getAdapter().getCount();
		click(row(m).findViewById(button));
		click(dialog(m).getView().findViewById(R.id.okButton));
		waitForToast(toast);
		idle();
		// A confirmed action removes its row from the list.
		assertEquals(rows - 1, list(m).getAdapter().getCount());
	}
}

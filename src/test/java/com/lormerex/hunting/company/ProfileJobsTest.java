/*
 * Drives the company-profile screens end to end under Robolectric: viewing the profile, filling it
 * in or editing it, and choosing a logo from the camera or the album. It also covers sending a
 * licence photo for attestation, how the home grid reacts to the audit outcome, and the city
 * screen. Accounts are set up by calls to the test server, either through the fixtures or through
 * `registerAccount`. Every test then logs in and taps through the real activities. The camera is
 * played by writing a JPEG to the file the app asked for, and the album by the in-process `Media`
 * provider registered under the MediaStore authority. `SelectPicController` is a process-wide
 * singleton, so it is reset before each test.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.hunting.company.main.ChooseCityActivity;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.mine.CompanyAttestActivity;
import com.lormerex.hunting.company.mine.CompanyInfoActivity;
import com.lormerex.hunting.company.mine.EditInfoActivity;
import com.lormerex.hunting.company.publish.PublishActivity;
import com.lormerex.hunting.company.selectpic.ImageGridActivity;
import com.lormerex.hunting.company.selectpic.SelectPicActivity;
import com.lormerex.hunting.company.selectpic.SelectPicController;
import com.lormerex.hunting.company.selectpic.cropimg.CropImageActivity;
import com.lormerex.hunting.company.user.Company;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Company profile jobs: view it, fill in / edit it with area and logo from camera or album,
 * attestation with a licence photo, the attest gate on the home grid, the city screen.
 */
public class ProfileJobsTest extends AppTest {

	/**
	 * Every account in these tests is registered and logged in with this password.
	 */
	private static final String PWD = "abc123";

	/** A new process: no photo left chosen by an earlier test (its screens are never destroyed here). */
	@Before
	public void noChosenPhoto() {
		SelectPicController.getInstance().reset();
	}

	@Test
	public void mineTabShowsProfileAndItsEditorNamesTheArea() throws Exception {
		// Blank address and summary are sent after the default pairs, so the profile screen shows
		// its "not filled" text for both fields.
		MainActivity main = loginMain(auditCompany("companyAddress", "", "companySummary", ""), PWD);
		click(main, R.id.tab_4);
		assertEquals("测试企业", text(main, R.id.userNameTxt));
		ImageView badge = main.findViewById(R.id.img_ver_result);
		// While the licence is under audit, the mine tab's badge is built from the `img_vering`
		// resource.
		assertEquals(R.drawable.img_vering, shadowOf(badge.getDrawable()).getCreatedFromResId());
		// Clicking before the server image has arrived could open the info screen while the head
		// image is still loading.
		waitForServerImage(main.findViewById(R.id.persionInfoHeadImg));
		click(main, R.id.persionInfoHeadImg);
		CompanyInfoActivity info = next(CompanyInfoActivity.class);
		assertEquals("测试企业", text(info, R.id.companyNameTxt));
		assertEquals("未填", text(info, R.id.companyAddressTxt));
		assertEquals("未填", text(info, R.id.companyDescTxt));
		waitForServerImage(info.findViewById(R.id.businessIconImg));
		// no area was ever stored: the editor shows the default city by name
		EditInfoActivity edit = openEditor(info);
		assertEquals("浙江省杭州市", text(edit, R.id.chooseCityTxt));
		// For a company that already has a profile, the area label is shown but cannot be tapped.
		assertFalse(edit.findViewById(R.id.chooseCityTxt).isEnabled());
	}

	@Test
	public void editorNamesTheDefaultCityOnceForAnAreaNotInTheCityTable() throws Exception {
		// 990000 is outside the city table. The editor falls back to the default name and strips
		// that prefix from the stored address: "浙江省杭州市西湖区文三路1号" minus "浙江省杭州市" gives "西湖区文三路1号".
		MainActivity main = loginMain(auditCompany("cityId", "990000"), PWD);
		click(main, R.id.tab_4);
		click(main, R.id.persionInfoHeadImg);
		EditInfoActivity edit = openEditor(next(CompanyInfoActivity.class));
		assertEquals("浙江省杭州市", text(edit, R.id.chooseCityTxt));
		assertEquals("西湖区文三路1号", text(edit, R.id.companyAddressEdit));
	}

	@Test
	public void newCompanyFillsProfileWithAreaAndCameraLogo() throws Exception {
		String phone = registerAccount(PWD);
		EditInfoActivity edit = login(phone, PWD, EditInfoActivity.class);
		// The form is checked in order: the company name first, then the area.
		click(edit, R.id.saveBusinessInformationBtn);
		assertEquals("请填写公司名称", lastToast());
		type(edit, R.id.companyNameEdit, "新企业");
		type(edit, R.id.companyAddressEdit, "文三路2号");
		click(edit, R.id.saveBusinessInformationBtn);
		assertEquals("请选择公司所在的地区", lastToast());
		// City 0, district 2 is the area the server later stores as cityId 211003.
		chooseArea(edit, 0, 2);
		assertEquals("浙江省杭州市西湖区", text(edit, R.id.chooseCityTxt));
		type(edit, R.id.companyLicenseEdit, "330100000000002");
		type(edit, R.id.companyIntroductionEdit, "招聘兼职");

		// Storage is not mounted by default, so the camera choice stops at a toast and no capture
		// intent is started.
		pickFrom(edit, R.id.businessIconImg, 0);
		assertEquals("没有可用的存储卡", lastToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pickFrom(edit, R.id.businessIconImg, 0);
		// A cancelled capture must not start the crop screen: the queue of started activities
		// stays empty.
		shadowOf(edit).receiveResult(nextIntent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		pickFrom(edit, R.id.businessIconImg, 0);
		// The 800×600 photo is cropped and uploaded; the server copy checked below is 300×300.
		takePhoto(edit, 800, 600);
		click(next(CropImageActivity.class), R.id.okButton);
		resume(edit);
		waitFor(() -> !Company.getCompanyLogo().isEmpty());
		String logo = Company.getCompanyLogo();
		// A second resume after the upload must not send the same image again, so the logo path
		// stays the one read above.
		resume(edit);
		settle();
		assertEquals("the chosen image is uploaded once", logo, Company.getCompanyLogo());
		assertEquals(300, serverImage(Company.getCompanyLogo()).getWidth());
		assertEquals(300, serverImage(Company.getCompanyLogo()).getHeight());

		click(edit, R.id.saveBusinessInformationBtn);
		// Saving the profile of a new company moves straight on to attestation.
		next(CompanyAttestActivity.class);
		assertEquals("企业资料保存成功", lastToast());
		JSONObject user = serverLogin(phone, PWD, "MERCHANT").getJSONObject("user");
		assertEquals("新企业", user.getString("companyName"));
		assertEquals("浙江省杭州市西湖区文三路2号", user.getString("companyAddress"));
		assertEquals(211003, user.getLong("cityId"));
		assertEquals("330100000000002", user.getString("companyLicence"));
		assertEquals(Company.getCompanyLogo(), user.getString("userHeadimg"));
	}

	@Test
	public void editKeepsStoredAreaAndTypedTextWhenLogoComesFromAlbum() throws Exception {
		String phone = auditCompany("cityId", "211003");
		// This is the only album photo, so the bucket grid has one cell and the image grid one
		// image.
		String picture = albumPicture("Camera", 640, 480);
		MainActivity main = loginMain(phone, PWD);
		click(main, R.id.tab_4);
		click(main, R.id.persionInfoHeadImg);
		CompanyInfoActivity info = next(CompanyInfoActivity.class);
		String oldLogo = Company.getCompanyLogo();
		EditInfoActivity edit = openEditor(info);
		assertEquals("浙江省杭州市西湖区", text(edit, R.id.chooseCityTxt));
		assertEquals("文三路1号", text(edit, R.id.companyAddressEdit));
		type(edit, R.id.companyIntroductionEdit, "新的简介");

		pickFrom(edit, R.id.businessIconImg, 1);
		GridView buckets = next(SelectPicActivity.class).findViewById(R.id.gridview);
		assertEquals(1, buckets.getAdapter().getCount());
		buckets.performItemClick(null, 0, 0);
		ImageGridActivity grid = next(ImageGridActivity.class);
		GridView images = grid.findViewById(R.id.gridview);
		View first = images.getAdapter().getView(0, null, images);
		// The confirm button stays disabled until an image is selected. The first tap selects, the
		// second deselects, and the third selects again.
		assertFalse(grid.findViewById(R.id.bt).isEnabled());
		first.performClick();
		first.performClick();
		assertFalse(grid.findViewById(R.id.bt).isEnabled());
		first.performClick();
		click(grid, R.id.bt);
		CropImageActivity crop = next(CropImageActivity.class);
		// The crop screen receives the album file's own path, not a content URI.
		assertEquals(picture, crop.getIntent().getStringExtra("imagePath"));
		click(crop, R.id.okButton);
		resume(edit);
		waitFor(() -> !oldLogo.equals(Company.getCompanyLogo()));
		// The text typed before leaving for the album must survive the round trip through the
		// picker and crop screens.
		assertEquals("新的简介", text(edit, R.id.companyIntroductionEdit));

		click(edit, R.id.saveBusinessInformationBtn);
		waitForToast("企业资料保存成功");
		// After a successful save the editor finishes and hands control back to the info screen,
		// which is resumed by hand.
		assertTrue(edit.isFinishing());
		resume(info);
		assertEquals("新的简介", text(info, R.id.companyDescTxt));
		waitForServerImage(info.findViewById(R.id.businessIconImg));
		JSONObject user = serverLogin(phone, PWD, "MERCHANT").getJSONObject("user");
		assertEquals(211003, user.getLong("cityId"));
		assertEquals("浙江省杭州市西湖区文三路1号", user.getString("companyAddress"));
		assertEquals("新的简介", user.getString("companyDesc"));
		assertEquals(Company.getCompanyLogo(), user.getString("userHeadimg"));
	}

	@Test
	public void attestationNeedsLicencePhotoThenWaitsForAudit() throws Exception {
		String phone = registerAccount(PWD);
		// The first row inserted into `Media`, so id 1 in the pick below refers to this picture.
		albumPicture("Screenshots", 500, 400);
		EditInfoActivity edit = login(phone, PWD, EditInfoActivity.class);
		type(edit, R.id.companyNameEdit, "认证企业");
		type(edit, R.id.companyAddressEdit, "文三路3号");
		chooseArea(edit, 0, 0);
		type(edit, R.id.companyLicenseEdit, "330100000000003");
		type(edit, R.id.companyIntroductionEdit, "简介");
		click(edit, R.id.saveBusinessInformationBtn);
		CompanyAttestActivity attest = next(CompanyAttestActivity.class);
		View photo = attest.findViewById(R.id.attestBusinessPictureImgLayout);

		click(attest, R.id.submitBusinessAttestBtn);
		// With no picture chosen, submitting only shows a toast.
		waitForToast("请选择要上传的图片");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pickFrom(attest, R.id.attestBusinessPictureImg, 0);
		takePhoto(attest, 1600, 1200);
		assertNotNull(photo.getBackground());
		// A 1600×1200 photo is scaled down before it is written to the attestation file, to at
		// most 650 pixels wide.
		assertTrue(ImageIO.read(new File("/sdcard/hunting/imgs/companyattest.jpg")).getWidth() <= 650);
		// an album item the media store no longer has: the photo taken stays
		pickFrom(attest, R.id.attestBusinessPictureImg, 1);
		// Row 99 does not exist, so the query returns an empty cursor and the earlier photo
		// remains as the background.
		shadowOf(attest).receiveResult(nextIntent(Intent.ACTION_PICK), Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)));
		assertNotNull(photo.getBackground());
		pickFrom(attest, R.id.attestBusinessPictureImg, 1);
		Intent pick = nextIntent(Intent.ACTION_PICK);
		// Id 1 resolves to the Screenshots picture inserted above, which replaces the camera
		// photo.
		shadowOf(attest).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		assertNotNull(photo.getBackground());
		click(attest, R.id.submitBusinessAttestBtn);
		next(MainActivity.class);
		assertEquals("资料已提交，请等待审核", lastToast());
		// The local attestation state and the server's state must both read ENTERPRISE_AUDIT after
		// the submit.
		assertEquals("ENTERPRISE_AUDIT", Company.getAttestCategory());
		assertEquals("ENTERPRISE_AUDIT",
				serverLogin(phone, PWD, "MERCHANT").getJSONObject("user").getString("attestCategory"));
	}

	@Test
	public void homeGridToastsUnderAuditAndOpensPublishingOnceApproved() throws Exception {
		String phone = auditCompany();
		MainActivity main = loginMain(phone, PWD);
		tapCategory(main);
		assertEquals("企业资料审核中,请等待...", lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// the operator approves; the decision reaches the app by push
		assertEquals("ENTERPRISE_COMPLETE", server("/stub/attest", "phone", phone).getString("attestCategory"));
		// The app learns of the decision only through this broadcast. The wait below polls
		// `Company` until the change lands.
		push("VERIFI_SUCCESSFUL", "ENTERPRISE_COMPLETE");
		waitFor(() -> "ENTERPRISE_COMPLETE".equals(Company.getAttestCategory()));
		tapCategory(main);
		next(PublishActivity.class);
	}

	@Test
	public void homeGridOpensProfileFormAfterRefusal() throws Exception {
		String phone = auditCompany();
		MainActivity main = loginMain(phone, PWD);
		// Refusal gives ENTERPRISE_RETREAT. After the push, tapping the grid reopens the profile
		// form with a toast instead of opening publishing.
		assertEquals("ENTERPRISE_RETREAT",
				server("/stub/attest", "phone", phone, "approve", "false").getString("attestCategory"));
		push("VERIFI_FAIL", "ENTERPRISE_RETREAT");
		tapCategory(main);
		next(EditInfoActivity.class);
		assertEquals("企业资料审核失败,请重新提交", lastToast());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void homeTopBarOpensCityScreen() throws Exception {
		// The top bar's left text shows the company's city.
		MainActivity main = loginMain(attestedCompany(PWD), PWD);
		TopBar bar = main.findViewById(R.id.title_layout);
		assertEquals("杭州", ((TextView) bar.findViewById(TopBar.LEFT_TXT_ID)).getText().toString());
		// at density 2 the layout's 18sp title and 15sp side texts are 36 and 30 pixels
		assertEquals(36f, ((TextView) bar.findViewById(TopBar.TITLE_ID)).getTextSize(), 0.01f);
		assertEquals(30f, ((TextView) bar.findViewById(TopBar.LEFT_TXT_ID)).getTextSize(), 0.01f);
		assertEquals(30f, ((TextView) bar.findViewById(TopBar.RIGHT_TXT_ID)).getTextSize(), 0.01f);
		click(bar.findViewById(TopBar.LEFT_TXT_ID));
		ChooseCityActivity city = next(ChooseCityActivity.class);
		// the screen's ids are its layout's own (the Java names none of them)
		assertTrue(text(city, city.getResources().getIdentifier("currentCityTxt", "id", city.getPackageName()))
				.contains("杭州"));
		View cityBar = city.findViewById(city.getResources().getIdentifier("findChooseCityTopBar", "id", city.getPackageName()));
		// a title its layout gives no size: 10sp
		assertEquals(20f, ((TextView) cityBar.findViewById(TopBar.TITLE_ID)).getTextSize(), 0.01f);
		// The view with id 1 in the city screen's bar finishes the screen.
		click(cityBar.findViewById(1));
		assertTrue(city.isFinishing());
	}

	// ------------------------------------------------------------------ fixtures

	/** A company whose profile (defaults overridden by the name/value pairs) and licence wait for the operator. */
	private static String auditCompany(Object... profile) throws Exception {
		// Registering, logging in, completing the profile and submitting a licence leaves the
		// company in the audit state.
		String phone = registerAccount(PWD);
		// Logs the test's own session in, so the following server calls act for this account.
		serverLogin(phone, PWD, "MERCHANT");
		List<Object> fields = new ArrayList<>(List.of("companyName", "测试企业", "companyAddress", "浙江省杭州市西湖区文三路1号",
				"companySummary", "测试", "companyCodeId", "330100000000001", "headPicture",
				serverUpload("HEAD", jpeg(200, 200)).getString("path")));
		// Overrides are appended after the defaults, so a field can appear twice in the request.
		fields.addAll(List.of(profile));
		server("/completeEnterpriseInfo.json", fields.toArray());
		// The uploaded licence is referred to by its `sourceId` when attestation is requested.
		long licence = serverUpload("MERCHANT_ATTEST", jpeg(100, 100)).getLong("sourceId");
		assertEquals("successful", server("/attestEnterprise.json", "licenseImageId", licence).getString("status"));
		return phone;
	}

	private static EditInfoActivity openEditor(CompanyInfoActivity info) {
		// The editor is opened from the right text of the info screen's top bar.
		click(info.findViewById(R.id.companyInfoBar).findViewById(TopBar.RIGHT_TXT_ID));
		return next(EditInfoActivity.class);
	}

	private static void chooseArea(FragmentActivity a, int city, int district) {
		click(a, R.id.chooseCityTxt);
		// Finds the area dialog through the support fragment manager, using the tag it is added
		// with.
		View dialog = a.getSupportFragmentManager().findFragmentByTag("").getView();
		((Spinner) dialog.findViewById(R.id.add_city_box)).setSelection(city);
		// Letting the looper run after the city is set lets that choice reach the district spinner
		// before a district is picked.
		idle();
		((Spinner) dialog.findViewById(R.id.add_street_box)).setSelection(district);
		idle();
		click(dialog.findViewById(R.id.okButton));
	}

	/** Taps the view and picks an item ("相机" 0, "相册" 1) of the list dialog it opens. */
	private static void pickFrom(Activity a, int id, int item) {
		click(a, id);
		// Picks a row of the most recent AlertDialog, which is the photo source list the tap just
		// opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static Intent nextIntent(String action) {
		// `getNextStartedActivity` removes the intent from Robolectric's queue, so each call here
		// checks one start.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(action, intent.getAction());
		return intent;
	}

	/** The camera: writes a photo to the file the app asked for and reports success. */
	private static void takePhoto(Activity a, int width, int height) throws Exception {
		Intent camera = nextIntent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The app names its output file through `EXTRA_OUTPUT`. A capture that writes to that file
		// reports OK with no data intent, as done here.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(out.getPath());
		// The camera target directory may not exist yet on the test file system.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
	}

	/** Brings the activity back to the front, as when the screen above it finishes. */
	private static void resume(Activity a) {
		// A pause followed by a resume runs the activity's `onResume` work, such as reading back
		// the crop result, the way a return from the screen above would.
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(a);
		instrumentation.callActivityOnResume(a);
		idle();
	}

	private static void tapCategory(MainActivity main) {
		GridView grid = main.findViewById(R.id.grid_type);
		// Taps the first category cell, passing the adapter's item id as a real click would.
		grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
		idle();
	}

	/** What JPush hands the app when the operator decides on an attestation. */
	private static void push(String category, String status) throws Exception {
		// The payload sits under "json" inside the string extra. The category tells the app which
		// decision it is, and the status is the new attestation state.
		JSONObject message = new JSONObject().put("json", new JSONObject().put("category", category).put("status", status));
		// The broadcast carries the app's package as its category, so the app's own receiver picks
		// it up.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.addCategory(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("cn.jpush.android.EXTRA", message.toString()));
		idle();
	}

	/** Waits until the view shows an image loaded from the server through HuntImageLoader. */
	private static void waitForServerImage(ImageView logo) {
		// Placeholders are plain resource drawables, so only a drawable whose class is nested in
		// `RoundedBitmapDisplayer`, the loaded bitmap, ends the wait.
		waitFor(() -> logo.getDrawable() != null && logo.getDrawable().getClass().getEnclosingClass() == RoundedBitmapDisplayer.class);
	}

	private static BufferedImage serverImage(String path) throws Exception {
		// Server paths are relative, so the static host is put in front to fetch the stored file.
		try (InputStream in = new URL("http://static.company-hunt.example" + path).openStream()) {
			return ImageIO.read(in);
		}
	}

	private static byte[] jpeg(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes an in-memory JPEG of the given size, used as upload content for the fixtures.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/** A photo in the device's album (MediaStore), in the given bucket: its file path. */
	private static String albumPicture(String bucket, int width, int height) throws Exception {
		// Registers `Media` under the real MediaStore authority, so the app's resolver queries
		// reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// Every bucket holds one file named photo.jpg under the cache directory, so two calls with
		// the same bucket write to the same path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + bucket + "/photo.jpg");
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
		// The row carries only the file path and bucket name; those are also the only columns a
		// query can return.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	/** The device's media store: images only, rows numbered from 1. */
	public static class Media extends ContentProvider {
		/**
		 * The row at list position i has id i + 1, matching the URI returned by insert.
		 */
		private final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has the caller's columns. A column a row never set reads as null.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				// The collection URI matches every row. Otherwise the URI's trailing id picks one
				// row: id 1 gives row 0, and an id with no row gives an empty cursor.
				if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == i + 1) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < row.length; c++) {
						row[c] = rows.get(i).get(projection[c]);
					}
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// The first insert returns id 1, because the size is read after the row is added.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

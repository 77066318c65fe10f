/*
 * Edits the company profile: name, detailed address, region, licence number, description and logo.
 * Fields are prefilled from the static Company store, and the region comes from a city dialog. The
 * logo is taken by camera or chosen through SelectPicActivity, then uploaded, and its server path
 * is stored in Company. Saving validates the fields, posts them with EditInfoTask and, on success,
 * writes them back to Company. Two intent flags steer it: isEdit selects the editing mode (only
 * the logo is shown) versus the prefilled completion mode, and return2Login makes back navigation
 * open LoginActivity.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.images.HuntImageLoader;
import com.lormerex.framework.utils.images.ImageUtils;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.TopBarClickListener;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.customview.HuntChooseCityDialog;
import com.lormerex.hunting.company.customview.wedgit.Dialog;
import com.lormerex.hunting.company.database.ToDoDatabaseHelper;
import com.lormerex.hunting.company.enums.AttestContext;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.main.LoginActivity;
import com.lormerex.hunting.company.net.EditInfoTask;
import com.lormerex.hunting.company.net.UploadResourceTask;
import com.lormerex.hunting.company.selectpic.SelectPicActivity;
import com.lormerex.hunting.company.selectpic.SelectPicController;
import com.lormerex.hunting.company.selectpic.cropimg.CropImageActivity;
import com.lormerex.hunting.company.user.Company;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoActivity extends HuntBaseActivity implements View.OnClickListener {

	/**
	 * This is set from the name field on each save attempt and read again inside the submit
	 * callback, so a success stores the name that was actually sent.
	 */
	private String companyNameStr = "";
	private RoundCornerImageView businessIconImg;
	private FilteEditText companyNameEdit;
	private FilteEditText companyAddressEdit;
	private FilteEditText companyLicenseEdit;
	private FilteEditText companyIntroductionEdit;
	private Button saveBusinessInformationBtn;
	private TextView chooseCityTxt;
	
	private HuntImageLoader imgLoader;
	/**
	 * It defaults to true, so when the extra is absent the screen runs in editing mode.
	 */
	private boolean isEdit = true;
	private boolean isReturn2Login;
	/**
	 * 城市ID
	 */
	private String cityId = "2110";
	
	/**
	 * Starts the screen without extras, so setViewData keeps the defaults: editing mode and no
	 * return to login.
	 */
	public static void show(Context ctx) {
		Intent i = new Intent(ctx, EditInfoActivity.class);
		ctx.startActivity(i);
	}
	
	public static void show(Context ctx,boolean isEdit,boolean return2Login){
		Intent i = new Intent(ctx,EditInfoActivity.class);
		i.putExtra("isEdit", isEdit);
		i.putExtra("return2Login", return2Login);
		ctx.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_business_infomation);
		initView();
		setViewData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isEdit", isEdit);
		outState.putBoolean("return2Login", isReturn2Login);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The picker keeps its result in the SelectPicController singleton. A non-null path means
		// an image was chosen while this screen was hidden. It is reset once taken, so each chosen
		// image is uploaded once.
		String selectImgPath = SelectPicController.getInstance().getSelectImgPath();
		if (selectImgPath != null) {
			SelectPicController.getInstance().reset();
			uploadImg(selectImgPath);
		}
	}
	/**
	 * When the screen was opened with return2Login, back also starts LoginActivity before this
	 * screen finishes.
	 */
	@Override
	public void onBackPressed() {
		if (isReturn2Login) {
			LoginActivity.show(this);
		}
		finish();
	}
	private final void setViewData() {
		TopBar topbar = (TopBar) findViewById(R.id.personInfomationTopbar);
		topbar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
                // In the return-to-login case the login screen is opened here directly. Otherwise
                // onBackPressed handles it, which with the flag false just finishes.
                if (isReturn2Login) {
                    LoginActivity.show(EditInfoActivity.this);
                    finish();
                } else {
                    onBackPressed();
                }
			}
		});
		
		// The flags are read here, after initView has bound the views this method fills. The
		// current field values act as defaults when an extra is missing.
		Intent intent = getIntent();
		if (intent != null) {
			isEdit = intent.getBooleanExtra("isEdit", isEdit);
			isReturn2Login = intent.getBooleanExtra("return2Login", isReturn2Login);
			if (!isEdit) {
				//认证状态问题
				String enterpriseStr = Company.getAttestCategory();
				// valueOf needs the stored category to match an AttestContext constant name
				// exactly; any other string, or null, throws.
				AttestContext attestResult = AttestContext.valueOf(enterpriseStr);
				// Categories other than ENTERPRISE_COMPLETE and ENTERPRISE_AUDIT keep the name and
				// licence editable. Those two categories lock the name, licence, address and the
				// city picker.
				if (attestResult != AttestContext.ENTERPRISE_COMPLETE
						&& attestResult != AttestContext.ENTERPRISE_AUDIT) {
					//已认证或审核中时不可编辑
					companyNameEdit.setEnabled(true);
					companyLicenseEdit.setEnabled(true);
				} else {
					companyNameEdit.setEnabled(false);
					companyLicenseEdit.setEnabled(false);
					companyAddressEdit.setEnabled(false);
					chooseCityTxt.setEnabled(false);
				}
				
				companyNameEdit.setText(Company.getCompanyName());//公司名称
				// Places the cursor after the prefilled name.
				companyNameEdit.setSelection(companyNameEdit.getEditableText().length());
				// The address field shows only the street part, because getRealAdd removes the
				// region text that submission prefixes onto the address.
				companyAddressEdit.setText(getRealAdd(getCityArea()));
				companyLicenseEdit.setText(Company.getLicenceId());
				companyIntroductionEdit.setText(Company.getCompanyDesc());
				topbar.setTitle("完善企业资料");
				saveBusinessInformationBtn.setText("确认提交");
				String userHeadimg = Company.getCompanyLogo();
				CLog.D("headpic:" + userHeadimg);
				if (!TextUtils.isEmpty(userHeadimg)) {
					imgLoader.displayRoundImage("http://static.company-hunt.example" + userHeadimg,
							businessIconImg, R.drawable.rect_default_img, 0, 1f, R.color.light_gray);
				}
				chooseCityTxt.setText(getCityArea());
				// A city id of 0 keeps the default cityId.
				if (Company.getCityId() != 0) {
					cityId = String.valueOf(Company.getCityId());
				}
			} else {
				topbar.setTitle("编辑企业资料");
				String userHeadimg = Company.getCompanyLogo();
				if (!TextUtils.isEmpty(userHeadimg)) {
					imgLoader.displayRoundImage("http://static.company-hunt.example" + userHeadimg,
							businessIconImg, R.drawable.rect_default_img, 0, 1f, R.color.light_gray);
				}
			}
		} else {
			String userHeadimg = Company.getCompanyLogo();
			if (!TextUtils.isEmpty(userHeadimg)) {
				imgLoader.displayRoundImage("http://static.company-hunt.example" + userHeadimg,
						businessIconImg, R.drawable.rect_default_img, 0, 1f, R.color.light_gray);
			}
		}
	}
	/**
	 * Strips the region string out of the stored address, undoing the prefix added on save. For
	 * example, a stored address "AreaStreet 5" with region "Area" gives "Street 5". An empty
	 * region returns the stored address unchanged.
	 */
	private final String getRealAdd(String cityArea) {
		String returnAdd = Company.getAddress();
		if (!TextUtils.isEmpty(cityArea)) {
			if (returnAdd.contains(cityArea)) {
				returnAdd = returnAdd.replace(cityArea, "");
			}
		}
		return returnAdd;
	}
	private final String getCityArea() {
		// Looks up the region display text for the stored city id through the local database
		// helper.
		return new ToDoDatabaseHelper().queryAreaStringByCityCode(String.valueOf(Company.getCityId()));
	}

	private void initView() {
		imgLoader = HuntImageLoader.shareLoader(this);
		businessIconImg = (RoundCornerImageView) findViewById(R.id.businessIconImg);
		companyNameEdit = (FilteEditText) findViewById(R.id.companyNameEdit);
		companyAddressEdit = (FilteEditText) findViewById(R.id.companyAddressEdit);
		companyLicenseEdit = (FilteEditText) findViewById(R.id.companyLicenseEdit);
		companyIntroductionEdit = (FilteEditText) findViewById(R.id.companyIntroductionEdit);
		companyIntroductionEdit.setMaxInput(200);
		saveBusinessInformationBtn = (Button) findViewById(R.id.saveBusinessInformationBtn);
		chooseCityTxt = (TextView) findViewById(R.id.chooseCityTxt);

		businessIconImg.setOnClickListener(this);
		chooseCityTxt.setOnClickListener(this);
		saveBusinessInformationBtn.setOnClickListener(this);
		
		findViewById(R.id.chooseCityTxt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Fields are checked in a fixed order: name, address, region, licence, description. The
		// first empty one shows a toast, and nothing is sent.
		if (v == saveBusinessInformationBtn) {
			companyNameStr = companyNameEdit.getText().toString().trim();
			String companyAddressStr = companyAddressEdit.getText().toString().trim();
			String companyIntroductionStr = companyIntroductionEdit.getText().toString().trim();
			String companyLicenseStr = companyLicenseEdit.getText().toString().trim();
			if (TextUtils.isEmpty(companyNameStr.trim())) {
				showToast("请填写公司名称");
			} else if (TextUtils.isEmpty(companyAddressStr.trim())) {
				showToast("请填写公司详细地址");
			} else {
				CharSequence cityArea = chooseCityTxt.getText();//地区
				if (TextUtils.isEmpty(cityArea)) {
					showToast("请选择公司所在的地区");
				} else if (TextUtils.isEmpty(companyLicenseStr.trim())) {
					showToast("请填写公司营业执照编号");
				} else if (TextUtils.isEmpty(companyIntroductionStr.trim())) {
					showToast("请填写公司简介");
				} else {
					// The submitted address is the region text followed by the trimmed street. For
					// example, region "Area" and street "Road 1" become "AreaRoad 1".
					companyAddressStr = String.format("%s%s", cityArea, companyAddressStr.trim());
					submitRequest(companyAddressStr, companyIntroductionStr, companyLicenseStr);
				}
			}
		} else if (v == chooseCityTxt || v.getId() == R.id.chooseCityTxt){
			showChooseCityDialog();
		} else if (v == businessIconImg) {
			// The chosen label is matched back against this array. The first item takes a photo;
			// the second opens SelectPicActivity, whose result arrives through SelectPicController
			// in onResume.
			final String[] itemt = new String[] { "相机", "相册" };
			Dialog.showListDialog(this, "请选择头像", itemt, new Dialog.DialogItemClickListener() {
				@Override
				public void confirm(String result) {
					if (itemt[0].equals(result)) {
						doPickPhotoAction();
					} else if (itemt[1].equals(result)) {
						SelectPicActivity.show(EditInfoActivity.this);
					}
				}
			});
		}

	}

	private void doPickPhotoAction() {
		if (!ImageUtils.hasSDCard()) {
			showToast("没有可用的存储卡");
		} else {
			doTakePhoto();
		}
	}

	// take pictures
	protected void doTakePhoto() {
		try {
			// The camera writes to the fixed path from getLocalSavePath, and its parent folder is
			// created first so the output file has a directory.
			File cameraSaveFile = new File(getLocalSavePath());
			File parentFile = cameraSaveFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraSaveFile));
			startActivityForResult(intent, 1001);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}

	/**
	 * Both branches end in the same file name: in app-private files when no SD card is reported,
	 * otherwise in a fixed folder on external storage. Camera output, the upload copy and the
	 * post-upload preview all use this one path, so each new image overwrites the previous one.
	 */
	public static String getLocalSavePath() {
		StringBuilder builder = new StringBuilder();
		if (!ImageUtils.hasSDCard()) {
			builder.append(HuntContext.getContext().getFilesDir().getAbsolutePath());
			builder.append("/").append("0xheadimg_sver.jpg");

		} else {
			builder.append("/").append("sdcard/").append("hunting").append("/imgs/");
			builder.append("0xheadimg_sver.jpg");
		}
		String savePath = builder.toString();
		CLog.D("savePath:" + savePath);
		return savePath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLog.D("requestCode:" + requestCode + "    resultCode:" + resultCode + "   data:" + data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1001 is the camera capture, and its file is handed to CropImageActivity with
			// request code 1003.
			case 1001:
				String currentFilePath = getLocalSavePath();
				CropImageActivity.show(this, 1003,currentFilePath);
				break;

			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing for an empty path or a file that does not decode. The decoded bitmap is saved
	 * again to getLocalSavePath, and that saved path is what gets uploaded.
	 */
	private final void uploadImg(String localImgPath) {
		if (!TextUtils.isEmpty(localImgPath)) {
			Bitmap photo = BitmapFactory.decodeFile(localImgPath);
			if (photo != null) {
				if (!NetHelper.isNetworkAvailable()) {
					showToast(getString(R.string.network_error));
				} else {
					String savedpath = ImageUtils.saveImageByPath(photo, getLocalSavePath());
					doUploadImgTask(savedpath);
				}
			}
		}
	}

	/**
	 * 调用系统裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intentBc.setData(uri);
		this.sendBroadcast(intentBc);
		startActivityForResult(intent, 1003);

	}

	private void submitRequest(final String companyAddressStr, final String companyIntroductionStr, final String companyLicenseStr) {
		if (!NetHelper.isNetworkAvailable()) {
			showToast(getString(R.string.network_error));
		} else {
			UIProgressBarHelper.showDialogForLoading(this, "提交资料中...", true);
			// The logo sent is whatever Company holds at this moment, so a logo uploaded earlier
			// on this screen is included.
			EditInfoTask task = new EditInfoTask(Company.getCompanyLogo(), companyIntroductionStr, companyNameStr, companyAddressStr, cityId, companyLicenseStr);
			task.submitByPost(new IResponseHandler() {
				@Override
				public void callback(String content) {
					CLog.D("content:" + content);
					UIProgressBarHelper.hideDialogForLoading();
					if (!TextUtils.isEmpty(content)) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							String statuts = jsonObject.optString("status");
							// Only a "successful" status updates Company and leaves the screen,
							// going to CompanyAttestActivity in editing mode. The server's message
							// is toasted in every parsed case, and a parse error is only printed.
							if ("successful".equals(statuts)) {
								Company.setCompanyName(companyNameStr);
								Company.setAddress(companyAddressStr);
								Company.setCompanyDesc(companyIntroductionStr);
								Company.setLicenceId(companyLicenseStr);
								if (isEdit) {
									CompanyAttestActivity.show(EditInfoActivity.this);
									finish();
								} else {
									finish();
								}
							}
							showToast(jsonObject.optString("message"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param imgLocalPath
	 */
	private final void doUploadImgTask(String imgLocalPath) {
		UIProgressBarHelper.showDialogForLoading(this, "上传头像中...", true);
		// Uploads under the type tag HEAD; the path field of the response becomes the company
		// logo.
		UploadResourceTask task = new UploadResourceTask(imgLocalPath, "HEAD");
		task.submitByPost(new IResponseHandler() {
			@Override
			public void callback(String result) {
				CLog.D("upload result:" + result);
				UIProgressBarHelper.hideDialogForLoading();
				if (!TextUtils.isEmpty(result)) {
					try {
						// A response without a path field throws here, which is caught below,
						// leaving the stored logo unchanged.
						String path = new JSONObject(result).getString("path");
						Company.setCompanyLogo(path);
						// The preview prefers the local copy just uploaded and falls back to
						// loading the server path.
						Bitmap bmp = BitmapFactory.decodeFile(getLocalSavePath());
						if (bmp != null) {
							businessIconImg.setImageBitmap(bmp);
						} else {
							imgLoader.displayRoundImage("http://static.company-hunt.example" + path, businessIconImg, R.drawable.rect_default_img, 0, 1f, R.color.light_gray);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void showChooseCityDialog() {
		HuntChooseCityDialog instance = HuntChooseCityDialog.instance();
		instance.setOnConfirmClickLister(new HuntChooseCityDialog.OnConfirmClickListener() {
			
			@Override
			public void onClick(View v, String content, String cId) {
				chooseCityTxt.setText(content);
				cityId = cId;
				// The choice is written to Company at once, before any save, and Long.valueOf
				// requires a numeric id.
				Company.setCityId(Long.valueOf(cityId));
			}
		});
		instance.show(getSupportFragmentManager(), "");
	}
	@Override
	protected void onDestroy() {
		// Resetting the controller drops a picture that was chosen but not yet taken, so a later
		// instance of this screen does not upload it.
		UIProgressBarHelper.hideDialogForLoading();
		SelectPicController.getInstance().reset();
		super.onDestroy();
	}
}

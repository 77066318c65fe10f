/*
 * Loads a picture once and lets the user rotate it any number of times, then crops the largest
 * centred square and scales it down. Each rotation replaces the bitmap field, so the crop always
 * works on the latest rotated state. OK saves the crop, passes the saved path on and sets
 * RESULT_OK; Cancel finishes without setting a result.
 */
package com.lormerex.hunting.company.selectpic.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lormerex.framework.utils.images.ImageUtils;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.selectpic.SelectPicController;

import java.io.File;

/**
 * 把图片裁成正方形(取中间部分, 可旋转)。裁好的图存到缓存目录,
 * 路径交给 SelectPicController, 由打开选图的页面在 onResume 里取用。
 */
public class CropImageActivity extends HuntBaseActivity implements View.OnClickListener {

	private static final String IMAGE_PATH = "imagePath";
	/** 裁剪结果的边长(像素) */
	private static final int OUTPUT_SIZE = 300;

	private ImageView cropImage;
	private Bitmap bitmap;

	/**
	 * The caller gets onActivityResult with this requestCode. RESULT_OK comes only from the OK
	 * button, and the cropped file's path travels through SelectPicController rather than in the
	 * result Intent.
	 */
	public static void show(Activity act, int requestCode, String imagePath) {
		Intent intent = new Intent(act, CropImageActivity.class);
		intent.putExtra(IMAGE_PATH, imagePath);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		cropImage = (ImageView) findViewById(R.id.crop_image);
		findViewById(R.id.rotateBtn).setOnClickListener(this);
		findViewById(R.id.okButton).setOnClickListener(this);
		findViewById(R.id.cancelButton).setOnClickListener(this);

		bitmap = ImageUtils.getCompressedBmp(getStringExtra(IMAGE_PATH), 1024, 1024);
		// When the file cannot be decoded, the screen closes at once, so the click handler never
		// runs with a null bitmap.
		if (bitmap == null) {
			showToast("图片读取失败");
			finish();
			return;
		}
		cropImage.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rotateBtn) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// Each tap rotates the current bitmap a further 90 degrees and swaps its width and
			// height, e.g. 800×600 becomes 600×800. Filtering is on to smooth the result.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			cropImage.setImageBitmap(bitmap);
		} else if (v.getId() == R.id.okButton) {
			SelectPicController.getInstance().setContent(saveCrop());
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == R.id.cancelButton) {
			finish();
		}
	}

	/**
	 * 取图片中间的正方形, 缩放到 OUTPUT_SIZE 后存成 jpg
	 */
	private final String saveCrop() {
		// Worked example: 800×600 gives side 600, x = (800 − 600) / 2 = 100 and y = 0. The 600×600
		// square therefore starts 100 px from the left, and it is then scaled to 300×300.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int x = (bitmap.getWidth() - side) / 2;
		int y = (bitmap.getHeight() - side) / 2;
		Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
		Bitmap output = Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true);
		// The file name is fixed, so each crop overwrites the previous one.
		return ImageUtils.saveImageByPath(output, new File(getCacheDir(), "crop_image.jpg").getAbsolutePath());
	}
}

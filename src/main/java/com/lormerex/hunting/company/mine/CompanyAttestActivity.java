/*
 * Collects a photo of the business licence, taken with the camera into a fixed file or picked from
 * the gallery, and submits it for merchant verification. The chosen photo's path is kept in
 * localPicSavePath and the photo is shown as the layout's background. Submitting uploads that file
 * as MERCHANT_ATTEST. A non-zero sourceId in the reply goes through attestCompanyHandler to
 * attestCompany, which posts AttestCompanyTask. On success the company's attest category becomes
 * ENTERPRISE_AUDIT and the app returns to MainActivity.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.images.ImageUtils;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.customview.wedgit.Dialog;
import com.lormerex.hunting.company.enums.AttestContext;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.main.MainActivity;
import com.lormerex.hunting.company.net.AttestCompanyTask;
import com.lormerex.hunting.company.net.UploadResourceTask;
import com.lormerex.hunting.company.user.Company;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家认证
 */
public class CompanyAttestActivity extends HuntBaseActivity implements View.OnClickListener {
    private ViewGroup attestBusinessPictureImgLayout;
    private ImageView attestBusinessPictureImg;
    private Button submitBusinessAttestBtn;

    /**
     * Path of the photo to upload. It starts empty, is set by a camera shot or a gallery pick, and
     * is reset to empty when processing a camera shot fails.
     */
    private String localPicSavePath = "";

    public static void show(Context ctx) {
        Intent intent = new Intent(ctx, CompanyAttestActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_business_attest);
        initView();
    }

    /**
     * 界面的初始化
     */
    private void initView() {
        attestBusinessPictureImgLayout = (ViewGroup) findViewById(R.id.attestBusinessPictureImgLayout);
        attestBusinessPictureImg = (ImageView) findViewById(R.id.attestBusinessPictureImg);
        submitBusinessAttestBtn = (Button) findViewById(R.id.submitBusinessAttestBtn);

        attestBusinessPictureImg.setOnClickListener(this);
        submitBusinessAttestBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == attestBusinessPictureImg || v.getId() == R.id.attestBusinessPictureImgLayout) {
            final String[] itemt = new String[]{"相机", "相册"};
            Dialog.showListDialog(this, "请选择头像", itemt, new Dialog.DialogItemClickListener() {
                @Override
                public void confirm(String result) {
                    // The chosen item is matched by its text: the first entry starts the camera,
                    // the second opens the gallery.
                    if (itemt[0].equals(result)) {
                        doPickPhotoAction();
                    } else if (itemt[1].equals(result)) {
                        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 1002 marks a gallery pick in onActivityResult; camera shots
                        // use 1001.
                        startActivityForResult(picture, 1002);
                    }
                }
            });
        } else if (v == submitBusinessAttestBtn) {
            // The dialog shown here is hidden in the upload callback; the later attestCompany
            // request shows none of its own.
            UIProgressBarHelper.showDialogForLoading(this, "正在提交...", true);
            doUploadImgTask(localPicSavePath);
        }

    }

    /**
     * 图片保存的地址
     */
    private final String getLocalSavePath() {
        // Builds the fixed path /sdcard/hunting/imgs/companyattest.jpg. The camera writes there
        // and the processed image is saved back over it, so each shot replaces the previous one.
        StringBuilder builder = new StringBuilder();
        builder.append("/");
        builder.append("sdcard/");
        builder.append("hunting");
        builder.append("/");
        builder.append("imgs/companyattest.jpg");
        return builder.toString();
    }

    /**
     * 检查存储卡后拍照
     */
    private void doPickPhotoAction() {
        if (ImageUtils.hasSDCard())
            doTakePhoto();
        else
            showToast("没有可用的存储卡");
    }

    /**
     * 拍摄图片
     */
    protected void doTakePhoto() {
        try {
            File cameraSaveFile = new File(getLocalSavePath());

            // The parent folders are created before the camera is told to write into them.
            File parentFile = cameraSaveFile.getParentFile();
            if (!parentFile.exists())
                parentFile.mkdirs();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full image to this file, which is why the
            // 1001 branch of onActivityResult reads the file and ignores data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraSaveFile));
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            // Any exception here, such as no activity able to handle the capture intent, shows the
            // no-camera toast.
            showToast("未找到系统相机程序");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CLog.D("bitmap" + "  requestCode:" + requestCode + "   resultCode:" + resultCode + "  data:" + data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The orientation is read from the camera's file before the processed bitmap is
                // saved over that file.
                int degree = readPictureDegree(getLocalSavePath());
                try {
                    // The shot is compressed with 650 and 600 as size arguments, then rotated by
                    // the EXIF angle so it appears upright; a ROTATE_90 tag gives 90 degrees. It
                    // is saved back to the same path, and the path returned becomes the upload
                    // target.
                    Bitmap compressedBmp1 = ImageUtils.getCompressedBmp(getLocalSavePath(), 650, 600);
                    Bitmap newbitmap = rotaingImageView(degree, compressedBmp1);
                    localPicSavePath = ImageUtils.saveImageByPath(newbitmap, getLocalSavePath());
                } catch (Exception e) {
                    // If compression or saving fails, no earlier photo is left to be uploaded.
                    localPicSavePath = "";
                    e.printStackTrace();
                }

                // The preview is always loaded from the fixed camera path, even when processing
                // failed.
                Drawable d = Drawable.createFromPath(getLocalSavePath());
                attestBusinessPictureImgLayout.setBackground(d);
            }

        } else if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            //this is from the photo album
            Uri selectedImage = data.getData();
            // MediaStore.Images.Media.DATA asks the provider for the file-system path of the
            // picked image.
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // A missing cursor, an empty one or a row without a file path leaves the path as it was.
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            if (c != null) {
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                if (c.moveToFirst() && columnIndex >= 0 && !c.isNull(columnIndex)) {
                    localPicSavePath = c.getString(columnIndex);
                }
                c.close();
            }

            // When the query yields no path, this shows whatever path was kept before, which may
            // be empty.
            Drawable d = Drawable.createFromPath(localPicSavePath);
            attestBusinessPictureImgLayout.setBackground(d);
        }

    }

    /**
     * 读取照片的旋转的角度
     *
     * @param path 照片的路径
     * @return 角度
     */
    public static int readPictureDegree(String path) {
        // Any orientation other than the three rotations, mirrored ones included, gives 0, and so
        // does an IOException while reading the file.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a new bitmap rotated clockwise by angle degrees. createBitmap sizes the result to
     * fit the rotation, so 90 degrees turns a 650x600 image into 600x650, and true turns on
     * filtering.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 文件上传
     *
     * @param imgLocalPath 本地存储的地址
     */
    private final void doUploadImgTask(String imgLocalPath) {
        // The reply's sourceId identifies the uploaded file and is later sent as the licence image
        // id. An empty reply only hides the dialog.
        new UploadResourceTask(imgLocalPath, "MERCHANT_ATTEST").submitByPost(new IResponseHandler() {
            @Override
            public void callback(String result) {
                UIProgressBarHelper.hideDialogForLoading();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        long sourceId = json.optLong("sourceId");
                        // A reply whose sourceId is missing or 0 (e.g. no photo chosen) shows the
                        // server's message.
                        if (sourceId != 0) {
                            Message message = Message.obtain();
                            // The id is boxed as a Long in obj, matching the (Long) cast in
                            // handleMessage.
                            message.obj = sourceId;
                            attestCompanyHandler.sendMessage(message);
                        } else {
                            showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        ToastUtil.show("图像上传失败~");
                    }

                }
            }
        });
    }


    private void attestCompany(long licenseImgId) {
        new AttestCompanyTask(licenseImgId).submitByPost(new IResponseHandler() {
            @Override
            public void callback(String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // getString is used, so a reply without status or message throws a
                        // JSONException, which is only printed.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if ("successful".equals(status)) {
                            showToast("资料已提交，请等待审核");
                            // The ENTERPRISE_AUDIT category is stored while the review is pending,
                            // and then this screen is replaced by MainActivity.
                            Company.setAttestCategory(AttestContext.ENTERPRISE_AUDIT.name());
                            MainActivity.show(CompanyAttestActivity.this);
                            CompanyAttestActivity.this.finish();
                        } else {
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("网络异常!");
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so the handler is bound to the Looper of the main
     * thread, where the activity is created. attestCompany is therefore started from the main
     * thread.
     */
    Handler attestCompanyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long sourceId = (Long) msg.obj;
            attestCompany(sourceId);
        }
    };
}

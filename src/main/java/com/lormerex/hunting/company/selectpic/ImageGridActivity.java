/*
 * Shows a grid of images passed in through the intent extra and lets the user check exactly one of
 * them. Checks arrive through the adapter's TextCallback, which clears every item's isSelected
 * flag before setting the tapped one, so at most one item stays checked. The confirm button is
 * enabled only while an item is checked. It passes that item's path to CropImageActivity with
 * request code 1002 and closes this screen.
 */
package com.lormerex.hunting.company.selectpic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.selectpic.cropimg.CropImageActivity;

import java.util.List;

/**
 * 用于显示图片并选择其中一张进行裁剪
 */
public class ImageGridActivity extends HuntBaseActivity {
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private List<ImageItem> dataList;
	private GridView gridView;
	private ImageGridAdapter adapter;
	private AlbumHelper helper;
	private Button bt;
	private Button cancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagegrid);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// 第一个页面传过来的图片值
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		initView();

		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		bt = (Button) findViewById(R.id.bt);
		// Disabled until a pick is made, because selectIndex is still -1 and dataList.get(-1)
		// would throw.
		bt.setEnabled(false);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String selectFilePath = dataList.get(selectIndex).imagePath;
				CropImageActivity.show(ImageGridActivity.this, 1002,selectFilePath);
				finish();
			}

		});
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(dataList);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			@Override
			public void onListen(int selectID, boolean isChecked) {
				ImageGridActivity.this.selectIndex = selectID;
				resetChkStatus();
				if (null != adapter) {

					// isChecked is the item's state before the tap. Tapping an unchecked item
					// makes it the only checked one and enables the button; tapping the checked
					// one leaves nothing checked and disables the button. Example: item 2 is
					// checked and item 5 is tapped, so all flags are cleared, item 5 is set and
					// the button turns on.
					if (!isChecked) {
						bt.setEnabled(true);
					} else {
						bt.setEnabled(false);
					}
					adapter.getItem(selectID).isSelected = !isChecked;
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Index into dataList of the last tapped item, or -1 before any tap.
	 */
	private int selectIndex = -1;

	private final void resetChkStatus(){
		if(null!=dataList){
			for (ImageItem item : dataList) {
				item.isSelected = false;
			}
		}
	}
	@Override
	protected void onDestroy() {
		if (null != dataList) {
			dataList = null;
		}
		if (null != gridView) {
			// Detaches the adapter and drops the list, helper and adapter references held by this
			// activity.
			gridView.setAdapter(null);
		}
		helper = null;
		adapter = null;
		super.onDestroy();
	}
}

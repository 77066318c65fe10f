/*
 * Lists the device's photo albums as a grid; each cell shows the album's first image as its cover,
 * plus the album name and image count. AlbumHelper is initialised with the application context
 * before the album list is read from it. Tapping an album hands that album's image list to
 * ImageGridActivity and finishes this screen, so Back from the image grid skips this screen.
 */
package com.lormerex.hunting.company.selectpic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntBaseAdapter;
import com.lormerex.framework.utils.images.ImageUtils;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 相册列表。点一个相册进入 ImageGridActivity 选图, 本页随即关闭,
 * 裁剪完成后回到打开本页的页面。
 */
public class SelectPicActivity extends HuntBaseActivity {

	private List<ImageBucket> buckets;

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, SelectPicActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebucket);

		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		buckets = helper.getImagesBucketList();

		// With no albums, the empty hint is shown, but the grid still gets an adapter over the
		// empty list and simply draws no cells.
		if (buckets.isEmpty()) {
			findViewById(R.id.emptyTxt).setVisibility(View.VISIBLE);
		}
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new BucketAdapter(this, buckets));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SelectPicActivity.this, ImageGridActivity.class);
				// The cast requires imageList to be a Serializable List implementation; every
				// element is an ImageItem, which is Serializable, so the whole list can be written
				// into the Intent.
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) buckets.get(position).imageList);
				startActivity(intent);
				finish();
			}
		});
	}

	private static class BucketAdapter extends HuntBaseAdapter<ImageBucket> {

		BucketAdapter(Context context, List<ImageBucket> buckets) {
			super(context, buckets);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.gridview_imagebucket, parent, false);
			}
			ImageBucket bucket = getItem(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			TextView name = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			// The cover is always the bucket's first image, decoded within a 200×200 bound.
			image.setImageBitmap(ImageUtils.getCompressedBmp(bucket.imageList.get(0).imagePath, 200, 200));
			// Example label: a bucket named Screenshots with count 12 shows Screenshots(12).
			name.setText(bucket.bucketName + "(" + bucket.count + ")");
			return convertView;
		}
	}
}

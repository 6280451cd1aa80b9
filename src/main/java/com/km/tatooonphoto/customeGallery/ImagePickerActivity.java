/*
 * Lists every image row in the MediaStore as content URIs, newest first, in a grid whose cells the
 * shared ImageLoader fills. The activity is its own click listener. A tap converts the tapped URI
 * through Start.getPath and finishes with RESULT_OK, so the caller gets whatever that returns,
 * whether or not the file is an image.
 */
package com.km.tatooonphoto.customeGallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.tatooonphoto.R;
import com.km.tatooonphoto.Start;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * In-app picker: a grid of the device's images. A tap finishes with the image's file path in the
 * "path" extra; back leaves it with RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Backs the grid adapter directly; its order is the query's DATE_ADDED descending order.
	 */
	private ArrayList<Uri> mImageUris = new ArrayList<Uri>();
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_picker);
		mImageLoader = ImageLoader.getInstance();

		// Only _ID is projected, because each row's URI is rebuilt from it.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list, and so the grid, empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mImageUris.add(ContentUris.withAppendedId(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
			}
			cursor.close();
		}

		final int size = (int) getResources().getDimension(R.dimen.texture_view_size);
		GridView gridView = findViewById(R.id.gridView_images);
		gridView.setAdapter(new ArrayAdapter<Uri>(this, 0, mImageUris) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells already have their size and scale type; only new cells set them.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getContext());
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// The loader, initialised in ApplicationController, loads asynchronously, so a
				// cell may stay blank until its image arrives.
				mImageLoader.displayImage(getItem(position).toString(), imageView);
				return imageView;
			}
		});
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("path", Start.getPath(this, mImageUris.get(position)));
		setResult(RESULT_OK, data);
		finish();
	}
}

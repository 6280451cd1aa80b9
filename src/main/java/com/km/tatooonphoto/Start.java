/*
 * Launcher screen that sends a picked picture to the tattoo editor. onCreate stores the display
 * size in static fields and shows an ad if one is ready. The gallery button opens the in-app image
 * picker. When the picker returns a path, the picture is test-decoded at display size. If that
 * works, SetPhotoActivity starts with the path as imageuri and this screen finishes; otherwise an
 * unsupported-file toast is shown.
 */
package com.km.tatooonphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.tatooonphoto.customeGallery.ImagePickerActivity;
import com.km.tatooonphoto.util.BitmapUtil;

public class Start extends Activity {
	public static final int REQUEST_GALLERY_IMAGE = 1;
	public static final int OPEN_CAMERA_REQUEST = 2;
	/**
	 * Display size read in onCreate and used as the bounds for the test decode; both are 0 until
	 * onCreate runs.
	 */
	public static int width = 0, height = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("Start");
		t.send(new HitBuilders.AppViewBuilder().build());

		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AdMobManager.isReady(getApplication())) {
				AdMobManager.show();
				finish();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onGalleryClick(View v) {
		dispatchGalleryIntent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_GALLERY_IMAGE:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The in-app picker returns a file path in the path extra, not a content uri.
					String path = data.getStringExtra("path");
					if (path != null) {
						try {
							// This decode only checks that the file can be read. The bitmap is
							// recycled once the editor starts, and the editor decodes the path
							// again.
							Bitmap myBitmap = BitmapUtil.getBitmap(Start.this,
									path, width, height);
							if (myBitmap != null) {
								Intent createImageIntent = new Intent(Start.this,
										SetPhotoActivity.class);
								createImageIntent.putExtra("imageuri", path);
								startActivity(createImageIntent);
								if (myBitmap != null)
									myBitmap.recycle();
								// Finishing here means back from the editor does not come back to
								// this screen.
								finish();
							} else {
								Toast.makeText(Start.this,
										getString(R.string.not_supported_file),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// An exception during the test decode is printed and shown as an
							// unsupported file.
							e.printStackTrace();
							Toast.makeText(Start.this,
									getString(R.string.not_supported_file),
									Toast.LENGTH_LONG).show();
						}
					}
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Result codes other than OK and cancelled are ignored.
				Toast.makeText(Start.this, "No Picture Selected",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the in-app image picker.
	 */
	private void dispatchGalleryIntent() {
		Intent intent = new Intent(this, ImagePickerActivity.class);
		startActivityForResult(intent, REQUEST_GALLERY_IMAGE);

	}

	// resolves a content uri to a file path through its data column
	public static String getPath(Context context, Uri uri) {
		// Returns null when the resolver gives no cursor; the cursor is closed in finally even if
		// the column lookup throws.
		String result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null,
				null, null);
		if (cursor != null) {
			try {
				int column_index = cursor.getColumnIndexOrThrow(
						MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				result = cursor.getString(column_index);
			} finally {
				cursor.close();
			}
		}

		return result;
	}

}

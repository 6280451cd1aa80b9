/*
 * Drives the entry activity and the in-app picker against a fake MediaStore. ImagesProvider is
 * registered under MediaStore's authority and serves rows from a static list of file paths, so the
 * picker's grid query and per-item lookups both land there. Tests tap Start's gallery control and
 * open the picker from the intent Start asked for. They then hand the picker's result back by
 * hand, since activities do not chain here, and check the editor intent or the toast.
 */
package com.km.tatooonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.tatooonphoto.customeGallery.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The host's MediaStore: image rows whose ids are their index plus one. */
	public static class ImagesProvider extends ContentProvider {
		/**
		 * Static, so it outlives a single test; setUp clears it before registering the provider.
		 */
		static List<String> sPaths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Selection and sort order are ignored, so rows come back in list order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < sPaths.size(); i++) {
				// The collection URI matches every row. An item URI matches only the row whose id,
				// its index plus one, equals the URI's last segment; an id of 2 returns the second
				// path.
				if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.getLastPathSegment().equals("" + (i + 1))) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						// Every column other than _ID is answered with the file path, whatever the
						// column's name.
						row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? (Object) (i + 1) : sPaths.get(i);
					}
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Reverses the id scheme: id 2 opens the file at index 1, read-only.
			return ParcelFileDescriptor.open(new File(sPaths.get(Integer.parseInt(uri.getLastPathSegment()) - 1)),
					ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private Start mStart;

	@Before
	public void setUp() {
		ImagesProvider.sPaths.clear();
		Robolectric.setupContentProvider(ImagesProvider.class, MediaStore.AUTHORITY);
		mStart = Robolectric.buildActivity(Start.class).setup().get();
	}

	/** Taps Start's gallery control and opens the picker that it asks for. */
	private ImagePickerActivity openPicker() {
		// The content root's first child is Start's layout, and that layout's first child is the
		// gallery control.
		ViewGroup root = (ViewGroup) ((ViewGroup) mStart.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root.getChildAt(0).performClick());
		Intent request = shadowOf(mStart).getNextStartedActivity();
		assertEquals(ImagePickerActivity.class.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
	}

	private void returnToStart(Activity picker) {
		// Replays the picker's result code and data to Start as an activity result.
		shadowOf(mStart).receiveResult(new Intent(mStart, ImagePickerActivity.class),
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void pickedPhotoOpensTheEditor() throws Exception {
		ImagesProvider.sPaths.add(SetPhotoActivityTest.writePhoto("first.png"));
		ImagesProvider.sPaths.add(SetPhotoActivityTest.writePhoto("second.png"));
		ImagePickerActivity picker = openPicker();
		GridView grid = (GridView) picker.findViewById(R.id.gridView_images);
		assertEquals(2, grid.getChildCount());
		ImageView thumbnail = (ImageView) grid.getChildAt(1);
		// Thumbnails load asynchronously through openFile, so this polls for up to about four
		// seconds, idling the looper each round.
		for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(thumbnail.getDrawable());

		// Position 1 with id 2 is the second row, so the editor must receive the second path.
		assertTrue(grid.performItemClick(thumbnail, 1, 2));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		returnToStart(picker);
		Intent editor = shadowOf(mStart).getNextStartedActivity();
		assertEquals(SetPhotoActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(ImagesProvider.sPaths.get(1), editor.getStringExtra("imageuri"));
	}

	@Test
	public void noImageAndBackGiveToastsAndNoEditor() throws Exception {
		File text = new File(mStart.getCacheDir(), "notes.txt");
		new FileOutputStream(text).close();
		ImagesProvider.sPaths.add(text.getPath());
		ImagePickerActivity picker = openPicker();
		GridView grid = (GridView) picker.findViewById(R.id.gridView_images);
		// The text file is listed and tappable in the picker; Start rejects it and opens no
		// editor.
		grid.performItemClick(grid.getChildAt(0), 0, 1);
		returnToStart(picker);
		assertEquals(mStart.getString(R.string.not_supported_file), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mStart).getNextStartedActivity());

		picker = openPicker();
		// Back leaves the picker with no result, which Start reports as no picture selected.
		SetPhotoActivityTest.pressBack(picker);
		assertTrue(picker.isFinishing());
		returnToStart(picker);
		assertEquals("No Picture Selected", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mStart).getNextStartedActivity());

		// Back on Start itself finishes it.
		SetPhotoActivityTest.pressBack(mStart);
		assertTrue(mStart.isFinishing());
	}
}

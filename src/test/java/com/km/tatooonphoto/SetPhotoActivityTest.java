/*
 * Exercises the editor activity with a generated solid-blue photo: opening, category switching,
 * adding stickers, saving and leaving. Static helpers write the photo and launch the editor with
 * its path in the "imageuri" extra. Others reach the StickerView and its stickers, place a
 * sticker, send back and wait for toasts. The other test classes import them. Saving finishes
 * later than the click, so checks after a save poll the main looper until the expected toast
 * appears.
 */
package com.km.tatooonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.km.tatooonphoto.bean.Const;
import com.km.tatooonphoto.object.CustomTouch;
import com.km.tatooonphoto.object.ImageObject;
import com.km.tatooonphoto.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SetPhotoActivityTest {
	static final int PHOTO_COLOR = Color.BLUE;

	/** Writes a 200x150 blue PNG and returns its path. */
	static String writePhoto(String name) throws IOException {
		// The cache folder belongs to the test application; writing the same name again overwrites
		// the earlier file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PHOTO_COLOR);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	static ActivityController<SetPhotoActivity> openEditor(String path) {
		ActivityController<SetPhotoActivity> controller = Robolectric.buildActivity(SetPhotoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SetPhotoActivity.class).putExtra("imageuri", path)).setup();
		// Runs whatever the activity posted during startup before any assertion reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static StickerView stickerView(SetPhotoActivity activity) {
		return (StickerView) activity.findViewById(R.id.photoView);
	}

	/**
	 * Index 0 is the sticker the editor adds on opening; later ones follow in the order they were
	 * added.
	 */
	static ImageObject sticker(SetPhotoActivity activity, int index) {
		return (ImageObject) stickerView(activity).getImages().get(index);
	}

	/** Puts the sticker at scale 1, unturned, centred on (x, y), then draws the view. */
	static void place(SetPhotoActivity activity, ImageObject sticker, float x, float y) {
		ImageObject.PositionAndScale position = new ImageObject.PositionAndScale();
		position.set(x, y, true, 1f, false, 1f, 1f, true, 0f);
		assertTrue(stickerView(activity).setPositionAndScale(sticker, position, new CustomTouch.PointInfo()));
		stickerView(activity).getSavedBitmap();
	}

	/** Back as the host sends it: a key down and a key up. */
	static void pressBack(Activity activity) {
		// Sending both halves lets back handling run whether the activity reacts on key down or on
		// key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Lets the save task run until the toast shows, then checks it. */
	static void awaitToast(String text) throws InterruptedException {
		// Polls up to 200 rounds of 20 ms, about four seconds, idling the main looper each round
		// so results posted by the save task run. On timeout the final assert reports the last
		// toast seen.
		for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensWithPhotoFunnyStripAndFirstSticker() throws IOException {
		SetPhotoActivity activity = openEditor(writePhoto("photo.png")).get();
		Bitmap background = stickerView(activity).getBitmap();
		// 200x150 fitted within the 320x470 screen
		assertEquals(320, background.getWidth());
		assertEquals(240, background.getHeight());
		assertEquals(PHOTO_COLOR, background.getPixel(160, 120));

		LinearLayout strip = (LinearLayout) activity.findViewById(R.id.linearLayout_tatto_container);
		// The strip opens on the funny category.
		assertEquals(Const.TATTOO_ARRAY_CATEGORY_FUNNY.length, strip.getChildCount());
		assertEquals(R.drawable.tattoos_01, strip.getChildAt(0).getId());

		// Opening adds one sticker from the first funny tattoo, shown selected with its border and
		// both icons.
		assertEquals(1, stickerView(activity).getImages().size());
		ImageObject sticker = sticker(activity, 0);
		assertTrue(sticker.isBorder());
		assertEquals(R.drawable.tattoos_01, sticker.getStickerResourceId());
		assertNotNull(sticker.getDeleteIcon());
		assertNotNull(sticker.getEditIcon());
	}

	@Test
	public void undecodablePathToastsAndFinishes() throws IOException {
		// An empty file has no image bounds, so the editor toasts and finishes instead of showing
		// a canvas.
		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		new FileOutputStream(text).close();
		SetPhotoActivity activity = openEditor(text.getPath()).get();
		assertEquals(activity.getString(R.string.not_supported_file), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void categoriesToggleAndRefillTheStrip() throws IOException {
		SetPhotoActivity activity = openEditor(writePhoto("photo.png")).get();
		View panel = activity.findViewById(R.id.linearLayout_sticker_Category);
		// The bottom bar's first child toggles the category panel: one click shows it and the next
		// hides it.
		View categoryControl = ((ViewGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(0);
		assertTrue(categoryControl.performClick());
		assertTrue(panel.isShown());
		assertTrue(categoryControl.performClick());
		assertFalse(panel.isShown());

		int[] icons = { R.id.img_funny, R.id.img_birds, R.id.img_dragon, R.id.img_skull, R.id.img_animal,
				R.id.img_love, R.id.img_H_break, R.id.img_Scary };
		int[] normal = { R.drawable.ic_funny_tattoos_normal, R.drawable.ic_birds_tattoos_normal,
				R.drawable.ic_dragon_tattoos_normal, R.drawable.ic_skull_tattoos_normal,
				R.drawable.ic_animal_tattoos_normal, R.drawable.ic_love_tattoos_normal,
				R.drawable.ic_heartbreak_tattoos_normal, R.drawable.ic_scary_tattoos_normal };
		int[][] arrays = { Const.TATTOO_ARRAY_CATEGORY_FUNNY, Const.TATTOO_ARRAY_CATEGORY_BIRD,
				Const.TATTOO_ARRAY_CATEGORY_DRAGON, Const.TATTOO_ARRAY_CATEGORY_SKULL,
				Const.TATTOO_ARRAY_CATEGORY_ANIMAL, Const.TATTOO_ARRAY_CATEGORY_LOVE,
				Const.TATTOO_ARRAY_CATEGORY_H_BREAK, Const.TATTOO_ARRAY_CATEGORY_SCARY };
		LinearLayout strip = (LinearLayout) activity.findViewById(R.id.linearLayout_tatto_container);
		// Walking from the last category to the first makes every click a change of category,
		// ending on funny, which is selected at the start.
		for (int c = icons.length - 1; c >= 0; c--) {
			assertTrue(activity.findViewById(icons[c]).performClick());
			for (int other = 0; other < icons.length; other++) {
				// Reads the resource id that ImageView keeps from its last setImageResource call;
				// only the clicked icon may differ from its normal drawable.
				int shown = (Integer) ReflectionHelpers.getField(activity.findViewById(icons[other]), "mResource");
				assertEquals("category " + c + ", icon " + other, other == c, shown == normal[other]);
			}
			assertEquals(arrays[c].length, strip.getChildCount());
			for (int i = 0; i < arrays[c].length; i++) {
				assertEquals(arrays[c][i], strip.getChildAt(i).getId());
			}
		}
	}

	@Test
	public void thumbnailTapAddsStickerAndMovesTheBorder() throws IOException {
		SetPhotoActivity activity = openEditor(writePhoto("photo.png")).get();
		// Switches the strip to birds, whose second child is tattoos_04.
		activity.onBirdsTattosClick(null);
		LinearLayout strip = (LinearLayout) activity.findViewById(R.id.linearLayout_tatto_container);
		assertTrue(strip.getChildAt(1).performClick());
		assertEquals(2, stickerView(activity).getImages().size());
		// The border moves to the new sticker, so only the latest one added shows as selected.
		assertFalse(sticker(activity, 0).isBorder());
		assertTrue(sticker(activity, 1).isBorder());
		assertEquals(R.drawable.tattoos_04, sticker(activity, 1).getStickerResourceId());
	}

	@Test
	public void saveWritesPhotoAndStickersAsPng() throws Exception {
		SetPhotoActivity activity = openEditor(writePhoto("photo.png")).get();
		// Centres the sticker on (160, 200) at scale 1, so the pixel checked later falls on its
		// artwork.
		place(activity, sticker(activity, 0), 160, 200);
		File dir = new File(Const.OUTPUT_PATH);
		// listFiles gives null when the folder does not exist yet; that counts as zero files.
		File[] before = dir.listFiles();
		int count = before == null ? 0 : before.length;

		assertTrue(activity.findViewById(R.id.textView_save).performClick());
		awaitToast(activity.getString(R.string.saving_msg));
		// After saving, the opening sticker no longer shows its border.
		assertFalse(sticker(activity, 0).isBorder());
		File[] files = dir.listFiles();
		assertEquals(count + 1, files.length);
		// The folder may hold earlier saves, so the newest file by modification time is taken as
		// this save's output.
		File saved = files[0];
		for (File file : files) {
			saved = file.lastModified() >= saved.lastModified() ? file : saved;
		}
		assertTrue(saved.getName().matches("\\d+\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		StickerView view = stickerView(activity);
		assertEquals(view.getWidth(), png.getWidth());
		// (160, 200) lies on the untinted sticker. (20, mid-height) lies left of the sticker's
		// 112..208 box, so it shows the photo.
		assertEquals(Color.rgb(255, 193, 7), png.getPixel(160, 200));
		assertEquals(PHOTO_COLOR, png.getPixel(20, view.getHeight() / 2));
	}

	@Test
	public void saveNeedsPhotoStickerAndWriteAndLeavingFreesAll() throws Exception {
		String photo = writePhoto("photo.png");
		ActivityController<SetPhotoActivity> controller = openEditor(photo);
		SetPhotoActivity activity = controller.get();
		String output = Const.OUTPUT_PATH;
		// A folder under the photo file can never be created, so the write fails. The finally
		// block restores the static so other tests save to the usual folder.
		Const.OUTPUT_PATH = photo + File.separator + "Tattoos";
		try {
			activity.saveImage(null);
			awaitToast("Unable TO Save Image");
		} finally {
			Const.OUTPUT_PATH = output;
		}
		stickerView(activity).getImages().clear();
		// With a photo but no stickers, the save stops and asks for tattoos.
		activity.saveImage(null);
		assertEquals("Please Add Tattoos", ShadowToast.getTextOfLatestToast());
		activity.mBmpGallery = null;
		// With no photo and no stickers, the failure message wins, so the photo is checked before
		// the stickers.
		activity.saveImage(null);
		assertEquals("Unable TO Save Image", ShadowToast.getTextOfLatestToast());

		pressBack(activity);
		assertTrue(activity.isFinishing());
		// After destroy the view holds no bitmap, so leaving releases the photo.
		controller.pause().stop().destroy();
		assertNull(stickerView(activity).getBitmap());
	}
}

/*
 * Feeds synthetic touches to the editor's StickerView to check selection, dragging, pinch and
 * turn, and the delete and edit icons. It also makes direct calls on the view and on ImageObject.
 * Each test starts from the opened editor with its first sticker centred on (160, 200) at scale 1.
 * Touches go through dispatchTouchEvent like real input. A tap is a down and an up followed by a
 * looper idle, so dialogs and posted work run before the checks.
 */
package com.km.tatooonphoto;

import static com.km.tatooonphoto.SetPhotoActivityTest.openEditor;
import static com.km.tatooonphoto.SetPhotoActivityTest.place;
import static com.km.tatooonphoto.SetPhotoActivityTest.sticker;
import static com.km.tatooonphoto.SetPhotoActivityTest.stickerView;
import static com.km.tatooonphoto.SetPhotoActivityTest.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.km.tatooonphoto.object.CustomTouch;
import com.km.tatooonphoto.object.ImageObject;
import com.km.tatooonphoto.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StickerTouchTest {
	private SetPhotoActivity mActivity;
	private StickerView mView;
	private ImageObject mSticker;

	@Before
	public void setUp() throws Exception {
		mActivity = openEditor(writePhoto("photo.png")).get();
		mView = stickerView(mActivity);
		mSticker = sticker(mActivity, 0);
		// a 96x96 sticker at 112..208 x 152..248: edit icon about (100, 140), delete icon about (220, 140)
		place(mActivity, mSticker, 160, 200);
	}

	/** Sends one touch event with the fingers at the given x, y pairs. */
	private void touch(int action, float... xy) {
		// Coordinates come as x, y pairs, so four numbers mean two fingers.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index, so each finger keeps its id across events.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		long now = SystemClock.uptimeMillis();
		// The event carries no meta or button state, unit precision, and no flags.
		mView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A second finger going down, with pointer index 1 packed into the action's index bits.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	@Test
	public void tapSelectsStickerAndEmptyTapHidesBorders() {
		// The new sticker is added selected, so it holds the border before the first tap.
		mActivity.onTattoo(R.drawable.tattoos_02);
		ImageObject second = sticker(mActivity, 1);
		place(mActivity, second, 160, 320);
		assertTrue(second.isBorder());
		// Tapping inside the first sticker selects it and clears the other sticker's border.
		tap(160, 200);
		assertTrue(mSticker.isBorder());
		assertFalse(second.isBorder());
		// An empty spot selects nothing, so no sticker keeps a border.
		tap(300, 30);
		assertFalse(mSticker.isBorder());
		assertFalse(second.isBorder());
	}

	@Test
	public void dragPinchAndTurnMoveScaleAndRotate() {
		// The finger lands inside the 112..208 x 152..248 box, anchoring the drag at the sticker's
		// centre (160, 200).
		touch(MotionEvent.ACTION_DOWN, 150, 200);
		touch(MotionEvent.ACTION_MOVE, 160, 220);
		// The finger moved by (10, 20), so the centre goes from (160, 200) to (170, 220) with the
		// scale unchanged.
		assertEquals(170, mSticker.getCenterX(), 0.01);
		assertEquals(220, mSticker.getCenterY(), 0.01);
		assertEquals(1, mSticker.getScaleX(), 0.001);

		// The second finger re-anchors the gesture: the fingers' centre is (170, 220), their span
		// 20 and their angle 0.
		touch(SECOND_DOWN, 160, 220, 180, 220);
		touch(MotionEvent.ACTION_MOVE, 150, 220, 190, 220);
		// A span of 40 over the anchored 20 gives ratio 2. The midpoint is still x 170, so the
		// centre stays and the angle stays 0.
		assertEquals(2, mSticker.getScaleX(), 0.001);
		assertEquals(2, mSticker.getScaleY(), 0.001);
		assertEquals(170, mSticker.getCenterX(), 0.01);
		assertEquals(0, mSticker.getAngle(), 0.001);

		touch(MotionEvent.ACTION_MOVE, 170, 200, 170, 240);
		// Vertical fingers 40 apart keep the span at 40, so the scale stays 2, and atan2(40, 0)
		// turns the sticker by pi/2.
		assertEquals(Math.PI / 2, mSticker.getAngle(), 0.001);
		assertEquals(2, mSticker.getScaleX(), 0.001);
		// Lifting the finger clears the selection, so the next move has no object to drag.
		touch(MotionEvent.ACTION_UP, 170, 200);
		// with the finger lifted, a move drags nothing
		touch(MotionEvent.ACTION_MOVE, 100, 100);
		assertEquals(170, mSticker.getCenterX(), 0.01);
	}

	@Test
	public void deleteIconAsksThenDoneRemovesAndCloseKeeps() {
		// Taps near the delete icon at about (220, 140), which opens a confirm dialog. Close
		// dismisses it and keeps the sticker selected.
		tap(225, 135);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button_close).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, mView.getImages().size());
		assertTrue(mSticker.isBorder());

		tap(225, 135);
		dialog = ShadowDialog.getLatestDialog();
		// Done removes the sticker from the view.
		dialog.findViewById(R.id.button_done).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, mView.getImages().size());
	}

	private AlertDialog openColorPicker() {
		// Taps near the edit icon at about (100, 140).
		tap(95, 135);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editIconRecoloursOnOkAndCancelKeeps() {
		AlertDialog picker = openColorPicker();
		assertTrue(picker.isShowing());
		// Tapping again while the picker shows opens no other dialog.
		assertSame(picker, openColorPicker());
		((SeekBar) picker.findViewById(R.id.ambilwarna_hue)).setProgress(0);
		((SeekBar) picker.findViewById(R.id.ambilwarna_saturation)).setProgress(100);
		((SeekBar) picker.findViewById(R.id.ambilwarna_value)).setProgress(100);
		// Hue 0, saturation 100 and value 100 is red; OK tints the sticker and stores the colour
		// under "color_cutimage".
		press(picker, AlertDialog.BUTTON_POSITIVE);
		assertFalse(picker.isShowing());
		assertEquals(Color.RED, mView.getSavedBitmap().getPixel(160, 200));
		assertEquals(Color.RED, PreferenceManager.getDefaultSharedPreferences(mActivity).getInt("color_cutimage", 0));

		// A fresh picker opens on the stored colour, so red reads back as 0, 100, 100.
		AlertDialog again = openColorPicker();
		assertNotSame(picker, again);
		assertEquals(0, ((SeekBar) again.findViewById(R.id.ambilwarna_hue)).getProgress());
		assertEquals(100, ((SeekBar) again.findViewById(R.id.ambilwarna_value)).getProgress());
		assertEquals(100, ((SeekBar) again.findViewById(R.id.ambilwarna_saturation)).getProgress());
		((SeekBar) again.findViewById(R.id.ambilwarna_hue)).setProgress(240);
		// Cancel discards the hue change, so the sticker and the preference stay red.
		press(again, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.RED, mView.getSavedBitmap().getPixel(160, 200));
		assertEquals(Color.RED, PreferenceManager.getDefaultSharedPreferences(mActivity).getInt("color_cutimage", 0));
		AlertDialog white = openColorPicker();
		((SeekBar) white.findViewById(R.id.ambilwarna_saturation)).setProgress(0);
		// Saturation 0 at value 100 is white, which removes the tint, so the artwork's own colour
		// shows again.
		press(white, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.rgb(255, 193, 7), mView.getSavedBitmap().getPixel(160, 200));
	}

	@Test
	public void loadAtAPositionBoundsThatBoxAndARecycledStickerDrawsNothing() {
		ImageObject placed = new ImageObject(mSticker.getBitmap(), mActivity.getResources());
		// The two numbers set the top-left corner: minX becomes 120 and the box runs down to 160
		// plus the height.
		placed.load(mActivity.getResources(), new int[] { 120, 160 });
		assertEquals(120, placed.getMinX(), 0.01);
		assertEquals(160 + placed.getHeight(), placed.getMaxY(), 0.01);
		assertEquals((placed.getMinX() + placed.getMaxX()) / 2, placed.getCenterX(), 0.01);
		assertTrue(placed.containsPoint(125, 165));

		ImageObject recycled = new ImageObject(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), mActivity.getResources());
		recycled.recycleBitmap();
		Bitmap target = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		// A recycled bitmap draws nothing and leaves the canvas save count where it was, so the
		// green fill afterwards covers the whole target.
		recycled.draw(canvas);
		canvas.drawColor(Color.GREEN);
		assertEquals(Color.GREEN, target.getPixel(1, 1));
		assertEquals(1, canvas.getSaveCount());
	}

	@Test
	public void stickerViewCallsForACaller() {
		ImageObject.PositionAndScale position = new ImageObject.PositionAndScale();
		position.set(160, 200, true, 1.5f, false, 1f, 1f, true, 0.5f);
		assertTrue(mView.setPositionAndScale(mSticker, position, new CustomTouch.PointInfo()));
		// modes 1 (scale and turn), 2 (x and y scale), 0 (scale only), then 1 again
		float[][] expected = { { 1.5f, 1f, 0.5f }, { 1f, 1.5f, 0f }, { 1.5f, 1f, 0f }, { 1.5f, 1f, 0.5f } };
		for (int mode = 0; mode < expected.length; mode++) {
			mView.getPositionAndScale(mSticker, position);
			assertEquals(expected[mode][0], position.getScale(), 0.001);
			assertEquals(expected[mode][1], position.getScaleX(), 0.001);
			assertEquals(expected[mode][2], position.getAngle(), 0.001);
			// Each trackball click steps to the next mode, wrapping after the third, so the fourth
			// read matches the first.
			mView.trackballClicked();
		}

		mActivity.onTattoo(R.drawable.tattoos_02);
		ImageObject second = sticker(mActivity, 1);
		// Moves the second sticker from index 1 to index 0.
		mView.rearrange(1, 0, second);
		assertSame(second, mView.getImages().get(0));
		// delete and removeImageObject each take one sticker out of the list.
		mView.delete(second);
		assertEquals(1, mView.getImages().size());
		assertSame(mSticker, mView.getImages().get(0));
		mView.removeImageObject(mSticker);
		assertEquals(0, mView.getImages().size());
	}
}

/*
 * Shows a colour picker built from three seek bars: hue in degrees, and saturation and value in
 * percent. The chosen sticker artwork is previewed over the photo. The constructor loads the
 * starting colour into the bars, makes this object their listener, and builds the dialog, which
 * show displays. Each bar change recolours the preview through getColor. OK passes the same
 * getColor result to the listener, while Cancel and back both call onCancel.
 */
package com.km.tatooonphoto.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.km.tatooonphoto.R;

/**
 * Colour picker: hue, saturation and value bars, with a preview of the sticker's artwork tinted
 * over the photo. OK hands the chosen colour to the listener; Cancel and back hand nothing.
 */
public class AmbilWarnaDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private final AlertDialog mDialog;
	private final ImageView mSticker;
	private final SeekBar mHue, mSaturation, mValue;
	private final int mAlpha;

	public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, Bitmap bitmap,
			final OnAmbilWarnaListener listener, int resId) {
		// Without alpha support the result is always opaque. With it, the starting colour's alpha
		// goes unchanged into every colour getColor builds, since no bar controls alpha.
		mAlpha = supportsAlpha ? Color.alpha(color) : 0xff;
		View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
		((ImageView) view.findViewById(R.id.ambilwarna_photo)).setImageBitmap(bitmap);
		mSticker = view.findViewById(R.id.ambilwarna_sticker);
		mSticker.setImageResource(resId);
		mHue = view.findViewById(R.id.ambilwarna_hue);
		mSaturation = view.findViewById(R.id.ambilwarna_saturation);
		mValue = view.findViewById(R.id.ambilwarna_value);

		// HSV comes back as hue 0..360 and saturation and value 0..1, so the last two are scaled
		// to percent; Color.RED gives progress 0, 100, 100. Rounding can shift the colour slightly
		// from the one passed in.
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHue.setProgress(Math.round(hsv[0]));
		mSaturation.setProgress(Math.round(hsv[1] * 100));
		mValue.setProgress(Math.round(hsv[2] * 100));
		// Listeners are attached only after the starting progress is set, so the preview is drawn
		// once explicitly below rather than by those setProgress calls.
		mHue.setOnSeekBarChangeListener(this);
		mSaturation.setOnSeekBarChangeListener(this);
		mValue.setOnSeekBarChangeListener(this);
		updatePreview();

		mDialog = new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onOk(AmbilWarnaDialog.this, getColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.create();
	}

	/**
	 * Example: hue 240 with saturation 100 and value 100 gives opaque blue, and saturation 0 with
	 * value 100 gives white at any hue.
	 */
	private int getColor() {
		return Color.HSVToColor(mAlpha, new float[] { mHue.getProgress(),
				mSaturation.getProgress() / 100f, mValue.getProgress() / 100f });
	}

	/** Tints the artwork as ImageObject draws it: white leaves it as it is. */
	private void updatePreview() {
		int color = getColor();
		// White means no tint; otherwise SRC_ATOP paints the colour only where the artwork has
		// pixels.
		if (color != Color.WHITE) {
			mSticker.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		} else {
			mSticker.clearColorFilter();
		}
	}

	public void show() {
		mDialog.show();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Also runs for programmatic changes, since fromUser is ignored.
		updatePreview();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

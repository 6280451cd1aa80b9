package com.km.tatooonphoto.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

	public enum ScalingLogic {
		/** The whole bitmap fits within the given size, its aspect ratio kept. */
		FIT
	}

	/** Always returns a new bitmap, so the source may be recycled on its own. */
	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		float ratio = Math.min((float) dstWidth / src.getWidth(), (float) dstHeight / src.getHeight());
		int width = Math.max(1, Math.round(src.getWidth() * ratio));
		int height = Math.max(1, Math.round(src.getHeight() * ratio));
		Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}

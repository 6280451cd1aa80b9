package com.km.tatooonphoto.object;

import android.graphics.Bitmap;

/** A layer of StickerView: its place in the draw order and its thumbnail. */
public class Layer {
	private int position;
	private Bitmap thumb;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
}

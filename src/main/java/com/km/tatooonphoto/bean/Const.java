/*
 * Shared static values for the editor: the path of the last decoded photo, a settable output
 * folder, and eight tattoo categories, each an array of drawable ids.
 */
package com.km.tatooonphoto.bean;

import android.os.Environment;

import com.km.tatooonphoto.R;

import java.io.File;

public class Const {
	/** The path of the photo that the editor decoded last. */
	public static String GALLERY_IMAGE_PATH;
	/** The folder that saved images are written to. */
	public static String OUTPUT_PATH = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES) + File.separator + "Tattoos";

	/**
	 * Each array lists a category's thumbnails in strip order; the editor tests expect one strip
	 * child per entry, carrying that entry's id.
	 */
	public static final int[] TATTOO_ARRAY_CATEGORY_FUNNY = { R.drawable.tattoos_01, R.drawable.tattoos_02 };
	public static final int[] TATTOO_ARRAY_CATEGORY_BIRD = { R.drawable.tattoos_03, R.drawable.tattoos_04 };
	public static final int[] TATTOO_ARRAY_CATEGORY_DRAGON = { R.drawable.tattoos_05, R.drawable.tattoos_06 };
	public static final int[] TATTOO_ARRAY_CATEGORY_SKULL = { R.drawable.tattoos_07, R.drawable.tattoos_08 };
	public static final int[] TATTOO_ARRAY_CATEGORY_ANIMAL = { R.drawable.tattoos_09, R.drawable.tattoos_10 };
	public static final int[] TATTOO_ARRAY_CATEGORY_LOVE = { R.drawable.tattoos_11, R.drawable.tattoos_12 };
	public static final int[] TATTOO_ARRAY_CATEGORY_H_BREAK = { R.drawable.tattoos_13, R.drawable.tattoos_14 };
	public static final int[] TATTOO_ARRAY_CATEGORY_SCARY = { R.drawable.tattoos_15, R.drawable.tattoos_16 };
}

/*
 * Lets the user place tattoo stickers on a photo and save the result. onCreate decodes the picture
 * path passed in the launching intent, shows a display-sized copy as the StickerView background,
 * fills the sticker strip with the funny category and adds one default sticker. A sticker picked
 * from the strip comes back through onTattoo, which sets img_res and calls addSticker. StickerView
 * callbacks drive the selection borders, delete confirmation and color picker, and all of these
 * share mCutImageObject as the sticker being acted on. Saving clears every border, then renders
 * and writes a PNG on a background task.
 */
package com.km.tatooonphoto;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.tatooonphoto.bean.Const;
import com.km.tatooonphoto.colorpicker.AmbilWarnaDialog;
import com.km.tatooonphoto.listener.EffectSelectListener;
import com.km.tatooonphoto.object.CustomTouch;
import com.km.tatooonphoto.object.ImageObject;
import com.km.tatooonphoto.util.BitmapUtil;
import com.km.tatooonphoto.util.ScalingUtilities;
import com.km.tatooonphoto.util.UtilUIEffectMenu;
import com.km.tatooonphoto.view.StickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class SetPhotoActivity extends Activity implements
		EffectSelectListener, StickerView.TapListener {

	private ProgressDialog mProgressLoading;
	private StickerView mStickerView;

	/**
	 * Screen size in pixels, matched to the current orientation by getMetrics; it bounds the
	 * gallery decode and the scaled background.
	 */
	private int displayWidth, displayHeight;
	/**
	 * Decoded gallery picture. saveImage refuses to save while it is null, the color picker
	 * receives it, and onDestroy recycles it. The view shows a scaled copy, not this bitmap.
	 */
	Bitmap mBmpGallery;

	private Bitmap mBmpImage;

	private ImageLoader mImageLoader;
	LinearLayout mlinearLayout_tatto_container;
	private ImageView  img_funny,img_birds,img_dragon,img_skull,img_animal,img_love,img_H_break,img_Scary;
	/**
	 * Sticker that was last added, deleted or edit-touched; updateColor recolors whatever this
	 * points to.
	 */
	private ImageObject mCutImageObject;
	/**
	 * Set while a color picker is open so onEditTouch cannot open a second one; onOk and onCancel
	 * clear it.
	 */
	boolean isDialogVisible = false;
	private ScrollView linearLayout_sticker_Category;
	Resources res;
	/**
	 * Drawable id that addSticker decodes next; it starts at the first tattoo and onTattoo
	 * overwrites it on each pick.
	 */
	int img_res;
	private TextView mTextViewSave;
	 File dir;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_photo);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before the intent is read, because the decode and the scaling below use
		// displayWidth and displayHeight.
		getMetrics(getResources());

		mProgressLoading = new ProgressDialog(SetPhotoActivity.this);
		mProgressLoading.setMessage("Loading Image...");
		mProgressLoading.setCancelable(false);

		mImageLoader = ImageLoader.getInstance();
		mStickerView = findViewById(R.id.photoView);
		mStickerView.setOnTapListener(this);

		// add view
		 mlinearLayout_tatto_container=findViewById(R.id.linearLayout_tatto_container);
		
		 img_funny=findViewById(R.id.img_funny);
		 img_birds=findViewById(R.id.img_birds);
		 img_dragon=findViewById(R.id.img_dragon);
		 img_skull=findViewById(R.id.img_skull);
		 img_animal=findViewById(R.id.img_animal);
		 img_love=findViewById(R.id.img_love);
		 img_H_break=findViewById(R.id.img_H_break);
		 img_Scary=findViewById(R.id.img_Scary);

		// layout
		linearLayout_sticker_Category=findViewById(R.id.linearLayout_sticker_Category); 
		
		res = getResources();
		 img_res=R.drawable.tattoos_01;
		 
		 mTextViewSave=findViewById(R.id.textView_save);

		Intent intent = getIntent();
		if (intent != null) {
			// Start puts no isGallery extra, so the default of true sends its launches into the
			// decode branch.
			String gallery = intent.getStringExtra("imageuri");
			boolean isGallery = intent.getBooleanExtra("isGallery", true);
			if (isGallery) {
				try {

					// A null result or an exception shows the unsupported-file toast and calls
					// finish. finish only schedules the close, so the category load and default
					// sticker below still run.
					mBmpGallery = BitmapUtil.decodeUri(gallery, displayWidth,
							displayHeight);
					if (mBmpGallery != null) {
						// Shared static copy of the picture path for other code that reads Const.
						Const.GALLERY_IMAGE_PATH = gallery;
						Bitmap bmpGallery = ScalingUtilities
								.createScaledBitmap(mBmpGallery, displayWidth,
										displayHeight, ScalingUtilities.ScalingLogic.FIT);
						mStickerView.setIsBGGallery(true);
						mStickerView.setBitmap(bmpGallery);
					} else {
						Toast.makeText(this, getString(R.string.not_supported_file),Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.not_supported_file),Toast.LENGTH_LONG).show();
					finish();
				}
			}
			
			// The strip opens on the funny category, and addSticker places the sticker named by
			// the initial img_res.
			loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_FUNNY);
			addSticker();

		}
		//save view
		mTextViewSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveImage(null);
				
			}
		});
		
		
		// Records a screen view for this screen in the application's analytics tracker.
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("SetPhotoActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
		// Shows an interstitial on entry, but only if one is already loaded.
		if (AdMobManager.isReady(getApplication())){
		    AdMobManager.show();
		}  
		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a ready interstitial, finishes and consumes the key. Without a ready ad, the
		// default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AdMobManager.isReady(getApplication())) {
				AdMobManager.show();
				finish();
				return true;
			}else {
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	

	// convert from paths to Bitmap
	public Bitmap getBitmapFromPath(String path) {

		// Decodes at full size with no sampling, and returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path);

	}


	/**
	 * Needs the gallery bitmap and at least one sticker. Every sticker's border is switched off
	 * first so the selection frame is not drawn into the saved image. The view argument is not
	 * used, so the click listener passes null.
	 */
	public void saveImage(View view) {
		if (mBmpGallery != null) {
			if (mStickerView.getImages().size() > 0) {
				// save
				for (int i = 0; i < mStickerView.getImages().size(); i++) {
					if (mStickerView.getImages().get(i) instanceof ImageObject) {
						((ImageObject) mStickerView.getImages().get(i))
								.setBorder(false);
						mStickerView.invalidate();
					}
				}
				new BackgroundTask().execute();
				} else {
				Toast.makeText(SetPhotoActivity.this, "Please Add Tattoos",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(SetPhotoActivity.this, "Unable TO Save Image",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees both bitmaps and clears the image loader's memory and disk caches before the
		// activity is torn down.
		if (mBmpGallery != null) {
			mBmpGallery.recycle();
			mBmpGallery = null;
		}
		if (mBmpImage != null) {
			mBmpImage.recycle();
			mBmpImage = null;
		}
		if (mImageLoader != null) {
			mImageLoader.clearDiskCache();
			mImageLoader.clearMemoryCache();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		
	}

	private void getMetrics(Resources res) {
		DisplayMetrics dm = res.getDisplayMetrics();
		// Landscape takes the longer side as width, otherwise the shorter one. For example,
		// metrics of 1080x1920 give 1080 wide and 1920 high in portrait, and 1920 wide and 1080
		// high in landscape.
		displayWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.max(dm.widthPixels, dm.heightPixels) : Math.min(
				dm.widthPixels, dm.heightPixels);
		displayHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.min(dm.widthPixels, dm.heightPixels) : Math.max(
				dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 
	 * Tatto item selection
	 * 
	 */
	
	public void onTattooCategoryClick(View v){
		
		// Toggles the category panel between shown and gone.
		if(linearLayout_sticker_Category.isShown()){
			linearLayout_sticker_Category.setVisibility(View.GONE);
		}else{
		linearLayout_sticker_Category.setVisibility(View.VISIBLE);
		}
	}
	
	// funny tatto
	public void onFunnyTattosClick(View v){
		// Every category handler follows one pattern: the clicked category gets its _normal icon,
		// every other category gets its _selected icon, and that category's array is loaded into
		// the strip.
		img_funny.setImageResource(R.drawable.ic_funny_tattoos_normal);
		img_birds.setImageResource(R.drawable.ic_birds_tattoos_selected);
		img_dragon.setImageResource(R.drawable.ic_dragon_tattoos_selected);
		img_skull.setImageResource(R.drawable.ic_skull_tattoos_selected);
		img_animal.setImageResource(R.drawable.ic_animal_tattoos_selected);
		img_love.setImageResource(R.drawable.ic_love_tattoos_selected);
		img_H_break.setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
		img_Scary.setImageResource(R.drawable.ic_scary_tattoos_selected);
		loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_FUNNY);
		
	}
	// birds tatto
	public void onBirdsTattosClick(View v){
		img_funny.setImageResource(R.drawable.ic_funny_tattoos_selected);
		img_birds.setImageResource(R.drawable.ic_birds_tattoos_normal);
		img_dragon.setImageResource(R.drawable.ic_dragon_tattoos_selected);
		img_skull.setImageResource(R.drawable.ic_skull_tattoos_selected);
		img_animal.setImageResource(R.drawable.ic_animal_tattoos_selected);
		img_love.setImageResource(R.drawable.ic_love_tattoos_selected);
		img_H_break.setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
		img_Scary.setImageResource(R.drawable.ic_scary_tattoos_selected);
		loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_BIRD);
		
	}
	// dragon tatto
	public void onDragonTattosClick(View v){
		img_funny.setImageResource(R.drawable.ic_funny_tattoos_selected);
		img_birds.setImageResource(R.drawable.ic_birds_tattoos_selected);
		img_dragon.setImageResource(R.drawable.ic_dragon_tattoos_normal);
		img_skull.setImageResource(R.drawable.ic_skull_tattoos_selected);
		// The strip is reloaded before the remaining icons are updated. All of these run on the UI
		// thread, so the final screen is the same.
		loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_DRAGON);
		img_animal.setImageResource(R.drawable.ic_animal_tattoos_selected);
		img_love.setImageResource(R.drawable.ic_love_tattoos_selected);
		img_H_break.setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
		img_Scary.setImageResource(R.drawable.ic_scary_tattoos_selected);
		
		
	}
	// skull tatto
	public void onSkullTattosClick(View v){
		img_funny.setImageResource(R.drawable.ic_funny_tattoos_selected);
		img_birds.setImageResource(R.drawable.ic_birds_tattoos_selected);
		img_dragon.setImageResource(R.drawable.ic_dragon_tattoos_selected);
		img_skull.setImageResource(R.drawable.ic_skull_tattoos_normal);
		loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_SKULL);
		img_animal.setImageResource(R.drawable.ic_animal_tattoos_selected);
		img_love.setImageResource(R.drawable.ic_love_tattoos_selected);
		img_H_break.setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
		img_Scary.setImageResource(R.drawable.ic_scary_tattoos_selected);
	}
	// animal tatto
	public void onAnimalTattosClick(View v){
		img_funny.setImageResource(R.drawable.ic_funny_tattoos_selected);
		img_birds.setImageResource(R.drawable.ic_birds_tattoos_selected);
		img_dragon.setImageResource(R.drawable.ic_dragon_tattoos_selected);
		img_skull.setImageResource(R.drawable.ic_skull_tattoos_selected);
		img_animal.setImageResource(R.drawable.ic_animal_tattoos_normal);
		img_love.setImageResource(R.drawable.ic_love_tattoos_selected);
		img_H_break.setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
		img_Scary.setImageResource(R.drawable.ic_scary_tattoos_selected);
		loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_ANIMAL);
	}
	// love tatto
	public void onLoveTattosClick(View v){
		img_funny.setImageResource(R.drawable.ic_funny_tattoos_selected);
		img_birds.setImageResource(R.drawable.ic_birds_tattoos_selected);
		img_dragon.setImageResource(R.drawable.ic_dragon_tattoos_selected);
		img_skull.setImageResource(R.drawable.ic_skull_tattoos_selected);
		img_animal.setImageResource(R.drawable.ic_animal_tattoos_selected);
		img_love.setImageResource(R.drawable.ic_love_tattoos_normal);
		img_H_break.setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
		img_Scary.setImageResource(R.drawable.ic_scary_tattoos_selected);
		loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_LOVE);
	}
	// heart break tatto
	public void onHBreakTattosClick(View v){
		img_funny.setImageResource(R.drawable.ic_funny_tattoos_selected);
		img_birds.setImageResource(R.drawable.ic_birds_tattoos_selected);
		img_dragon.setImageResource(R.drawable.ic_dragon_tattoos_selected);
		img_skull.setImageResource(R.drawable.ic_skull_tattoos_selected);
		img_animal.setImageResource(R.drawable.ic_animal_tattoos_selected);
		img_love.setImageResource(R.drawable.ic_love_tattoos_selected);
		img_H_break.setImageResource(R.drawable.ic_heartbreak_tattoos_normal);
		img_Scary.setImageResource(R.drawable.ic_scary_tattoos_selected);
		loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_H_BREAK);
	}
	// scary tatto
	public void onScaryTattosClick(View v){
		img_funny.setImageResource(R.drawable.ic_funny_tattoos_selected);
		img_birds.setImageResource(R.drawable.ic_birds_tattoos_selected);
		img_dragon.setImageResource(R.drawable.ic_dragon_tattoos_selected);
		img_skull.setImageResource(R.drawable.ic_skull_tattoos_selected);
		img_animal.setImageResource(R.drawable.ic_animal_tattoos_selected);
		img_love.setImageResource(R.drawable.ic_love_tattoos_selected);
		img_H_break.setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
		img_Scary.setImageResource(R.drawable.ic_scary_tattoos_normal);
		loadTattooCategory(Const.TATTOO_ARRAY_CATEGORY_SCARY);
	}
	
	
	private void loadTattooCategory(int[] stickers) {
		// UtilUIEffectMenu fills the tattoo container from the given array, with this activity as
		// listener, so a tap in the strip arrives at onTattoo.
		UtilUIEffectMenu.loadEffects(this, 
				findViewById(R.id.linearLayout_tatto_container),
				this,
				 stickers);
	}
	
	 
	// for tattos selection
	private void addSticker() {
		// If the drawable cannot be decoded, nothing is added.
		Bitmap icon = BitmapFactory
				.decodeResource(getResources(), img_res);
			if (icon != null) {
				Resources res = getResources();
				// Only the previous sticker, the last in the list, loses its border, so the new
				// sticker is the only framed one.
				if (mStickerView.getImages().size() > 0) {
					if (mStickerView.getImages().get(mStickerView.getImages().size() - 1) instanceof ImageObject) {
						((ImageObject) (mStickerView.getImages().get(mStickerView
								.getImages().size() - 1)))
								.setBorder(false);
						mStickerView.invalidate();
					}
				}

				mCutImageObject = new ImageObject(icon, res);
				 // The resource id is kept on the object so onEditTouch can give it to the color
				 // picker.
				 mCutImageObject.setStickerResourceId(img_res);
				// The view receives the object through init before its border and icons are set;
				// loadImages and invalidate then put it on screen.
				mStickerView.init(mCutImageObject);
				mCutImageObject.setBorder(true);
				mCutImageObject.setBorderColor(Color.parseColor("#00e4ff"));
				mCutImageObject.setDeleteIcon(BitmapFactory.decodeResource(
						getResources(), R.drawable.close));

				mCutImageObject.setEditIcon(BitmapFactory.decodeResource(
						getResources(), R.drawable.edit));

				mStickerView.loadImages(this, false);
				mStickerView.invalidate();
				 
				
			}
		
	}

	/**
	 * Runs on the background thread. It creates the output directory if needed and names the file
	 * after the current time in milliseconds. Returns whether the file was written.
	 */
	private boolean saveOutput(Bitmap bitmap) {

		
		// Each save makes a new file named by the current time in milliseconds, so earlier saves
		// are not overwritten.
		String path = Const.OUTPUT_PATH;

		File dir = new File(path);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(dir + File.separator + System.currentTimeMillis()
				+ ".png");
		boolean saved = false;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so Bitmap.compress ignores the quality of 90; saved is whatever
				// compress returns.
				saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

				out.flush();
			} finally {
				// Closing in finally releases the file even when compress or flush throws.
				out.close();
			}

		} catch (Exception e) {
			// A failed write is printed and reported as not saved.
			saved = false;
			e.printStackTrace();
		}
		// A null render makes compress throw inside the try, so saved is false and this recycle is
		// skipped. A non-null bitmap is recycled whether or not the write worked.
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
		}
		return saved;
	}

	@Override
	public void onTattoo(int effectDrawableId) {
			// Picks from the strip land here: the chosen drawable becomes img_res and is added as
			// a new sticker.
			img_res=effectDrawableId;
			addSticker();
		
	}

	@Override
	public void onDeleteTouch(Object img, boolean flag) {
		// Acts only when the view reports the delete icon was hit (flag true) on a real object.
		if (img != null && flag) {
			showAlertDialog(img);
			
		}

	}

	public void showAlertDialog(Object img) {
		// The dialog has no title, a transparent background and cannot be cancelled, so it closes
		// only through its two buttons.
		final Dialog dialog = new Dialog(SetPhotoActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.layout_dialog_confirmation);
		ImageView done = dialog.findViewById(R.id.button_done);
		ImageView close = dialog.findViewById(R.id.button_close);

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (img instanceof ImageObject) {
					// mCutImageObject is pointed at the removed sticker before StickerView deletes
					// it.
					mCutImageObject = (ImageObject) img;					
					mStickerView.delete((ImageObject) img);
					mStickerView.invalidate();
					dialog.dismiss();
				}
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeping the sticker restores its selection border, since it is still the
				// selected one.
				if (img instanceof ImageObject) {
					((ImageObject) img).setBorder(true);
					mStickerView.invalidate();
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	@Override
	public void onEditTouch(Object img, boolean flag) {
		// Opens the picker for the touched sticker only when the edit icon was hit and no picker
		// is already open.
		if (img != null && flag && img instanceof ImageObject && !isDialogVisible) {
			mCutImageObject = (ImageObject) img;
			int currentResId = mCutImageObject.getStickerResourceId();
			showColorPickerDialog(currentResId);
		}

	}

	@Override
	public void onStickerTouch(Object img, CustomTouch.PointInfo touchPoint) {
		// Clears the border on every sticker, then frames the touched one. A null touch, on empty
		// space, leaves every border off.
		if (img != null) {
			for (int i = 0; i < mStickerView.getImages().size(); i++) {
				if (mStickerView.getImages().get(i) instanceof ImageObject) {
					((ImageObject) mStickerView.getImages().get(i))
							.setBorder(false);
					mStickerView.invalidate();
				}
			}
			if (img instanceof ImageObject) {
				((ImageObject) img).setBorder(true);
				mStickerView.invalidate();
			}
		} else {
			// hide all border
			for (int i = 0; i < mStickerView.getImages().size(); i++) {
				if (mStickerView.getImages().get(i) instanceof ImageObject) {
					((ImageObject) mStickerView.getImages().get(i))
							.setBorder(false);
					mStickerView.invalidate();
				}
			}
		}

	}

	// show the alert dialog for sticker color change
	public void showColorPickerDialog(int currentResId) {
		
	    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SetPhotoActivity.this);
		// The last chosen color is kept in default preferences under color_cutimage, with 0 before
		// any color has been chosen.
		int initialValue = prefs.getInt("color_cutimage", 0);
		
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(SetPhotoActivity.this,
				initialValue, false, mBmpGallery,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// color is the color selected by the user.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("color_cutimage", color);
						editor.commit();
						// The color is saved first, then updateColor applies it to
						// mCutImageObject.
						updateColor(color);
						isDialogVisible = false;
					}

					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
						isDialogVisible = false;
					}
				}, currentResId);
		// The flag is set before the dialog shows, so edit touches that come while it is open are
		// ignored.
		isDialogVisible = true;
		dialog.show();
	}

	private void updateColor(int color) {
		// Recolors the sticker held in mCutImageObject and redraws the view.
		mCutImageObject.setStickerColor(color);
		mStickerView.invalidate();
	}
	// this class is save image in background..

		class BackgroundTask extends AsyncTask<Void, Void, Boolean> {
			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(SetPhotoActivity.this);
				pd.setCancelable(false);
				pd.setTitle("Please Wait");
				pd.setMessage("Save process in progress....");
				pd.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// The view's composed bitmap is rendered on the worker thread; saveOutput recycles
				// it after writing.
				Bitmap fullbitmap = mStickerView.getSavedBitmap();
				return saveOutput(fullbitmap);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				
				 if (!result) {
					Toast.makeText(SetPhotoActivity.this, "Unable TO Save Image",
							Toast.LENGTH_LONG).show();
				 } else if(AdMobManager.isReady(getApplication())){
					    AdMobManager.show();
				    	
				    }else{
				Toast.makeText(SetPhotoActivity.this, getString(R.string.saving_msg),
						Toast.LENGTH_LONG).show();
				    }
				
			}
		}

		/**
		 * Progress dialog owned by BackgroundTask; each run creates one and clears it when it
		 * finishes.
		 */
		public ProgressDialog pd;
		
}

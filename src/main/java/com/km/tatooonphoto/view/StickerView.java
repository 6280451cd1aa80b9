/*
 * Draws a background bitmap centered in the view with image objects painted over it, and lets the
 * user drag, scale and rotate those objects through a CustomTouch controller. onTouchEvent hands
 * every event to the controller, which calls back into the CommonListener methods here to find the
 * object under the finger, read its current position and scale, and write new values before a
 * redraw. mImages holds the drawn objects in paint order, and mLayers holds thumbnail entries
 * whose positions rearrange and delete keep in step with those images. Sticker, delete and edit
 * taps are forwarded to the TapListener, so setOnTapListener must be called before such taps
 * arrive.
 */
package com.km.tatooonphoto.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.tatooonphoto.object.CustomTouch;
import com.km.tatooonphoto.object.ImageObject;
import com.km.tatooonphoto.object.Layer;

import java.util.ArrayList;

public class StickerView extends View implements CustomTouch.CommonListener {
	/**
	 * The UI modes are bit flags tested with & when scale and angle are reported: bit 1 enables
	 * rotation, and bit 2 switches from one uniform scale to separate x and y scales.
	 */
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

	private ArrayList<Layer> mLayers = new ArrayList<Layer>();
	
	/**
	 * Objects in paint order: index 0 is drawn first, and the last one is drawn on top and
	 * hit-tested first.
	 */
	private ArrayList<Object> mImages = new ArrayList<Object>();
	private Bitmap mbitmap;

	private CustomTouch multiTouchController = new CustomTouch(this);

	/**
	 * Holds the latest touch point from selectObject and setPositionAndScale, and printOnScreen
	 * reads it.
	 */
	private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();

	private int mUIMode = UI_MODE_ROTATE;
	private Paint mPaint = new Paint();

	private TapListener mListener;

	private Rect dest = null;
	int left, top;
	/**
	 * Selects the onDraw branch; when true, objects are drawn even if no background bitmap is set.
	 */
	boolean mIsGallery;

	public interface ClickListener{
		public void onClickListener(Object img, CustomTouch.PointInfo touchPoint);
	}

	public StickerView(Context context) {
		this(context,null);
		this.setBackgroundColor(Color.BLACK);
	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/** Adds an image to the view, creating a layer for non-ImageObject items. */
	public void init(final Object img) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The item goes ahead of the first sticker; if none is found, it goes just before the last
		// element, so with three non-sticker items it lands at index 2.
		if(!(img instanceof ImageObject)){
			final Layer layer = new Layer();
			for(int i=0;i<mImages.size();i++){
				if(((ImageObject) mImages.get(i)).isSticker() || mImages .size() == i+1){
					mImages.add(i,img);
					break;
				}
			}
			// On an empty list the loop body never runs, so the item is appended here.
			if(mImages.size()==0){
				mImages.add(img);
			}
			// Layer position is the current count, its index once added; with 3 layers it is 3.
			layer.setPosition(getLayers().size());
			// Each layer gets a 50x50 thumbnail scaled from the item's bitmap.
			Bitmap layerBitmap = Bitmap.createScaledBitmap(((ImageObject) img).getBitmap(), 50, 50, true);
			layer.setThumb(layerBitmap);
			getLayers().add(layer);
		}else{
			mImages.add(img);
		}
	}

	/**
	 * Load the multiple images specified.
	 * @param context
	 */
	public void loadImages(Context context,boolean isSticker) {
		Resources res = context.getResources();
		int imagesSize = mImages.size();
		
		// With isSticker set, only the newest (last) element is loaded.
		if(isSticker){
			if(mImages.get(imagesSize-1) instanceof ImageObject)
			((ImageObject) mImages.get(imagesSize-1)).load(res);
		}else{
		// Otherwise exactly one object is loaded: the first sticker, or the last element if no
		// sticker comes before it.
		for (int i=0;i<mImages.size();i++) {
			if(mImages.get(i) instanceof ImageObject){
				if(((ImageObject) mImages.get(i)).isSticker() || mImages .size() == i+1 ){
					((ImageObject) mImages.get(i)).load(res);
					return;
				}
			}else if(mImages.size()==i+1){
				((ImageObject) mImages.get(i != 0 ? i-1 : i)).load(res);
				return;
			}
		}
		}
	}

	public void loadImages(Context context, float xPos,float yPos, RectF bgRect) {
		context.getResources();
		mImages.size();
	}
	
	@Deprecated
	public int getStickersCount(){
		return mImages.size();
	}

	public int getLayersCount(){
		return mLayers.size();
	}
	public ImageObject.PositionAndScale getPositionAndScaleObj(Object aImg) {

		ImageObject.PositionAndScale objPosAndScaleOut = new ImageObject.PositionAndScale();

		if(aImg instanceof ImageObject){
			ImageObject img = (ImageObject)aImg;
			// With mode 1, the flags give a uniform scale plus rotation; with mode 2, separate x/y
			// scales and no rotation; with mode 0, a uniform scale and no rotation.
			objPosAndScaleOut.set
			(
					//no relativeness across objects
					img.getCenterX(),img.getCenterY(),

					//isotropic relative only if in aniso mode.
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
					(img.getScaleX() + img.getScaleY()) / 2.0f,

					//anisotropic relative only if in aniso mode
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
					img.getScaleX(), img.getScaleY(),

					//image rotation relative only if in rotate mode
					(mUIMode & UI_MODE_ROTATE) != 0,
					img.getAngle());
		}else {
			ImageObject img = (ImageObject)aImg;
			objPosAndScaleOut.set
			(
					//no relativeness across objects
					img.getCenterX(),img.getCenterY(),

					//isotropic relative only if in aniso mode.
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
					(img.getScaleX() + img.getScaleY()) / 2.0f,

					//anisotropic relative only if in aniso mode
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
					img.getScaleX(), img.getScaleY(),

					//image rotation relative only if in rotate mode
					(mUIMode & UI_MODE_ROTATE) != 0,
					img.getAngle());
		}
		return objPosAndScaleOut;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(mIsGallery){

			if(mbitmap!=null){ 
				// This centers the bitmap; for a 1080-wide view and an 800-wide bitmap, left is
				// 540 - 400 = 140.
				left = getWidth()/2 - mbitmap.getWidth()/2;
				top = getHeight()/2 - mbitmap.getHeight()/2;
				dest = new Rect(left,top,left+mbitmap.getWidth(),top+mbitmap.getHeight());
				
				// Clipping to the background rectangle cuts off any part of an object dragged past
				// the bitmap's edges.
				canvas.clipRect(dest);
				canvas.drawBitmap(mbitmap,getWidth()/2 - mbitmap.getWidth()/2,
						getHeight()/2 - mbitmap.getHeight()/2, null);
			}

			final int imagesSize = mImages.size();
			for (int i = 0; i < imagesSize; i++) {
				final ImageObject img = (ImageObject)mImages.get(i);
				img.draw(canvas);
			}

		}else{

			if(mbitmap!=null){ 
				left = getWidth()/2 - mbitmap.getWidth()/2;
				top = getHeight()/2 - mbitmap.getHeight()/2;

				dest = new Rect(left,top,left+mbitmap.getWidth(),top+mbitmap.getHeight());

				canvas.clipRect(dest);
				canvas.drawBitmap(mbitmap,getWidth()/2 - mbitmap.getWidth()/2,
						getHeight()/2 - mbitmap.getHeight()/2, null);
				int imagesSize = mImages.size();

				for (int i = 0; i < imagesSize; i++) {
					final ImageObject img = (ImageObject)mImages.get(i);
					img.draw(canvas);
				}
			}
		}
	}

	public void trackballClicked() {
		// Cycles the mode 1 → 2 → 0 → 1 and redraws.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	private void printOnScreen(Canvas canvas) {
		if (currTouchPoint.isDown()) {
			mPaint.setColor(Color.GREEN);
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);
			final float[] xs = currTouchPoint.getXs();
			final float[] ys = currTouchPoint.getYs();
			final float[] pressures = currTouchPoint.getPressures();
			// At most two touches are drawn, each as a circle of radius pressure × 40, joined by a
			// line when two are down.
			final int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPoints; i++) {
				canvas.drawCircle(xs[i], ys[i], pressures[i] * 20.0f * 2.0f, mPaint);
			}
			if (numPoints == 2) {
				mPaint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return multiTouchController.onTouchEvent(event);
	}


	@Override
	public Object getDraggableObjectAtPoint(CustomTouch.PointInfo touchPoint) {

		float x = touchPoint.getX();
		float y = touchPoint.getY();


		final int n = mImages.size();
		// Scanning from the end makes the topmost object win when objects overlap; the method
		// returns null when no object contains the point.
		for (int i = n - 1; i >= 0; i--) {
			Object img = mImages.get(i);
			if(img instanceof ImageObject){
				if (((ImageObject)img).containsPoint(x, y)) {
					return img;
				}
			}
		}
		return null;
	}

	@Override
	public void selectObject(Object img, CustomTouch.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		invalidate();
	}

	@Override
	public void getPositionAndScale(Object img,ImageObject.PositionAndScale objPosAndScaleOut) {

		objPosAndScaleOut.set
		(
				//no relativeness across objects
				((ImageObject)img).getCenterX(),((ImageObject)img).getCenterY(),

				//isotropic relative only if in aniso mode.
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(((ImageObject)img).getScaleX() + ((ImageObject)img).getScaleY()) / 2.0f,

				//anisotropic relative only if in aniso mode
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
				((ImageObject)img).getScaleX(), ((ImageObject)img).getScaleY(),

				//image rotation relative only if in rotate mode
				(mUIMode & UI_MODE_ROTATE) != 0,
				((ImageObject)img).getAngle()
		);        
	}

	@Override
	public boolean setPositionAndScale(Object img, ImageObject.PositionAndScale newImgPosAndScale, CustomTouch.PointInfo touchPoint) {

		boolean ok = false;
		currTouchPoint.set(touchPoint);

		if(img instanceof ImageObject){
			// The result is the object's own setPos answer; non-ImageObject items always yield
			// false, yet the view is still redrawn.
			ok = ((ImageObject)img).setPos(newImgPosAndScale);		
		}
		invalidate();
		return ok;
	}

	public void setOnTapListener(TapListener listener) {
		mListener = listener;		
	}

	public void rearrange(int position,int newPosition,ImageObject image){
		// Moving the object out and back in at newPosition shifts the objects between the two
		// indices by one.
		mImages.remove(image);
		mImages.add(newPosition, image);
		// Only the first getLayers().size() images are renumbered, each to its list index, so
		// there must be at least as many images as layers.
		for(int i=0;i<getLayers().size();i++){
			((ImageObject) mImages.get(i)).setPosition(i);
			getLayers().get(i).setPosition(i);
		}
		invalidate();
	}

	public void delete(ImageObject image){
		mImages.remove(image);
		// The image's stored position is used as the index into the layer list for removal, so
		// layer positions must equal their list indices.
		for(int i=0;i<getLayers().size();i++){
			if(getLayers().get(i).getPosition() == image.getPosition()){
				getLayers().remove(image.getPosition());
			}
		}
		invalidate();
	}

	public interface TapListener{
		public void onStickerTouch(Object img, CustomTouch.PointInfo touchPoint);
		public void onDeleteTouch(Object img, boolean enable);
		public void onEditTouch(Object currentObj, boolean enable);
	}

	public Bitmap getBitmap() {
		return mbitmap;
	}

	public ArrayList<Object> getImages() {
		return mImages;
	}

	public ArrayList<Layer> getLayers() {
		return mLayers;
	}

	public void setLayers(ArrayList<Layer> mLayers) {
		this.mLayers = mLayers;
	}

	public void removeImageObject(Object item){
		((ImageObject) item).recycleBitmap();
		mImages.remove(item);
		mImages.clear();
	}

	public void setBitmap(Bitmap bitmap) {
		// The previous bitmap is recycled before replacement, so a caller must not keep using a
		// bitmap it earlier passed in here.
		if(mbitmap!=null){
			mbitmap.recycle();
			mbitmap = null;
			System.gc();
		}
		mbitmap = bitmap;
		invalidate();
	}

	public Bitmap getSavedBitmap() {
		// Renders the whole view, background and objects, at the view's current size, so it needs
		// a laid-out view with nonzero width and height.
		Bitmap b = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		this.draw(c);
		return b;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once this runs with images present, mImages is null.
		if(mImages.size() >0){
			((ImageObject) mImages.get(0)).recycleBitmap();
			mImages.clear();
			mImages = null;
		}
		if(mbitmap !=null){
			mbitmap.recycle();
			mbitmap = null;
		}
		System.gc();
	}

	public void setIsBGGallery(boolean b) {
		mIsGallery =b;
	}

	@Override
	public void isStickerClicked(Object selectedObject, CustomTouch.PointInfo touchPoint) {
		// Forwards the tap straight to the TapListener set through setOnTapListener.
		mListener.onStickerTouch(selectedObject,touchPoint);
	}

	@Override
	public boolean isDeleteButtonClicked(
			com.km.tatooonphoto.object.CustomTouch.PointInfo pt) {
		Log.v("test", "outer view");
		float x = pt.getX();
		float y = pt.getY();

		final int n = mImages.size();
		// Every ImageObject is reported to the listener, with true for the one whose delete button
		// was hit and false for the rest; the method itself always returns false.
		for (int i = n - 1; i >= 0; i--) {
			Object img = mImages.get(i);
			if(img instanceof ImageObject){

				if (((ImageObject)img).isDeleteButtonClicked(x, y)) {
					mListener.onDeleteTouch(img, true);
					Log.v("test", "viewtrue");
				}else{
					mListener.onDeleteTouch(img, false);
					Log.v("test", "viewfalse");
				}
			}
		}
		return false;
	}

	@Override
	public boolean isEditButtonClicked(
			com.km.tatooonphoto.object.CustomTouch.PointInfo pt) {
		Log.v("test", "outer view");
		float x = pt.getX();
		float y = pt.getY();

		final int n = mImages.size();
		// As with delete, each ImageObject is reported with true or false for an edit-button hit,
		// and the method always returns false.
		for (int i = n - 1; i >= 0; i--) {
			Object img = mImages.get(i);
			if(img instanceof ImageObject){
				if (((ImageObject)img).isEditButtonClicked(x, y)) {
					mListener.onEditTouch(img, true);
				}else{
					mListener.onEditTouch(img, false);
				}
			}
		}
		return false;
	}
}

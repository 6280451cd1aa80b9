/*
 * Keeps one bitmap on screen as a center, scale, angle and unrotated bounding box, and draws it
 * rotated about that box's center, with an optional border and edit/delete icons. One of the load
 * methods must run first, to read the display size and set the starting box. Later moves go
 * through setPos, which refuses any box lying entirely within 100 px of, or past, a screen edge,
 * and then leaves state unchanged. The icon hit rectangles are built only inside draw, so the
 * click tests depend on an earlier bordered draw.
 */
package com.km.tatooonphoto.object;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class ImageObject {
	private int position;
	private Bitmap bitmap;
	private float centerX, centerY;
	private int width, height;
	private int displayWidth, displayHeight;
	private float scaleX, scaleY;
	/**
	 * Rotation in radians; draw converts it to degrees.
	 */
	private float angle;
	/**
	 * Axis-aligned box in screen pixels, before rotation. draw uses it as the bitmap's target
	 * rectangle and containsPoint tests it, so hits ignore the angle.
	 */
	private float minX, minY;
	private float maxX, maxY;
	/**
	 * True until a placement is accepted or a load clears it. While it is true, the five-argument
	 * setPos replaces the requested placement with mPosition at natural size.
	 */
	private boolean firstLoad;
	private int borderSize = 12;
	private int mStrokeWidth = 5;
	private boolean hasBorder;
	private int alpha = 255;
	private int borderColor = Color.WHITE;
	private boolean dashPath;
	
	private Paint paint = new Paint();
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	private int shape = 0;
	/**
	 * Top-left screen point for the first placement, set only by load(Resources, int[]).
	 */
	int[] mPosition;

	private static final float SCREEN_MARGIN = 100;

	/**
	 * Nothing in this class changes the mode, so setPos(PositionAndScale) applies the uniform
	 * scale to both axes.
	 */
	private int mUIMode = UI_MODE_ROTATE;
	private int stickerResourceId;
	private Bitmap mBitmapDelete;
	private Bitmap mBitmapEdit;
	private Matrix mMatrix = new Matrix();
	/**
	 * Screen-space hit areas for the icons, rebuilt on each bordered shape-0 draw while the icon
	 * is set; null until then.
	 */
	private RectF mRectDelete, mRectEdit;
	private int stickerColor = Color.WHITE;
	private boolean sticker;

	public ImageObject(Bitmap bitmap, Resources res) {
		this.bitmap = bitmap;
		this.firstLoad = true;

		getMetrics(res);
	}

	private void getMetrics(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		// Orders the screen sides by orientation instead of taking widthPixels as is, e.g. 1080 x
		// 1920 metrics in landscape give displayWidth 1920 and displayHeight 1080.
		displayWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
		displayHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
	}
	public void load(Resources res, int[] pos) {
		getMetrics(res);
		mPosition=pos;
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		float cx, cy;
		float sx, sy;

		// firstLoad is not cleared here, so if the random box passes the margin check, setPos
		// below replaces this placement with mPosition at scale 1.
		if (firstLoad) {
			// Random center kept at least SCREEN_MARGIN from each edge.
			cx = SCREEN_MARGIN + (float) (Math.random()* (displayWidth - SCREEN_MARGIN * 2));
			cy = SCREEN_MARGIN + (float) (Math.random()* (displayHeight - SCREEN_MARGIN * 2));
			// Display-to-bitmap ratio times a random 0 to 0.3, plus 0.2; e.g. 1920 / 960 = 2 with
			// random 0.5 gives 2 * 0.5 * 0.3 + 0.2 = 0.5.
			float s = (float) ((float) Math.max(displayWidth, displayHeight)/ Math.max(width, height)* Math.random()* 0.3 + 0.2);
			sx = sy = s;
		} else {
			cx = centerX;
			cy = centerY;
			sx = scaleX;
			sy = scaleY;

			// If the stored box lies wholly in a margin strip, only the center is pulled onto that
			// margin line; setPos rebuilds the box from it.
			if (maxX < SCREEN_MARGIN) {
				cx = SCREEN_MARGIN;
			} else {
				if (minX > (displayWidth - SCREEN_MARGIN)) {
					cx = (displayWidth - SCREEN_MARGIN);
				}
			}

			if (maxY < SCREEN_MARGIN) {
				cy = SCREEN_MARGIN;
			} else {
				if (minY > (displayHeight - SCREEN_MARGIN)) {
					cy = (displayHeight - SCREEN_MARGIN);
				}
			}
		}
		setPos(cx, cy, sx, sy, 0);
	}

	public void load(Resources res) {
		getMetrics(res);
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		float cx, cy;
		float sx, sy;

		if (firstLoad) {
			cx = SCREEN_MARGIN + (float) (Math.random()* (displayWidth - SCREEN_MARGIN * 2));
			cy = SCREEN_MARGIN + (float) (Math.random()* (displayHeight - SCREEN_MARGIN * 2));
			float s = (float) ((float) Math.max(displayWidth, displayHeight)/ Math.max(width, height)* Math.random()* 0.3 + 0.2);
			sx = sy = s;
			// Cleared before setPos so the five-argument setPos keeps this random placement and
			// never reads mPosition, which this overload does not set.
			firstLoad = false;
		} else {
			cx = centerX;
			cy = centerY;
			sx = scaleX;
			sy = scaleY;
		}
		setPos(cx, cy, sx, sy, 0);
	}

	public void load(Resources res, RectF rectf) {
				// Box of the bitmap's natural size centred on rectf; the nine-argument setPos
				// keeps these bounds since they are not all zero, while scale goes in as 0.
				float maxx = (rectf.centerX()+bitmap.getWidth()/2);
				float maxy =(rectf.centerY()+bitmap.getHeight()/2);
				float minx =(rectf.centerX()-bitmap.getWidth()/2);
				float miny =(rectf.centerY()-bitmap.getHeight()/2);
				float cx =rectf.centerX() ;
				float cy =rectf.centerY();
		getMetrics(res);
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		float sx = 0, sy = 0;

		if (firstLoad) {
			firstLoad = false;
		} else {
			// Only the center moves to the margin line; the bounds passed on still come from
			// rectf.
			if (maxX < SCREEN_MARGIN) {
				cx = SCREEN_MARGIN;
			} else {
				if (minX > (displayWidth - SCREEN_MARGIN)) {
					cx = (displayWidth - SCREEN_MARGIN);
				}
			}

			if (maxY < SCREEN_MARGIN) {
				cy = SCREEN_MARGIN;
			} else {
				if (minY > (displayHeight - SCREEN_MARGIN)) {
					cy = (displayHeight - SCREEN_MARGIN);
				}
			}
		}
		setPos(cx, cy, sx, sy, 0,minx,maxx,miny,maxy);
	}

	/**
	 * Drops the reference without recycling; draw then paints neither image nor border.
	 */
	public void unload() {
		bitmap = null;
	}

	/**
	 * Uses the given bounds unless all four are zero, when they are rebuilt from center and scale;
	 * it ignores firstLoad and mPosition.
	 */
	private boolean setPos(float centerX, float centerY, float scaleX,float scaleY, float angle,float minXp,float maxXp,float minYp,float maxYp ) {
		// width / 2 is integer division, so a 101 px bitmap counts as 50 before scaling.
		float ws = (width / 2) * scaleX;
		float hs = (height / 2) * scaleY;
		if (minXp == 0 && maxXp == 0 && minYp == 0 && maxYp == 0)
		{
			minXp = centerX - ws;
			minYp = centerY - hs;
			maxXp = centerX + ws;
			maxYp = centerY + hs;
		}
		if ((minXp > (displayWidth - SCREEN_MARGIN))
				|| (maxXp < SCREEN_MARGIN)
				|| (minYp > (displayHeight - SCREEN_MARGIN))
				|| (maxYp < SCREEN_MARGIN)) {
			return false;
		} else {
			this.centerX = centerX;
			this.centerY = centerY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.angle = angle;
			
			minX = minXp;
			minY = minYp;
			maxX = maxXp;
			maxY = maxYp;
			return true;
		}
	}
	
	/**
	 * Center comes from the offsets; scale falls back to 1 and angle to 0 for parts the
	 * PositionAndScale did not flag for update.
	 */
	public boolean setPos(PositionAndScale newImgPosAndScale) {
			return setPos(newImgPosAndScale.getXOff(),
					newImgPosAndScale.getYOff(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleY() : newImgPosAndScale.getScale(),
					newImgPosAndScale.getAngle());
	}

	private boolean setPos(float centerX, float centerY, float scaleX,
			float scaleY, float angle) {
		// Example: width 200, scale 0.5, centerX 300 give ws 50 and a box from 250 to 350.
		float ws = (width / 2) * scaleX;
		float hs = (height / 2) * scaleY;
		float minXp = centerX - ws;
		float minYp = centerY - hs;
		float maxXp = centerX + ws;
		float maxYp = centerY + hs;

		// Rejects the move with every field untouched, e.g. on a 1080 px wide display a minX of
		// 990 exceeds 980.
		if ((minXp > (displayWidth - SCREEN_MARGIN))
				|| (maxXp < SCREEN_MARGIN)
				|| (minYp > (displayHeight - SCREEN_MARGIN))
				|| (maxYp < SCREEN_MARGIN)) {
			return false;
		} else {
			this.centerX = centerX;
			this.centerY = centerY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.angle = angle;
			
			if (firstLoad) {
				// first placement: the bounds, center and scale become the given position at the
				// bitmap's natural size
				maxXp=bitmap.getWidth();
				maxYp=bitmap.getHeight();
				// mPosition must already be set by load(Resources, int[]) when a first placement
				// reaches here.
				minXp=mPosition[0];
				minYp=mPosition[1];
				maxXp=minXp+maxXp;
				maxYp=minYp+maxYp;
				this.centerX = minXp+(maxXp-minXp)/2;
				this.centerY = minYp+(maxYp-minYp)/2;
				this.scaleX = 1.0f;
				this.scaleY = 1.0f;
				}
			minX = minXp;
			minY = minYp;
			maxX = maxXp;
			maxY = maxYp;
			
			// Set after every accepted placement, so mPosition is read at most once.
			firstLoad=false;
			return true;
		}
	}

	public boolean containsPoint(float scrnX, float scrnY) {
		// Inclusive test against the unrotated box.
		return scrnX >= minX && scrnX <= maxX && scrnY >= minY && scrnY <= maxY;
	}

	public boolean isDeleteButtonClicked(float scrnX, float scrnY) {
		// mRectDelete exists only once draw has drawn the delete icon; coordinates are truncated
		// to int.
		return mRectDelete.contains((int) scrnX, (int) scrnY);
	}

	public boolean isEditButtonClicked(float scrnX, float scrnY) {
		return mRectEdit.contains((int) scrnX, (int) scrnY);
	}

	public void addBorder() {
		setBorder(true);
	}

	public void draw(Canvas canvas) {
		paint.setAlpha(alpha);
		
		// A non-white sticker color tints the image: SRC_ATOP paints the color over opaque pixels
		// and keeps transparency.
		if (stickerColor != Color.WHITE) {
			PorterDuffColorFilter filter = new PorterDuffColorFilter(stickerColor, PorterDuff.Mode.SRC_ATOP);
			paint.setColorFilter(filter);
		} else {
			paint.setColorFilter(null);
		}
		
		canvas.save();
		float cx = (maxX + minX) / 2;
		float cy = (maxY + minY) / 2;

		if (bitmap == null) {
			canvas.restore();
		} else {
		
			Rect dst = new Rect((int) minX, (int) minY, (int) maxX, (int) maxY);
			canvas.translate(cx, cy);
			// angle is in radians, canvas.rotate takes degrees.
			canvas.rotate(angle * 180 / (float) Math.PI);
			
			canvas.translate(-cx, -cy);
			
			// Same rotation as the canvas, kept so icon rects can be mapped into screen space for
			// the click tests.
			mMatrix.reset();
			mMatrix.preTranslate(cx, cy);
			mMatrix.preRotate(angle * 180 / (float) Math.PI);
			mMatrix.preTranslate(-cx, -cy);
			
			if (isBorder()) {
				Paint borderPaint = new Paint();
				borderPaint.setColor(borderColor);
				borderPaint.setAlpha(alpha);
				borderPaint.setMaskFilter(new EmbossMaskFilter(new float[] { 0, 1, 0.5f }, 0.8f, 3f, 3f));
				if (isDashPath()) {
					borderPaint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
				}
				borderPaint.setStrokeWidth(mStrokeWidth);
				borderPaint.setStyle(Paint.Style.STROKE);
				
				Path path = new Path();
				switch (shape) {
				case 0:
					// Frame extends borderSize px outward on each side of the box.
					Rect frame = new Rect(((int) minX - borderSize),
							((int) minY - borderSize), ((int) maxX + borderSize),
							((int) maxY + borderSize));
					canvas.drawRect(frame, borderPaint);
					
					if (mBitmapEdit != null) {
						mRectEdit = null;
						// Square sized by the icon's width, centred on the frame's top-left
						// corner; the delete icon uses the top-right corner.
						mRectEdit = new RectF(frame.left - mBitmapEdit.getWidth() / 2, frame.top - mBitmapEdit.getWidth() / 2, 
								frame.left + mBitmapEdit.getWidth() / 2, frame.top + mBitmapEdit.getWidth() / 2);
						
						canvas.drawBitmap(mBitmapEdit, null, mRectEdit, null);
						// Mapped after drawing, because drawing uses the rotated canvas while the
						// hit test needs screen coordinates; the result is the bounding box of the
						// rotated square.
						mMatrix.mapRect(mRectEdit);
					}
					
					if (mBitmapDelete != null) {
						mRectDelete = null;
						mRectDelete = new RectF(frame.right - mBitmapDelete.getWidth() / 2, frame.top - mBitmapDelete.getWidth() / 2, 
								frame.right + mBitmapDelete.getWidth() / 2, frame.top + mBitmapDelete.getWidth() / 2);
						
						canvas.drawBitmap(mBitmapDelete, null, mRectDelete, null);
						mMatrix.mapRect(mRectDelete);
					}
					
					break;
				}
				if (shape != 0) {
					canvas.drawPath(path, borderPaint);
				}
			}
			// Scaled into the unrotated box; the canvas transform applies the rotation.
			canvas.drawBitmap(bitmap, null, dst, paint);
			canvas.restore();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap b) {
		bitmap = b;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMinY() {
		return minY;
	}

	public float getMaxY() {
		return maxY;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}


	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return this.alpha;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public int getBorderSize() {
		return borderSize;
	}

	public void setBorderSize(int size) {
		borderSize = size;
	}

	public boolean isBorder() {
		return hasBorder;
	}

	public void setBorder(boolean hasBorder) {
		this.hasBorder = hasBorder;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}
	public boolean isSticker() {
		return this.sticker;
	}

	public void setSticker(boolean isSticker) {
		sticker = isSticker;
	}

	@SuppressWarnings("static-access")
	public void setDeleteIcon(Bitmap bitmapClose) {
		mBitmapDelete = bitmapClose;
	}
	@SuppressWarnings("static-access")
	public void setEditIcon(Bitmap bitmapEdit) {
		mBitmapEdit = bitmapEdit;
	}
	
	@SuppressWarnings("static-access")
	public Bitmap getDeleteIcon() {
		return mBitmapDelete;
	}

	@SuppressWarnings("static-access")
	public Bitmap getEditIcon() {
		return mBitmapEdit;
	}
	
	public void setBorderStrokeWidth(int size) {
		this.mStrokeWidth = size;
	}
	
	public int getBorderStrokeWidth() {
		return this.mStrokeWidth;
	}
	
	public RectF getDeleteRect() {
		return mRectDelete;
	}
	public RectF getEditRect() {
		return mRectEdit;
	}
	

	public boolean isDashPath() {
		return dashPath;
	}

	public void setDashPath(boolean dashPath) {
		this.dashPath = dashPath;
	}
	
	public void setStickerResourceId(int resourceId) {
		this.stickerResourceId = resourceId;
	}
	public int getStickerResourceId() {
		return this.stickerResourceId;
	}
	public void setStickerColor(int color) {
		stickerColor = color;
	}
	
	public int getStickerColor() {
		return stickerColor;
	}
	
	/**
	 * Recycles the image and both icons and clears their fields, so later draws paint nothing; the
	 * hit rects from earlier draws remain.
	 */
	public void recycleBitmap() {
		if (this.bitmap != null) {
			this.bitmap.recycle();
	    	this.bitmap = null;
			System.gc();
		}
		
		if (mBitmapDelete != null) {
			mBitmapDelete.recycle();
			mBitmapDelete = null;
			System.gc();
		}

		if (mBitmapEdit != null) {
			mBitmapEdit.recycle();
			mBitmapEdit = null;
			System.gc();
		}
		
	}

	/**
	 * Carries a requested center, scale and angle; the update flags decide whether getters return
	 * the stored value or the identity (scale 1, angle 0).
	 */
	public static class PositionAndScale {
		float xOff = 0.0f;
		float yOff = 0.0f;

		boolean updateScale = false;
		float scale = 0.0f;

		boolean updateScaleXY = false;
		float scaleX = 0.0f;
		float scaleY = 0.0f;

		boolean updateAngle = false;
		float angle = 0.0f;

		public void set(float xOff, float yOff, boolean updateScale, float scale,
				boolean updateScaleXY, float scaleX, float scaleY,
				boolean updateAngle, float angle) {

			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			// A zero scale is stored as 1, so this object never hands out a zero scale.
			this.scale = scale == 0.0f ? 1.0f : scale;

			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX == 0.0f ? 1.0f : scaleX;
			this.scaleY = scaleY == 0.0f ? 1.0f : scaleY;

			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		/**
		 * Leaves the update flags as they were, so these values show only through getters whose
		 * flag an earlier call set.
		 */
		protected void set(float xOff, float yOff, float scale, float scaleX,
				float scaleY, float angle) {
			
			this.xOff = xOff;
			this.yOff = yOff;
			this.scale = scale == 0.0f ? 1.0f : scale;
			this.scaleX = scaleX == 0.0f ? 1.0f : scaleX;
			this.scaleY = scaleY == 0.0f ? 1.0f : scaleY;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return !updateScale ? 1.0f : scale;
		}

		public float getScaleX() {
			return !updateScaleXY ? 1.0f : scaleX;
		}

		public float getScaleY() {
			return !updateScaleXY ? 1.0f : scaleY;
		}

		public float getAngle() {
			return !updateAngle ? 0.0f : angle;
		}
	}
}

package com.km.tatooonphoto.object;

import android.view.MotionEvent;

/**
 * Turns touches into sticker moves: one finger drags the object under it, two fingers also scale
 * it by their spread and rotate it by their turn. Hits and moves are reported to the listener.
 */
public class CustomTouch {

	public interface CommonListener {
		public Object getDraggableObjectAtPoint(PointInfo touchPoint);

		public void getPositionAndScale(Object obj, ImageObject.PositionAndScale objPosAndScaleOut);

		public boolean setPositionAndScale(Object obj, ImageObject.PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		public void selectObject(Object obj, PointInfo touchPoint);

		public void isStickerClicked(Object selectedObject, PointInfo touchPoint);

		public boolean isDeleteButtonClicked(PointInfo pt);

		public boolean isEditButtonClicked(PointInfo pt);
	}

	private CommonListener mListener;
	private PointInfo mCurrPt = new PointInfo();
	private Object mSelectedObject;
	private ImageObject.PositionAndScale mPosAndScale = new ImageObject.PositionAndScale();
	// the object's state and the fingers' centre, spread and angle when the gesture (re)started
	private float mStartXOff, mStartYOff, mStartScale, mStartScaleX, mStartScaleY, mStartAngle;
	private float mStartX, mStartY, mStartSpan, mStartTurn;

	public CustomTouch(CommonListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		mCurrPt.set(event);
		if (action == MotionEvent.ACTION_DOWN) {
			mListener.isDeleteButtonClicked(mCurrPt);
			mListener.isEditButtonClicked(mCurrPt);
			mSelectedObject = mListener.getDraggableObjectAtPoint(mCurrPt);
			mListener.isStickerClicked(mSelectedObject, mCurrPt);
			if (mSelectedObject != null) {
				mListener.selectObject(mSelectedObject, mCurrPt);
				anchor();
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mSelectedObject != null) {
				mSelectedObject = null;
				mListener.selectObject(null, mCurrPt);
			}
		} else if (mSelectedObject != null) {
			if (action == MotionEvent.ACTION_MOVE) {
				move();
			} else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
				anchor();
			}
		}
		return true;
	}

	/** Restarts the gesture from the object's current state and the fingers now down. */
	private void anchor() {
		mListener.getPositionAndScale(mSelectedObject, mPosAndScale);
		mStartXOff = mPosAndScale.xOff;
		mStartYOff = mPosAndScale.yOff;
		mStartScale = mPosAndScale.scale;
		mStartScaleX = mPosAndScale.scaleX;
		mStartScaleY = mPosAndScale.scaleY;
		mStartAngle = mPosAndScale.angle;
		mStartX = mCurrPt.getX();
		mStartY = mCurrPt.getY();
		mStartSpan = mCurrPt.getSpan();
		mStartTurn = mCurrPt.getTurn();
	}

	private void move() {
		float ratio = 1.0f, turn = 0.0f;
		if (mCurrPt.getNumTouchPoints() > 1 && mStartSpan > 0) {
			ratio = mCurrPt.getSpan() / mStartSpan;
			turn = mCurrPt.getTurn() - mStartTurn;
		}
		mPosAndScale.set(mStartXOff + mCurrPt.getX() - mStartX, mStartYOff + mCurrPt.getY() - mStartY,
				mStartScale * ratio, mStartScaleX * ratio, mStartScaleY * ratio, mStartAngle + turn);
		mListener.setPositionAndScale(mSelectedObject, mPosAndScale, mCurrPt);
	}

	/** The fingers on the screen: their positions and pressures, and their centre. */
	public static class PointInfo {
		private static final int MAX_TOUCH_POINTS = 10;
		private int mNumPoints;
		private float[] mXs = new float[MAX_TOUCH_POINTS];
		private float[] mYs = new float[MAX_TOUCH_POINTS];
		private float[] mPressures = new float[MAX_TOUCH_POINTS];
		private boolean mDown;

		private void set(MotionEvent event) {
			int action = event.getActionMasked();
			// a lifted finger still stands in its own POINTER_UP event
			int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			mNumPoints = 0;
			for (int i = 0; i < event.getPointerCount() && mNumPoints < MAX_TOUCH_POINTS; i++) {
				if (i != lifted) {
					mXs[mNumPoints] = event.getX(i);
					mYs[mNumPoints] = event.getY(i);
					mPressures[mNumPoints] = event.getPressure(i);
					mNumPoints++;
				}
			}
			mDown = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		}

		public void set(PointInfo other) {
			mNumPoints = other.mNumPoints;
			System.arraycopy(other.mXs, 0, mXs, 0, MAX_TOUCH_POINTS);
			System.arraycopy(other.mYs, 0, mYs, 0, MAX_TOUCH_POINTS);
			System.arraycopy(other.mPressures, 0, mPressures, 0, MAX_TOUCH_POINTS);
			mDown = other.mDown;
		}

		/** The first finger, or the midpoint of the first two. */
		public float getX() {
			return mNumPoints > 1 ? (mXs[0] + mXs[1]) / 2 : mXs[0];
		}

		public float getY() {
			return mNumPoints > 1 ? (mYs[0] + mYs[1]) / 2 : mYs[0];
		}

		private float getSpan() {
			return mNumPoints > 1 ? (float) Math.hypot(mXs[1] - mXs[0], mYs[1] - mYs[0]) : 0.0f;
		}

		/** The angle in radians of the line from the first finger to the second. */
		private float getTurn() {
			return mNumPoints > 1 ? (float) Math.atan2(mYs[1] - mYs[0], mXs[1] - mXs[0]) : 0.0f;
		}

		public float[] getXs() {
			return mXs;
		}

		public float[] getYs() {
			return mYs;
		}

		public float[] getPressures() {
			return mPressures;
		}

		public int getNumTouchPoints() {
			return mNumPoints;
		}

		public boolean isDown() {
			return mDown;
		}
	}
}

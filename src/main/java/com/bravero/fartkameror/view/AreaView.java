/*
 * Custom ViewGroup drawing an elliptical range display around the current position, with one
 * CameraMarkerView child per camera placed by bearing and distance. updateLocation stores the
 * position and heading and requests a layout. onSizeChanged sizes the ellipse, onMeasure sizes the
 * markers from it, and onLayout places them, with the current heading pointing up.
 */
package com.bravero.fartkameror.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.fartkameror.AttributeIds;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.model.Camera;

import java.util.HashMap;

public class AreaView extends ViewGroup {
	private Context context;
	private float margin = 20;
	/**
	 * Distance in meters that maps to the ellipse edge; a camera farther away is placed outside
	 * it.
	 */
	private float maxRange = 1000;
	private HashMap cameraViews;
	private Location currentLocation = new Location(LocationManager.GPS_PROVIDER);
	private float aspectRatio = 1.75f;
	private float strokeWidth = 2;
	private RectF outerBounds = new RectF();
	private RectF centerBounds = new RectF();
	private Paint strokePaint;
	private Paint fillPaint;
	private Paint warningPaint;
	private Paint centerPaint;
	private float centerX;
	private float centerY;

	public AreaView(Context context) {
		this(context, null);
	}

	public AreaView(Context context, AttributeSet attrs) {
		this(context, attrs, 7);
	}

	public AreaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cameraViews = new HashMap();
		this.context = context;
		// Colors come from fixed indexes in AttributeIds.attrs, with the dark area style as
		// fallback; index 3 is read by CameraMarkerView for its marker color.
		TypedArray array = context.obtainStyledAttributes(attrs, AttributeIds.attrs, defStyle, R.style.Fartkameror_AreaView_Dark);
		final int borderColor = array.getColor(0, 0x0);
		final int fillColor = array.getColor(1, 0x0);
		final int warningColor = array.getColor(2, 0x0);
		final int centerColor = array.getColor(4, 0x0);
		array.recycle();
		strokeWidth = scaleDensity(context, strokeWidth);
		margin = scaleDensity(context, margin);
		strokePaint = new Paint();
		strokePaint.setColor(borderColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setAntiAlias(true);
		fillPaint = new Paint();
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		warningPaint = new Paint();
		warningPaint.setColor(warningColor);
		warningPaint.setStyle(Paint.Style.FILL);
		warningPaint.setAntiAlias(true);
		centerPaint = new Paint();
		centerPaint.setColor(centerColor);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setAntiAlias(true);
		setWillNotDraw(false);
	}

	/**
	 * Multiplies by densityDpi/160, so 20 at 320 dpi becomes 40 pixels.
	 */
	private static float scaleDensity(final Context context, final float value) {
		return value * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * Every child must be a CameraMarkerView, since each one is cast to pass on the new heading.
	 */
	public final void updateLocation(final Location location) {
		currentLocation = location;
		for (int i = 0; i < getChildCount(); i++) {
			((CameraMarkerView) getChildAt(i)).setBearing(location.getBearing());
		}
		requestLayout();
	}

	/**
	 * The map lets removeCamera find the marker later; adding the same camera again replaces the
	 * map entry with the newer marker.
	 */
	public final void addCamera(final Camera camera) {
		CameraMarkerView cameraView = new CameraMarkerView(context);
		cameraView.setCamera(camera);
		cameraView.setBearing(currentLocation.getBearing());
		cameraViews.put(camera, cameraView);
		addView(cameraView);
	}

	public final void removeCamera(final Camera camera) {
		removeView((CameraMarkerView) cameraViews.remove(camera));
	}

	@Override
	public void onDraw(final Canvas canvas) {
		// Order matters: first the full fill, then a 90 degree warning wedge from -135 to -45
		// centered straight up, then the outline, then a small downward wedge at the center.
		canvas.drawArc(outerBounds, 0, 360, true, fillPaint);
		canvas.drawArc(outerBounds, -135, 90, true, warningPaint);
		canvas.drawArc(outerBounds, 0, 360, false, strokePaint);
		canvas.drawArc(centerBounds, 45, 90, true, centerPaint);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final Camera camera = ((CameraMarkerView) child).getCamera();
			// Position each marker by bearing relative to heading and distance scaled to maxRange
			float direction = (currentLocation.bearingTo(camera.getLocation()) - currentLocation.getBearing()) % 360;
			float distance = currentLocation.distanceTo(camera.getLocation());
			final float xRange = outerBounds.width() / 2;
			final float yRange = outerBounds.height() / 2;
			// Canvas angles start at the right and grow clockwise, hence the -90. Example: with an
			// ellipse 656 by 356 and a camera 500 m dead ahead, direction is 0, cos gives 0 and
			// sin gives -1. So x stays centered and y sits 178*0.5=89 pixels above center.
			float x = getWidth() / 2f + xRange * (distance / maxRange) * (float) Math.cos(Math.toRadians(direction - 90));
			float y = getHeight() / 2f + yRange * (distance / maxRange) * (float) Math.sin(Math.toRadians(direction - 90));
			// Each marker gets a box half the ellipse's size centered on its point, matching the
			// half size CameraMarkerView measures itself to.
			int[] childRect = new int[4];
			childRect[0] = (int) (x - xRange / 2);
			childRect[1] = (int) (y - yRange / 2);
			childRect[2] = (int) (x + xRange / 2);
			childRect[3] = (int) (y + yRange / 2);
			child.layout(childRect[0], childRect[1], childRect[2], childRect[3]);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(parentWidth, parentHeight);
		for (int i = 0; i < getChildCount(); i++) {
			// Children are measured from outerBounds, which stays empty until onSizeChanged first
			// runs.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec((int) outerBounds.width(), MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec((int) outerBounds.height(),
					MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		centerX = getWidth() / 2f;
		centerY = getHeight() / 2f;
		// The tighter dimension decides. With stroke 2 and margin 20 at density 1, a 700 by 600
		// view is width-bound (700 <= 1050), giving an ellipse 656 wide and 700/1.75-44=356 high.
		if (getWidth() <= aspectRatio * getHeight()) {
			outerBounds = new RectF(strokeWidth + margin, strokeWidth + margin, getWidth() - strokeWidth - margin, getWidth() / aspectRatio - strokeWidth - margin);
		} else {
			outerBounds = new RectF(strokeWidth + margin, strokeWidth + margin, getHeight() * aspectRatio - strokeWidth - margin, getHeight() - strokeWidth - margin);
		}
		// The rect was built from the top-left corner; this shift puts its center on the view
		// center, moving the example down by 300-(178+22)=100.
		outerBounds.offset(centerX - (outerBounds.width() / 2 + strokeWidth + margin), centerY - (outerBounds.height() / 2 + strokeWidth + margin));
		// A box 2/15 of the ellipse's width and height around its center, used for the center
		// wedge.
		centerBounds = new RectF(outerBounds.centerX() - outerBounds.width() / 15, outerBounds.centerY() - outerBounds.height() / 15, outerBounds.centerX() + outerBounds.width() / 15,
				outerBounds.centerY() + outerBounds.height() / 15);
	}
}

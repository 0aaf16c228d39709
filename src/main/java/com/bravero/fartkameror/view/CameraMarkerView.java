/*
 * Draws one camera as a 60 degree wedge filling its own bounds, in the marker color from the
 * shared style attributes. AreaView creates it, sets its camera and the viewer's heading, measures
 * it from the ellipse size and lays it out at the camera's position.
 */
package com.bravero.fartkameror.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravero.fartkameror.AttributeIds;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.model.Camera;

public final class CameraMarkerView extends View {
	private Paint paint;
	private RectF bounds;
	private Camera camera;
	private float bearing;

	public CameraMarkerView(Context context) {
		this(context, null);
	}

	private CameraMarkerView(final Context context, final AttributeSet attrs) {
		this(context, null, 7);
	}

	private CameraMarkerView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, 7);
		TypedArray array = context.obtainStyledAttributes(attrs, AttributeIds.attrs, 7, R.style.Fartkameror_AreaView_Dark);
		int markerColor = array.getColor(3, 0x0);
		array.recycle();
		paint = new Paint();
		paint.setColor(markerColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		bounds = new RectF();
	}

	public final Camera getCamera() {
		return camera;
	}

	public final void setBearing(final float bearing) {
		this.bearing = bearing;
	}

	public final void setCamera(final Camera camera) {
		this.camera = camera;
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		// The wedge spans 60 to 120 degrees, shifted by the camera location's bearing minus the
		// heading; with both at 90 it is centered at 90, pointing down on screen.
		canvas.drawArc(bounds, camera.getLocation().getBearing() - bearing + 60, 60, true, paint);
	}

	@Override
	public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		// Redraws after every layout, since AreaView moves the markers on each location update.
		invalidate();
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Half of the offered size; AreaView offers the ellipse size, so a marker comes out half
		// as large as the ellipse.
		final int width = (int) (parentWidth / 2.0F);
		final int height = (int) (parentHeight / 2.0F);
		bounds.set(0.0F, 0.0F, width, height);
		setMeasuredDimension(width, height);
	}
}

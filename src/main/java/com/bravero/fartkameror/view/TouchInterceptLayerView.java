/*
 * Focusable view that forwards every touch to a single stored listener and then always consumes
 * the event, so touches do not reach views below.
 */
package com.bravero.fartkameror.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchInterceptLayerView extends View {
	private OnTouchListener touchListener;

	public TouchInterceptLayerView(Context context) {
		this(context, null);
	}

	public TouchInterceptLayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchInterceptLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// A listener must be set before the first touch, since it is called without a null check.
		this.touchListener.onTouch(this, e);
		super.onTouchEvent(e);
		return true;
	}

	@Override
	public void setOnTouchListener(OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}
}

/*
 * Dialog preference that stores an integer chosen with a seek bar, configured from
 * android-namespace XML attributes. The text attribute serves as the value suffix. The dialog view
 * is built in code and loads the stored value when it opens. Each slider move is persisted at once
 * and reported to the change listener.
 */
package com.bravero.fartkameror.view;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar;
	private TextView messageView;
	private TextView valueView;
	private String suffix;
	private String dialogMessage;
	private int defaultValue;
	private int progress = 0;
	private int max = 0;
	private Context context;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		final String ns = "http://schemas.android.com/apk/res/android";
		// Absent attributes yield null or the given fallback, so max defaults to 100 and
		// defaultValue to 0.
		dialogMessage = attrs.getAttributeValue(ns, "dialogMessage");
		suffix = attrs.getAttributeValue(ns, "text");
		defaultValue = attrs.getAttributeIntValue(ns, "defaultValue", 0);
		max = attrs.getAttributeIntValue(ns, "max", 100);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// Max is set before progress because SeekBar clamps progress to its current max, so 150 on
		// a bar still at max 100 would become 100.
		seekBar.setMax(max);
		seekBar.setProgress(progress);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 6);

		messageView = new TextView(context);
		if (dialogMessage != null) {
			messageView.setText(dialogMessage);
		}
		layout.addView(messageView);

		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		if (shouldPersist()) {
			progress = getPersistedInt(defaultValue);
		}
		seekBar.setMax(max);
		seekBar.setProgress(progress);
		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newProgress, boolean fromUser) {
		String text = String.valueOf(newProgress);
		// With a suffix of "%", progress 60 shows as 60%.
		valueView.setText(suffix == null ? text : text.concat(suffix));
		// Saved on every change rather than when the dialog closes, so cancelling keeps the last
		// slider position.
		if (shouldPersist()) {
			persistInt(newProgress);
		}
		callChangeListener(new Integer(newProgress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore) {
			// Restoring uses the defaultValue read from XML, not the parameter, and falls back to
			// 0 when not persisting.
			progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		} else {
			// The supplied default must be an Integer, or this cast throws.
			progress = (Integer) defaultValue;
		}
	}
}

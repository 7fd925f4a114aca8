/*
 * A horizontal row for adjusting one value: an optional title, a value label, a slider and
 * minus/plus stepper buttons. Owners set the slider's max, listener and label text; the stepper
 * moves the progress by the amount given to setStep.
 */
package info.techno.textgramapp.preview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import info.techno.textgramapp.util.StepperLayout;

public class SeekBarLayout	extends LinearLayout
{
	public TextView previewTextView;

	public SeekBar seekBar;

	private int step;

	public SeekBarLayout(Context context, int titleResId)
	{
		// By default the row fills the parent's width, wraps its height and takes weight 1.
		this(context, titleResId, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
	}

	public SeekBarLayout(Context context, int	titleResId, LayoutParams params)
	{
		super(context);

		this.setPadding(6, 4, 0, 4);
		this.setLayoutParams(params);		
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);

		// A resource id of 0 leaves out the title.
		if (titleResId != 0) {
			TextView titleTextView = new TextView(context);
			titleTextView.setPadding(0, 0, 6, 0);
			titleTextView.setText(titleResId);
			addView(titleTextView);
		}

		LayoutParams previewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		previewParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		previewTextView = new TextView(context);
		previewTextView.setLayoutParams(previewParams);
		previewTextView.setTextColor(0xffffffff);
		previewTextView.setShadowLayer(2, 0, 1, 0xff000000);
		addView(previewTextView);

		// Weight 10 against 1 for the label and the stepper gives the slider most of the spare
		// width.
		LayoutParams seekBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10);
		seekBar = new SeekBar(context);
		seekBar.setLayoutParams(seekBarParams);		
		addView(seekBar);
		
		LayoutParams stepperParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		StepperLayout stepper = new StepperLayout(context);
		stepper.setLayoutParams(stepperParams);
		stepper.getMinusButton().setOnClickListener(new OnClickListener()
			{
			
				@Override
				public void onClick(View view)
				{
					decrement();
				}
			});
		stepper.getPlusButton().setOnClickListener(new OnClickListener()
			{
			
				@Override
				public void onClick(View view)
				{
					increment();
				}
			});
		addView(stepper);
	}

	/**
	 * Until this is called the step is 0, so the stepper buttons leave the progress unchanged.
	 */
	public void setStep(int step)
	{
		this.step = step;
	}
	
	private void increment()
	{
		// Steps by the step given to setStep, bounded by the max. setProgress notifies the change
		// listener, so the label and the target update too.
		int progress = seekBar.getProgress() + step;
		if (progress <= seekBar.getMax()) {
			seekBar.setProgress(progress);
		}
	}

	private void decrement()
	{
		int progress = seekBar.getProgress() - step;
		// The step is skipped when it would go below 0, e.g. progress 5 with step 10 stays at 5.
		if (progress >= 0) {
			seekBar.setProgress(progress);
		}
	}
}

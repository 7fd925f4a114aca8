package info.techno.textgramapp.util;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row with a minus and a plus button. The owner sets what each click does.
 */
public class StepperLayout extends LinearLayout {

	private Button minusButton;
	private Button plusButton;

	public StepperLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);

		minusButton = new Button(context);
		minusButton.setText("-");
		addView(minusButton);

		plusButton = new Button(context);
		plusButton.setText("+");
		addView(plusButton);
	}

	public Button getMinusButton() {
		return minusButton;
	}

	public Button getPlusButton() {
		return plusButton;
	}
}

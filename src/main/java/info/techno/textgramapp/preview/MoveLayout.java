package info.techno.textgramapp.preview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import info.techno.textgramapp.R;

import java.util.EventListener;

/**
 * Four arrow buttons that move the selected text by one step, and two that centre it.
 */
public class MoveLayout extends LinearLayout implements View.OnClickListener {

	public static final int STEP = 4;

	public interface MoveEventListener extends EventListener {
		public void onMove(int x, int y);

		public void onCenterizeHorizontal();

		public void onCenterizeVertical();
	}

	private MoveEventListener listener;

	public Button leftButton;
	public Button upButton;
	public Button downButton;
	public Button rightButton;
	public Button centerHorizontalButton;
	public Button centerVerticalButton;

	public MoveLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(0x88000000);

		leftButton = addButton(context, R.string.move_left);
		upButton = addButton(context, R.string.move_up);
		downButton = addButton(context, R.string.move_down);
		rightButton = addButton(context, R.string.move_right);
		centerHorizontalButton = addButton(context, R.string.center_horizontal);
		centerVerticalButton = addButton(context, R.string.center_vertical);
	}

	private Button addButton(Context context, int textId) {
		Button button = new Button(context);
		button.setText(textId);
		// Without the default minimum width all six buttons fit a phone's width in one row.
		button.setMinWidth(0);
		button.setMinimumWidth(0);
		button.setOnClickListener(this);
		addView(button);
		return button;
	}

	@Override
	public void onClick(View view) {
		if (listener == null) {
			return;
		}
		if (view == leftButton) {
			listener.onMove(-STEP, 0);
		} else if (view == upButton) {
			listener.onMove(0, -STEP);
		} else if (view == downButton) {
			listener.onMove(0, STEP);
		} else if (view == rightButton) {
			listener.onMove(STEP, 0);
		} else if (view == centerHorizontalButton) {
			listener.onCenterizeHorizontal();
		} else {
			listener.onCenterizeVertical();
		}
	}

	public void setMoveEventListener(MoveEventListener listener) {
		this.listener = listener;
	}
}

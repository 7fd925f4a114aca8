package info.techno.textgramapp.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import info.techno.textgramapp.R;

import java.util.EventListener;

/**
 * Multi-line text entry with a left, centre or right alignment choice. Done reports the typed text;
 * Cancel reports a null text.
 */
public class TextInputDialog {

	public interface OnCompletionEventListener extends EventListener {
		public void onComplete(TextInputDialog source, String text, MyFont font, Paint.Align align);
	}

	private static final int[] ALIGN_LABELS = { R.string.align_left, R.string.align_center, R.string.align_right };

	private AlertDialog dialog;
	private OnCompletionEventListener listener;
	EditText editText;
	RadioGroup alignGroup;

	public TextInputDialog(Context context, String text, final MyFont font, Paint.Align align) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editText.setText(text);
		layout.addView(editText);

		// Buttons follow Paint.Align's order (LEFT, CENTER, RIGHT), so a child index is an ordinal.
		alignGroup = new RadioGroup(context);
		alignGroup.setOrientation(RadioGroup.HORIZONTAL);
		for (int label : ALIGN_LABELS) {
			RadioButton button = new RadioButton(context);
			button.setText(label);
			alignGroup.addView(button);
		}
		alignGroup.check(alignGroup.getChildAt(align.ordinal()).getId());
		layout.addView(alignGroup);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				complete(editText.getText().toString(), font);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				complete(null, font);
			}
		});
		dialog = builder.create();
	}

	private void complete(String text, MyFont font) {
		if (listener != null) {
			int index = alignGroup.indexOfChild(alignGroup.findViewById(alignGroup.getCheckedRadioButtonId()));
			listener.onComplete(this, text, font, Paint.Align.values()[index]);
		}
	}

	public void setOnCompletionListener(OnCompletionEventListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}
}

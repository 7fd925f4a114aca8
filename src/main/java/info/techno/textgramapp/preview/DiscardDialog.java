/*
 * Shows a confirmation dialog with two choices in a list, discarding the current image or closing
 * the app, plus a cancel button. Tapping a row calls the matching OnItemSelectListener method and
 * then dismisses the dialog. show only displays the dialog that the constructor built.
 */
package info.techno.textgramapp.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import info.techno.textgramapp.R;

import java.util.EventListener;

public class DiscardDialog {

	public interface OnItemSelectListener extends EventListener {
		public void onDiscardImage();

		public void onAppFinish();
	}

	private AlertDialog dialog;

	protected DiscardDialog(final Context context, final OnItemSelectListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.discard);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setNegativeButton(R.string.cancel, null);
		// The dialog is created before the list so that the click handler can reach it through the
		// field; the list is attached afterwards with setView.
		dialog = builder.create();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1);
		adapter.add(context.getString(R.string.discard_image));
		adapter.add(context.getString(R.string.close_app));

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		ListView list = new ListView(context);
		list.setLayoutParams(params);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
				// Positions follow the order in which the two labels were added: 0 discards the
				// image and 1 closes the app.
				switch (pos) {
				case 0:
					listener.onDiscardImage();
					break;
				case 1:
					listener.onAppFinish();
					break;
				}
				// The dialog is dismissed after either choice, so the listener runs while the
				// dialog is still showing.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		dialog.setView(list);
	}

	public void show() {
		dialog.show();
	}
}

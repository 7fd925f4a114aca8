package info.techno.textgramapp.preview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import info.techno.textgramapp.R;

import java.util.EventListener;

/**
 * Asks whether to download a font; yes downloads it in the background behind a progress dialog.
 */
public class FontDownloadDialog {

	public interface OnDownloadtListener extends EventListener {
		/** The downloaded font, or null when the download failed. */
		public void onComplete(MyFont font);
	}

	private AlertDialog dialog;

	public FontDownloadDialog(final Context context, final MyFont font, final OnDownloadtListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.font);
		builder.setMessage(context.getString(R.string.download_confirm, font.getFamilyName()));
		builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				download(context, font, listener);
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		dialog = builder.create();
	}

	private void download(final Context context, final MyFont font, final OnDownloadtListener listener) {
		new AsyncTask<Void, Void, Boolean>() {
			private ProgressDialog progressDialog;

			protected void onPreExecute() {
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(context.getText(R.string.loading));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return FontDownloadManager.download(context, font.getFontDownloadComponent());
			}

			protected void onPostExecute(Boolean success) {
				progressDialog.dismiss();
				if (success) {
					listener.onComplete(font);
				} else {
					Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
					listener.onComplete(null);
				}
			}
		}.execute();
	}

	public void show() {
		dialog.show();
	}
}

/*
 * Presents a font picker with three radio tabs (all fonts, Japanese fonts, user fonts) above a
 * font list, plus an install-help and reload row on the user tab. Choosing a tab refills
 * FontListAdapter.fonts from MyFont. This happens on the UI thread when MyFont already holds the
 * matching cache, and otherwise on an AsyncTask behind a progress dialog. Picking a font either
 * starts a download or applies the font, reports it and saves the tab for the next dialog. show
 * fills an empty list before opening, and onShow scrolls to the current family.
 */
package info.techno.textgramapp.preview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import info.techno.textgramapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;

public class FontDialog {

	/**
	 * These ids are set on the radio buttons, so they are what getCheckedRadioButtonId returns and
	 * what is saved and restored as the int preference.
	 */
	public static final int RADIO_BUTTON_ALL = R.id.font_dialog_radio_all;
	public static final int RADIO_BUTTON_JA = R.id.font_dialog_radio_ja;
	public static final int RADIO_BUTTON_USER = R.id.font_dialog_radio_user;

	private String selectedFontFamilyName;
	private FontListAdapter fontListAdapter;
	private AlertDialog dialog;
	private ProgressDialog progressDialog;
	private FontDialogSelectListener listener;
	private RadioGroup radioGroup;
	private LinearLayout layout;

	public interface FontDialogSelectListener extends EventListener {
		public void onFontSelect(MyFont font);
	}

	public FontDialog(final Context context, String familyName) {
		SharedPreferences pref = context.getSharedPreferences("phonto_pref", 0);
		// Restores the tab that was checked the last time a font was picked, and falls back to all
		// fonts.
		int checkId = pref.getInt("fontRadioId", RADIO_BUTTON_ALL);

		// Family name of the current font. onShow uses it to scroll the list to that entry, and
		// each pick overwrites it.
		selectedFontFamilyName = familyName;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.font);
		fontListAdapter = new FontListAdapter(context, R.layout.font_list,
				new ArrayList<MyFont>());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout = new LinearLayout(context);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);

		final LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1f);
		final ListView listView = new ListView(context);

		final LinearLayout installLayout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		installLayout.setLayoutParams(params);
		installLayout.setPadding(6, 6, 6, 6);

		Button button = new Button(context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT, 10f);
		button.setText(R.string.how_to_install_fonts);
		button.setLayoutParams(params);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showUserFontIntroDialog(context);
			}
		});
		installLayout.addView(button);

		ImageButton reloadButton = new ImageButton(context);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT,1f);
		reloadButton.setLayoutParams(params);
		reloadButton.setImageResource(R.drawable.reload);
		reloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing this cache also sends the next switch to the user tab through the
				// background load rather than the synchronous branch.
				MyFont.userFontList = null;
				
				new AsyncTask<Void, Void, ArrayList<MyFont>>() {
					protected void onPreExecute() {
						showProgressDialog(context);
						listView.setVisibility(View.INVISIBLE);
					}

					@Override
					protected ArrayList<MyFont> doInBackground(Void... params) {
						return MyFont.getUserFonts(context);
					}

					protected void onPostExecute(ArrayList<MyFont> fonts) {
						fontListAdapter.fonts.clear();
						if (fonts != null) {
							for (MyFont font : fonts) {
								fontListAdapter.fonts.add(font);
							}
						}
						fontListAdapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
						hideProgressDialog();
					}
				}.execute();
			}
		});

		installLayout.addView(reloadButton);

		LinearLayout.LayoutParams radioButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		LinearLayout.LayoutParams radioGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		radioGroup = new RadioGroup(context);
		radioGroup.setLayoutParams(radioGroupParams);
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		radioGroup.setGravity(Gravity.CENTER);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group,
					final int checkedId) {
				// The constructor's radioGroup.check runs before dialog is assigned, so this guard
				// makes that first call do nothing, and show loads the first list instead.
				if (dialog != null) {
					switch (checkedId) {
					// When MyFont.fontList is already set, the list is refilled on the UI thread
					// and the method returns. When it is null, the break drops through to the
					// background load after the switch.
					case RADIO_BUTTON_ALL:
						if (MyFont.fontList != null) {
							fontListAdapter.fonts.clear();
							ArrayList<MyFont> fonts = MyFont.getFonts(context);
							for (MyFont f : fonts) {
								fontListAdapter.fonts.add(f);
							}
							layout.removeView(installLayout);
							fontListAdapter.notifyDataSetChanged();
							return;
						}
						break;
					case RADIO_BUTTON_JA:
						if (MyFont.fontList != null) {
							fontListAdapter.fonts.clear();
							ArrayList<MyFont> fonts = MyFont
									.getJapaneseFonts(context);
							for (MyFont f : fonts) {
								fontListAdapter.fonts.add(f);
							}
							layout.removeView(installLayout);
							fontListAdapter.notifyDataSetChanged();
							return;
						}
						break;
					// This tab tests MyFont.userFontList instead, and it is the tab that adds the
					// install row.
					case RADIO_BUTTON_USER:
						if (MyFont.userFontList != null) {
							fontListAdapter.fonts.clear();
							ArrayList<MyFont> fonts = MyFont
									.getUserFonts(context);
							for (MyFont f : fonts) {
								fontListAdapter.fonts.add(f);
							}
							layout.addView(installLayout);
							fontListAdapter.notifyDataSetChanged();
							return;
						}
						break;
					}
					
					// Reached only when the needed cache is empty. The captured checkedId picks
					// the loader again on the worker thread, and any other id is loaded as all
					// fonts.
					new AsyncTask<Void, Void, ArrayList<MyFont>>() {
						protected void onPreExecute() {
							showProgressDialog(context);
							listView.setVisibility(View.INVISIBLE);
						}

						@Override
						protected ArrayList<MyFont> doInBackground(Void... params) {
							ArrayList<MyFont> fonts = null;
							switch (checkedId) {
							case RADIO_BUTTON_JA:
								fonts = MyFont.getJapaneseFonts(context);
								break;
							case RADIO_BUTTON_USER:
								fonts = MyFont.getUserFonts(context);
								break;
								default:
									fonts = MyFont.getFonts(context);
									break;
							}
							return fonts;
						}

						protected void onPostExecute(ArrayList<MyFont> fonts) {
							fontListAdapter.fonts.clear();
							if (checkedId != RADIO_BUTTON_USER) {
								// Removing a row that is not attached has no effect, so moving
								// between the all and Japanese tabs needs no check.
								layout.removeView(installLayout);
							} else {
								layout.addView(installLayout);
							}
							if (fonts != null) {
								for (MyFont f : fonts) {
									fontListAdapter.fonts.add(f);
								}
							}
							fontListAdapter.notifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
							hideProgressDialog();
						}
					}.execute();
				}
			}
		});

		// Ids and labels are paired by index.
		int[] radioIds = { RADIO_BUTTON_ALL, RADIO_BUTTON_JA, RADIO_BUTTON_USER };
		int[] radioLabels = { R.string.font_all, R.string.font_japanese, R.string.font_user };
		for (int i = 0; i < radioIds.length; i++) {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setId(radioIds[i]);
			radioButton.setText(radioLabels[i]);
			radioButton.setLayoutParams(radioButtonParams);
			radioGroup.addView(radioButton);
		}
		radioGroup.check(checkId);
		layout.addView(radioGroup);

		listView.setLayoutParams(listParams);
		listView.setAdapter(fontListAdapter);
		listView.setScrollingCacheEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// The position indexes FontListAdapter.fonts directly, so that list has to match
				// what the adapter shows.
				final MyFont selectedFont = fontListAdapter.fonts.get(pos);
				// A download font without a typeface has not been fetched yet. Its download dialog
				// loads the typeface from the saved file on success and refreshes the list, and
				// the font dialog stays open.
				if (selectedFont.isDownloadFont() == true
						&& selectedFont.getTypeface() == null) {
					// 未ダウンロードのフォントの場合
					FontDownloadDialog dialog = new FontDownloadDialog(context,
							selectedFont, new FontDownloadDialog.OnDownloadtListener() {
								public void onComplete(MyFont downloadedFont) {
									// ダウンロード完了時
									if (downloadedFont != null) {
										downloadedFont.setTypefaceFromFontFile();
										fontListAdapter.notifyDataSetChanged();
									}
								}
							});
					dialog.show();
				} else {
					// Applies the font and reports it to the listener from setOnSelectListener,
					// which has to be set before any pick. The family is then remembered for the
					// next onShow.
					MyFont.setDefaultTypefaceFromMyFont(context, selectedFont);
					listener.onFontSelect(selectedFont);
					selectedFontFamilyName = selectedFont.getFamilyName();
					SharedPreferences pref = context.getSharedPreferences("phonto_pref", 0);
					SharedPreferences.Editor editor	= pref.edit();
					// The checked tab saved here is what the constructor reads back as its
					// starting tab.
					editor.putInt("fontRadioId", radioGroup.getCheckedRadioButtonId());
					editor.commit();
					
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int pos, long id) {
				// Deletion is offered only on the user tab. Returning true consumes the long press
				// on every tab, so no item click follows it.
				if (radioGroup.getCheckedRadioButtonId() == RADIO_BUTTON_USER) {
					// Userフォント用で削除実行
					final MyFont font = fontListAdapter.fonts.get(pos);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.font);
					builder.setMessage(String.format(context
							.getString(R.string.delete_confirm), font
							.getFamilyName()));
					builder.setPositiveButton(R.string.delete,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String path = font.getFontFilePath();
									if (path != null) {
										File file = new File(path);
										// The cache and the adapter are updated only when the file
										// was actually deleted, so a failed delete leaves the
										// entry in the list.
										if (file.delete()) {
											// 削除成功
											MyFont.userFontList.remove(font);
											fontListAdapter.remove(font);
											fontListAdapter.notifyDataSetChanged();
										}
									}
								}
							});
					builder.setNegativeButton(R.string.cancel, null);
					builder.create().show();
				}
				return true;
			}
			
		});

		layout.addView(listView);

		// The check in the constructor did not run the listener, so for a restored user tab the
		// install row is added here by hand.
		if (checkId == RADIO_BUTTON_USER) {
			layout.addView(installLayout);
		}

		builder.setView(layout);

		dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialog) {
				// Scrolls to the first entry whose family matches the current name. A null or
				// empty name skips the search, and when nothing matches the scroll position is not
				// changed.
				if (selectedFontFamilyName != null
						&& selectedFontFamilyName.length() > 0) {
					int i = 0;
					for (MyFont f : fontListAdapter.fonts) {
						if (f.getFamilyName().equals(selectedFontFamilyName)) {
							listView.setSelectionFromTop(i, 0);
							break;
						}
						i++;
					}
				}
			}
		});
	}

	public void show() {
		if (dialog != null) {
			// A filled list opens the dialog at once. An empty list is first loaded for the
			// checked tab in the background, and the dialog opens in onPostExecute even when the
			// load returned null.
			if (fontListAdapter.fonts.size() > 0) {
				dialog.show();
			} else {
				new AsyncTask<Void, Void, ArrayList<MyFont>>() {
					protected void onPreExecute() {
						// The context is taken from the built dialog because the constructor's
						// context is not kept in a field.
						showProgressDialog(dialog.getContext());
					}

					@Override
					protected ArrayList<MyFont> doInBackground(Void... params) {
						ArrayList<MyFont> fonts = null;
						switch (radioGroup.getCheckedRadioButtonId()) {
						case RADIO_BUTTON_JA:
							fonts = MyFont.getJapaneseFonts(dialog.getContext());
							break;
						case RADIO_BUTTON_USER:
							fonts = MyFont.getUserFonts(dialog.getContext());
							break;
							default:
								fonts = MyFont.getFonts(dialog.getContext());
								break;
						}
						return fonts;
					}

					protected void onPostExecute(ArrayList<MyFont> fonts) {
						hideProgressDialog();
						if (fonts != null) {
							for (MyFont f : fonts) {
								fontListAdapter.fonts.add(f);
							}
						}
						dialog.show();
					}
				}.execute();
			}
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setOnSelectListener(FontDialogSelectListener listener) {
		this.listener = listener;
	}

	private void showUserFontIntroDialog(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.fonthelp.example/android/install_fonts"));
		// Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}

	private void showProgressDialog(Context context) {
		// One progress dialog is reused while it exists. hideProgressDialog drops it, so the next
		// load builds a new one with the context passed in at that time.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getText(R.string.loading));
			// It cannot be cancelled, so the spinner stays until onPostExecute hides it.
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

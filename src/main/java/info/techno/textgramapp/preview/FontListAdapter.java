package info.techno.textgramapp.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.techno.textgramapp.R;

import java.util.ArrayList;

/**
 * Font rows: the family name in its own typeface; a download font not yet fetched shows its sample.
 */
public class FontListAdapter extends ArrayAdapter<MyFont> {

	/** The very list the adapter holds. */
	public ArrayList<MyFont> fonts;

	private int resource;
	private LayoutInflater inflater;

	public FontListAdapter(Context context, int resource, ArrayList<MyFont> objects) {
		super(context, resource, objects);
		fonts = objects;
		this.resource = resource;
		inflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(resource, parent, false);
		}
		MyFont font = fonts.get(position);
		boolean notFetched = font.isDownloadFont() && font.getTypeface() == null;

		TextView nameView = (TextView) view.findViewById(R.id.font_list_name);
		nameView.setText(font.getFamilyName());
		nameView.setTypeface(font.getTypeface());

		ImageView sampleView = (ImageView) view.findViewById(R.id.font_list_sample);
		if (notFetched) {
			sampleView.setImageResource(font.getFontDownloadComponent().getSampleResource());
			sampleView.setVisibility(View.VISIBLE);
		} else {
			sampleView.setVisibility(View.GONE);
		}
		return view;
	}
}

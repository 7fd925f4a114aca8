/*
 * Supplies the cells of a list of theme patterns, each drawn by a ThemeObjectImageView inside a
 * padded square LinearLayout. getView builds a new cell only when no recycled view is passed in. A
 * recycled cell keeps its image view and its ThemeObject, and only the pattern on that object is
 * swapped.
 */
package info.techno.textgramapp.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import info.techno.textgramapp.R;

public class ThemeObjectAdapter extends ArrayAdapter<Integer> {

	static final String TAG = "ThemeObjectAdapter";
	private Context context;

	public ThemeObjectAdapter(Context context, Integer[] objects) {
		super(context, 0, objects);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Integer pattern = getItem(position);		
		if (convertView == null) {
			// Each new cell is a square whose side equals the parent's height at the time the cell
			// is built.
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getHeight(),
					parent.getHeight(), 1f);
			LinearLayout v = new LinearLayout(context);
			v.setLayoutParams(params);
			v.setPadding(10, 10, 10, 10);

			ThemeObject to = new ThemeObject(pattern);
			to.setColor(0xFF565656);
			
			ThemeObjectImageView image = new ThemeObjectImageView(context);
			image.setId(R.id.theme_object_adapter_image);
			image.setBackgroundColor(0xFFF9F9F9);
			image.setLineColor(0xFF454545);
			image.setThemeObject(to);

			v.addView(image);
			convertView = v;
		} else {
			// The id set at creation is what lets a recycled cell find its image view again.
			ThemeObjectImageView image = convertView.findViewById(R.id.theme_object_adapter_image);
			image.getThemeObject().setPattern(pattern);
			// The ThemeObject is changed in place, so invalidate is needed to redraw it with the
			// new pattern.
			image.invalidate();
		}

		return convertView;
	}
}

/*
 * Shows each int[] colour pattern in a list as a row of up to five coloured swatches. getView
 * reuses the recycled row when the list hands one over, otherwise it inflates color_pattern_list.
 * It then fills swatches view1 to view5 from the pattern held at that position and hides the
 * swatches the pattern has no entry for. colors holds the same list reference that the constructor
 * passes to the ArrayAdapter superclass.
 */
package info.techno.textgramapp.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import info.techno.textgramapp.R;

import java.util.ArrayList;

public class ColorPatternAdapter extends ArrayAdapter<int[]> {
	
	final String TAG = "ColorPatternAdapter";
	
	public ArrayList<int[]> colors;
	
	private LayoutInflater mInflater;
	
	public ColorPatternAdapter(Context context, int resource, ArrayList<int[]> objects) {
		super(context, resource, objects);
		colors = objects;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A non-null convertView is a row this adapter built earlier, so the cast to LinearLayout
		// holds; null means a fresh row must be inflated.
		LinearLayout layout = (LinearLayout)convertView;
		
		if (layout == null) {
			layout = (LinearLayout)mInflater.inflate(R.layout.color_pattern_list, null);
		}
		
		int[] pattern = colors.get(position);

		int patternLen = pattern.length;
		
		View v1 = layout.findViewById(R.id.view1);
		View v2 = layout.findViewById(R.id.view2);
		View v3 = layout.findViewById(R.id.view3);
		View v4 = layout.findViewById(R.id.view4);
		View v5 = layout.findViewById(R.id.view5);
		
		// Swatch i is shown only when the pattern has more than i entries. For example, a 3-colour
		// pattern shows view1 to view3 and sets view4 and view5 to GONE, which also clears
		// swatches left visible on a recycled row. Entries after the fifth are never drawn.
		if (patternLen > 0) {
			v1.setBackgroundColor(pattern[0]);
			v1.setVisibility(View.VISIBLE);
		} else v1.setVisibility(View.GONE);

		if (patternLen > 1) {
			v2.setBackgroundColor(pattern[1]);
			v2.setVisibility(View.VISIBLE);
		} else v2.setVisibility(View.GONE);

		if (patternLen > 2) {
			v3.setBackgroundColor(pattern[2]);
			v3.setVisibility(View.VISIBLE);
		} else v3.setVisibility(View.GONE);

		if (patternLen > 3) {
			v4.setBackgroundColor(pattern[3]);
			v4.setVisibility(View.VISIBLE);
		} else v4.setVisibility(View.GONE);

		if (patternLen > 4) {
			v5.setBackgroundColor(pattern[4]);
			v5.setVisibility(View.VISIBLE);
		} else v5.setVisibility(View.GONE);
		
		return layout;
	}
}

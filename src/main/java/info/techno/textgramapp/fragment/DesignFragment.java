/*
 * A fragment whose view is the image_fragment layout, inflated with attachToRoot false so that the
 * fragment manager attaches it to container.
 */
package info.techno.textgramapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.techno.textgramapp.R;

public class DesignFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.image_fragment, container, false);
	}
}

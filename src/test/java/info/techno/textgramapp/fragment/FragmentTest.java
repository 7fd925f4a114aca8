package info.techno.textgramapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTest {

    @Test
    public void eachFragmentShowsImageFragmentLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment fragment : new Fragment[] {new DesignFragment(), new ImageFragment()}) {
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            activity.getSupportFragmentManager().executePendingTransactions();
            // The support library wraps the fragment's own view in a frame of its own.
            ViewGroup wrapper = (ViewGroup) fragment.getView();
            assertSame(activity.findViewById(android.R.id.content), wrapper.getParent());
            ViewGroup view = (ViewGroup) wrapper.getChildAt(0);
            assertSame(FrameLayout.class, view.getClass());
            assertEquals(0, view.getChildCount());
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        }
    }
}

/*
 * Robolectric tests that drive PreviewActivity through its UI. Each test starts with one text
 * layer and its style dialog open, changes the dialog's controls, and checks what the layer holds
 * after Done or Cancel. Edits land first on the dialog's own TextImageView and reach the layer
 * only through the positive button, which also saves the text colour for later layers. One test
 * edits a colour pattern in its nested dialog, saves it to preferences, deletes it and applies a
 * preset; another checks which style a solid pattern opens under.
 */
package info.techno.textgramapp.preview;

import static info.techno.textgramapp.Ui.addText;
import static info.techno.textgramapp.Ui.clickSwatch;
import static info.techno.textgramapp.Ui.dialog;
import static info.techno.textgramapp.Ui.find;
import static info.techno.textgramapp.Ui.findAll;
import static info.techno.textgramapp.Ui.idle;
import static info.techno.textgramapp.Ui.root;
import static info.techno.textgramapp.Ui.toolbar;
import static info.techno.textgramapp.Ui.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import info.techno.textgramapp.R;
import info.techno.textgramapp.color.ColorPatternLayout;
import info.techno.textgramapp.image.ThemeColor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** Style (job 12) and colour pattern (job 13), from the layer's toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStyleTest {

    /**
     * These fields are set afresh by openStyle before every test, so no test sees another test's
     * layer or dialog.
     */
    private PreviewActivity activity;
    private PreviewLayout layout;
    private TextImageView text;
    private AlertDialog styleDialog;
    private TextStyleLayout style;

    @Before
    public void openStyle() {
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        layout = activity.previewLayout;
        idle();
        text = addText(layout, "Style");
        // The style dialog opens from the toolbar of the layer just added, and idle lets it show
        // before dialog() fetches it.
        toolbar(layout).styleButton.performClick();
        idle();
        styleDialog = dialog();
        style = (TextStyleLayout) styleDialog.findViewById(R.id.text_style_layout);
    }

    /**
     * Picking a spinner position swaps in the controls of one style group; after idle, the seek
     * bars returned are that group's only, in layout order, so indexes into the list depend on the
     * group.
     */
    private List<SeekBarLayout> group(int position) {
        find(style, Spinner.class).setSelection(position);
        idle();
        return findAll(style, SeekBarLayout.class);
    }

    @Test
    public void doneAppliesEveryStyleAndRemembersTextColour() {
        // The colour pattern button shows in the colour group only: there is one at first, and
        // none once the shadow group is picked.
        assertEquals(1, findAll(style, TextStyleLayout.ColorPatternButton.class).size());
        List<SeekBarLayout> shadow = group(1);
        assertEquals(4, shadow.size());
        assertEquals(0, findAll(style, TextStyleLayout.ColorPatternButton.class).size());
        // A swatch sets the colour of whichever group is shown, here the shadow's; the asserts
        // after Done hold what these swatches and seek bars give.
        clickSwatch(style, 0xff0f93b2);
        shadow.get(1).seekBar.setProgress(40);
        shadow.get(2).seekBar.setProgress(74);

        group(2);
        clickSwatch(style, 0xff000000);

        List<SeekBarLayout> background = group(3);
        clickSwatch(style, 0xffffff51);
        background.get(1).seekBar.setProgress(50);
        // Progress 50 and 20 come back on the layer as a background offset of 0.5 and a corner
        // radius of 0.2.
        background.get(3).seekBar.setProgress(20);

        List<SeekBarLayout> spacing = group(4);
        spacing.get(0).seekBar.setProgress(56);
        spacing.get(1).seekBar.setProgress(62);

        // Progress 450 in this group ends as a curving angle of 90 on the layer.
        group(5).get(0).seekBar.setProgress(450);

        List<SeekBarLayout> color = group(0);
        clickSwatch(style, 0xff19b219);
        assertEquals(0xFF19B219, style.textImageView.getTextColor());
        // Bar 3 of the colour group sets only alpha: progress 128 is 0x80, so 0xFF19B219 becomes
        // 0x8019B219 with its RGB kept.
        color.get(3).seekBar.setProgress(128);
        assertEquals(0x8019B219, style.textImageView.getTextColor());
        // The layer still has its starting colour, which shows that the swatch and the seek bar
        // changed only the dialog's view.
        assertEquals(0xFFF6F6F6, text.getTextColor());

        styleDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0x8019B219, text.getTextColor());
        assertEquals(0xC80F93B2, text.shadowColor);
        assertEquals(5f, text.shadowRadius, 0f);
        assertEquals(4f, text.shadowX, 0f);
        assertEquals(0xFF000000, text.getStrokeColor());
        assertEquals(3, text.getStrokeWidthScale());
        assertEquals(0xFFFFFF51, text.getBackgroundColor());
        assertEquals(0.5f, text.getBackgroundOffsetX(), 0f);
        assertEquals(0.2f, text.getBackgroundCornerRadius(), 0f);
        assertEquals(1f, text.getKerning(), 0f);
        assertEquals(2f, text.getLineSpacing(), 0f);
        assertEquals(90, text.getCurvingAngle());
        // Done also stores the text colour under textColor in the phonto_text preferences, and a
        // layer added afterwards starts with that colour.
        assertEquals(0x8019B219, activity.getSharedPreferences("phonto_text", Context.MODE_PRIVATE).getInt("textColor", 0));
        assertEquals(0x8019B219, addText(layout, "Next").getTextColor());
    }

    @Test
    public void cancelAppliesNothing() {
        clickSwatch(style, 0xff19b219);
        styleDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0xFFF6F6F6, text.getTextColor());
        assertTrue(text.getThemeTextColor().isActive());
    }

    @Test
    public void colourPatternMadeSavedRemovedAndApplied() {
        group(0);
        // The pattern button is looked up after group(0), because only the colour group shows it.
        find(style, TextStyleLayout.ColorPatternButton.class).performClick();
        idle();
        AlertDialog patternDialog = dialog();
        ColorPatternLayout pattern = find(root(patternDialog), ColorPatternLayout.class);
        List<ColorPatternLayout.ColorSlotView> slots = findAll(pattern, ColorPatternLayout.ColorSlotView.class);
        assertEquals(5, slots.size());
        // Five slots are shown for a pattern that starts with two colours.
        assertEquals(Arrays.asList(0xFFFF5500, 0xFFFA0055), pattern.getThemeColor().getColors());

        // A colour picked into the fifth slot, past the next free one, then its red channel set by
        // the seek bar: each change sets the third colour, and appends none.
        slots.get(4).performClick();
        clickSwatch(pattern, 0xff19b219);
        // The first seek bar of the pattern dialog sets the red channel: progress 0 turns
        // 0xFF19B219 into 0xFF00B219.
        findAll(pattern, SeekBarLayout.class).get(0).seekBar.setProgress(0);
        assertEquals(Arrays.asList(0xFFFF5500, 0xFFFA0055, 0xFF00B219), pattern.getThemeColor().getColors());

        // Filling the third slot then puts its colour in before the fifth slot's, overwriting none.
        slots.get(2).performClick();
        clickSwatch(pattern, 0xffffff51);
        assertEquals(Arrays.asList(0xFFFF5500, 0xFFFA0055, 0xFFFFFF51, 0xFF00B219), pattern.getThemeColor().getColors());

        // Dragging the first slot past the second swaps them.
        ColorPatternLayout.ColorSlotView first = slots.get(0);
        int x = first.getLeft() + 5;
        touch(first, MotionEvent.ACTION_DOWN, x, 5);
        // The move ends one and a half slot widths to the right of where the press began.
        touch(first, MotionEvent.ACTION_MOVE, x + first.getWidth() * 3 / 2, 5);
        touch(first, MotionEvent.ACTION_UP, x + first.getWidth() * 3 / 2, 5);
        idle();
        assertEquals(Arrays.asList(0xFFFA0055, 0xFFFF5500, 0xFFFFFF51, 0xFF00B219), pattern.getThemeColor().getColors());

        // Save, then find it under the own patterns and remove it.
        patternDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The saved value holds the four colours as comma-separated signed ints, in their order
        // after the swap.
        assertEquals("-393131,-43776,-175,-16731623", activity.getSharedPreferences("COLOR", Context.MODE_PRIVATE).getString("PREF_COLOR_PATTERN", null));
        // This ImageButton opens the list of other patterns. The second Spinner picks the list's
        // source: position 1 shows the patterns saved here and position 0 the presets.
        ImageButton others = find(pattern, ImageButton.class);
        others.performClick();
        idle();
        ListView list = find(pattern, ListView.class);
        Spinner source = findAll(pattern, Spinner.class).get(1);
        source.setSelection(1);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        // A long press opens a confirmation dialog, whose positive button removes the pattern.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        // Removing the only saved pattern leaves the key holding an empty string; a missing key
        // would have given the null default.
        assertEquals("", activity.getSharedPreferences("COLOR", Context.MODE_PRIVATE).getString("PREF_COLOR_PATTERN", null));

        // A preset fills the slots; Done gives it to the style, and the style's Done to the layer.
        source.setSelection(0);
        idle();
        // This checks that the preset row's view1 was laid out with a real height.
        assertTrue(list.getChildAt(0).findViewById(R.id.view1).getHeight() > 0);
        list.performItemClick(null, 0, 0);
        List<Integer> preset = Arrays.asList(0xFFDC2324, 0xFFE84D4D, 0xFFF47070);
        assertEquals(preset, pattern.getThemeColor().getColors());
        patternDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        styleDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(preset, text.getThemeTextColor().getColors());
        assertTrue(text.getThemeTextColor().isActive());
    }

    @Test
    public void solidPatternOpensUnderTheGradientOfItsDirection() {
        ThemeColor solid = style.textImageView.getThemeTextColor();
        // The colours are added straight to the list that getColors returns on the dialog's view,
        // before the pattern dialog opens.
        solid.getColors().addAll(Arrays.asList(0xFFFF0000, 0xFF0000FF));
        solid.setStyle(ThemeColor.GradientStyleSolid);
        solid.setDirection(ThemeColor.PatternDirectionVertical);
        find(style, TextStyleLayout.ColorPatternButton.class).performClick();
        idle();
        // A solid, vertical pattern opens with the pattern dialog's first Spinner at position 1.
        assertEquals(1, find(root(dialog()), Spinner.class).getSelectedItemPosition());
    }
}

/*
 * Drives the font dialog opened from a text layer's toolbar. Before each test the user font
 * directory is reset and seeded with two copies of a system font under different names and
 * extensions, plus one non-font file. Tests cover the three filter radio buttons and their lists,
 * and what picking a font does to the layer, the dialog and the default. They also cover reloading
 * and long-press deletion of user fonts, and the help button that shows only under the user
 * filter.
 */
package info.techno.textgramapp.preview;

import static info.techno.textgramapp.Ui.addText;
import static info.techno.textgramapp.Ui.dialog;
import static info.techno.textgramapp.Ui.find;
import static info.techno.textgramapp.Ui.findAll;
import static info.techno.textgramapp.Ui.idle;
import static info.techno.textgramapp.Ui.root;
import static info.techno.textgramapp.Ui.toolbar;
import static info.techno.textgramapp.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.techno.textgramapp.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The font job (10), from the layer's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class FontDialogTest {

    /**
     * The tests need this font file to exist; its copies give the user directory real, loadable
     * font data.
     */
    private static final File DEJAVU = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    private PreviewActivity activity;
    private PreviewLayout layout;
    private TextImageView text;
    private AlertDialog fontDialog;
    private ListView list;

    @Before
    public void openFontDialog() throws Exception {
        // Clearing the static font caches makes each test build its lists afresh instead of
        // reusing ones loaded by an earlier test.
        MyFont.fontList = null;
        MyFont.userFontList = null;
        // listFiles gives null when the directory does not exist yet, hence the empty fallback.
        File[] old = MyFont.USER_FONT_DIRECTORY.listFiles();
        for (File file : old != null ? old : new File[0]) {
            file.delete();
        }
        MyFont.USER_FONT_DIRECTORY.mkdirs();
        // B is copied before A, so the expected A, B order comes from the app rather than from
        // copy order. Both .ttf and .otf must load, while notes.txt must not appear.
        Files.copy(DEJAVU.toPath(), new File(MyFont.USER_FONT_DIRECTORY, "B Sans.ttf").toPath());
        Files.copy(DEJAVU.toPath(), new File(MyFont.USER_FONT_DIRECTORY, "A Sans.otf").toPath());
        new File(MyFont.USER_FONT_DIRECTORY, "notes.txt").createNewFile();

        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        layout = activity.previewLayout;
        idle();
        text = addText(layout, "Font");
        toolbar(layout).fontButton.performClick();
        // The dialog fills its list asynchronously, so setup waits until both the dialog and its
        // ListView exist.
        waitFor(() -> dialog() != null && find(root(dialog()), ListView.class) != null);
        fontDialog = dialog();
        list = find(root(fontDialog), ListView.class);
    }

    /**
     * Waiting for the list to be visible lets the new filter's load finish before the adapter is
     * read.
     */
    private void choose(int radioId) {
        fontDialog.findViewById(radioId).performClick();
        waitFor(() -> list.getVisibility() == ListView.VISIBLE);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((MyFont) list.getAdapter().getItem(i)).getFamilyName());
        }
        return names;
    }

    /**
     * Finds the install-fonts button by its label; null means the dialog is not showing it.
     */
    private Button helpButton() {
        for (Button button : findAll(root(fontDialog), Button.class)) {
            if (button.getText().toString().equals(activity.getString(info.techno.textgramapp.R.string.how_to_install_fonts))) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void filtersListAllJapaneseAndUserFonts() {
        RadioGroup filters = find(root(fontDialog), RadioGroup.class);
        assertEquals(3, filters.getChildCount());
        assertEquals(FontDialog.RADIO_BUTTON_ALL, filters.getCheckedRadioButtonId());
        // The all filter has one entry per Constant.alFonts name, and the third entry is checked
        // by family name.
        assertEquals(Constant.alFonts.length, list.getAdapter().getCount());
        assertEquals("ManilaSansReg", names().get(2));

        choose(FontDialog.RADIO_BUTTON_JA);
        assertEquals(List.of("default", "defaultbold"), names());
        assertNull(helpButton());

        choose(FontDialog.RADIO_BUTTON_USER);
        assertEquals(List.of("A Sans", "B Sans"), names());
        // A non-null typeface shows the user file was actually loaded, not only listed.
        assertNotNull(((MyFont) list.getAdapter().getItem(0)).getTypeface());
        assertNotNull(helpButton());

        choose(FontDialog.RADIO_BUTTON_ALL);
        assertEquals(Constant.alFonts.length, names().size());
        assertNull(helpButton());
    }

    @Test
    public void pickAppliesFontBecomesDefaultAndFilterIsRemembered() {
        choose(FontDialog.RADIO_BUTTON_JA);
        // Position 1 under the Japanese filter is defaultbold. Picking it applies it to the layer,
        // closes the dialog and makes it the default, which the next new layer picks up.
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("defaultbold", text.getFont().getFamilyName());
        assertFalse(fontDialog.isShowing());
        assertEquals(MyFont.FONT_TYPE_DEFAULT_BOLD, MyFont.getDefaultFont(activity).getFontType());
        assertEquals("defaultbold", addText(layout, "Next").getFont().getFamilyName());

        // A second dialog opens on the filter used last, so the choice outlives the first dialog.
        // Its two-entry list is the Japanese one.
        new FontDialog(activity, "defaultbold").show();
        waitFor(() -> dialog() != fontDialog && dialog().isShowing() && find(root(dialog()), ListView.class) != null);
        assertEquals(FontDialog.RADIO_BUTTON_JA, find(root(dialog()), RadioGroup.class).getCheckedRadioButtonId());
        assertEquals(2, find(root(dialog()), ListView.class).getAdapter().getCount());
    }

    @Test
    public void userFontsReloadDeleteAndPickedFileGone() throws Exception {
        choose(FontDialog.RADIO_BUTTON_USER);
        // Position 1 is B Sans, which becomes the default font.
        list.performItemClick(null, 1, 1);
        assertEquals("B Sans", MyFont.getDefaultFont(activity).getFamilyName());

        toolbar(layout).fontButton.performClick();
        // C Sans is added after the list loaded, so it appears only once the image button reloads
        // the list.
        Files.copy(DEJAVU.toPath(), new File(MyFont.USER_FONT_DIRECTORY, "C Sans.ttf").toPath());
        find(root(fontDialog), ImageButton.class).performClick();
        waitFor(() -> list.getVisibility() == ListView.VISIBLE);
        assertEquals(List.of("A Sans", "B Sans", "C Sans"), names());

        // Long-pressing B Sans asks for confirmation. Confirming deletes its file and drops it
        // from the list, and because it was the default, the default falls back to the family
        // named default.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(MyFont.USER_FONT_DIRECTORY, "B Sans.ttf").exists());
        assertEquals(List.of("A Sans", "C Sans"), names());
        assertEquals("default", MyFont.getDefaultFont(activity).getFamilyName());
    }

    @Test
    public void longPressOutsideUserFontsDeletesNothing() {
        // Under the all filter a long press opens no confirmation, so the font dialog stays the
        // latest dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(dialog() == fontDialog);
    }

    @Test
    public void helpButtonOpensItsPage() {
        choose(FontDialog.RADIO_BUTTON_USER);
        helpButton().performClick();
        // The help button starts an ACTION_VIEW intent for the install-fonts page.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.fonthelp.example/android/install_fonts", intent.getDataString());
    }
}

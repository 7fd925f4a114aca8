/*
 * Drives the editor activity end to end. It covers the starting theme picture, replacing it from
 * the theme grid or a picked photo, and adding, selecting, dragging, editing and deleting text
 * layers. It also covers the size, tilt and move controls, saving a rendered PNG with a database
 * row, and the back-button choices. Each test starts a fresh activity and idles the main looper so
 * layout has run before views are measured or touched. Touches go through the layout itself, and
 * whether a layer's toolbar exists is taken as the sign that the layer is selected.
 */
package info.techno.textgramapp.preview;

import static info.techno.textgramapp.Ui.addText;
import static info.techno.textgramapp.Ui.dialog;
import static info.techno.textgramapp.Ui.find;
import static info.techno.textgramapp.Ui.idle;
import static info.techno.textgramapp.Ui.root;
import static info.techno.textgramapp.Ui.tap;
import static info.techno.textgramapp.Ui.toolbar;
import static info.techno.textgramapp.Ui.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.techno.textgramapp.database.DBPhoto;
import info.techno.textgramapp.image.ThemeImageView;
import info.techno.textgramapp.image.ThemeManager;
import info.techno.textgramapp.model.DBModel;
import info.techno.textgramapp.util.StepperLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The editor's jobs, driven from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    private PreviewActivity activity;
    private PreviewLayout layout;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        layout = activity.previewLayout;
        idle();
    }

    /**
     * Taps 5 pixels inside the layer's top-left corner, so the touch hits the layer and not the
     * picture around it.
     */
    private void tapOn(TextImageView view) {
        tap(layout, view.getLeft() + 5, view.getTop() + 5);
    }

    @Test
    public void opensOnThemePicture() {
        // The starting theme renders 1024 wide, and the image view spans the whole layout width
        // before any text layer exists.
        Bitmap picture = layout.previewImageBitmap;
        assertEquals(1024, picture.getWidth());
        assertEquals(0xFF1E1E1E, picture.getPixel(500, 500));
        assertEquals(layout.getWidth(), layout.imageView.getWidth());
        assertTrue(layout.textImageViews.isEmpty());
    }

    @Test
    public void pickedThemeBecomesPicture() {
        shadowOf(activity).clickMenuItem(PreviewActivity.MENU_THEME);
        AlertDialog themes = dialog();
        GridView grid = find(root(themes), GridView.class);
        assertEquals(ThemeManager.themes().length, grid.getAdapter().getCount());
        // Idling lets the grid lay out its cells, so cell 0 has a real height that must equal its
        // width.
        idle();
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).getHeight());
        // Position 1 of the grid is the white-theme id; clicking it redraws the picture with that
        // theme and closes the dialog.
        ThemeImageView cell = (ThemeImageView) grid.getAdapter().getView(1, null, grid);
        assertEquals(ThemeManager.PIThemeSWhite, cell.getThemeManager().getTheme());

        grid.performItemClick(null, 1, 1);
        idle();
        assertEquals(0xFFF9F9F9, layout.previewImageBitmap.getPixel(500, 500));
        assertFalse(themes.isShowing());
    }

    @Test
    public void pickedPhotoBecomesPictureAndCancelKeepsIt() throws Exception {
        // A 40x30 solid PNG is written to the cache directory, and its file URI comes back as the
        // picked item.
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(PreviewActivity.MENU_PHOTO);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult hands the result to the activity the way a finished picker would.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Bitmap picture = layout.previewImageBitmap;
        // The picture takes the photo's own 40-pixel width and is mutable.
        assertEquals(40, picture.getWidth());
        assertTrue(picture.isMutable());
        assertEquals(0xFF0000FF, picture.getPixel(20, 15));

        shadow.clickMenuItem(PreviewActivity.MENU_PHOTO);
        // A cancelled pick with null data keeps the very same bitmap instance.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertSame(picture, layout.previewImageBitmap);
    }

    @Test
    public void tapAddsTextLayerAndEmptyOrCancelledTextAddsNone() {
        // addText with empty text adds no layer and returns null.
        assertNull(addText(layout, ""));

        // A tap near the bottom-right corner, away from any layer, opens the text input;
        // cancelling it adds nothing.
        tap(layout, layout.getWidth() - 5, layout.getHeight() - 5);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(layout.textImageViews.isEmpty());

        tap(layout, layout.getWidth() - 5, layout.getHeight() - 5);
        AlertDialog input = dialog();
        find(root(input), EditText.class).setText("Hello\nworld");
        RadioGroup align = find(root(input), RadioGroup.class);
        // Radio child 2 gives right alignment, and in the edit test child 1 gives centre.
        align.getChildAt(2).performClick();
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        TextImageView text = layout.textImageViews.get(0);
        assertEquals("Hello\nworld", text.getText());
        assertEquals(Paint.Align.RIGHT, text.getTextAlign());
        assertSame(layout, text.getParent());
        assertTrue(text.getWidth() > 0);
        assertNotNull(toolbar(layout));
    }

    @Test
    public void tapSelectsDragMovesSecondTapDeselects() {
        TextImageView text = addText(layout, "Drag me");
        // Tapping empty space and cancelling the input deselects the newly added layer, so its
        // toolbar is gone.
        tap(layout, layout.getWidth() - 5, layout.getHeight() - 5);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(toolbar(layout));

        tapOn(text);
        assertNotNull(toolbar(layout));
        assertTrue(text.isEditing);

        // A press at (10,10) moved to (20,20) leaves the layer at left 0. At (60,40) the layer
        // follows the whole (50,30) offset from the press point.
        touch(layout, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layout, MotionEvent.ACTION_MOVE, 20, 20);
        assertEquals(0, text.getLeft());
        touch(layout, MotionEvent.ACTION_MOVE, 60, 40);
        assertEquals(50, text.getLeft());
        assertEquals(30, text.getTop());
        // While dragging, the toolbar sits 12 pixels below the layer's bottom. On release it hides
        // and the layer stays where it was dropped.
        assertEquals(text.getBottom() + 12, toolbar(layout).getTop());
        touch(layout, MotionEvent.ACTION_UP, 60, 40);
        idle();
        assertNull(toolbar(layout));
        assertEquals(50, text.getLeft());

        // A tap selects a deselected layer, and a second tap on the same layer deselects it.
        tapOn(text);
        assertNotNull(toolbar(layout));
        tapOn(text);
        assertNull(toolbar(layout));
    }

    @Test
    public void editChangesTextAndEmptyTextRemovesLayer() {
        TextImageView text = addText(layout, "Before");
        toolbar(layout).editButton.performClick();
        AlertDialog input = dialog();
        EditText field = find(root(input), EditText.class);
        assertEquals("Before", field.getText().toString());
        field.setText("After");
        find(root(input), RadioGroup.class).getChildAt(1).performClick();
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("After", text.getText());
        assertEquals(Paint.Align.CENTER, text.getTextAlign());

        toolbar(layout).editButton.performClick();
        input = dialog();
        // Cancelling with empty text changes nothing. Confirming empty text removes the layer,
        // detaches it from the layout and hides the toolbar.
        find(root(input), EditText.class).setText("");
        input.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("After", text.getText());

        toolbar(layout).editButton.performClick();
        input = dialog();
        find(root(input), EditText.class).setText("");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(layout.textImageViews.isEmpty());
        assertNull(text.getParent());
        assertNull(toolbar(layout));
    }

    @Test
    public void sizeAndTiltSeekBarsScaleAndTurnLayer() {
        TextImageView text = addText(layout, "Size");
        int width = text.getWidth();
        TextToolbar toolbar = toolbar(layout);

        // The size bar opens at 50. One plus step gives scale 1.2 and progress 100 gives 2.0, with
        // the preview showing the raw progress, and the width grows past 1.8 times.
        toolbar.sizeButton.performClick();
        assertTrue(toolbar.sizeButton.isSelected());
        SeekBarLayout size = find(layout, SeekBarLayout.class);
        assertEquals(50, size.seekBar.getProgress());
        find(size, StepperLayout.class).getPlusButton().performClick();
        assertEquals(1.2f, text.getCurrentTextSizeScale(), 0.001f);
        size.seekBar.setProgress(100);
        idle();
        assertEquals(2.0f, text.getCurrentTextSizeScale(), 0.001f);
        assertEquals("100", size.previewTextView.getText().toString());
        assertTrue(text.getWidth() > width * 1.8);

        // Opening tilt deselects size and swaps in a new bar from 0 to 360 that starts at 180.
        // Progress 150 is therefore 180-30 and reads -30 degrees, and one minus step gives -10.
        // The preview keeps the sign and pads to three digits.
        toolbar.tiltButton.performClick();
        assertFalse(toolbar.sizeButton.isSelected());
        SeekBarLayout tilt = find(layout, SeekBarLayout.class);
        assertNotSame(size, tilt);
        assertEquals(360, tilt.seekBar.getMax());
        assertEquals(180, tilt.seekBar.getProgress());
        find(tilt, StepperLayout.class).getMinusButton().performClick();
        assertEquals(-10f, text.getAngle(), 0f);
        tilt.seekBar.setProgress(150);
        assertEquals(-30f, text.getAngle(), 0f);
        assertEquals("-030°", tilt.previewTextView.getText().toString());

        // Clicking the already selected tilt button closes its bar.
        toolbar.tiltButton.performClick();
        assertNull(find(layout, SeekBarLayout.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void moveStepsAndCentresLayer() {
        TextImageView text = addText(layout, "Move");
        toolbar(layout).moveButton.performClick();
        // Opening move hides the toolbar. Each arrow shifts the layer by MoveLayout.STEP, and the
        // opposite arrow undoes that, as the currentX/currentY checks show.
        MoveLayout move = find(layout, MoveLayout.class);
        assertNull(toolbar(layout));
        int x = text.currentX;
        int y = text.currentY;

        move.rightButton.performClick();
        move.downButton.performClick();
        move.downButton.performClick();
        assertEquals(x + MoveLayout.STEP, text.getLeft());
        assertEquals(y + 2 * MoveLayout.STEP, text.getTop());
        move.leftButton.performClick();
        move.upButton.performClick();
        assertEquals(x, text.currentX);
        assertEquals(y + MoveLayout.STEP, text.currentY);

        move.centerHorizontalButton.performClick();
        move.centerVerticalButton.performClick();
        // Centring uses the integer half of the spare space on each axis.
        assertEquals((layout.getWidth() - text.getWidth()) / 2, text.getLeft());
        assertEquals((layout.getHeight() - text.getHeight()) / 2, text.getTop());
        idle();
        // After layout, the move panel sits flush with the layout's bottom edge.
        assertEquals(layout.getHeight(), move.getBottom());
        // All six buttons show whole within the phone's width, each on one line.
        int[] at = new int[2];
        move.centerVerticalButton.getLocationOnScreen(at);
        assertTrue(at[0] + move.centerVerticalButton.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
        assertEquals(1, move.centerVerticalButton.getLineCount());
    }

    @Test
    public void deleteRemovesLayer() {
        addText(layout, "Stays");
        TextImageView text = addText(layout, "Gone");
        toolbar(layout).deleteButton.performClick();
        assertEquals(1, layout.textImageViews.size());
        assertEquals("Stays", layout.textImageViews.get(0).getText());
        assertNull(text.getParent());
        assertNull(toolbar(layout));
    }

    @Test
    public void saveWritesRenderedPngAndDatabaseRow() {
        TextImageView text = addText(layout, "SAVE");
        // Scale 3 and vertical centring give a large layer well inside the picture, so its mapped
        // box has many pixels to sample.
        text.setTextSizeScale(3);
        idle();
        toolbar(layout).moveButton.performClick();
        find(layout, MoveLayout.class).centerVerticalButton.performClick();
        shadowOf(activity).clickMenuItem(PreviewActivity.MENU_SAVE);

        // One database row is saved and holds the PNG bytes. The toast's text from its first slash
        // onward is the file path, and that file's length must equal the stored bytes.
        List<DBModel> rows = new DBPhoto(activity).selectAll(false, null);
        assertEquals(1, rows.size());
        Bitmap saved = BitmapFactory.decodeByteArray(rows.get(0).getImage(), 0, rows.get(0).getImage().length);
        assertEquals(1024, saved.getWidth());
        String message = ShadowToast.getTextOfLatestToast();
        File file = new File(message.substring(message.indexOf('/')));
        assertTrue(file.getName().endsWith(".png"));
        assertEquals(file.length(), rows.get(0).getImage().length);

        // The text layer's pixels show over the dark theme, where the view put them.
        float scale = 1024f / layout.imageView.getWidth();
        int left = (int) ((text.getLeft() - layout.imageView.getLeft()) * scale);
        int top = (int) ((text.getTop() - layout.imageView.getTop()) * scale);
        int bright = 0;
        for (int y = top; y < top + (int) (text.getHeight() * scale); y++) {
            for (int x = left; x < left + (int) (text.getWidth() * scale); x++) {
                // Counts pixels in the mapped layer box whose blue channel is above 0xC0. More
                // than 100 shows text was drawn there, while the corner (1000,1000) keeps the
                // theme colour.
                if ((saved.getPixel(x, y) & 0xFF) > 0xC0) {
                    bright++;
                }
            }
        }
        assertTrue(bright > 100);
        assertEquals(0xFF1E1E1E, saved.getPixel(1000, 1000));
        // The editor's own picture stays without the text, so a moved layer leaves no trace.
        assertTrue(layout.previewImageBitmap.sameAs(new ThemeManager(ThemeManager.PIThemeSBlack).createBitmap()));
    }

    @Test
    public void backDiscardsImageOrClosesApp() {
        addText(layout, "Discard me");
        Bitmap before = layout.previewImageBitmap;
        // Back offers two choices. The first clears the layers and builds a new picture bitmap
        // while the activity stays open, and the second finishes the activity.
        activity.onBackPressed();
        ListView choices = find(root(dialog()), ListView.class);
        assertEquals(2, choices.getAdapter().getCount());
        choices.performItemClick(null, 0, 0);
        assertTrue(layout.textImageViews.isEmpty());
        assertNotSame(before, layout.previewImageBitmap);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        find(root(dialog()), ListView.class).performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
    }
}

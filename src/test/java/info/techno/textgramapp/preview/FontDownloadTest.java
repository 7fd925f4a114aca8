/*
 * Tests fetching a listed font from a local FontServer that serves a temporary directory at the
 * app's font server URL. Setup clears the font cache and earlier downloads so every listed font
 * starts unfetched. One test follows a pick through the download prompt, the saved file and the
 * refreshed row to a second pick that applies the font. The other shows that a missing file or a
 * stopped server both end in a null result, a failure toast and no saved file.
 */
package info.techno.textgramapp.preview;

import static info.techno.textgramapp.Ui.addText;
import static info.techno.textgramapp.Ui.dialog;
import static info.techno.textgramapp.Ui.find;
import static info.techno.textgramapp.Ui.idle;
import static info.techno.textgramapp.Ui.root;
import static info.techno.textgramapp.Ui.toolbar;
import static info.techno.textgramapp.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fontserver.FontServer;
import info.techno.textgramapp.R;
import info.techno.textgramapp.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The font download job (11) against the font server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FontDownloadTest {

    private PreviewActivity activity;
    private FontServer server;
    private File served;

    @Before
    public void startServer() throws Exception {
        MyFont.fontList = null;
        // Indices 0 and 1 are skipped; every later font name's downloaded file is deleted so
        // nothing counts as fetched already.
        for (int i = 2; i < Constant.alFonts.length; i++) {
            new File(FontDownloadManager.PHONTO_FONT_DOWNLOADED_FILE, Constant.alFonts[i]).delete();
        }
        activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        served = Files.createTempDirectory("fonts").toFile();
        // The server reads files from this temp directory and answers at the URL the app takes
        // from its string resource.
        server = FontServer.start(activity.getString(R.string.font_server_url), served);
    }

    @After
    public void stopServer() {
        // One test stops and nulls the server itself, so the null check keeps teardown from
        // stopping it twice.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pickedFontIsFetchedThenApplied() {
        PreviewLayout layout = activity.previewLayout;
        TextImageView text = addText(layout, "Download");
        toolbar(layout).fontButton.performClick();
        waitFor(() -> dialog() != null && find(root(dialog()), ListView.class) != null);
        AlertDialog fontDialog = dialog();
        ListView list = find(root(fontDialog), ListView.class);
        // Row 16 is not yet fetched, so it shows its sample view in place of the real typeface.
        View row = list.getAdapter().getView(16, null, list);
        assertEquals("Raleway Thin", ((TextView) row.findViewById(R.id.font_list_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.font_list_sample).getVisibility());

        // A first click on an unfetched font opens a download prompt instead of applying it, which
        // is why the layer still uses default afterwards.
        list.performItemClick(null, 16, 16);
        AlertDialog ask = dialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File file = new File(FontDownloadManager.PHONTO_FONT_DOWNLOADED_FILE, "Raleway Thin.otf");
        // The download runs asynchronously. The cached MyFont gaining a typeface marks the end,
        // and the saved file must match the served one in size.
        waitFor(() -> MyFont.fontList.get(16).getTypeface() != null);
        assertEquals(new File(served, "Raleway Thin.otf").length(), file.length());
        // Rebinding the same row view hides the sample and gives the name the downloaded typeface.
        row = list.getAdapter().getView(16, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.font_list_sample).getVisibility());
        assertNotNull(((TextView) row.findViewById(R.id.font_list_name)).getTypeface());
        assertEquals("default", text.getFont().getFamilyName());

        // Now that the font is present, a second click applies it and closes the dialog.
        list.performItemClick(null, 16, 16);
        idle();
        assertEquals("Raleway Thin", text.getFont().getFamilyName());
        assertNotNull(text.getFont().getTypeface());
        assertFalse(fontDialog.isShowing());
    }

    @Test
    public void missingNameOrSilentServerEndsInNull() throws Exception {
        // Attempt 0 deletes the served file so the server has nothing for that name. Attempt 1
        // restores the file but stops the server, so no reply comes at all.
        MyFont font = MyFont.getFonts(activity).get(4);
        new File(served, "Aaargh.ttf").delete();
        for (int attempt = 0; attempt < 2; attempt++) {
            if (attempt == 1) {
                server.stop();
                server = null;
                Files.copy(FontServer.SOURCE_FONT.toPath(), new File(served, "Aaargh.ttf").toPath());
            }
            // The result starts as the font itself, so a null shows the callback reported failure.
            AtomicReference<MyFont> result = new AtomicReference<MyFont>(font);
            new FontDownloadDialog(activity, font, result::set).show();
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> result.get() == null);
            assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(new File(FontDownloadManager.PHONTO_FONT_DOWNLOADED_FILE, "Aaargh.ttf").exists());
            assertNull(font.getTypeface());
            // Resetting toasts keeps the second attempt from reading the first attempt's toast.
            ShadowToast.reset();
        }
    }
}

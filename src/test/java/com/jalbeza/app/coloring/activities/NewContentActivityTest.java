/*
 * Covers the More templates flow against the local backend: the category grid, the template list
 * of one category, and downloading and deleting templates. setUp clears stored keys and downloads
 * so each test starts empty. Exact keys-file contents depend on that. The helpers open a list and
 * wait for its rows. They press a row's download button and accept the dialog. They long-press a
 * row and confirm the delete. openList, listOf and download are public.
 */
package com.jalbeza.app.coloring.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.jalbeza.app.coloring.Category;
import com.jalbeza.app.coloring.NewContentData;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.tool.Tools;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** More templates: the category grid and the online list, against the running backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewContentActivityTest {

    @Before
    public void setUp() {
        backend.BackendServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jalbeza.app.coloring.com.squareup.picasso");
        // Empties the directory two levels above the keys file, removing keys and downloaded files
        // that earlier tests left.
        FileUtils.deleteAllInDir(new File(Const.keysFile).getParentFile().getParentFile());
    }

    /** Runs the main looper until the network answers and the condition holds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each of up to 500 rounds advances the looper 20 ms and sleeps 20 ms of real time, so
        // network threads get to answer. That gives at least 10 s in all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    public static NewContentActivity openList(Intent intent) throws InterruptedException {
        NewContentActivity list = Robolectric.buildActivity(NewContentActivity.class, intent).setup().get();
        GridView rows = list.findViewById(R.id.mygridview);
        // Done when the adapter is set and every item has a child view, so row(list, i) can reach
        // each row.
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getCount());
        return list;
    }

    public static Intent listOf(String categoryId) {
        return new Intent(RuntimeEnvironment.getApplication(), NewContentActivity.class).putExtra("categoryName", categoryId);
    }

    private static View row(NewContentActivity list, int position) {
        return ((GridView) list.findViewById(R.id.mygridview)).getChildAt(position);
    }

    /** The row shows the check instead of the download button. */
    private static boolean checked(NewContentActivity list, int position) {
        View row = row(list, position);
        // A row counts as stored only when both hold: badge visible and download button gone.
        return row.findViewById(R.id.badge).getVisibility() == View.VISIBLE && row.findViewById(R.id.downloadButton).getVisibility() == View.GONE;
    }

    private static String[] keys(NewContentActivity list) {
        GridView rows = list.findViewById(R.id.mygridview);
        String[] keys = new String[rows.getCount()];
        for (int i = 0; i < keys.length; i++)
            keys[i] = ((NewContentData) rows.getAdapter().getItem(i)).getKey();
        return keys;
    }

    /** The row's download button, then the reward dialog's accept; waits for the key and the list's refresh. */
    public static void download(NewContentActivity list, int position, String key) throws InterruptedException {
        row(list, position).findViewById(R.id.downloadButton).performClick();
        // Accepts the dialog opened by the download button, which then starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();
        idleUntil(() -> Tools.keyExist(key));
        // One more second of looper time lets the list redraw the row after the key appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A long press on the row, then Yes to the question. */
    private static void delete(NewContentActivity list, int position) {
        GridView rows = list.findViewById(R.id.mygridview);
        // The listener is called directly with the row's view and position; a test long-press
        // cannot be done here.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(list, position), position, 0);
        assertEquals("Are you sure you want to delete this entry?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String keysFile() throws IOException {
        return Files.readString(new File(Const.keysFile).toPath());
    }

    // Where the game reads a downloaded template of the category.
    private static File stored(String category, String name) {
        return new File(Const.downloadedTemplatesDirectory + category + "/" + name);
    }

    @Test
    public void moreTemplatesDownloadsATemplateAndDeletesItAgain() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonMoreTemplates).performClick();
        NewContentCategoryActivity categories = Robolectric.buildActivity(NewContentCategoryActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        GridView grid = categories.findViewById(R.id.mygridview);
        // Six category tiles are expected, all laid out.
        assertEquals(6, grid.getChildCount());

        // Tile 1 carries category id "1", whose list holds the animals templates checked below.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent toList = shadowOf(categories).getNextStartedActivity();
        assertEquals("1", toList.getStringExtra("categoryName"));
        NewContentActivity list = openList(toList);

        // Animals only, newest first, each with its picture from the backend and a download button
        assertArrayEquals(new String[]{"animals_01", "animals_02", "animals_03"}, keys(list));
        // Waits until row 2's thumbnail is loaded as a bitmap 1280 pixels high.
        idleUntil(() -> ((ImageView) row(list, 2).findViewById(R.id.thumbnail)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) row(list, 2).findViewById(R.id.thumbnail)).getDrawable()).getBitmap().getHeight() == 1280);
        assertFalse(checked(list, 1));

        download(list, 1, "animals_02");
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 0));
        assertTrue(stored("Backgrounds_Animals", "animals_02.png").isFile());
        assertTrue(stored("Backgrounds_Animals", "animals_02_thumb.png").isFile());
        // One line per download, key and file name joined by ';' and ended by \r\n.
        assertEquals("animals_02;animals_02.png\r\n", keysFile());

        delete(list, 1);
        assertFalse(checked(list, 1));
        assertFalse(Tools.keyExist("animals_02"));
        assertFalse(stored("Backgrounds_Animals", "animals_02.png").exists());
        assertFalse(stored("Backgrounds_Animals", "animals_02_thumb.png").exists());

        list.onBackPressed();
        assertTrue(list.isFinishing());
        categories.onBackPressed();
        assertTrue(categories.isFinishing());
    }

    @Test
    public void withoutNetworkMoreTemplatesDoesNothing() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // With no active network the button starts no activity.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu.findViewById(R.id.buttonMoreTemplates).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void aPushedCategoryTakesTheFirstPlaceAndAFirstOneStays() {
        // Each array is the pushed category id, then the six titles expected in order. Pushing "3"
        // moves it to the front and the rest keep their order, giving 3,1,2,0,4,5. Pushing "0"
        // changes nothing, since it is already first.
        for (String[] pushed : new String[][]{{"3", "3", "1", "2", "0", "4", "5"}, {"0", "0", "1", "2", "3", "4", "5"}}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewContentCategoryActivity.class)
                    .putExtra("remote_message_data", true).putExtra("category", pushed[0]);
            GridView grid = Robolectric.buildActivity(NewContentCategoryActivity.class, intent).setup().get().findViewById(R.id.mygridview);
            String[] titles = new String[grid.getCount()];
            for (int i = 0; i < titles.length; i++)
                titles[i] = ((Category) grid.getAdapter().getItem(i)).getTitle();
            assertArrayEquals(Arrays.copyOfRange(pushed, 1, 7), titles);
        }
    }

    @Test
    public void theKeysFileKeepsEachDownloadUntilItsOwnDelete() throws Exception {
        // Category "4" is the mandala list; rows 0 and 2 are downloaded, in that order.
        NewContentActivity list = openList(listOf("4"));
        download(list, 0, "mandala_01");
        download(list, 2, "mandala_03");
        assertEquals("mandala_01;mandala_01.png\r\nmandala_03;mandala_03.png\r\n", keysFile());

        // A new visit shows the stored ones checked; a long press on one not stored asks nothing
        list = openList(listOf("4"));
        assertTrue(checked(list, 0) && !checked(list, 1) && checked(list, 2));
        GridView rows = list.findViewById(R.id.mygridview);
        // Clears earlier dialogs, so a null below proves this long press opened none.
        ShadowAlertDialog.reset();
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(list, 1), 1, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // its saved work goes too, but not another one whose name ends alike
        File savedWorks = new File(Environment.getExternalStorageDirectory(), "Coloring/savedWorks");
        savedWorks.mkdirs();
        // One-byte files stand for saved works; only the exact name of the deleted template must
        // go.
        Files.write(new File(savedWorks, "mandala_01.png").toPath(), new byte[1]);
        Files.write(new File(savedWorks, "my_mandala_01.png").toPath(), new byte[1]);
        delete(list, 0);
        assertFalse(new File(savedWorks, "mandala_01.png").exists());
        assertTrue(new File(savedWorks, "my_mandala_01.png").exists());
        // Only the deleted key's line is removed; the other line and its files stay.
        assertEquals("mandala_03;mandala_03.png\r\n", keysFile());
        assertFalse(stored("Backgrounds_Mandala", "mandala_01.png").exists());
        assertTrue(stored("Backgrounds_Mandala", "mandala_03.png").isFile());
        assertTrue(stored("Backgrounds_Mandala", "mandala_03_thumb.png").isFile());
        assertTrue(!checked(list, 0) && checked(list, 2));
    }
}

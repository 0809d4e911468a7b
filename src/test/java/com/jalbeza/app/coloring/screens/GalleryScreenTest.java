/*
 * Runs the game's Gallery entry on saved works that the test writes straight to external storage,
 * then reads the screen's actor tree to check what it lists. Each work gets a distinct colour, so
 * a row showing the wrong icon or opening the wrong picture shows up as a wrong colour. The
 * helpers find rows by the date label, scroll a row's button into view and tap it, and answer the
 * confirmation dialog by its button text. The tests cover listing and editing a work, moving works
 * saved under an older folder into the current one, and deleting a work.
 */
package com.jalbeza.app.coloring.screens;

import static com.jalbeza.app.coloring.screens.PainterSettingsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalbeza.app.coloring.GameRunner;
import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.ShadowAndroidGraphics;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.BackgroundsData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery screen lists the saved paintings, each with its own icon and its date, opens one
 * in the painter on its own template, and deletes one after asking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class GalleryScreenTest {
    /**
     * Path under the external storage root; every work, icon and template path below is built on
     * it.
     */
    private static final String APP = "/Android/data/com.jalbeza.app.coloring/files/Coloring/";
    // Works of both templates, newest last; each picture and its icon have the work's own colour.
    private static final String[] WORKS = {"animals_01_20240102_103000", "animals_02_20240203_111500",
            "animals_01_20240304_121000", "animals_02_20240405_130500"};
    /**
     * Shown dates, in the same order as WORKS; row(n) finds a row by its entry here.
     */
    private static final String[] DATES = {"2024.01.02 10:30", "2024.02.03 11:15", "2024.03.04 12:10", "2024.04.05 13:05"};
    /**
     * One colour per work, by index, used both for the picture and for its icon.
     */
    private static final Color[] COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE};
    private final File root = Environment.getExternalStorageDirectory();
    private GameRunner game;
    private Painter painter;

    private static String work(int n) {
        return APP + "Gallery/savedWork_" + WORKS[n] + ".png";
    }

    private static String icon(int n) {
        return APP + ".galleryIcons/savedWork_" + WORKS[n] + "_icon.png";
    }

    /**
     * Writes a solid-colour PNG of the given size at the path under the storage root; the Pixmap
     * is disposed because its memory is native.
     */
    private void write(String path, int width, int height, Color color) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        PixmapIO.writePNG(new FileHandle(new File(root, path)), pixmap);
        pixmap.dispose();
    }

    /**
     * Saves the works as the painter does (icons written in the other order), with only
     * animals_01's template downloaded, then opens the gallery as the menu's Gallery button does.
     */
    private void openGallery() throws Exception {
        // Pixmap and PixmapIO need libGDX's native code before the game has loaded it.
        GdxNativesLoader.load();
        for (int n = 0; n < WORKS.length; n++) write(work(n), 720, 1280, COLORS[n]);
        // Icons are written from last to first, so the gallery can only pair each work with its
        // icon by name, not by file order.
        for (int n = WORKS.length - 1; n >= 0; n--) write(icon(n), 320, 480, COLORS[n]);
        // Only animals_01's template is placed on disk; animals_02's is missing, which the edit
        // test relies on.
        File template = new File(root, APP + ".DownloadedTemplates/Backgrounds_Animals/animals_01.png");
        template.getParentFile().mkdirs();
        Files.copy(new File("stubs/backend/files/animals/animals_01.png").toPath(), template.toPath());
        game = PainterSettingsTest.startGame("Gallery");
        painter = (Painter) game.launcher.getApplicationListener();
        // Waits for a filled list, not just for the screen, because rows() returns an empty list
        // until the scroll pane exists.
        game.waitFor("the gallery's list", () -> painter.getScreen() instanceof GalleryScreen && !rows().isEmpty(), 10000);
    }

    @After
    public void close() throws Exception {
        // game stays null when openGallery failed before the game started.
        if (game != null) game.close();
    }

    private Group root() {
        return ((AbstractScreen) painter.getScreen()).stage.getRoot();
    }

    private List<Table> rows() {
        List<ScrollPane> scrolls = find(root(), ScrollPane.class);
        List<Table> rows = new ArrayList<>();
        // With no scroll pane yet, returns an empty list rather than throwing, so polls can call
        // it.
        if (scrolls.isEmpty()) return rows;
        // Assumes the scroll pane holds a Table whose children are all row Tables.
        for (Actor row : ((Table) scrolls.get(0).getActor()).getChildren()) rows.add((Table) row);
        return rows;
    }

    // The row that shows the work's date.
    private Table row(int n) {
        for (Table row : rows()) {
            // Takes each row's second Label as its date; a row with fewer than two Labels would
            // throw here.
            if (find(row, Label.class).get(1).getText().toString().equals(DATES[n])) return row;
        }
        return null;
    }

    // Scrolls the list to the row and taps the row's image (index 0) or its trash button (1).
    private void tapInRow(int n, int button) throws Exception {
        // Scrolling and reading positions happen inside game.call, on the game's side of the
        // runner, and the actor is returned for the tap.
        Actor target = game.call(() -> {
            Actor actor = find(row(n), ImageButton.class).get(button);
            ScrollPane scroll = find(root(), ScrollPane.class).get(0);
            // The button's origin in the scrolled table's coordinates, which is what scrollTo
            // expects.
            Vector2 at = actor.localToAscendantCoordinates(scroll.getActor(), new Vector2());
            scroll.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
            // Jumps the visible scroll straight to the target instead of waiting for the smooth
            // scroll, so the tap's screen position is already right.
            scroll.updateVisualScroll();
            return actor;
        });
        game.tap(target);
    }

    private void answer(String answer) throws Exception {
        // A dialog that exists and is attached to a stage is taken as shown.
        game.waitFor("the question", () -> ((AbstractScreen) painter.getScreen()).dialog != null
                && ((AbstractScreen) painter.getScreen()).dialog.getStage() != null, 5000);
        game.tap(game.call(() -> {
            for (TextButton button : find(((AbstractScreen) painter.getScreen()).dialog, TextButton.class)) {
                if (button.getText().toString().equals(answer)) return button;
            }
            // No button with that text fails the test, naming the answer.
            throw new AssertionError("no " + answer);
        }));
    }

    @Test
    public void listsEachWorkWithItsOwnIconAndDateAndEditsOneOnItsOwnTemplate() throws Exception {
        openGallery();
        // The cast unboxes the Integer so assertEquals resolves to its long overload instead of
        // being ambiguous with the Object one.
        assertEquals(WORKS.length, (int) game.call(() -> rows().size()));
        for (int n = 0; n < WORKS.length; n++) {
            final int w = n;
            // assertSame compares identity: the row's image must be the very texture the external
            // cache holds for that work's own icon path.
            assertSame("the icon of " + WORKS[n], game.call(() -> Assets.getTextureExternal(icon(w))), game.call(() ->
                    ((TextureRegionDrawable) find(row(w), ImageButton.class).get(0).getStyle().imageUp).getRegion().getTexture()));
        }
        // Alpha 1 on the container means the fade-in has ended, so the screenshot shows the full
        // list.
        game.waitFor("the fade-in", () -> ((AbstractScreen) painter.getScreen()).container.getColor().a == 1, 10000);
        game.saveFrame(new File("target/screenshots/gallery-list.png"));

        // animals_02's template is not downloaded yet: Edit downloads it, then paints on it.
        tapInRow(1, 0);
        answer("YES");
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        // Edit has downloaded the missing template into the downloaded-templates folder.
        assertTrue(new File(root, APP + ".DownloadedTemplates/Backgrounds_Animals/animals_02.png").isFile());
        File frame = new File("target/screenshots/gallery-edit.png");
        game.saveFrame(frame);
        // On screen (450x800, the picture at 0.625) the work's blue shows with animals_02's ellipse
        // (left edge at x 160 of 720), not animals_01's circle (x 70).
        Pixmap shown = new Pixmap(new FileHandle(frame));
        // Screen x 44 is picture x 44 / 0.625 = 70.4, where animals_01's circle would be black;
        // screen x 100 is picture x 160, on animals_02's line.
        assertEquals(Color.BLUE, new Color(shown.getPixel(44, 400)));
        assertEquals(Color.BLACK, new Color(shown.getPixel(100, 400)));
        shown.dispose();
    }

    @Test
    public void aWorkKeptWhereAnEarlierVersionPutItMovesInUnderItsOwnTemplatesName() throws Exception {
        // Abstract10's work and icon, named by its key, which goes on from Abstract1's.
        GdxNativesLoader.load();
        // These go under /Coloring directly, not under APP, with the capitalised key in the name.
        write("/Coloring/Gallery/Abstract10_20240506_140000.png", 720, 1280, Color.RED);
        write("/Coloring/.galleryIcons/Abstract10_20240506_140000_icon.png", 320, 480, Color.RED);
        openGallery();
        // After the gallery opens, both files sit under APP with the name lowercased.
        assertTrue(new File(root, APP + "Gallery/abstract10_20240506_140000.png").isFile());
        assertTrue(new File(root, APP + ".galleryIcons/abstract10_20240506_140000_icon.png").isFile());
        // The old path must still map to Abstract10 and not to Abstract1, whose key is a prefix of
        // it.
        assertEquals(BackgroundsData.Abstract10, game.call(() -> Assets.findBackgroundsData("/Coloring/Gallery/Abstract10_20240506_140000.png")));
    }

    @Test
    public void aDeletedWorkIsGoneFromTheListAndTheDisk() throws Exception {
        openGallery();
        // Row 2 is found by its date, and button index 1 is its trash button.
        tapInRow(2, 1);
        answer("YES");
        // Null once no row shows that work's date.
        game.waitFor("the row gone", () -> row(2) == null, 5000);
        assertFalse(new File(root, work(2)).exists());
        assertFalse(new File(root, icon(2)).exists());
        // The other three works and their icons must still be on disk.
        for (int n : new int[]{0, 1, 3}) {
            assertTrue(new File(root, work(n)).exists());
            assertTrue(new File(root, icon(n)).exists());
        }
        // Four works less the deleted one.
        assertEquals(3, (int) game.call(() -> rows().size()));
    }
}

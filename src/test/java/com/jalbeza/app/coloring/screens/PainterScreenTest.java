/*
 * Runs the whole game under Robolectric and drives the painter with taps, drags and raw
 * multi-touch input, then reads the work's Pixmap through reflection to check exact pixel colours.
 * Most tests start the stub backend, store a one-entry content list in preferences, open the
 * animals template list and tap its row, then wait until the template is drawn into the Pixmap.
 * Preferences in the "Rate" file and the info-dialog flag are set before the game starts, because
 * they decide which dialogs cover the painter. The rate dialog's static active flag and the shared
 * event bus outlive a test, so both are reset around each one. The helpers convert picture pixels
 * to screen pixels at the fixed 0.625 scale.
 */
package com.jalbeza.app.coloring.screens;

import static com.jalbeza.app.coloring.screens.PainterSettingsTest.showAnimalsList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.google.gson.Gson;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.GameRunner;
import com.jalbeza.app.coloring.Painter;
import com.jalbeza.app.coloring.PixmapOperations;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.ShadowAndroidGraphics;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.rate.ActorButton;
import com.jalbeza.app.coloring.rate.ActorButtonWithText;
import com.jalbeza.app.coloring.rate.RateDialog;
import com.jalbeza.app.coloring.ui.ColorButton;
import com.jalbeza.app.coloring.ui.ImageButtonColorPicker;
import com.jalbeza.app.coloring.ui.ListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The painter's tools on a template opened from the template list, and its Back, exit,
 * info and rate dialogs. The template, animals_01, is white with a black circle around its middle;
 * the game's window shows the 720x1280 picture at 0.625 of its size, so a touch at picture pixel
 * (x, y) is a touch at screen pixel (x * 0.625, y * 0.625).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class PainterScreenTest {
    /**
     * Base URL of the stub backend's animal files; the port comes from the backend.port system
     * property, 8089 if unset.
     */
    private static final String FILES = "http://localhost:" + Integer.getInteger("backend.port", 8089) + "/files/animals/";
    /**
     * Relative to the storage root; the paths the game stores and receives start with "/" before
     * it.
     */
    private static final String COLORING = "Android/data/com.jalbeza.app.coloring/files/Coloring/";
    /**
     * Packed RGBA8888 ints, the form Pixmap.getPixel returns, so pixels compare with plain ints.
     */
    private static final int WHITE = Color.rgba8888(Color.WHITE);
    private static final int BLACK = Color.rgba8888(Color.BLACK);

    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * A copy-on-write list, so onEvent can add on the posting thread while a test streams over it
     * without a ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private GameRunner game;
    private Painter painter;

    // A shown rate dialog stays active while the game's process lives, which here is the whole
    // test run: each test starts as a new process would. (RateDialog reads Gdx.app's preferences
    // as its class loads, so it is left alone until a game has run.)
    @Before
    @After
    public void rateDialogInactive() throws Exception {
        if (Gdx.app == null) return;
        // isActive is a private static field, so it is set through reflection with a null target.
        Field active = RateDialog.class.getDeclaredField("isActive");
        active.setAccessible(true);
        active.set(null, false);
    }

    @After
    public void close() throws Exception {
        // The default bus is shared by all tests; without this, later tests' events would still
        // reach this instance.
        EventBus.getDefault().unregister(this);
        if (game != null) game.close();
    }

    /**
     * Subscribing to Object collects every event posted on the default bus while registered.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * Starts the game with a content list holding animals_01 and opens the animals' template list,
     * as the category row does.
     */
    private void openList() throws Exception {
        // The content entry's URLs point at this server, so the template and its thumbnail
        // download from it.
        backend.BackendServer.start();
        // The list is stored as JSON keyed by template key; this entry is the only one, so the
        // list shows one row.
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("key", "animals_01");
        content.put("category", "animals");
        content.put("templateUrl", FILES + "animals_01.png");
        content.put("templateThumbUrl", FILES + "animals_01_thumb.png");
        content.put("timestamp", 1704067200000L);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("animals_01", content);
        Preferences.putString(RuntimeEnvironment.getApplication(), Preferences.Keys.JSON_LIST_PREFERENCE, new Gson().toJson(list));
        game = new GameRunner("Painter");
        painter = showAnimalsList(game);
        // rows() stays empty until the template list screen shows its ListItems.
        game.waitFor("the template list", () -> !rows().isEmpty(), 10000);
    }

    private void openGallery() throws Exception {
        game = new GameRunner("Gallery");
        painter = (Painter) game.launcher.getApplicationListener();
        game.waitFor("the gallery", () -> painter.getScreen() instanceof GalleryScreen, 10000);
    }

    /**
     * Opens the painter from the template list's row as a player does (the rate dialog kept away,
     * the info dialog only if asked for) and waits until it has built its picture.
     */
    private PainterScreen openPainter(boolean infoDialog) throws Exception {
        // Marks the rate dialog as refused for good so it does not cover the painter.
        rate().edit().putBoolean("pref_do_not_show_again", true).commit();
        // This flag decides whether the painter shows its info dialog on opening.
        Preferences.putBoolean(RuntimeEnvironment.getApplication(), "prefs_show_update", infoDialog);
        openList();
        return openRow();
    }

    private PainterScreen openRow() throws Exception {
        // The list's only row is animals_01.
        game.tap(game.call(() -> rows().get(0).getImageButton()));
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        PainterScreen screen = (PainterScreen) painter.getScreen();
        // A white corner pixel marks that the template has been drawn into the work's Pixmap.
        game.waitFor("the picture", () -> pixmap(screen).getPixel(0, 0) == WHITE, 10000);
        return screen;
    }

    @Test
    public void bucketBrushAndEraserColourThePictureWithinItsLines() throws Exception {
        PainterScreen screen = openPainter(false);
        int line = game.call(() -> {
            // Scans row 640 from the left edge up to the middle; the first black pixel is the
            // circle's left line.
            for (int x = 0; x < 360; x++) if (pixmap(screen).getPixel(x, 640) == BLACK) return x;
            throw new AssertionError("no line on row 640");
        });
        // No slot is tapped before the first fill, so it paints with slot 1's colour.
        int red = game.call(() -> Color.rgba8888(slot(1).getColorValue()));
        touch(360, 640);
        // The fill from the middle reaches up to the line and stops: red inside, the line still
        // black, white just outside and in the corner.
        assertEquals(red, pixel(360, 640));
        assertEquals(red, pixel(line + 10, 640));
        assertEquals(BLACK, pixel(line, 640));
        assertEquals(WHITE, pixel(line - 10, 640));
        assertEquals(WHITE, pixel(10, 10));

        // Checking slot 2 makes the next fill use its colour; the fill at the corner covers the
        // whole outside of the circle.
        game.tap(game.call(() -> slot(2)));
        int blue = game.call(() -> Color.rgba8888(slot(2).getColorValue()));
        assertNotEquals(red, blue);
        touch(10, 10);
        assertEquals(blue, pixel(10, 10));
        assertEquals(blue, pixel(line - 10, 640));
        assertEquals(BLACK, pixel(line, 640));
        assertEquals(red, pixel(360, 640));
        // A touch on the line itself fills nothing.
        touch(line, 640);
        assertEquals(BLACK, pixel(line, 640));
        assertEquals(red, pixel(360, 640));

        // A brush of 20, below the slider's starting 50, paints a band as high as the brush across
        // the blue outside; the eraser then paints white across the red inside.
        game.tap(game.call(() -> toolButton("ui/brush.png")));
        Slider slider = game.call(() -> find(Slider.class).get(0));
        game.waitFor("the brush size slider", () -> slider.getParent().isVisible() && !slider.getParent().hasActions(), 5000);
        // Targets value 20 on a track taken as starting 22 in from each end and running from 10 to
        // 100: with a width of 244 that is 22 + 200 × 10 / 90 ≈ 44.2.
        tapAt(slider, 22 + (slider.getWidth() - 44) * (20 - 10) / 90f, slider.getHeight() / 2);
        float size = game.call(slider::getValue);
        // Within 1, since the tap lands on a whole pixel.
        assertEquals(20, size, 1);
        game.tap(game.call(() -> slot(1)));
        // A stroke along row 200, outside the circle, from picture x 100 to 620, in four touch
        // points.
        game.drag(screen(100, 200), screen(300, 200), screen(500, 200), screen(620, 200));
        game.waitFor("the stroke", () -> pixmap(screen).getPixel(400, 200) == red, 5000);
        int band = 0;
        // Counts the pixels in column 400 between y 150 and 249 that are no longer blue; that band
        // must be about as high as the brush, within 3.
        for (int y = 150; y < 250; y++) if (pixel(400, y) != blue) band++;
        assertEquals(size, band, 3);
        // A drag on the brush size window paints nothing under it.
        game.drag(screen(560, 1000), screen(620, 1000), screen(700, 1000));
        assertEquals(blue, pixel(620, 1000));

        game.tap(game.call(() -> toolButton("ui/eraser.png")));
        // The eraser stroke runs along row 700, inside the red circle.
        game.drag(screen(200, 700), screen(360, 700), screen(520, 700));
        game.waitFor("the erased stroke", () -> pixmap(screen).getPixel(360, 700) == WHITE, 5000);
        for (int x = 220; x <= 500; x += 40) assertEquals(WHITE, pixel(x, 700));
        // At a full brush size below the stroke's centre the red is untouched, so the erased band
        // reaches less than that far.
        assertEquals(red, pixel(300, 700 + (int) size));
        game.saveFrame(new File("target/screenshots/painter-tools.png"));
    }

    @Test
    public void aStrokeBetweenTwoTouchesPaintsOnlyAlongItAndReadBytesGiveTheirColour() throws Exception {
        // The Pixmap here is made outside the game, so libGDX's natives are loaded by hand.
        GdxNativesLoader.load();
        PixmapOperations operations = new PixmapOperations();
        Pixmap picture = operations.getPixmap();
        picture.setColor(Color.WHITE);
        picture.fill();
        int red = Color.rgba8888(Color.RED);
        // From the previous touch (100, 300) to the current one (300, 300), in circles of radius 10.
        operations.drawPixel(300, 300, 100, 300, red);
        // Samples every 30 pixels from 100 to 280 along the stroke's row.
        for (int x = 100; x <= 280; x += 30) assertEquals(red, picture.getPixel(x, 300));
        // 30 pixels above and below the stroke lie outside its radius of 10 and stay white.
        assertEquals(WHITE, picture.getPixel(200, 330));
        assertEquals(WHITE, picture.getPixel(200, 270));
        // The four bytes are read as red, green, blue and alpha, giving the colour whose hex is
        // those same bytes.
        assertEquals(Color.valueOf("cc6600ff"), operations.getPixel(0, 0, 1, 1, new byte[]{(byte) 0xcc, 0x66, 0, (byte) 0xff}));
        picture.dispose();
    }

    @Test
    public void pickerAndPaletteSetTheCheckedSlotsColourWhichTheLauncherKeeps() throws Exception {
        openPainter(false);
        touch(360, 640);
        int red = game.call(() -> Color.rgba8888(slot(1).getColorValue()));

        // The picker takes the red inside into slot 3, which is then kept, and the bucket is back.
        game.tap(game.call(() -> slot(3)));
        // With slot 3 checked, the picker's touch inside the red circle sets slot 3 to that red.
        game.tap(game.call(() -> toolButton("ui/colour_picker.png")));
        touch(400, 700);
        assertEquals(red, (int) game.call(() -> Color.rgba8888(slot(3).getColorValue())));
        // The launcher keeps the picked colour for slot 3, as a packed RGBA8888 int.
        assertEquals(red, game.launcher.getButtonSavedColor(3));
        // After picking, the bucket is checked again.
        assertTrue(game.call(() -> toolButton("ui/paint_bucket.png").isChecked()));

        // The palette's strip tints its shades; a shade becomes slot 3's colour, kept as well.
        game.tap(game.call(() -> toolButton("ui/palette.png")));
        List<ColorButton> shades = game.call(() -> {
            List<ColorButton> cells = new ArrayList<>();
            // The palette's shade cells are ColorButtons with index 0; slots have their own
            // indexes.
            for (ColorButton button : find(ColorButton.class)) if (button.getButtonIndex() == 0) cells.add(button);
            return cells;
        });
        assertEquals(30, shades.size());
        Actor strip = game.call(() -> find(ImageButtonColorPicker.class).get(0));
        // The strip's grandparent becoming visible marks the palette as shown.
        game.waitFor("the palette", () -> strip.getParent().getParent().isVisible(), 5000);
        // The strip runs through the hues from left to right: a third of the way is green.
        tapAt(strip, 200, 40);
        Color shade = game.call(() -> new Color(shades.get(1).getColorValue()));
        // Green must be the strongest channel of the second shade after the tap.
        assertTrue(shade.toString(), shade.g > shade.r && shade.g > shade.b);
        game.saveFrame(new File("target/screenshots/painter-palette.png"));
        game.tap(shades.get(1));
        // Polled rather than asserted at once, as slot 3 takes the shade after the tap is handled.
        game.waitFor("the shade in slot 3", () -> slot(3).getColorValue().equals(shade), 5000);
        assertEquals(Color.rgba8888(shade), game.launcher.getButtonSavedColor(3));

        // Slot 3 paints with it once the palette is closed.
        game.tap(game.call(() -> toolButton("ui/paint_bucket.png")));
        touch(10, 10);
        assertEquals(Color.rgba8888(shade), pixel(10, 10));
    }

    @Test
    public void undoStepsBackThroughFiveChangesThenSaysNothingToUndo() throws Exception {
        openPainter(false);
        // colours[n] holds the centre's colour after change n; index 0 is the blank template.
        int[] colours = new int[7];
        colours[0] = WHITE;
        for (int change = 1; change <= 6; change++) {
            // Odd changes use slot 1 and even ones slot 2, so each fill changes the centre's
            // colour.
            int slot = change % 2 == 1 ? 1 : 2;
            game.tap(game.call(() -> slot(slot)));
            colours[change] = game.call(() -> Color.rgba8888(slot(slot).getColorValue()));
            touch(360, 640);
            assertEquals(colours[change], pixel(360, 640));
        }
        // Five undos step back from change 6 to change 1, one colour each.
        for (int change = 5; change >= 1; change--) {
            game.tap(game.call(() -> toolButton("ui/back.png")));
            assertEquals(colours[change], pixel(360, 640));
        }
        // A sixth undo leaves change 1 in place and shows the label instead, so only five steps
        // are kept and the blank template is never reached.
        game.tap(game.call(() -> toolButton("ui/back.png")));
        assertEquals(colours[1], pixel(360, 640));
        assertTrue(game.call(() -> find(Label.class).stream().anyMatch(label -> label.getText().toString().equals("Nothing to undo"))));
    }

    @Test
    public void panAndPinchStayWithinBoundsAndTheToolbarHidesAndShows() throws Exception {
        PainterScreen screen = openPainter(false);
        touch(360, 640);
        // Two fingers spread apart zoom in, down to 0.08 at most; drawn together they zoom out to 1.
        pinch(new int[]{175, 400}, new int[]{275, 400}, new int[]{75, 400}, new int[]{375, 400});
        assertEquals(1 / 3f, game.call(() -> screen.orthoCamera.zoom), 0.02f);
        game.saveFrame(new File("target/screenshots/painter-zoomed.png"));
        // Spreading from 10 to 450 would give 1/3 × 10 / 450 ≈ 0.007, so the zoom is held at 0.08.
        pinch(new int[]{220, 400}, new int[]{230, 400}, new int[]{0, 400}, new int[]{450, 400});
        assertEquals(0.08f, game.call(() -> screen.orthoCamera.zoom), 0.0001f);
        // Drawing 450 together to 10 would give 0.08 × 45 = 3.6, so the zoom is held at 1.
        pinch(new int[]{0, 400}, new int[]{450, 400}, new int[]{220, 400}, new int[]{230, 400});
        assertEquals(1f, game.call(() -> screen.orthoCamera.zoom), 0.0001f);

        // Far drags with one finger move the picture until an edge of its bounds (10 around the
        // picture, the toolbar's height below it) would come into view: each corner is reached
        // to within one drag's step, and never passed.
        pinch(new int[]{175, 400}, new int[]{275, 400}, new int[]{75, 400}, new int[]{375, 400});
        // Targets near the four corners of the 450x800 screen.
        for (int[] to : new int[][]{{440, 790}, {10, 10}, {10, 790}, {440, 10}}) {
            // Each drag goes from the screen's centre through a midpoint to the corner, five times
            // over.
            for (int drag = 0; drag < 5; drag++) game.drag(new int[]{225, 400}, new int[]{(225 + to[0]) / 2, (400 + to[1]) / 2}, to);
            // Left, right, bottom and top of the view in picture units: the camera position plus
            // or minus half of 720x1280 scaled by the zoom.
            float[] view = game.call(() -> new float[]{screen.orthoCamera.position.x - 360 * screen.orthoCamera.zoom,
                    screen.orthoCamera.position.x + 360 * screen.orthoCamera.zoom, screen.orthoCamera.position.y - 640 * screen.orthoCamera.zoom,
                    screen.orthoCamera.position.y + 640 * screen.orthoCamera.zoom});
            // The bound below the picture at this zoom: -240 × 1/3 = -80.
            float bottom = -240 / 3f;
            // No edge has passed its bound: 10 past the picture on the left, right and top, -80 at
            // the bottom.
            assertTrue(view[0] > -10 && view[1] < 730 && view[2] > bottom && view[3] < 1290);
            // One drag's horizontal step is 215 screen pixels, that is 215 / 0.625 × 1/3 ≈ 115
            // picture units, so the reached edge lies within 130 of its bound.
            assertTrue(to[0] > 225 ? view[0] < -10 + 130 : view[1] > 730 - 130);
            // Vertically a drag moves 390 / 0.625 × 1/3 ≈ 208 units, so the reached edge lies
            // within 230 of its bound.
            assertTrue(to[1] > 400 ? view[3] > 1290 - 230 : view[2] < bottom + 230);
        }
        game.saveFrame(new File("target/screenshots/painter-panned.png"));

        // The toolbar slides down out of view and back.
        ImageButton hide = game.call(() -> toolButton("button_hide.png"));
        game.tap(hide);
        // The paint button's stage y below 0 and no running actions mean the slide has ended off
        // screen.
        game.waitFor("the hidden toolbar", () -> stageY(screen.paintButton) < 0 && !screen.paintButton.getParent().hasActions(), 5000);
        game.saveFrame(new File("target/screenshots/painter-toolbar-hidden.png"));
        game.tap(hide);
        game.waitFor("the toolbar back", () -> stageY(screen.paintButton) > 0, 5000);
    }

    @Test
    public void backAsksAndYesSavesTheWorkWhichTheListContinues() throws Exception {
        PainterScreen screen = openPainter(true);
        // The info dialog shows on the first opening; OK closes it.
        game.waitFor("the info dialog", () -> screen.infoDialog.isVisible() && screen.infoDialog.getColor().a == 1, 10000);
        game.saveFrame(new File("target/screenshots/painter-info-dialog.png"));
        game.tap(game.call(() -> textButton(screen.infoDialog, "OK")));
        // OK hides the info dialog at once.
        assertFalse(game.call(() -> screen.infoDialog.isVisible()));
        touch(360, 640);
        // The bucket's fill colour, read back from the Pixmap for the checks on the saved files.
        int red = pixel(360, 640);

        // Back asks; No closes the question; Back again, and Yes saves and goes to the list.
        game.pressBack();
        game.waitFor("the exit dialog", () -> screen.dialog.isVisible(), 5000);
        game.tap(game.call(() -> textButton(screen.dialog, "No")));
        game.waitFor("the exit dialog closed", () -> !screen.dialog.isVisible(), 5000);
        // After No, the painter is still the current screen.
        assertSame(screen, painter.getScreen());
        game.pressBack();
        // Alpha 1 means the dialog has finished fading in, so the screenshot shows it fully.
        game.waitFor("the exit dialog", () -> screen.dialog.isVisible() && screen.dialog.getColor().a == 1, 5000);
        game.saveFrame(new File("target/screenshots/painter-exit-dialog.png"));
        // The painter's three frame buffer textures and the toolbar's background are taken before
        // leaving, for the check after Yes.
        List<Texture> made = game.call(() -> Arrays.asList(screen.fbo.getColorBufferTexture(), screen.frameBuffer.getColorBufferTexture(),
                screen.fboFirstLaunch.getColorBufferTexture(), ((TextureRegionDrawable) ((Table) screen.paintButton.getParent()).getBackground()).getRegion().getTexture()));
        game.tap(game.call(() -> textButton(screen.dialog, "Yes")));
        game.waitFor("the template list", () -> !rows().isEmpty(), 10000);
        // Leaving freed the painter's frame buffers and its toolbar's texture.
        for (Texture texture : made) assertEquals(0, texture.getTextureObjectHandle());

        // Yes writes the painting, its thumbnail and a JSON record into the category's folder of
        // saved works.
        File saved = new File(storage, COLORING + ".savedWork/Backgrounds_Animals");
        Pixmap painting = new Pixmap(new FileHandle(new File(saved, "animals_01_saved.png")));
        assertEquals(red, painting.getPixel(360, 640));
        assertEquals(WHITE, painting.getPixel(10, 10));
        painting.dispose();
        assertTrue(new File(saved, "animals_01_thumb.png").length() > 0);
        JsonValue json = new JsonReader().parse(new String(Files.readAllBytes(new File(saved, "animals_01_data.json").toPath()), "UTF-8"));
        // The record holds paths from the storage root, with a leading "/".
        assertEquals("/" + COLORING + ".savedWork/Backgrounds_Animals/animals_01_saved.png", json.getString("savedWorkPath"));
        assertEquals("/" + COLORING + ".savedWork/Backgrounds_Animals/animals_01_thumb.png", json.getString("thumbnailPath"));

        // The row shows the saved thumbnail and asks; Continue shows the saved painting, without
        // the info dialog this time.
        String thumb = "/" + COLORING + ".savedWork/Backgrounds_Animals/animals_01_thumb.png";
        // The row's thumb must be the very texture the external cache holds for the saved
        // thumbnail's path.
        game.waitFor("the saved work's thumbnail", () -> rows().get(0).getImageButton().getThumb() != null
                && rows().get(0).getImageButton().getThumb().getTexture() == Assets.getTextureExternal(thumb), 10000);
        game.tap(game.call(() -> rows().get(0).getImageButton()));
        // A row with a saved work asks first, on the list screen, instead of opening the painter.
        game.waitFor("the question", () -> painter.getScreen() instanceof BackgroundsMenuScreen && ((AbstractScreen) painter.getScreen()).dialog != null
                && ((AbstractScreen) painter.getScreen()).dialog.isVisible() && ((AbstractScreen) painter.getScreen()).dialog.getStage() != null, 10000);
        game.tap(game.call(() -> textButton(((AbstractScreen) painter.getScreen()).dialog, "Continue")));
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        PainterScreen continued = (PainterScreen) painter.getScreen();
        // Continue loads the saved painting, red at the centre, instead of the blank template.
        game.waitFor("the saved painting", () -> pixmap(continued).getPixel(360, 640) == red, 10000);
        assertEquals(WHITE, pixel(10, 10));
        // Waits more than three seconds before checking, so the check is not made only right after
        // opening.
        long later = System.currentTimeMillis() + 3000;
        game.waitFor("the info dialog's time", () -> System.currentTimeMillis() > later, 10000);
        assertFalse(game.call(() -> continued.infoDialog.isVisible()));
        game.saveFrame(new File("target/screenshots/painter-continued.png"));
    }

    @Test
    public void yesOnAGalleryWorkOverwritesItAndItsIconAndReturnsToTheGallery() throws Exception {
        // Two works in the gallery, each with its icon (the template's thumbnail stands in for it).
        String name = "savedWork_animals_01_20240101_120000";
        File gallery = new File(storage, COLORING + "Gallery/" + name + ".png");
        File icon = new File(storage, COLORING + ".galleryIcons/" + name + "_icon.png");
        File other = new File(storage, COLORING + "Gallery/savedWork_animals_02_20240101_110000.png");
        File otherIcon = new File(storage, COLORING + ".galleryIcons/savedWork_animals_02_20240101_110000_icon.png");
        File template = new File(storage, COLORING + ".DownloadedTemplates/Backgrounds_Animals/animals_01.png");
        for (File file : new File[]{gallery, icon, template}) file.getParentFile().mkdirs();
        Files.copy(new File("stubs/backend/files/animals/animals_01.png").toPath(), gallery.toPath());
        Files.copy(new File("stubs/backend/files/animals/animals_01_thumb.png").toPath(), icon.toPath());
        Files.copy(new File("stubs/backend/files/animals/animals_02.png").toPath(), other.toPath());
        Files.copy(new File("stubs/backend/files/animals/animals_02_thumb.png").toPath(), otherIcon.toPath());
        // The painter is given this template path directly, so the template must already be on
        // disk.
        Files.copy(new File("stubs/backend/files/animals/animals_01.png").toPath(), template.toPath());
        rate().edit().putBoolean("pref_do_not_show_again", true).commit();
        Preferences.putBoolean(RuntimeEnvironment.getApplication(), "prefs_show_update", false);
        openGallery();
        // The gallery's Edit opens its work so.
        game.call(() -> {
            // Opens the painter on the gallery file as the work and the downloaded animals_01 as
            // its template.
            ScreenManager.getInstance().showScreen(ScreenEnum.PAINTER_SCREEN, false, "/" + COLORING + "Gallery/" + name + ".png",
                    "/" + COLORING + ".DownloadedTemplates/Backgrounds_Animals/animals_01.png", null, null);
            return null;
        });
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        PainterScreen screen = (PainterScreen) painter.getScreen();
        game.waitFor("the picture", () -> pixmap(screen).getPixel(0, 0) == WHITE, 10000);
        touch(360, 640);
        int red = pixel(360, 640);

        game.pressBack();
        game.waitFor("the exit dialog", () -> screen.dialog.isVisible(), 5000);
        game.tap(game.call(() -> textButton(screen.dialog, "Yes")));
        game.waitFor("the gallery", () -> painter.getScreen() instanceof GalleryScreen, 10000);
        Pixmap work = new Pixmap(new FileHandle(gallery));
        assertEquals(red, work.getPixel(360, 640));
        work.dispose();
        // The icon is rewritten at width 320; its centre (160, 240) is picture (360, 640) scaled
        // by 320/720 and 480/1280.
        Pixmap small = new Pixmap(new FileHandle(icon));
        assertEquals(320, small.getWidth());
        assertEquals(red, small.getPixel(160, 240));
        small.dispose();
        // The work's icon took its own name: there is no other new icon, and the other work's
        // icon was left as it was.
        assertEquals(new HashSet<>(Arrays.asList(icon.getName(), otherIcon.getName())), new HashSet<>(Arrays.asList(icon.getParentFile().list())));
        Pixmap unchanged = new Pixmap(new FileHandle(otherIcon));
        // The other work's icon keeps the width it was copied with.
        assertEquals(180, unchanged.getWidth());
        unchanged.dispose();
    }

    @Test
    public void aGalleryWorkThatDoesNotLoadOpensOnItsTemplate() throws Exception {
        File gallery = new File(storage, COLORING + "Gallery/savedWork_animals_01_20240101_120000.png");
        File icon = new File(storage, COLORING + ".galleryIcons/savedWork_animals_01_20240101_120000_icon.png");
        File template = new File(storage, COLORING + ".DownloadedTemplates/Backgrounds_Animals/animals_01.png");
        for (File file : new File[]{gallery, icon, template}) file.getParentFile().mkdirs();
        // Text bytes, so the gallery file cannot be read as a PNG.
        Files.write(gallery.toPath(), "not a picture".getBytes("UTF-8"));
        Files.copy(new File("stubs/backend/files/animals/animals_01_thumb.png").toPath(), icon.toPath());
        Files.copy(new File("stubs/backend/files/animals/animals_01.png").toPath(), template.toPath());
        rate().edit().putBoolean("pref_do_not_show_again", true).commit();
        Preferences.putBoolean(RuntimeEnvironment.getApplication(), "prefs_show_update", false);
        // Registered before opening so the painter's EventException is collected.
        EventBus.getDefault().register(this);
        openGallery();
        game.call(() -> {
            ScreenManager.getInstance().showScreen(ScreenEnum.PAINTER_SCREEN, false, "/" + COLORING + "Gallery/" + gallery.getName(),
                    "/" + COLORING + ".DownloadedTemplates/Backgrounds_Animals/animals_01.png", null, null);
            return null;
        });
        game.waitFor("the painter", () -> painter.getScreen() instanceof PainterScreen, 10000);
        PainterScreen screen = (PainterScreen) painter.getScreen();
        // The painter falls back to the template: white at the centre and in the corner.
        game.waitFor("the template", () -> pixmap(screen).getPixel(360, 640) == WHITE, 10000);
        assertEquals(WHITE, pixel(0, 0));
        assertTrue(events.stream().anyMatch(event -> event instanceof EventException));
    }

    @Test
    public void rateDialogShowsOnALaterOpeningAndItsButtonsRateDelayOrRefuse() throws Exception {
        // The second call on another day than the last showing, with "never" not chosen, shows it;
        // after more than three showings it offers "never" too.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // today % 28 + 1 is never today's day of month: a 5 gives 6 and a 28 gives 1, so the last
        // showing counts as another day.
        rate().edit().putInt("pref_times_called", 1).putInt("pref_last_opened_day", today % 28 + 1)
                .putInt("pref_times_opened", 4).commit();
        openList();
        PainterScreen screen = openRow();
        List<ActorButtonWithText> buttons = rateButtons();
        // Sorted by x: index 0 is Later, 1 is OK and 2 is never, as the taps below use them.
        assertEquals(3, buttons.size());
        assertTrue(game.call(() -> buttons.get(0).getParent().getParent().isVisible()));
        // No info dialog is built while the rate dialog is active.
        assertNull(screen.infoDialog);
        // Showing resets the call count to 0, records today as the last day and raises the opening
        // count from 4 to 5.
        assertEquals(0, rate().getInt("pref_times_called", -1));
        assertEquals(today, rate().getInt("pref_last_opened_day", -1));
        assertEquals(5, rate().getInt("pref_times_opened", -1));
        game.saveFrame(new File("target/screenshots/painter-rate-dialog.png"));

        // Two stars open the feedback field; OK mails the written feedback to support and closes.
        List<ActorButton> stars = stars();
        // Index 1 is the second star, a rating of two.
        game.tap(stars.get(1));
        TextArea feedback = game.call(() -> find(TextArea.class).get(0));
        game.waitFor("the feedback field", feedback::isVisible, 5000);
        // A tap on the field clears its prompt; what is written stays when the field loses focus.
        game.tap(feedback);
        // The tap cleared the prompt, leaving the field empty.
        assertEquals("", game.call(() -> feedback.getText()));
        game.call(() -> {
            feedback.setText("The bucket is slow");
            // Taking away keyboard focus must keep the written text.
            feedback.getStage().setKeyboardFocus(null);
            return null;
        });
        game.tap(buttons.get(1));
        game.waitFor("the dialog closed", () -> buttons.get(1).getStage() == null, 5000);
        // The started intent carries the mail intent in its EXTRA_INTENT extra.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + game.launcher.getString(R.string.support_email), mail.getDataString());
        assertEquals("The bucket is slow", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The subject ends with the rating out of five.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("2/5"));

        // Five stars and OK open the app's store page.
        showAnother(screen);
        game.tap(stars().get(4));
        game.tap(rateButtons().get(1));
        // Five stars and OK start a view of the store deep link and close the dialog at once.
        assertEquals(Const.UrlDeepLink, started().getDataString());
        assertTrue(game.call(() -> find(ActorButtonWithText.class).isEmpty()));

        // Later closes it and asks again another day; never closes it for good.
        showAnother(screen);
        game.tap(rateButtons().get(0));
        game.waitFor("the dialog closed", () -> find(ActorButtonWithText.class).isEmpty(), 5000);
        // The default here is true, so passing proves Later stored false.
        assertFalse(rate().getBoolean("pref_do_not_show_again", true));
        showAnother(screen);
        game.tap(rateButtons().get(2));
        game.waitFor("the dialog closed", () -> find(ActorButtonWithText.class).isEmpty(), 5000);
        // The default here is false, so passing proves never stored true.
        assertTrue(rate().getBoolean("pref_do_not_show_again", false));
    }

    private Intent started() throws Exception {
        game.waitFor("a started activity", () -> shadowOf(game.launcher).peekNextStartedActivity() != null, 5000);
        // Taking the intent removes it, so the next call waits for the next started activity.
        return shadowOf(game.launcher).getNextStartedActivity();
    }

    private void showAnother(PainterScreen screen) throws Exception {
        game.call(() -> {
            new RateDialog(false, screen.stage).forceShow();
            return null;
        });
    }

    private List<ActorButtonWithText> rateButtons() throws Exception {
        return game.call(() -> {
            List<ActorButtonWithText> buttons = find(ActorButtonWithText.class);
            // Sorted by x so indexes follow the buttons' left-to-right order.
            buttons.sort(Comparator.comparing(Actor::getX));
            return buttons;
        });
    }

    private List<ActorButton> stars() throws Exception {
        return game.call(() -> {
            List<ActorButton> stars = new ArrayList<>();
            // Only exact ActorButton instances count, which leaves out ActorButtonWithText; the
            // first five in stage order are taken as the stars.
            for (ActorButton button : find(ActorButton.class)) if (button.getClass() == ActorButton.class && stars.size() < 5) stars.add(button);
            return stars;
        });
    }

    private static SharedPreferences rate() {
        // The preferences file the rate dialog's counters and flags are read from here.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Rate", Context.MODE_PRIVATE);
    }

    /**
     * A tap at the picture's pixel (x, y) with the picture unmoved, then a pause that no later tap
     * counts as a double tap with it.
     */
    private void touch(int x, int y) throws Exception {
        int[] point = screen(x, y);
        game.tap(point[0], point[1]);
        // 450 ms after the tap, the next one is far enough apart not to count as a double tap.
        long next = System.currentTimeMillis() + 450;
        game.waitFor("the tap's end", () -> System.currentTimeMillis() > next, 5000);
    }

    private static int[] screen(int x, int y) {
        // Picture to screen at 0.625, rounded: (360, 640) becomes (225, 400), and 401 becomes
        // 250.625, rounded to 251.
        return new int[]{Math.round(x * 0.625f), Math.round(y * 0.625f)};
    }

    private void tapAt(Actor actor, float x, float y) throws Exception {
        // Local to stage to screen coordinates; screen y grows downward.
        Vector2 point = game.call(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y))));
        game.tap((int) point.x, (int) point.y);
    }

    /**
     * Two fingers put down, moved in one step and lifted, through the screen's input processor.
     */
    private void pinch(int[] from1, int[] from2, int[] to1, int[] to2) throws Exception {
        game.call(() -> {
            // Pointers 0 and 1 keep their indexes through down, drag and up, which is how the
            // input processor tells the two fingers apart.
            InputProcessor processor = Gdx.input.getInputProcessor();
            processor.touchDown(from1[0], from1[1], 0, Input.Buttons.LEFT);
            processor.touchDown(from2[0], from2[1], 1, Input.Buttons.LEFT);
            return null;
        });
        game.call(() -> {
            InputProcessor processor = Gdx.input.getInputProcessor();
            processor.touchDragged(to1[0], to1[1], 0);
            processor.touchDragged(to2[0], to2[1], 1);
            return null;
        });
        game.call(() -> {
            InputProcessor processor = Gdx.input.getInputProcessor();
            processor.touchUp(to2[0], to2[1], 1, Input.Buttons.LEFT);
            processor.touchUp(to1[0], to1[1], 0, Input.Buttons.LEFT);
            return null;
        });
    }

    private float stageY(Actor actor) {
        // The actor's origin in stage coordinates; a y below 0 is under the bottom of the screen.
        return actor.localToStageCoordinates(new Vector2()).y;
    }

    private int pixel(int x, int y) throws Exception {
        // Reads the current screen, so it only works while the painter shows.
        return game.call(() -> pixmap((PainterScreen) painter.getScreen()).getPixel(x, y));
    }

    // The work's picture, as fills, strokes, undo and saving use it.
    private static Pixmap pixmap(PainterScreen screen) throws Exception {
        // pixmapObject is private, so it is read through reflection.
        Field field = PainterScreen.class.getDeclaredField("pixmapObject");
        field.setAccessible(true);
        return ((PixmapOperations) field.get(screen)).getPixmap();
    }

    private ColorButton slot(int index) {
        // A missing slot fails the test with its index.
        for (ColorButton button : find(ColorButton.class)) if (button.getButtonIndex() == index) return button;
        throw new AssertionError("no slot " + index);
    }

    private ImageButton toolButton(String texture) {
        for (ImageButton button : find(ImageButton.class)) {
            // Buttons whose up drawable is not a TextureRegionDrawable are skipped; the rest match
            // by texture identity with the cached asset.
            if (button.getStyle().up instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) button.getStyle().up).getRegion().getTexture() == Assets.getTexture(texture)) return button;
        }
        throw new AssertionError("no button shows " + texture);
    }

    private static TextButton textButton(Group group, String text) {
        for (TextButton button : PainterSettingsTest.find(group, TextButton.class)) if (button.getText().toString().equals(text)) return button;
        throw new AssertionError("no button says " + text);
    }

    private List<ListItem> rows() {
        // Empty unless the template list is showing, so polls return false instead of throwing.
        return painter.getScreen() instanceof BackgroundsMenuScreen ? find(ListItem.class) : new ArrayList<>();
    }

    private <T extends Actor> List<T> find(Class<T> type) {
        // Searches the current screen's stage from its root.
        return PainterSettingsTest.find(((AbstractScreen) painter.getScreen()).stage.getRoot(), type);
    }
}

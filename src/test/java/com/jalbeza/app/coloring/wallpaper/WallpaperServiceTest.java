/*
 * Tests the libGDX live wallpaper end to end. A two-colour PNG is written where the wallpaper
 * reads it, the service's engine is created, and the wallpaper's ApplicationListener is driven
 * through GameRunner. Saved frames are then sampled for the colours. The test rewrites the picture
 * and pauses and resumes the painter, expecting the new colours. It also toggles the shortcut
 * preference and expects a double tap to start SplashActivity only when the shortcut is on.
 * writePicture and PICTURE are also used by PainterWallpaperServiceTest.
 */
package com.jalbeza.app.coloring.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.service.wallpaper.WallpaperService.Engine;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.GameRunner;
import com.jalbeza.app.coloring.PainterWallpaper;
import com.jalbeza.app.coloring.ShadowAndroidGraphics;
import com.jalbeza.app.coloring.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The libGDX wallpaper: the service's PainterWallpaper (rendered in an LWJGL3 window, as
 * Robolectric has no GL, with the wallpaper's own files) shows the picture Set as wallpaper wrote,
 * reloads it on resume, and a double tap opens the app when the shortcut setting is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class WallpaperServiceTest {

    /**
     * Relative to external storage; PainterWallpaperServiceTest builds the same absolute path to
     * check which file its engine drew.
     */
    static final String PICTURE = "Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringWallpaper.png";

    /**
     * Writes the wallpaper picture: the upper half one colour, the lower half another.
     */
    static void writePicture(int top, int bottom) throws Exception {
        // 90 by 160 pixels: rows 0 to 79 take top and rows 80 to 159 take bottom. Colours are
        // 0xRRGGBB, since TYPE_INT_RGB has no alpha.
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++)
            for (int x = 0; x < 90; x++) image.setRGB(x, y, y < 80 ? top : bottom);
        File file = new File(Environment.getExternalStorageDirectory(), PICTURE);
        // Creates the folders on first use. Writing again over the same file is how the test
        // changes the picture.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    /**
     * Samples three columns (2, w/2 and w-3) at four rows. The rows stay 2 pixels from the edges
     * and 8 pixels either side of the middle, so blending at the seam or the border does not fail
     * the check. For example, h = 480 samples rows 2, 232, 248 and 477.
     */
    static void assertHalves(File png, int top, int bottom) throws Exception {
        BufferedImage frame = ImageIO.read(png);
        int w = frame.getWidth(), h = frame.getHeight();
        for (int x : new int[]{2, w / 2, w - 3}) {
            // getRGB returns ARGB, so alpha is masked off. The expected colour in hex is the
            // failure message.
            assertEquals(Integer.toHexString(top), top, frame.getRGB(x, 2) & 0xFFFFFF);
            assertEquals(Integer.toHexString(top), top, frame.getRGB(x, h / 2 - 8) & 0xFFFFFF);
            assertEquals(Integer.toHexString(bottom), bottom, frame.getRGB(x, h / 2 + 8) & 0xFFFFFF);
            assertEquals(Integer.toHexString(bottom), bottom, frame.getRGB(x, h - 3) & 0xFFFFFF);
        }
    }

    /**
     * The shortcut setting, set where PainterWallpaper reads it.
     */
    static void shortcut(GameRunner game, boolean on) throws Exception {
        // Goes through game.call like the other steps that touch the wallpaper's state. flush
        // writes the preference out before the taps read it.
        game.call(() -> {
            Const.prefs.putBoolean(Const.PREF_ENABLE_SETTINGS_SHORTCUT, on).flush();
            return null;
        });
    }

    @Test
    public void showsTheStoredPictureReloadsItOnResumeAndDoubleTapOpensTheApp() throws Exception {
        writePicture(0xFF0000, 0x0000FF);
        WallpaperService service = Robolectric.setupService(WallpaperService.class);
        Engine engine = service.onCreateEngine();
        // Creating the surface sets up the live wallpaper, so getLiveWallpaper is read only after
        // this.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        AndroidLiveWallpaper wallpaper = service.getLiveWallpaper();
        // The cast fails with a ClassCastException if the service's listener is not a
        // PainterWallpaper.
        PainterWallpaper painter = (PainterWallpaper) wallpaper.getApplicationListener();

        // try-with-resources closes the runner even when an assertion fails.
        try (GameRunner game = new GameRunner(wallpaper)) {
            // Both frame checks overwrite this one file under target/screenshots.
            File frame = new File("target/screenshots/wallpaper-service.png");
            game.saveFrame(frame);
            assertHalves(frame, 0xFF0000, 0x0000FF);

            // Green over yellow replaces the file while the wallpaper keeps running. The frame
            // must show these colours after the pause and resume below.
            writePicture(0x00FF00, 0xFFFF00);
            game.call(() -> {
                painter.pause();
                painter.resume();
                return null;
            });
            game.saveFrame(frame);
            assertHalves(frame, 0x00FF00, 0xFFFF00);

            // With the shortcut off, the same double tap must start nothing.
            shortcut(game, false);
            game.tap(100, 100);
            game.tap(100, 100);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            shortcut(game, true);
            Thread.sleep(500); // a new double tap, not the third tap of the last one
            game.tap(100, 100);
            game.tap(100, 100);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
            // The activity is started from outside an activity, which Android requires to carry
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}

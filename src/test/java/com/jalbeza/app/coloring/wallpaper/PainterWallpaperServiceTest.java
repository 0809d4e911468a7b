/*
 * Tests the Canvas wallpaper engine under Robolectric by swapping the engine's surface holder for
 * one whose canvas draws into a static bitmap the test owns. Robolectric records what is drawn on
 * that bitmap as text, and the test reads that text. The picture comes from
 * WallpaperServiceTest.writePicture. The engine is made visible, and the drawing must name that
 * file and the display size. After a simulated rotation the drawing must fill the swapped size.
 * Two quick taps must then start SplashActivity with FromDesktop set.
 */
package com.jalbeza.app.coloring.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService.Engine;
import android.util.DisplayMetrics;

import java.io.File;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalbeza.app.coloring.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;


/**
 * The Canvas wallpaper: the engine draws the picture Set as wallpaper wrote over the screen (read
 * back from Robolectric's record of what was drawn on the screen's bitmap), and a double tap opens
 * the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PainterWallpaperServiceTest.ShadowEngine.class)
public class PainterWallpaperServiceTest {

    /**
     * The engine's surface: a screen-sized bitmap, as Robolectric gives a wallpaper no window.
     */
    @Implements(Engine.class)
    public static class ShadowEngine {
        /**
         * Shared by the shadow and the test. Each lockCanvas wraps whatever bitmap this holds at
         * that moment, so it must be set before the engine first draws. Replacing it sends later
         * draws to the new bitmap.
         */
        static Bitmap screen;

        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            // Only lockCanvas is overridden; everything else comes from Robolectric's
            // FakeSurfaceHolder.
            return new ShadowSurfaceView.FakeSurfaceHolder() {
                @Override
                public Canvas lockCanvas() {
                    return new Canvas(screen);
                }
            };
        }
    }

    /**
     * Sends one touch at (100, 100) with no meta state. Here down is the gesture's start time and
     * at is this event's time, both in uptime milliseconds.
     */
    private static void touch(Engine engine, long down, long at, int action) {
        engine.onTouchEvent(MotionEvent.obtain(down, at, action, 100, 100, 0));
    }

    @Test
    public void engineDrawsTheStoredPictureAndDoubleTapOpensTheApp() throws Exception {
        // Red upper half over blue lower half; this test only checks which file was drawn and at
        // what size, not the colours.
        WallpaperServiceTest.writePicture(0xFF0000, 0x0000FF);
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Sized to the display so the size recorded in the drawing can be compared with the
        // display metrics.
        ShadowEngine.screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);

        PainterWallpaperService service = Robolectric.setupService(PainterWallpaperService.class);
        Engine engine = service.onCreateEngine();
        // The test relies on this call to make the engine draw its first frame onto the screen
        // bitmap.
        engine.onVisibilityChanged(true);

        // The description holds lines such as the source file of a drawn bitmap and the size it
        // was drawn at, so the checks match substrings. The whole description is also the failure
        // message.
        String drawn = shadowOf(ShadowEngine.screen).getDescription();
        assertTrue(drawn, drawn.contains("Bitmap for file:" + new File(Environment.getExternalStorageDirectory(), WallpaperServiceTest.PICTURE).getAbsolutePath()));
        assertTrue(drawn, drawn.contains("with height=" + dm.heightPixels + " and width=" + dm.widthPixels));

        // the screen turns: the picture fills the new surface size
        ShadowEngine.screen = Bitmap.createBitmap(dm.heightPixels, dm.widthPixels, Bitmap.Config.ARGB_8888);
        // Width and height are swapped, as after a rotation. The holder passed is null, so the
        // test depends on the engine drawing through getSurfaceHolder, which the shadow supplies.
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, dm.heightPixels, dm.widthPixels);
        drawn = shadowOf(ShadowEngine.screen).getDescription();
        // The drawn height is now the display's width and the other way round; for example, a 320
        // by 470 display expects height=320 and width=470.
        assertTrue(drawn, drawn.contains("with height=" + dm.widthPixels + " and width=" + dm.heightPixels));

        // Two taps 150 ms apart, each held for 50 ms. The test expects these to count as one
        // double tap.
        long t = SystemClock.uptimeMillis();
        touch(engine, t, t, MotionEvent.ACTION_DOWN);
        touch(engine, t, t + 50, MotionEvent.ACTION_UP);
        touch(engine, t + 150, t + 150, MotionEvent.ACTION_DOWN);
        touch(engine, t + 150, t + 200, MotionEvent.ACTION_UP);
        // Only the next started activity is read; if the taps started nothing this is null and the
        // following line fails with a NullPointerException.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The extra defaults to false here, so this passes only if the launched intent sets
        // FromDesktop to true.
        assertTrue(started.getBooleanExtra("FromDesktop", false));
    }
}

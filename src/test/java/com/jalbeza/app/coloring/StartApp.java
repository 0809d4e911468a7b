package com.jalbeza.app.coloring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.jalbeza.app.coloring.activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.zip.Deflater;

/**
 * The app's start as a user meets it: the launcher intent opens the first activity; each activity
 * reached is printed with its visible texts; on the menu, Start is pressed, and the game that
 * AndroidLauncher starts is shown in an LWJGL3 window (Robolectric has no GL), with the activity's
 * own files. After a few seconds the window is saved to target/start-game.png and closed, unless
 * -Dplay=true keeps it open to play.
 * Run: mvn -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dplay=true]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        backend.BackendServer.start();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = open(intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            print(activity);
            if (activity instanceof MenuActivity) {
                System.out.println("-- pressing Start");
                activity.findViewById(R.id.buttonStart).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (activity instanceof AndroidLauncher) {
                showGame((AndroidLauncher) activity);
                break;
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private void showGame(AndroidLauncher launcher) throws InterruptedException {
        final ApplicationListener game = launcher.getApplicationListener();
        final Files files = launcher.getFiles();
        final boolean play = Boolean.getBoolean("play");
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(450, 800);
        config.setTitle("Coloring");
        config.disableAudio(true);
        Thread window = new Thread(() -> new Lwjgl3Application(new ApplicationAdapter() {
            private long shotAt;

            @Override
            public void create() {
                game.create();
                shotAt = System.currentTimeMillis() + 5000;
            }

            @Override
            public void resize(int width, int height) {
                game.resize(width, height);
            }

            @Override
            public void render() {
                game.render();
                if (shotAt > 0 && System.currentTimeMillis() > shotAt) {
                    shotAt = 0;
                    Pixmap frame = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
                    PixmapIO.writePNG(Gdx.files.absolute(new File("target/start-game.png").getAbsolutePath()), frame, Deflater.DEFAULT_COMPRESSION, true);
                    frame.dispose();
                    System.out.println("-- the game's window is saved in target/start-game.png");
                    if (!play) Gdx.app.exit();
                }
            }

            @Override
            public void dispose() {
                game.dispose();
            }
        }, config) {
            @Override
            protected Files createFiles() {
                return files;
            }
        }, "game");
        window.start();
        // the game's calls to the activity are answered on the main looper
        while (window.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " " + activity.getIntent().getExtras());
        printTexts(activity.getWindow().getDecorView(), "   ");
    }

    private void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}

package com.jalbeza.app.coloring;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

/**
 * Runs the game as the app runs it. AndroidLauncher is started under Robolectric (with the
 * "Screen" extra that MenuActivity sends, or as the caller reached it); Robolectric has no GL, so
 * the Painter that AndroidLauncher created is rendered in libGDX's LWJGL3 backend on a thread of
 * its own, with the activity's own files (internal: its assets; external: rooted at the storage
 * root) and its preferences (the SharedPreferences the activities write, such as "coloring-prefs").
 * The game's calls reach the real AndroidLauncher: what it posts to the UI thread runs whenever the
 * test waits here, since waiting idles the main looper (the test's thread is Robolectric's main
 * thread). When the activity finishes, the game ends, as it does on a device.
 * <p>
 * A test uses the game as a player would: touches go to the input processor the screen set, Back
 * is a key press, and a frame can be saved as PNG. Game code is run on the game's thread with
 * call(). LWJGL's natives load once per class loader, so every test class that uses GameRunner
 * has {@code @Config(shadows = ShadowAndroidGraphics.class)}, as AndroidLauncherTest does: they
 * share one Robolectric sandbox.
 */
public class GameRunner implements AutoCloseable {
    // Const.prefs is bound once per sandbox: the game's preferences are those of the running
    // launcher, one instance per name (an instance keeps its edits until flush).
    private static final Map<String, Preferences> preferences = new ConcurrentHashMap<>();
    private static volatile AndroidApplicationBase current;

    public final AndroidLauncher launcher;
    private final Thread thread;
    private volatile Lwjgl3Application app;
    private volatile TestInput input;
    private volatile Throwable failure;
    private volatile boolean running = true;
    private volatile File pendingFrame;

    /**
     * Starts AndroidLauncher with the given "Screen" extra ("Painter" or "Gallery") and its game.
     */
    public GameRunner(String screen) {
        this(Robolectric.buildActivity(AndroidLauncher.class,
                new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class).putExtra("Screen", screen)).setup().get());
    }

    /**
     * Renders the game of a started AndroidLauncher, or of another libGDX host such as the live
     * wallpaper service's.
     */
    public GameRunner(AndroidApplicationBase host) {
        this.launcher = host instanceof AndroidLauncher ? (AndroidLauncher) host : null;
        current = host;
        preferences.clear();
        final ApplicationListener game = new FrameRecorder(host.getApplicationListener());
        final Files files = host.getFiles();
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(450, 800);
        config.setTitle("Coloring");
        config.disableAudio(true);
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(game, config) {
                    @Override
                    protected Files createFiles() {
                        app = this;
                        return files;
                    }

                    @Override
                    public Preferences getPreferences(String name) {
                        return (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(), new Class<?>[]{Preferences.class},
                                (proxy, method, args) -> {
                                    try {
                                        return method.invoke(preferences.computeIfAbsent(name, current::getPreferences), args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                });
                    }

                    @Override
                    public Lwjgl3Input createInput(Lwjgl3Window window) {
                        input = new TestInput(window);
                        return input;
                    }
                };
            } catch (Throwable t) {
                failure = t;
            } finally {
                running = false;
            }
        }, "game");
        thread.start();
    }

    /**
     * Runs the main looper's due tasks for a moment; the game ends once the activity finishes.
     */
    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        if (launcher != null && launcher.isFinishing() && app != null) app.exit();
        Thread.sleep(10);
    }

    /**
     * Runs the task on the game's thread between two frames and returns its result.
     */
    public <T> T call(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        while (app == null && running) idle();
        if (!running) throw new AssertionError("the game is not running", failure);
        app.postRunnable(future);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (future.isDone()) return future.get();
            if (!running) throw new AssertionError("the game ended", failure);
            idle();
        }
        throw new AssertionError("the game's thread did not answer");
    }

    public void waitFor(String what, Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            for (int i = 0; i < 5; i++) idle();
        }
    }

    /**
     * A finger down and up at the given screen pixel (origin top left), through the input
     * processor the current screen set.
     */
    public void tap(final int x, final int y) throws Exception {
        call(() -> {
            InputProcessor processor = Gdx.input.getInputProcessor();
            processor.touchDown(x, y, 0, Input.Buttons.LEFT);
            processor.touchUp(x, y, 0, Input.Buttons.LEFT);
            return null;
        });
    }

    /**
     * Taps the middle of the actor where its stage shows it on screen.
     */
    public void tap(final Actor actor) throws Exception {
        Vector2 point = call(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        tap((int) point.x, (int) point.y);
    }

    /**
     * A finger put down at the first point, moved through the others one frame apart (Gdx.input
     * reports where it is) and lifted at the last, through the current screen's input processor.
     */
    public void drag(final int[]... points) throws Exception {
        for (int i = 0; i <= points.length; i++) {
            final int step = i;
            final int[] point = points[Math.min(i, points.length - 1)];
            call(() -> {
                InputProcessor processor = Gdx.input.getInputProcessor();
                input.finger = step < points.length ? point : null;
                if (step == 0) processor.touchDown(point[0], point[1], 0, Input.Buttons.LEFT);
                else if (step < points.length) processor.touchDragged(point[0], point[1], 0);
                else processor.touchUp(point[0], point[1], 0, Input.Buttons.LEFT);
                return null;
            });
        }
    }

    /**
     * The Back key, as the game sees it in the next frame's isKeyJustPressed.
     */
    public void pressBack() throws Exception {
        call(() -> {
            input.press(Input.Keys.BACK);
            return null;
        });
    }

    /**
     * Saves the next rendered frame as PNG.
     */
    public void saveFrame(File png) throws Exception {
        png.getAbsoluteFile().getParentFile().mkdirs();
        pendingFrame = png;
        waitFor("a frame in " + png, () -> pendingFrame == null, 5000);
    }

    /**
     * Waits until the game has ended (its window closed, or the activity finished).
     */
    public void waitForEnd(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (running && System.currentTimeMillis() < end) idle();
        if (running) throw new AssertionError("the game did not end");
    }

    @Override
    public void close() throws Exception {
        if (running && app != null) app.exit();
        waitForEnd(10000);
    }

    /**
     * Input that can press a key for one frame, as a key event would.
     */
    private static class TestInput extends DefaultLwjgl3Input {
        TestInput(Lwjgl3Window window) {
            super(window);
        }

        void press(int key) {
            keyJustPressed = true;
            justPressedKeys[key] = true;
        }

        // Where a dragging finger is, or null when none is down.
        volatile int[] finger;

        @Override
        public int getX() {
            int[] point = finger;
            return point != null ? point[0] : super.getX();
        }

        @Override
        public int getY() {
            int[] point = finger;
            return point != null ? point[1] : super.getY();
        }
    }

    /**
     * Passes everything to the game and saves a frame after it is rendered when asked.
     */
    private class FrameRecorder implements ApplicationListener {
        private final ApplicationListener game;

        FrameRecorder(ApplicationListener game) {
            this.game = game;
        }

        @Override
        public void create() {
            game.create();
        }

        @Override
        public void resize(int width, int height) {
            game.resize(width, height);
        }

        @Override
        public void render() {
            game.render();
            File png = pendingFrame;
            if (png != null) {
                int width = Gdx.graphics.getBackBufferWidth();
                int height = Gdx.graphics.getBackBufferHeight();
                byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
                for (int i = 3; i < pixels.length; i += 4) pixels[i] = (byte) 255;
                Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
                BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
                PixmapIO.writePNG(new FileHandle(png), pixmap);
                pixmap.dispose();
                pendingFrame = null;
            }
        }

        @Override
        public void pause() {
            game.pause();
        }

        @Override
        public void resume() {
            game.resume();
        }

        @Override
        public void dispose() {
            game.dispose();
        }
    }
}

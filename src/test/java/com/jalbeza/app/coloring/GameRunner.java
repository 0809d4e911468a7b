package com.jalbeza.app.coloring;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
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

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs a game (an ApplicationListener) in libGDX's LWJGL3 backend on its own thread, and lets a
 * test use it as a player would: touches go to the input processor the screen set, Back is a key
 * press, and a frame can be saved as PNG. The game reads its internal files from src/main/assets
 * and its external files from a temporary folder standing for the storage root; the given Files
 * replace both (an activity's own files). Preferences go to one temporary folder per JVM, since
 * Const.prefs is bound once.
 */
public class GameRunner implements AutoCloseable {
    private static File prefsDir;

    public final File externalRoot;
    private final Thread thread;
    private volatile Lwjgl3Application app;
    private volatile TestInput input;
    private volatile Throwable failure;
    private volatile boolean running = true;
    private volatile File pendingFrame;

    public GameRunner(ApplicationListener game) throws IOException {
        this(game, null);
    }

    public GameRunner(final ApplicationListener game, Files files) throws IOException {
        externalRoot = java.nio.file.Files.createTempDirectory("external").toFile();
        final Files gameFiles = files != null ? files : new RootedFiles(new File("src/main/assets").getAbsoluteFile(), externalRoot);
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(450, 800);
        config.disableAudio(true);
        config.setPreferencesConfig(prefsDir().getPath(), FileType.Absolute);
        final ApplicationListener recorder = new FrameRecorder(game);
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(recorder, config) {
                    @Override
                    protected Files createFiles() {
                        app = this;
                        return gameFiles;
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

    private static synchronized File prefsDir() throws IOException {
        if (prefsDir == null) prefsDir = java.nio.file.Files.createTempDirectory("prefs").toFile();
        return prefsDir;
    }

    /**
     * Runs the task on the game's thread between two frames and returns its result.
     */
    public <T> T call(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        while (app == null && running) Thread.sleep(10);
        if (!running) throw new AssertionError("the game is not running", failure);
        app.postRunnable(future);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (future.isDone()) return future.get();
            if (!running) throw new AssertionError("the game ended", failure);
            Thread.sleep(10);
        }
        throw new AssertionError("the game's thread did not answer");
    }

    public void waitFor(String what, Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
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

    public void waitForEnd(long timeoutMillis) throws InterruptedException {
        thread.join(timeoutMillis);
        if (running) throw new AssertionError("the game did not end");
    }

    @Override
    public void close() throws Exception {
        if (running && app != null) app.exit();
        thread.join(10000);
        new FileHandle(externalRoot).deleteDirectory();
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

    /**
     * Internal files under one folder and external files under another, as on a device whose
     * storage root is that folder.
     */
    private static class RootedFiles implements Files {
        private final File internalRoot;
        private final File externalRoot;

        RootedFiles(File internalRoot, File externalRoot) {
            this.internalRoot = internalRoot;
            this.externalRoot = externalRoot;
        }

        @Override
        public FileHandle getFileHandle(String path, FileType type) {
            if (type == FileType.Internal) return new RootedHandle(internalRoot, path, type);
            if (type == FileType.External) return new RootedHandle(externalRoot, path, type);
            return new FileHandle(new File(path).getAbsoluteFile());
        }

        @Override
        public FileHandle classpath(String path) {
            return getFileHandle(path, FileType.Classpath);
        }

        @Override
        public FileHandle internal(String path) {
            return getFileHandle(path, FileType.Internal);
        }

        @Override
        public FileHandle external(String path) {
            return getFileHandle(path, FileType.External);
        }

        @Override
        public FileHandle absolute(String path) {
            return getFileHandle(path, FileType.Absolute);
        }

        @Override
        public FileHandle local(String path) {
            return getFileHandle(path, FileType.Local);
        }

        @Override
        public String getExternalStoragePath() {
            return externalRoot.getPath();
        }

        @Override
        public boolean isExternalStorageAvailable() {
            return true;
        }

        @Override
        public String getLocalStoragePath() {
            return new File("").getAbsolutePath();
        }

        @Override
        public boolean isLocalStorageAvailable() {
            return true;
        }
    }

    /**
     * A handle whose path is relative to a root folder; its children and parent stay there.
     */
    private static class RootedHandle extends FileHandle {
        private final File root;

        RootedHandle(File root, String path, FileType type) {
            super(path, type);
            this.root = root;
        }

        @Override
        public File file() {
            return new File(root, file.getPath());
        }

        @Override
        public FileHandle child(String name) {
            return new RootedHandle(root, file.getPath().isEmpty() ? name : new File(file, name).getPath(), type);
        }

        @Override
        public FileHandle sibling(String name) {
            return new RootedHandle(root, new File(file.getParentFile(), name).getPath(), type);
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            return new RootedHandle(root, parent == null ? "" : parent.getPath(), type);
        }
    }
}

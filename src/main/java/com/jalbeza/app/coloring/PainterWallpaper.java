/*
 * Live-wallpaper variant of Painter that skips the screen system and draws one saved PNG,
 * stretched over the camera viewport, every frame. create sets up assets, an orthographic camera,
 * a SpriteBatch, the texture and a gesture detector, in that order, and render depends on the
 * camera and batch existing. A double tap opens the wallpaper settings when the shortcut
 * preference is on. resume reloads assets and the image and reinstalls the detector. dispose frees
 * the batch before Painter's cleanup.
 */
package com.jalbeza.app.coloring;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.camera.OrthoCamera;
import com.jalbeza.app.coloring.listeners.AndroidEventListener;

public class PainterWallpaper extends Painter implements Const {


    /**
     * Created in create and freed in dispose; render relies on it being set.
     */
    private SpriteBatch mainBatch;
    /**
     * May be null; render checks for that and then shows only the grey background.
     */
    private Texture templateTexture;
    public OrthoCamera orthoCamera;

    public PainterWallpaper(AndroidEventListener androidEventListener) {
        super(androidEventListener);
    }


    private void initGestureDetector() {

        GestureDetector gestureDetector = new GestureDetector(new GestureDetector.GestureListener() {
            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                // Each callback returns false, leaving the event unhandled; tap is the only one
                // that acts.
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                // double tap opens the wallpaper settings when the shortcut is enabled
                if (count == 2 && Const.prefs.getBoolean(Const.PREF_ENABLE_SETTINGS_SHORTCUT, false)) {
                    showWallpaperSettings();
                }
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean zoom (float initialDistance, float distance) {
                return false;
            }



            @Override
            public boolean pinch (Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                return false;
            }


            @Override
            public void pinchStop() {
            }

        });

        // Replaces any previous input processor, so this detector alone receives input.
        Gdx.input.setInputProcessor(gestureDetector);
    }


   private void loadTemplate() {


       templateTexture = Assets.getTextureExternal("/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringWallpaper.png");
        if (templateTexture != null) {
            // Linear filtering smooths the image when it is stretched to the viewport.
            templateTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

    }




    @Override
    public void create() {
        Assets.init();
        orthoCamera = new OrthoCamera();
        orthoCamera.update();
        orthoCamera.resize();
        mainBatch = new SpriteBatch();
        loadTemplate();
        initGestureDetector();
    }


    @Override
    public void resize(int width, int height) {

        // Game.resize passes the new size to any current screen; the camera is then refreshed.
        super.resize(width, height);
        orthoCamera.update();
        orthoCamera.resize();
    }

    @Override
    public void render() {

        // The camera is updated each frame before its combined matrix is handed to the batch.
        orthoCamera.update();
        // A light grey background, which is all that shows when the texture is missing.
        Gdx.gl.glClearColor(0.9f, 0.9f, 0.9f, 1f);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        mainBatch.setProjectionMatrix(orthoCamera.combined);
        mainBatch.begin();

        if (templateTexture != null)
            mainBatch.draw(templateTexture, 0, 0, orthoCamera.viewportWidth, orthoCamera.viewportHeight);

        mainBatch.end();
    }


    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void dispose() {
        // The batch is freed here; Painter.dispose then releases the shared assets.
        mainBatch.dispose();
        super.dispose();
    }

    @Override
    public void resume() {
        super.resume();

        // On resume the assets are re-initialized and the image file re-read, so a newly saved
        // image is picked up; the gesture detector is then set again.
        Assets.init();
        templateTexture = Assets.getTextureExternal("/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringWallpaper.png");
        initGestureDetector();
    }

}

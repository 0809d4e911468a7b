/*
 * Base for screens that sets up shared rendering state and helpers. Its constructor builds the
 * cameras first, then a stretched main stage and a filled coloring stage on them. It also adds a
 * full-size container table, hands input to the main stage, and loads the dialog atlas to build
 * the static dialog skin. Subclasses draw their own stage after calling render, which only clears
 * the screen. Helpers build image buttons, a scroll pane skin that disposal later releases, and
 * textures downloaded off the render thread; dispose tears down the scroll skin, the container and
 * both stages.
 */
package com.jalbeza.app.coloring.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.camera.OrthoCamera;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.listeners.DownloadIconListener;
import com.jalbeza.app.coloring.listeners.DownloadListener;
import com.jalbeza.app.coloring.ui.Actors;
import com.jalbeza.app.coloring.ui.CustomTemplateButton;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Abstract class for all screens
 */
public abstract class AbstractScreen implements Screen {

    /**
     * Both skins are static, so every constructed screen replaces skin and dialogSkin for all
     * screens.
     */
    public static Skin skin;
    public static Skin dialogSkin;
    public TextureRegion image;
    protected Stage stage;
    protected Stage stageColoring;
    protected Table container;
    protected OrthographicCamera camera;
    protected OrthoCamera orthoCamera;
    protected Dialog dialog;
    protected Dialog infoDialog;
    protected Skin scrollPaneSkin;
    public Image loadingImage;

    public AbstractScreen() {
        // init camera & stage
        createCamera();

        // The cameras must exist before this point because each viewport is bound to one. The main
        // stage stretches the stage size over camera, ignoring aspect ratio, while the coloring
        // stage fills the window through orthoCamera, cropping where the aspect differs.
        if (stage == null) {
            stage = new Stage(new StretchViewport(Const.STAGEWIDTH, Const.STAGEHEIGHT, camera));
        }

        if (stageColoring == null) {
            stageColoring = new Stage(new FillViewport(Const.STAGEWIDTH, Const.STAGEHEIGHT, orthoCamera));
        }

        container = new Table();
        stage.addActor(container);
        container.setFillParent(true);

        // Only the main stage receives input. Catching the back key stops the system from handling
        // it, so screens can poll Keys.BACK themselves.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);

        // finishLoading blocks until every queued asset is loaded, so the atlas is ready for the
        // get below. The check skips reloading once a previous screen has loaded it.
        if (!Assets.assetManager.isLoaded("ui/dialog_skin.atlas")) {
            Assets.assetManager.load("ui/dialog_skin.atlas", TextureAtlas.class);
            Assets.assetManager.finishLoading();
        }

        loadingImage = new Image(Assets.getTextureDrawable("ui/loading_01.png"));

        TextureAtlas atlas = Assets.assetManager.get("ui/dialog_skin.atlas", TextureAtlas.class);
        dialogSkin = new Skin(Gdx.files.internal("ui/dialog_skin.json"), atlas);

        // The shared skin comes from ScreenManager and is not disposed by this class.
        skin = ScreenManager.getInstance().getSkin();
    }

    private void createCamera() {
        if (camera == null) camera = new OrthographicCamera();

        // Y points up with the origin at the bottom left, and the view spans the stage size.
        // update recomputes the matrices after that change.
        camera.setToOrtho(false, Const.STAGEWIDTH, Const.STAGEHEIGHT);
        camera.update();

        if (orthoCamera == null) orthoCamera = new OrthoCamera();
        orthoCamera.update();
        orthoCamera.resize();
    }

    /**
     * The scroll pane skin is disposed only if createScrollPaneStyle ran. Both stages are disposed
     * last and cannot be used afterwards.
     */
    private void disposeScreen() {
        if (scrollPaneSkin != null) {
            scrollPaneSkin.dispose();
        }

        container.getCells().clear();
        container.clearChildren();
        container.clear();
        container.reset();

        stage.dispose();
        stageColoring.dispose();
    }

    /**
     * external selects the external-file loader over the internal one. When the lookup gives null,
     * the button is built with a null drawable instead of failing.
     */
    protected CustomTemplateButton createImageButton(String image, boolean toggle, boolean external) {
        Texture texture = null;
        if (external) texture = Assets.getTextureExternal(image);
        else texture = Assets.getTexture(image);

        CustomTemplateButton button;
        if (texture != null) {

            // smooth background
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            TextureRegion region = new TextureRegion(texture);

            // create button
            button = new CustomTemplateButton(new TextureRegionDrawable(region), toggle);
        } else {
            button = new CustomTemplateButton(null, toggle);
        }
        return button;
    }

    /**
     * Each call builds a new skin and keeps it in scrollPaneSkin, which disposeScreen releases.
     * The style's only setting is the categories background image.
     */
    protected Skin createScrollPaneStyle() {
        scrollPaneSkin = new Skin();

        // create scroll pane style
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        // set scroll bg
        scrollPaneStyle.background = Assets.getTextureDrawable("categories/categories_background1.jpg");

        // add style to skin
        scrollPaneSkin.add("default", scrollPaneStyle);

        return scrollPaneSkin;
    }

    /**
     * Downloads and decodes on a new thread, then creates the Texture on the render thread via
     * postRunnable, since GL calls only work there. Success and a zero-byte result (a failed
     * download) are reported on the render thread; a failure to decode on the worker thread.
     */
    public void createTexture(final String url, final BackgroundsCategories categoriesData, final DownloadIconListener downloadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Responses are read into this fixed 204800-byte buffer, and anything past
                    // that size is cut off. The buffer stays referenced by the render runnable for
                    // the copy passed to saveDownloadedFile.
                    byte[] buffer = new byte[200 * 1024];
                    int count = download(buffer, url);

                    if (count != 0) {
                        // Decodes the bytes read. For example, a 300 by 200 image is copied into a
                        // 512 by 256 power-of-two pixmap, and the region built later crops back to
                        // 300 by 200 from the top-left corner.
                        final Pixmap pixmap = new Pixmap(buffer, 0, count);

                        // image size
                        final int originalWidth = pixmap.getWidth();
                        final int originalHeight = pixmap.getHeight();

                        // texture size rounded up to powers of two
                        int potWidth = MathUtils.nextPowerOfTwo(pixmap.getWidth());
                        int potHeight = MathUtils.nextPowerOfTwo(pixmap.getHeight());

                        // create new Pixmap with size power of two
                        final Pixmap potPixmap = new Pixmap(potWidth, potHeight, pixmap.getFormat());

                        // draw old Pixmap on the new one without scaling
                        potPixmap.drawPixmap(pixmap,
                                0, 0, 0, 0,
                                pixmap.getWidth(), pixmap.getHeight());

                        // dispose old Pixmap
                        pixmap.dispose();

                        // potPixmap must stay alive until this runnable has uploaded it. The
                        // original pixmap is already freed because its pixels were copied.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // image is assigned on the render thread and also handed to the
                                // listener, so a later download overwrites the field.
                                image = new TextureRegion(new Texture(potPixmap), 0, 0, originalWidth, originalHeight);
                                potPixmap.dispose();

                                downloadListener.downloadEndedSuccess(image);
                                // Receives a copy of the count bytes read.
                                ScreenManager.getInstance().getAndroidEventListener().saveDownloadedFile(Arrays.copyOf(buffer, count), url, categoriesData, new DownloadListener() {
                                    @Override
                                    public void downloadEndedSuccess() {

                                    }

                                    @Override
                                    public void downloadEndedFalse() {

                                    }
                                });

                            }
                        });
                    } else {
                        Gdx.app.postRunnable(downloadListener::downloadEndedFalse);
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(new EventException(e));
                    downloadListener.downloadEndedFalse();
                }
            }

            // Returns the number of bytes read, or 0 on any error even if some bytes had arrived.
            // A 0 sends the caller down the failure branch.
            private int download(byte[] buffer, String stringUrl) {
                int totalBytesRead = 0;
                InputStream inputStream = null;
                try {
                    URL url = new URL(stringUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(false);
                    // Lets any installed response cache serve the request.
                    urlConnection.setUseCaches(true);
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();

                    int bytesRead;
                    // stop when the buffer is full, a zero-length read would never end
                    while (totalBytesRead < buffer.length
                            && (bytesRead = inputStream.read(buffer, totalBytesRead, buffer.length - totalBytesRead)) != -1) {
                        totalBytesRead += bytesRead;
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(new EventException(e));
                    totalBytesRead = 0;
                } finally {
                    // Runs on every path, so the stream is closed after both success and error.
                    StreamUtils.closeQuietly(inputStream);
                }
                return totalBytesRead;
            }
        }).start();
    }

    @Override
    public void dispose() {
        disposeScreen();
    }

    @Override
    public void hide() {

    }

    /**
     * Requires dialog to be set, otherwise this throws a NullPointerException. The dialog is
     * hidden and detached from its stage.
     */
    public void hideDialog() {
        dialog.setVisible(false);
        dialog.remove();
    }

    /**
     * Same as hideDialog but for infoDialog, which must also be set.
     */
    public void hideInfoDialog() {
        infoDialog.setVisible(false);
        infoDialog.remove();
    }

    protected abstract void init();

    /**
     * Gdx reports length 0 for a missing file, so an existing but empty file also counts as
     * absent.
     */
    protected boolean isBackgroundFileExists(String name) {
        return Gdx.files.external(name).length() != 0;
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        // Only clears to opaque black and updates the camera. Acting and drawing a stage is left
        // to subclasses after they call this.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
    }

    @Override
    public void resize(int width, int height) {
        // Only the main stage is resized, with its camera recentered on the world. stageColoring
        // is not updated here.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }

    /**
     * The toast is added to the main stage and built with the shared skin.
     */
    public void toast(String message) {
        stage.addActor(Actors.topToast(message, 3f, skin));
    }

}

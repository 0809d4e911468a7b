/*
 * Category menu screen showing six category image buttons in a vertically scrolling list. init
 * records the screen location, sets firstLaunch and asks the platform to show its banner; render
 * then builds the list on the first frame, after the stage has been drawn once. On each frame
 * render fades the container in, acts and draws the stage, may add a banner backdrop, and polls
 * the back key. Tapping a category pulses the button, stores the category in ScreenManager,
 * switches to the backgrounds screen and sends an analytics event named after the category.
 * Dispose runs the base teardown, clears the list and frees the banner textures.
 */
package com.jalbeza.app.coloring.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.ScreenLocation;
import com.jalbeza.app.coloring.listeners.InterstitialAdActionListener;

public class CategoryMenuScreen extends AbstractScreen {

    private Table table;
    private ScrollPane scroll;
    private Table bannerView;
    private float bannerHeight;
    /**
     * Defaults to false, so the list is built only if init ran before render. While it is true it
     * also blocks the banner check.
     */
    private boolean firstLaunch;
    private boolean banner;
    /**
     * Container alpha for the fade-in, raised by render from 0 to 1.
     */
    private float currentAlpha = 0;

    public CategoryMenuScreen() {
        super();
    }

    /**
     * Showing is refused for premium users. Otherwise visibility changes only when it differs from
     * the current state.
     */
    private void changeVisibilityBannerView(boolean visible) {
        if (visible) {
            if (ScreenManager.getInstance().getAndroidEventListener() != null && ScreenManager.getInstance().getAndroidEventListener().isPremium()) {
                bannerView.setVisible(false);
            } else {
                if (bannerView != null && !bannerView.isVisible()) bannerView.setVisible(true);
            }
        } else {
            if (bannerView != null && bannerView.isVisible()) bannerView.setVisible(false);
        }
    }

    private void checkBannerView() {
        // The listener must be non-null here, unlike in render. A null bannerView makes the
        // backdrop a one-time addition, and the height test compares the listener's raw value with
        // 50.
        if (!ScreenManager.getInstance().getAndroidEventListener().isPremium() && ScreenManager.getInstance().getAndroidEventListener().isNetAvailable() && !firstLaunch) {
            if (bannerView == null && ScreenManager.getInstance().getAndroidEventListener().getBannerHeight() > 50) {
                initBannerView();
            }
        }
    }

    private Table createRow(String image, final BackgroundsCategories backgroundsCategories) {

        Table menu = new Table();
        final ImageButton imageButton = createImageButton(image, false, false);

        imageButton.addListener(new ClickListener() {

            @Override public void clicked(InputEvent event, float x, float y) {
                // Two 0.12 second fades, to half alpha and back, run before the screen switch. The
                // switch therefore happens about 0.24 seconds after the click.
                imageButton.addAction(Actions.sequence(
                                Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                                Actions.alpha(1f, 0.12f, Interpolation.fade),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        ScreenManager.getInstance().setBackgroundsCategories(backgroundsCategories);
                                        ScreenManager.getInstance().showScreen(ScreenEnum.BACKGROUNDS_SCREEN);
                                        ScreenManager.getInstance().getAndroidEventListener().sendAnalyticsEvent(backgroundsCategories.name());
                                    }
                                })
                        )
                );
                // Keeps ClickListener's own tap-state handling.
                super.clicked(event, x, y);
            }
        });

        menu.add(imageButton);

        return menu;

    }

    /**
     * Private, so it does not override the base method of the same name, and dispose ends up
     * running both. table is null if initInRender never ran.
     */
    private void disposeScreen() {

        table.getCells().clear();
        table.clearChildren();
        table.clear();
        table.reset();

    }

    private void initBannerView() {
        // Converts the platform banner height from screen pixels to stage units. For example, 100
        // pixels on a 2000-pixel-tall screen with a 1280-unit viewport gives 64.
        bannerHeight = (ScreenManager.getInstance().getAndroidEventListener().getBannerHeight() / (float) Gdx.graphics.getHeight()) * camera.viewportHeight;

        bannerView = new Table();

        Pixmap pix_bcg = Assets.getPixmapRoundedRectangle(Const.STAGEWIDTH, (int) bannerHeight, 2,
                Color.rgba8888(new Color(0.6902f, 0.85882f, 0.99608f, 1)));

        bannerView.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pix_bcg))));

        // The pixmap can be freed once the Texture has been created from it.
        pix_bcg.dispose();

        // Sits at the top of the stage, 15 units taller than the banner height. setBounds repeats
        // the same position and adds the size.
        bannerView.setPosition(0, Const.STAGEHEIGHT - bannerHeight - 15);
        bannerView.setBounds(0, Const.STAGEHEIGHT - bannerHeight - 15, Const.STAGEWIDTH, bannerHeight + 15);

        Pixmap pix = Assets.getPixmapRoundedRectangle(Const.STAGEWIDTH, 4, 2, Color.rgba8888(new Color(1, 1, 1, 1)));

        Image shadow = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(pix))));

        // The white strip is the first child, which dispose relies on to find its texture.
        bannerView.add(shadow).bottom().expand();

        pix.dispose();

        stage.addActor(bannerView);
    }

    @Override
    public void dispose() {
        super.dispose();
        disposeScreen();
        // super.dispose has already disposed the stage. The two textures built in initBannerView
        // are freed here through the background drawable and the first child Image.
        if (bannerView != null) {
            ((TextureRegionDrawable) bannerView.getBackground()).getRegion().getTexture().dispose();
            ((TextureRegionDrawable) ((Image) bannerView.getChildren().first()).getDrawable()).getRegion().getTexture().dispose();
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected void init() {

        ScreenManager.getInstance().setScreenLocation(ScreenLocation.CATEGORY_SCREEN);

        firstLaunch = true;
        banner = false;

        ScreenManager.getInstance().getAndroidEventListener().showBanner();
    }

    /**
     * createScrollPaneStyle stores its skin so the base dispose frees it. The first row's 150 top
     * padding offsets the list from the top edge.
     */
    public void initInRender(){

        table = new Table(skin);
        scroll = new ScrollPane(table, createScrollPaneStyle());

        table.pad(10).defaults().expandX().space(4);
        table.row().spaceBottom(20).padTop(150);
        table.add(createRow("categories/animals1.png", BackgroundsCategories.Backgrounds_Animals));
        table.row().spaceBottom(20);
        table.add(createRow("categories/mandalas1.png", BackgroundsCategories.Backgrounds_Mandala));
        table.row().spaceBottom(20);
        table.add(createRow("categories/florals1.png", BackgroundsCategories.Backgrounds_Floral));
        table.row().spaceBottom(20);
        table.add(createRow("categories/hearts1.png", BackgroundsCategories.Backgrounds_Hearts));
        table.row().spaceBottom(20);
        table.add(createRow("categories/others1.png", BackgroundsCategories.Backgrounds_Others));
        table.row().spaceBottom(20);
        table.add(createRow("categories/abstracts1.png", BackgroundsCategories.Backgrounds_Abstract));

        // Turns horizontal scrolling off and leaves vertical scrolling on.
        scroll.setScrollingDisabled(true, false);
        scroll.invalidate();

        container.add(scroll).expand().fill().colspan(4);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Adds 0.04 per frame, so the fade takes about 25 frames. When the sum passes 1 it is
        // clamped, and the listener, if present, gets closeBackgroundActivity.
        if(currentAlpha < 1){
            currentAlpha += 0.04f;

            if(currentAlpha > 1){
                currentAlpha = 1f;
                if(ScreenManager.getInstance().getAndroidEventListener() != null)
                ScreenManager.getInstance().getAndroidEventListener().closeBackgroundActivity();
            }

            Color color = container.getColor();
            container.setColor(color.r, color.g, color.b, currentAlpha);
        }

        stage.act(delta);
        stage.draw();

        // Built after the first draw, so the menu appears from the next frame. Clearing
        // firstLaunch also lets checkBannerView run its test in this same frame.
        if(firstLaunch){
            initInRender();
            firstLaunch = false;
        }

        checkBannerView();

        // isKeyJustPressed is true only on the frame of the press, so one press triggers one exit
        // attempt.
        if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
            if (ScreenManager.getInstance().getAndroidEventListener() != null) {
                // With a listener, the stage is cleared inside the interstitial callback before
                // exiting; it is not disposed, as it is drawn until the game ends. Without one,
                // the app exits directly.
                ScreenManager.getInstance().getAndroidEventListener().loadInterstitialWithAction(new InterstitialAdActionListener() {
                    @Override
                    public void startAction() {
                        stage.clear();
                        ScreenManager.getInstance().getPainter().exit();
                    }
                });
            } else ScreenManager.getInstance().getPainter().exit();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void show() {
        super.show();
    }
}

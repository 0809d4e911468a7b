/*
 * Lists the coloring templates of the currently selected backgrounds category in a vertical scroll
 * pane and turns a tap on a row into one of four outcomes: opening the painter, downloading first,
 * a continue-or-restart dialog, or a subscription window. During init it moves any older saved
 * works found under savedWorks into the category's .savedWork folder, writing a JSON record for
 * each, and only then builds the rows. A row finds its saved-work JSON by a name taken from the
 * template URL, and the JSON written after a download uses the same naming, so the two must stay
 * in step. Click handling shares state through clickedTemplate, clickedSavedFile and
 * activeSavedData, which deferred runnables read later.
 */
package com.jalbeza.app.coloring.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.assets.Paths;
import com.jalbeza.app.coloring.data.BackgroundsData;
import com.jalbeza.app.coloring.data.JsonSavedData;
import com.jalbeza.app.coloring.data.ScreenLocation;
import com.jalbeza.app.coloring.data.Template;
import com.jalbeza.app.coloring.data.TemplateBuilder;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.listeners.DownloadListener;
import com.jalbeza.app.coloring.listeners.InterstitialAdActionListener;
import com.jalbeza.app.coloring.listeners.WindowEventListener;
import com.jalbeza.app.coloring.ui.CustomDialog;
import com.jalbeza.app.coloring.ui.CustomTemplateButton;
import com.jalbeza.app.coloring.ui.ListItem;
import com.jalbeza.app.coloring.ui.SubscriptionWindow;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Uses stage, container, camera, skin, dialog and dialogSkin, plus toast and hideDialog, all
 * inherited from AbstractScreen.
 */
public class BackgroundsMenuScreen extends AbstractScreen {

    /**
     * Holds one row per template inside the scroll pane; reloadView empties it and refills it
     * through initTemplates.
     */
    private Table backgroundsTable;
    private ImageButton buttonMoreTemplates;
    private ScrollPane scroll;
    private SubscriptionWindow subscriptionWindow;
    private Table bannerView;
    private float bannerHeight;
    /**
     * Every texture in this list is disposed, and the list emptied, by disposeScreen.
     */
    public ArrayList<Texture> textures;
    /**
     * Set by a row tap and read again by runnables that run after the tap animation or on a later
     * frame, so a second tap in between replaces it.
     */
    private Template clickedTemplate = null;
    /**
     * The saved-work JSON found for the last tapped row, or null when getSavedWork found none.
     */
    private FileHandle clickedSavedFile = null;
    /**
     * Parsed from clickedSavedFile on each tap and reset to null first; downloadMissingFiles
     * replaces it with the rewritten record after a successful download.
     */
    private JsonSavedData activeSavedData = null;
    /**
     * Static, so every instance shares it; it is reassigned on each initScrollPane and serves as
     * the image of every row button.
     */
    private static TextureRegion downloadedThumb;

    /**
     * Incremented once per template in addTemplates, ad rows included, and never reset, so
     * reloadView keeps adding to it.
     */
    int counter = 0;


    @Override
    protected void init() {
        ScreenManager.getInstance().setScreenLocation(ScreenLocation.BACKGROUNDS_SCREEN);

        initScrollPane();
        // The exit button of the subscription window runs this action, which hides the window and
        // shows the banner strip again; the strip is hidden when a locked row opens the window.
        initWindowUnlockTemplates(() -> {
            subscriptionWindow.setVisible(false);
            changeVisibilityBannerView(true);
        });

        // The whole stage starts fully transparent and fades to opaque over one second.
        stage.addAction(sequence(alpha(0), fadeIn(1f)));

        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Saving...");
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // act() with no argument takes the frame delta itself, which scene2d caps at 1/30 s.
        stage.act();
        stage.draw();

        // isKeyJustPressed is true only on the frame the key goes down, so backPressed runs once
        // per press.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            backPressed();
        }
        // Polled every frame; once the banner exists, bannerView is non-null and the check stops
        // building it again.
        checkBannerView();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dispose() {
        // The screen's own actors are cleared by disposeScreen after the superclass cleanup, and
        // then the two banner textures are freed.
        super.dispose();
        disposeScreen();
        // The background and divider textures from initBannerView are only held through their
        // drawables, so they are reached through the table background and through its first child,
        // which must stay the divider Image.
        if (bannerView != null) {
            ((TextureRegionDrawable) bannerView.getBackground()).getRegion().getTexture().dispose();
            ((TextureRegionDrawable) ((Image) bannerView.getChildren().first()).getDrawable()).getRegion().getTexture().dispose();
        }
    }

    //-----------------CREATE TEMPLATES LIST--------------------------------------
    private int downloadedContentAmount = 0;

    private void initScrollPane() {
        // The LinkedHashMap keeps insertion order, so the migration below walks the backgrounds in
        // the order Assets returns them.
        LinkedHashMap<BackgroundsData, String> backgroundsArray = Assets.getBackgroundsArray(
                ScreenManager.getInstance().getBackgroundsCategories());

        backgroundsTable = new Table();
        scroll = new ScrollPane(backgroundsTable, createScrollPaneStyle());

        InputListener stopTouchDown = new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return false;
            }
        };

        // Every cell of the rows table expands horizontally, with 4 units of spacing between
        // cells.
        backgroundsTable.defaults().expandX().space(4);
        textures = new ArrayList<>();
        // Must be set before initTemplates, because every row button created there uses this
        // region.
        downloadedThumb = new TextureRegion(Assets.getTexture("temp_icon.jpg"));

        // Runs before initTemplates so that the JSON files it writes already exist when
        // addTemplates calls getSavedWork, which unlocks those templates.
        findSavedTemplatesAndSaveToJson(backgroundsArray);
        initTemplates();

        scroll.invalidate();

        // Horizontal scrolling is disabled and vertical scrolling kept.
        scroll.setScrollingDisabled(true, false);
        container.add(scroll).expand().fill().colspan(4);

        // Read now but applied in the runnable below, after the pane has been laid out on a later
        // frame.
        final float lastScrollPercentY = ScreenManager.getInstance().getTemplatesScrollLastPosition();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The value restored here comes from getVisualScrollY, a pixel offset, so it goes
                // to setScrollY despite the variable name.
                scroll.setScrollPercentY(0f);
                // A stored 0, which backPressed writes when leaving to the category screen, leaves
                // the list at the top.
                if (lastScrollPercentY != 0) {
                    scroll.invalidate();
                    scroll.layout();
                    scroll.setLayoutEnabled(true);
                    scroll.setScrollY(lastScrollPercentY);
                    scroll.act(Gdx.graphics.getDeltaTime());
                    // The forced layout gives the pane its real height before the offset is
                    // applied, and updateVisualScroll jumps there at once instead of animating.
                    scroll.updateVisualScroll();
                }
            }
        });
    }

    /**
     * Runs in two passes, first over the bundled backgrounds and then over the downloaded PNGs of
     * the category; an item is migrated only when both its saved PNG and its thumbnail exist.
     * Because the files are moved, a later init finds nothing left to migrate for them.
     */
    private void findSavedTemplatesAndSaveToJson(LinkedHashMap<BackgroundsData, String> backgroundsArray) {

        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(final File file) {
                // The check looks for the text anywhere in the absolute path, so a name such as
                // x.png.tmp also passes.
                return file != null && (file.getAbsolutePath().contains(".png") || file.getAbsolutePath().contains(".PNG"));
            }
        };

        FileHandle[] downloadedTemplates = {};
        // Picks the downloaded-templates folder of the current category; any category outside the
        // six cases falls back to the abstract folder.
        switch (ScreenManager.getInstance().getBackgroundsCategories()) {
            case Backgrounds_Abstract: {
                downloadedTemplates = Gdx.files.external("/Coloring/.DownloadedTemplates/abstract/").list(filter);
                break;
            }
            case Backgrounds_Animals: {
                downloadedTemplates = Gdx.files.external("/Coloring/.DownloadedTemplates/animals/").list(filter);
                break;
            }
            case Backgrounds_Floral: {
                downloadedTemplates = Gdx.files.external("/Coloring/.DownloadedTemplates/florals/").list(filter);
                break;
            }
            case Backgrounds_Mandala: {
                downloadedTemplates = Gdx.files.external("/Coloring/.DownloadedTemplates/mandala/").list(filter);
                break;
            }
            case Backgrounds_Hearts: {
                downloadedTemplates = Gdx.files.external("/Coloring/.DownloadedTemplates/hearts/").list(filter);
                break;
            }
            case Backgrounds_Others: {
                downloadedTemplates = Gdx.files.external("/Coloring/.DownloadedTemplates/others/").list(filter);
                break;
            }
            default: {
                downloadedTemplates = Gdx.files.external("/Coloring/.DownloadedTemplates/abstract/").list(filter);
                break;
            }
        }

        for (Map.Entry<BackgroundsData, String> entry : backgroundsArray.entrySet()) {
            // The key's toString names the saved PNG under /Coloring/savedWorks/.
            boolean isSaved = isBackgroundFileExists("/Coloring/savedWorks/" + entry.getKey().toString() + ".png");
            String thumbnailsPath = Assets.getThumbnailsPath(entry.getKey().toString(), false);
            boolean isThumbnailExists = Assets.isFileExists(thumbnailsPath);

            if (isSaved && isThumbnailExists) {
                FileHandle fileHandle = Gdx.files.external("/Coloring/savedWorks/" + entry.getKey().toString() + ".png");
                FileHandle thumbnailFileHandle = Gdx.files.external(thumbnailsPath);
                FileHandle result = Gdx.files.external(Paths.RootDirectory + ".savedWork/" + ScreenManager.getInstance().getBackgroundsCategories() + "/" + entry.getValue().substring(entry.getValue().lastIndexOf("/") + 1, entry.getValue().lastIndexOf(".")) + "_saved.png");
                FileHandle thumbnailfileResult = Gdx.files.external(Paths.RootDirectory + ".savedWork/" + ScreenManager.getInstance().getBackgroundsCategories() + "/" + entry.getValue().substring(entry.getValue().lastIndexOf("/") + 1, entry.getValue().lastIndexOf(".")) + "_thumb.png");
                // After the move the source no longer exists, which keeps the next init from
                // migrating the same work twice.
                fileHandle.moveTo(result);
                thumbnailFileHandle.moveTo(thumbnailfileResult);

                String fileName = entry.getValue().substring(entry.getValue().lastIndexOf("/") + 1, entry.getValue().lastIndexOf("."));
                Gdx.app.log("check fileName: ", " " + fileName);
                Preferences prefs = Const.prefs;
                // Flags the background as saved, keyed by the same key toString used for the
                // source file name, and flushes at once so the flag persists.
                prefs.putBoolean(entry.getKey().toString(), true);
                prefs.flush();

                // Passes the moved work, the moved thumbnail and the base name, which becomes the
                // JSON file name.
                createJsonFile(result.path(), thumbnailfileResult.path(), fileName);

            }
        }

        if (downloadedTemplates.length > 0) {
            // Walks the listing from its last entry to its first; each entry is handled on its
            // own, so the order only changes the order of the writes.
            for (int i = downloadedTemplates.length - 1; i >= 0; i--) {
                FileHandle downloadedTemplate = downloadedTemplates[i];
                // A downloaded template's saved work is looked up by the template's file name
                // without its extension, e.g. f3.png gives /Coloring/savedWorks/f3.png.
                String sourcePath = "/Coloring/savedWorks/" + downloadedTemplate.nameWithoutExtension() + ".png";
                String thumbnailSourcePath = Assets.getThumbnailsPath(downloadedTemplate.nameWithoutExtension(), true);

                boolean isSaved = isBackgroundFileExists(sourcePath);
                boolean isThumbnailExists = isBackgroundFileExists(thumbnailSourcePath);

                if (isSaved && isThumbnailExists) {
                    FileHandle fileHandle = Gdx.files.external(sourcePath);
                    FileHandle thumbnailFileHandle = Gdx.files.external(thumbnailSourcePath);
                    FileHandle result = Gdx.files.external(Paths.RootDirectory + ".savedWork/" + ScreenManager.getInstance().getBackgroundsCategories() + "/" + downloadedTemplate.nameWithoutExtension() + "_saved.png");
                    FileHandle thumbnailfileResult = Gdx.files.external(Paths.RootDirectory + ".savedWork/" + ScreenManager.getInstance().getBackgroundsCategories() + "/" + downloadedTemplate.nameWithoutExtension() + "_thumb.png");
                    fileHandle.moveTo(result);
                    thumbnailFileHandle.moveTo(thumbnailfileResult);

                    String fileName = downloadedTemplate.nameWithoutExtension();
                    Gdx.app.log("check fileName: ", " " + fileName);
                    Preferences prefs = Const.prefs;
                    prefs.putBoolean(downloadedTemplate.nameWithoutExtension(), true);
                    prefs.flush();

                    createJsonFile(result.path(), thumbnailfileResult.path(), downloadedTemplate.nameWithoutExtension());
                }

            }
        }
    }

    /**
     * Writes one JSON record for a migrated work. The template name is the text after the last "/"
     * of path with its last four characters removed, so .../a12_saved.png gives a12_saved and a
     * template path of .DownloadedTemplates/<category>/a12_saved.png. The file is named after
     * fileNoExtension, so getSavedWork finds it when the template URL's file name matches that
     * name.
     */
    private void createJsonFile(String path, String thumbnailsPath, String fileNoExtension) {
        JsonSavedData jsonData = new JsonSavedData();

        String templateName = path.substring(path.lastIndexOf("/") + 1, path.length() - 4);

        Template imageTemplate = new TemplateBuilder()
                .setTemplatePath(Paths.RootDirectory + ".DownloadedTemplates/" + ScreenManager.getInstance().getBackgroundsCategories() + "/" + templateName + ".png")
                .setTemplateThumbPath(thumbnailsPath)
                .setCategoriesData(ScreenManager.getInstance().getBackgroundsCategories())
                .createTemplate();

        jsonData.setTemplatePath(imageTemplate.getTemplatePath());
        jsonData.setSavedWorkPath(path);
        jsonData.setThumbnailPath(imageTemplate.getTemplateThumbPath());

        String fileName = imageTemplate.getTemplatePath().substring(imageTemplate.getTemplatePath().lastIndexOf("/") + 1, imageTemplate.getTemplatePath().length() - 4);

        jsonData.setCategoriesData(imageTemplate.getCategoriesData());
        // Uses the enum name() of the category for the folder, the same form that getSavedWork and
        // saveJsonFile use.
        String jsonPath = Paths.RootDirectory + ".savedWork/" + imageTemplate.getCategoriesData().name() + "/" + fileNoExtension + "_data.json";
        jsonData.setJsonPath(jsonPath);
        Json json = new Json();
        // OutputType.json writes standard quoted JSON, and prettyPrint indents it.
        json.setOutputType(JsonWriter.OutputType.json);
        String serialized = json.prettyPrint(jsonData);

        FileHandle file = Gdx.files.external(jsonPath);
        // The false argument overwrites any earlier record at this path instead of appending to
        // it.
        file.writeString(serialized, false);

    }

    private void initTemplates() {
        // There is no default case, so a category outside these six leaves the table with no rows.
        switch (ScreenManager.getInstance().getBackgroundsCategories()) {
            case Backgrounds_Abstract: {
                addTemplates(backgroundsTable, Assets.templates_abstracts);
                break;
            }

            case Backgrounds_Animals: {
                addTemplates(backgroundsTable, Assets.templates_animals);
                break;
            }

            case Backgrounds_Floral: {
                addTemplates(backgroundsTable, Assets.templates_floral);
                break;
            }

            case Backgrounds_Mandala: {
                addTemplates(backgroundsTable, Assets.templates_mandala);
                break;
            }

            case Backgrounds_Hearts: {
                addTemplates(backgroundsTable, Assets.templates_hearts);
                break;
            }

            case Backgrounds_Others: {
                addTemplates(backgroundsTable, Assets.templates_other);
                break;
            }
        }
    }

    private void addTemplates(Table scrollTable, ArrayList<Template> list) {
        // Rows are aligned to the top of the table, and the first one is pushed 130 units down.
        scrollTable.top().padTop(130);

        for (Template template : list) {
            // Ad entries get their own row, and their lock state is never touched here.
            if (template.isCMAd()) {
                scrollTable.row();
                scrollTable.add(createCMAdRow(template).pad(10));
            } else {
                FileHandle saveWork = getSavedWork(template);

                // && binds tighter than ||, so a template is unlocked either when the platform
                // listener exists and reports an active subscription, or when its saved-work JSON
                // exists. Nothing here locks a template, so one unlocked earlier stays unlocked.
                if (ScreenManager.getInstance().getAndroidEventListener() != null && ScreenManager.getInstance().getAndroidEventListener().isSubscriptionActive() || saveWork != null) {
                    template.setLocked(false);
                }

                scrollTable.row();
                // row() before each add puts every template on its own line.
                scrollTable.add(createRow(template, null, false)).pad(10);
            }
            counter++;
        }
    }

    private void checkBannerView() {
        // Builds the banner only for non-premium users who are online, and only once the platform
        // reports a banner height over 50; after that, bannerView is non-null and the check fails.
        if (!ScreenManager.getInstance().getAndroidEventListener().isPremium() && ScreenManager.getInstance().getAndroidEventListener().isNetAvailable() && bannerView == null && ScreenManager.getInstance().getAndroidEventListener().getBannerHeight() > 50) {
            initBannerView();
        }
    }

    private void initBannerView() {
        // Converts the platform banner height into stage units: a banner of 150 on a screen 2400
        // high with a 1920 viewport gives 150 / 2400 * 1920 = 120.
        bannerHeight = (float) ScreenManager.getInstance().getAndroidEventListener().getBannerHeight() / Gdx.graphics.getHeight() * camera.viewportHeight;

        bannerView = new Table();

        Pixmap alphaPixmap = Assets.getPixmapRoundedRectangle(
                Const.STAGEWIDTH,
                (int) bannerHeight,
                2,
                Color.rgba8888(new Color(0.6902f, 0.85882f, 0.99608f, 1f)));

        bannerView.setBackground(
                new TextureRegionDrawable(new TextureRegion(
                        new Texture(alphaPixmap))));
        // The Texture built from the pixmap keeps its own copy, so the pixmap can be freed right
        // away.
        alphaPixmap.dispose();

        bannerView.setPosition(0, Const.STAGEHEIGHT - bannerHeight - 15);
        // The strip spans the full stage width and ends at the top of the stage, with 15 more
        // units of height than the banner itself.
        bannerView.setBounds(0, Const.STAGEHEIGHT - bannerHeight - 15, Const.STAGEWIDTH, bannerHeight + 15);

        Pixmap divider = Assets.getPixmapRoundedRectangle(
                Const.STAGEWIDTH,
                4,
                2,
                Color.rgba8888(new Color(1, 1, 1, 1f)));

        Image bdrImage = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(divider))));
        // The divider must stay the first child, because dispose frees its texture through
        // getChildren().first().
        bannerView.add(bdrImage).bottom().expand();
        divider.dispose();

        // Added straight to the stage after the container, so it draws above the list.
        stage.addActor(bannerView);
    }

    /**
     * Showing hides the strip for premium users and otherwise shows both the strip and the
     * platform banner, but only if the strip was hidden. Hiding acts only if the strip was
     * visible. When bannerView is null, both directions do nothing.
     */
    private void changeVisibilityBannerView(boolean isVisible) {
        if (isVisible) {
            if (bannerView != null && ScreenManager.getInstance().getAndroidEventListener() != null && ScreenManager.getInstance().getAndroidEventListener().isPremium()) {
                bannerView.setVisible(false);
            } else if (bannerView != null && !bannerView.isVisible()) {
                ScreenManager.getInstance().getAndroidEventListener().showBanner();
                bannerView.setVisible(true);
            }
        } else if (bannerView != null && bannerView.isVisible()) {
            ScreenManager.getInstance().getAndroidEventListener().hideBanner();
            bannerView.setVisible(false);
        }
    }

    /**
     * Builds an ad row: a tap records the template, fades the button to half opacity and back over
     * 0.24 s in total, then hands the template to the platform's cmAdClicked.
     */
    private Table createCMAdRow(Template template) {
        ListItem li = new ListItem(template.getCategoriesData(), this);

        final CustomTemplateButton imageButton = new CustomTemplateButton(new TextureRegionDrawable(downloadedThumb), template, false);
        li.setImageButton(imageButton);

        imageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clickedTemplate = template;
                imageButton.addAction(sequence(alpha(0.5F, 0.12F, Interpolation.fade), alpha(1, 0.12F, Interpolation.fade), run(new Runnable() {
                    @Override
                    public void run() {
                        ScreenManager.getInstance().getAndroidEventListener().cmAdClicked(template);
                    }
                })));

                super.clicked(event, x, y);
            }
        });


        // Each button has its own TextureRegionDrawable, so setting the minimum size here resizes
        // only this row, to the same 379.944 by 675.968 used for its cell.
        imageButton.getImage().getDrawable().setMinWidth(379.944f);
        imageButton.getImage().getDrawable().setMinHeight(675.968f);
        float btnWidth = 379.944f;
        float btnHeight = 675.968f;
        li.add(imageButton).height(btnHeight).width(btnWidth);
        li.defaults().setActorWidth(btnWidth);
        li.defaults().setActorHeight(btnHeight);

        li.setTemplate(template);

        return li;
    }

    /**
     * Takes the text after the last "/" of the template URL minus its last four characters, so
     * .../m07.png gives .savedWork/<category>/m07_data.json. libGDX reports length 0 for a missing
     * file, so a missing file and an empty file both return null.
     */
    private FileHandle getSavedWork(Template template) {
        String fileName = template.getTemplateURL().substring(template.getTemplateURL().lastIndexOf("/") + 1, template.getTemplateURL().length() - 4);
        FileHandle file = Gdx.files.external(Paths.RootDirectory + ".savedWork/" + template.getCategoriesData().name() + "/" + fileName + "_data.json");
        if (file.length() == 0 || file.isDirectory()) {
            return null;
        } else {
            return file;
        }

    }

    /**
     * The file and isDownloaded parameters are not read here; a row's saved state is looked up
     * again on each tap.
     */
    private Table createRow(final Template template, FileHandle file, boolean isDownloaded) {

        ListItem li = new ListItem(template.getCategoriesData(), this);

        final CustomTemplateButton imageButton = new CustomTemplateButton(new TextureRegionDrawable(downloadedThumb), template, false);
        li.setImageButton(imageButton);

        imageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {


                clickedTemplate = template;
                // Looked up at tap time, so a JSON written after the row was built, for example by
                // a download, is still found.
                clickedSavedFile = getSavedWork(clickedTemplate);
                // The decision below runs only once the 0.24 s dim-and-restore animation has
                // finished.
                imageButton.addAction(sequence(alpha(0.5F, 0.12F, Interpolation.fade), alpha(1, 0.12F, Interpolation.fade), run(new Runnable() {
                    @Override
                    public void run() {
                        Json json = new Json();

                        // Cleared first so that data parsed for an earlier tap cannot leak into
                        // this one.
                        activeSavedData = null;
                        if (clickedSavedFile != null && clickedSavedFile.exists()) {
                            activeSavedData = json.fromJson(JsonSavedData.class, clickedSavedFile);
                        }

                        // Set again because another row's tap during the animation may have
                        // replaced the shared field.
                        clickedTemplate = template;
                        if (template.isLocked()) {
                            // The banner strip is hidden while the subscription window is open,
                            // and backPressed or the exit button brings it back.
                            changeVisibilityBannerView(false);
                            subscriptionWindow.setVisibleWindow(true);
                        } else {

                            if (clickedSavedFile != null && activeSavedData != null) {
                                // With saved data present, a template that has a URL but no
                                // downloaded PNG or JPG is fetched first, and the dialog opens
                                // only after the download succeeds.
                                if (clickedTemplate.getTemplateURL() != null && !checkIsTemplateDownloaded(clickedTemplate)) {
                                    downloadMissingFiles(activeSavedData, clickedTemplate);
                                } else {

                                    // Deferred to the next frame so the dialog is built outside
                                    // the running action.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            initDialog(clickedTemplate, activeSavedData);
                                        }
                                    });

                                }
                            } else if (activeSavedData != null && !isWorkSavedAndTemplateDownloaded(activeSavedData)) {
                                downloadTemplate(clickedTemplate);
                            } else if (activeSavedData != null) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        initDialog(clickedTemplate, activeSavedData);
                                    }
                                });
                            } else {
                                // No saved data at all: the template is downloaded, and on success
                                // downloadTemplate opens the painter directly.
                                downloadTemplate(clickedTemplate);
                            }
                        }
                    }
                })));
            }
        });

        imageButton.getImage().getDrawable().setMinWidth(379.944f);
        imageButton.getImage().getDrawable().setMinHeight(675.968f);
        float btnWidth = 379.944f;
        float btnHeight = 675.968f;
        li.add(imageButton).height(btnHeight).width(btnWidth);
        li.defaults().setActorWidth(btnWidth);
        li.defaults().setActorHeight(btnHeight);

        li.setTemplate(template);

        return li;
    }

    /**
     * On success, points the template at its downloaded files and, if the template file is there,
     * rewrites the saved JSON with a JSON path and opens the continue-or-restart dialog. The
     * failure callback does nothing, and if the file is absent after success, nothing happens
     * either.
     */
    private void downloadMissingFiles(JsonSavedData finalJsonData, final Template template) {
        ScreenManager.getInstance().getAndroidEventListener().downloadTemplate(template.getTemplateURL(), template.getTemplateThumbURL(), template.getCategoriesData(), new DownloadListener() {
            @Override
            public void downloadEndedSuccess() {
                if (template.getTemplateURL() != null) {
                    FileHandle fileHandle = setTemplatePaths(template);

                    if (fileHandle.exists()) {
                        // Only nameWithoutExtension of this handle is used, and it comes from the
                        // path string alone, so the file type of the handle does not matter.
                        FileHandle oryginalThumb = Gdx.files.internal(template.getTemplateThumbPath());

                        String jsonPath;
                        if (finalJsonData.getJsonPath() != null) {
                            jsonPath = finalJsonData.getJsonPath();
                        } else {
                            // Without a stored path, the name comes from the thumbnail name with
                            // its last six characters removed, so m07_thumb gives m07 and
                            // .savedWork/<category>/m07_data.json.
                            jsonPath = Paths.RootDirectory + ".savedWork/" + template.getCategoriesData().name() + "/" + oryginalThumb.nameWithoutExtension().substring(0, (oryginalThumb.nameWithoutExtension().length() - 6)) + "_data.json";
                        }
                        finalJsonData.setJsonPath(jsonPath);

                        Json json = new Json();
                        json.setOutputType(JsonWriter.OutputType.json);
                        String serialized = json.prettyPrint(finalJsonData);
                        FileHandle file = Gdx.files.external(jsonPath);
                        file.writeString(serialized, false);
                        // Keeps the shared field in line with the record just written, so later
                        // reads see the new JSON path.
                        activeSavedData = finalJsonData;

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                initDialog(template, finalJsonData);
                            }
                        });
                    }
                } else {
                    toast("Fail to download, please try again.");
                }
            }

            @Override
            public void downloadEndedFalse() {
            }
        });
    }

    /**
     * Points the template and its thumbnail at their files under .DownloadedTemplates/<category>/,
     * keeping the full file name from each URL, so .../f3.jpg gives
     * .DownloadedTemplates/<category>/f3.jpg. It changes the template itself and returns the
     * template's handle.
     */
    private FileHandle setTemplatePaths(Template templateData) {
        String filename = templateData.getTemplateURL().substring(templateData.getTemplateURL().lastIndexOf("/") + 1, templateData.getTemplateURL().length());
        FileHandle fileHandle = Gdx.files.external(Paths.RootDirectory + ".DownloadedTemplates/" + templateData.getCategoriesData().name() + "/" + filename);
        templateData.setTemplatePath(fileHandle.path());

        String filenameThumb = templateData.getTemplateThumbURL().substring(templateData.getTemplateThumbURL().lastIndexOf("/") + 1, templateData.getTemplateThumbURL().length());
        FileHandle fileHandleThumb = Gdx.files.external(Paths.RootDirectory + ".DownloadedTemplates/" + templateData.getCategoriesData().name() + "/" + filenameThumb);
        templateData.setTemplateThumbPath(fileHandleThumb.path());

        return fileHandle;
    }

    private void downloadTemplate(final Template template) {
        // The row's saved data, kept for when the download ends, as another row may be tapped
        // meanwhile.
        final JsonSavedData savedData = activeSavedData;
        ScreenManager.getInstance().getAndroidEventListener().downloadTemplate(template.getTemplateURL(), template.getTemplateThumbURL(), template.getCategoriesData(), new DownloadListener() {
            @Override
            public void downloadEndedSuccess() {
                if (template.getTemplateURL() != null) {
                    // Uses the same path rule as setTemplatePaths, full file name included.
                    String filename = template.getTemplateURL().substring(template.getTemplateURL().lastIndexOf("/") + 1, template.getTemplateURL().length());
                    FileHandle fileHandle = Gdx.files.external(Paths.RootDirectory + ".DownloadedTemplates/" + template.getCategoriesData().name() + "/" + filename);
                    template.setTemplatePath(fileHandle.path());

                    String filenameThumb = template.getTemplateThumbURL().substring(template.getTemplateThumbURL().lastIndexOf("/") + 1, template.getTemplateThumbURL().length());
                    FileHandle fileHandleThumb = Gdx.files.external(Paths.RootDirectory + ".DownloadedTemplates/" + template.getCategoriesData().name() + "/" + filenameThumb);
                    template.setTemplateThumbPath(fileHandleThumb.path());

                    // Only when the file really arrived is the template unlocked and given a fresh
                    // JSON, which overwrites any earlier record, before the painter opens.
                    if (fileHandle.exists()) {
                        template.setLocked(false);
                        saveJsonFile(template);

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Stores the pixel offset that initScrollPane restores when this
                                // screen is built again.
                                ScreenManager.getInstance().setTemplatesScrollLastPosition(scroll.getVisualScrollY());
                                // Runs on the render thread through postRunnable and passes the
                                // saved data captured before the download, not the current shared
                                // field.
                                ScreenManager.getInstance().showScreen(ScreenEnum.PAINTER_SCREEN, false, null, null, template, savedData);
                            }
                        });
                    }

                } else {
                    toast("Fail to download, please try again.");
                }
            }

            @Override
            public void downloadEndedFalse() {

            }
        });
    }

    /**
     * Names the JSON after the template URL minus four characters, as getSavedWork looks it up.
     * Any existing file at that path is overwritten.
     */
    private void saveJsonFile(Template clickedTemplate) {
        // This record holds the whole template and no saved-work path.
        JsonSavedData jsonData = new JsonSavedData();
        jsonData.setTemplate(clickedTemplate);
        String fileName = clickedTemplate.getTemplateURL().substring(clickedTemplate.getTemplateURL().lastIndexOf("/") + 1, clickedTemplate.getTemplateURL().length() - 4);

        String jsonPath = Paths.RootDirectory + ".savedWork/" + clickedTemplate.getCategoriesData().name() + "/" + fileName + "_data.json";
        jsonData.setJsonPath(jsonPath);

        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String serialized = json.prettyPrint(jsonData);
        FileHandle file = Gdx.files.external(jsonPath);
        file.writeString(serialized, false);
    }

    /**
     * Builds the subscription window once and leaves it hidden. The first box and the monthly
     * button both start the monthly purchase. The two prices are read from preferences only at
     * build time, so a later change shows only when the screen is built again.
     */
    public void initWindowUnlockTemplates(InterstitialAdActionListener buttonClickListener) {
        subscriptionWindow = new SubscriptionWindow(null, stage, skin, 10);
        subscriptionWindow.addExitButton(new WindowEventListener() {
            @Override
            public void windowButtonClicked() {
                buttonClickListener.startAction();
            }

            @Override
            public void windowDisabledButtonClicked() {

            }
        });

        subscriptionWindow.addFirstButton("ui/dialogs/subskrypcje_01_box1_new.png", new WindowEventListener() {
            @Override
            public void windowButtonClicked() {
                ScreenManager.getInstance().getAndroidEventListener().buyOneMonthSubscription();
            }

            @Override
            public void windowDisabledButtonClicked() {

            }
        });
        Preferences prefs = Const.prefs;
        subscriptionWindow.addSecondButton("ui/dialogs/subskrypcje_01_box2_new.png", "1 month for "+prefs.getString("sub-month-price"), "monthly", new WindowEventListener() {
            @Override
            public void windowButtonClicked() {
                ScreenManager.getInstance().getAndroidEventListener().buyOneMonthSubscription();
            }

            @Override
            public void windowDisabledButtonClicked() {

            }
        });
        subscriptionWindow.addSecondButton("ui/dialogs/subskrypcje_01_box2_new.png", "1 year for "+prefs.getString("sub-year-price"), "yearly", new WindowEventListener() {
            @Override
            public void windowButtonClicked() {
                ScreenManager.getInstance().getAndroidEventListener().buyOneYearSubscription();

            }

            @Override
            public void windowDisabledButtonClicked() {

            }
        });
        subscriptionWindow.addButton("ui/dialogs/cancel_sub.png", new WindowEventListener() {
            @Override
            public void windowButtonClicked() {
                ScreenManager.getInstance().getAndroidEventListener().checkHowCancelSub();
            }

            @Override
            public void windowDisabledButtonClicked() {

            }
        });
        subscriptionWindow.addLabel("You can use free version\nwith ads and limited content.");
        subscriptionWindow.setVisibleWindow(false);
    }

    //-----------------------------------END CREATE TEMPLATES LIST-------------------------------
    private boolean checkIsTemplateDownloaded(Template clickedTemplate) {
        // Strips the last four characters of the URL's file name and checks both extensions, so
        // .../m07.jpg tests m07.png and m07.jpg under .DownloadedTemplates/<category>/.
        String filename = clickedTemplate.getTemplateURL().substring(clickedTemplate.getTemplateURL().lastIndexOf("/") + 1, clickedTemplate.getTemplateURL().length() - 4);

        FileHandle fileHandlePNG = Gdx.files.external(Paths.RootDirectory + ".DownloadedTemplates/" + clickedTemplate.getCategoriesData().name() + "/" + filename + ".png");
        FileHandle fileHandleJPG = Gdx.files.external(Paths.RootDirectory + ".DownloadedTemplates/" + clickedTemplate.getCategoriesData().name() + "/" + filename + ".jpg");

        // A non-empty PNG wins; otherwise the JPG path is set even when that file is empty or
        // missing.
        if (fileHandlePNG.length() != 0) {
            clickedTemplate.setTemplatePath(fileHandlePNG.path());
        } else {
            clickedTemplate.setTemplatePath(fileHandleJPG.path());
        }

        // True when either file is non-empty, since a missing file reports a length of 0.
        if (fileHandlePNG.length() != 0 || fileHandleJPG.length() != 0) {
            return true;
        } else {
            return false;
        }

    }

    private boolean isWorkSavedAndTemplateDownloaded(JsonSavedData jsonData) {
        FileHandle handle = null;

        // Prefers the template stored in the given record when it has a URL, and otherwise falls
        // back to the shared activeSavedData.
        if (jsonData != null && jsonData.getTemplate() != null && jsonData.getTemplate().getTemplateURL() != null) {
            handle = Gdx.files.external(jsonData.getTemplate().getTemplatePath());
        } else if (activeSavedData != null && activeSavedData.getTemplate() != null && activeSavedData.getTemplate().getTemplatePath() != null) {
            handle = Gdx.files.external(activeSavedData.getTemplate().getTemplatePath());
        }

        if (handle != null && handle.exists()) {
            // Make sure the downloaded template can actually be decoded
            try {
                Texture texture = new Texture(handle);
                texture.dispose();
            } catch (Exception e) {
                // A decode failure is posted on the EventBus as an EventException and counts as
                // not downloaded.
                EventBus.getDefault().post(new EventException(e));
                return false;
            }
        }

        // A null handle, or a path that does not exist, gives false.
        return (handle != null) && handle.exists();
    }

    /**
     * Returns the category's thumbnail path under /Coloring/.thumbnails/, first creating that
     * thumbnail from the given file if it is missing. It returns null for a category outside the
     * six cases.
     */
    private String loadDownloadedTemplateThumbnail(FileHandle file) {

        String returnValue = null;

        switch (ScreenManager.getInstance().getBackgroundsCategories()) {
            case Backgrounds_Abstract: {
                if (!Assets.isFileExists("/Coloring/.thumbnails/abstracts/" + file.nameWithoutExtension() + ".png")) {
                    Assets.createThumbnail(Gdx.files.external(file.path()), "/Coloring/.thumbnails/abstracts/", file.nameWithoutExtension());
                }

                returnValue = "/Coloring/.thumbnails/abstracts/" + file.nameWithoutExtension() + ".png";
                break;
            }

            case Backgrounds_Animals: {
                if (!Assets.isFileExists("/Coloring/.thumbnails/animals/" + file.nameWithoutExtension() + ".png")) {
                    Assets.createThumbnail(Gdx.files.external(file.path()), "/Coloring/.thumbnails/animals/", file.nameWithoutExtension());
                }
                returnValue = "/Coloring/.thumbnails/animals/" + file.nameWithoutExtension() + ".png";
                break;
            }

            case Backgrounds_Floral: {
                if (!Assets.isFileExists("/Coloring/.thumbnails/florals/" + file.nameWithoutExtension() + ".png")) {
                    Assets.createThumbnail(Gdx.files.external(file.path()), "/Coloring/.thumbnails/florals/", file.nameWithoutExtension());
                }
                returnValue = "/Coloring/.thumbnails/florals/" + file.nameWithoutExtension() + ".png";
                break;
            }

            case Backgrounds_Mandala: {
                if (!Assets.isFileExists("/Coloring/.thumbnails/mandala/" + file.nameWithoutExtension() + ".png")) {
                    Assets.createThumbnail(Gdx.files.external(file.path()), "/Coloring/.thumbnails/mandala/", file.nameWithoutExtension());
                }
                returnValue = "/Coloring/.thumbnails/mandala/" + file.nameWithoutExtension() + ".png";
                break;
            }

            case Backgrounds_Hearts: {
                if (!Assets.isFileExists("/Coloring/.thumbnails/hearts/" + file.nameWithoutExtension() + ".png")) {
                    Assets.createThumbnail(Gdx.files.external(file.path()), "/Coloring/.thumbnails/hearts/", file.nameWithoutExtension());
                }
                returnValue = "/Coloring/.thumbnails/hearts/" + file.nameWithoutExtension() + ".png";
                break;
            }

            case Backgrounds_Others: {
                if (!Assets.isFileExists("/Coloring/.thumbnails/other/" + file.nameWithoutExtension() + ".png")) {
                    Assets.createThumbnail(Gdx.files.external(file.path()), "/Coloring/.thumbnails/other/", file.nameWithoutExtension());
                }
                returnValue = "/Coloring/.thumbnails/other/" + file.nameWithoutExtension() + ".png";
                break;
            }
        }

        return returnValue;
    }

    @Override
    public void resume() {
        super.resume();
        // Only an active subscription triggers the rebuild, and in the rebuild addTemplates
        // unlocks every template.
        if (ScreenManager.getInstance().getAndroidEventListener() != null && ScreenManager.getInstance().getAndroidEventListener().isSubscriptionActive()) {
            reloadView();

            if (subscriptionWindow != null && subscriptionWindow.isWindowVisible()) {
                subscriptionWindow.setVisibleWindow(false);
            }
            // Re-enables touches on the list once the subscription is active.
            scroll.setTouchable(Touchable.enabled);
        }
    }

    private void reloadView() {
        if (backgroundsTable != null) {
            // The rows are removed before initTemplates adds them again, so they are not doubled.
            backgroundsTable.clear();
        }

        initTemplates();
    }

    private void loadBackgrounds() {
        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Loading...");
    }


    private void backPressed() {

        // Back first closes the subscription window, then an open dialog, and only then leaves for
        // the category screen.
        if (subscriptionWindow != null && subscriptionWindow.isWindowVisible()) {
            subscriptionWindow.setVisible(false);
            changeVisibilityBannerView(true);
        } else if (dialog != null && dialog.isVisible()) {
            hideDialog();
        } else {
            // The scroll position is reset so the next visit to this screen starts at the top of
            // the list.
            ScreenManager.getInstance().setTemplatesScrollLastPosition(0f);
            ScreenManager.getInstance().showScreen(ScreenEnum.CATEGORY_SCREEN);
        }
    }

    //-------------------------------CREATE CUSTOM DIALOG--------------------------------------

    private void initDialog(final Template template, final JsonSavedData savedData) {

        // Offers two choices. "Create new" first rewrites the JSON without a saved-work path and
        // then opens the painter with no saved data. "Continue" opens the painter with the saved
        // data. Both touchDown handlers return false, so the buttons do not take the rest of the
        // touch.
        dialog = new CustomDialog("", dialogSkin)
                .text("Choose action")
                .button("Create new", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        resetSavedData(savedData);
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true, "Loading...");

                                // The second postRunnable puts the screen switch one frame after
                                // the progress bar call, giving the bar a frame to appear first.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        ScreenManager.getInstance().setTemplatesScrollLastPosition(scroll.getVisualScrollY());
                                        ScreenManager.getInstance().showScreen(ScreenEnum.PAINTER_SCREEN, false, null, null, template, null);
                                    }
                                });
                            }
                        });

                        return false;
                    }
                }).button("Continue", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true, "Loading...");
                                ScreenManager.getInstance().setTemplatesScrollLastPosition(scroll.getVisualScrollY());
                                ScreenManager.getInstance().showScreen(ScreenEnum.PAINTER_SCREEN, false, null, null, template, savedData);

                            }
                        });

                        return false;
                    }
                }).addDialogListener(new ClickListener() {
                    @Override
                    public boolean isOver(Actor actor, float x, float y) {
                        // hideDialog runs whenever ClickListener evaluates isOver during touch
                        // handling on the dialog, and then the normal hover check continues.
                        hideDialog();
                        return super.isOver(actor, x, y);
                    }
                }).show(stage);
    }

    /**
     * Replaces the record at oldSaved's JSON path with one that has no saved-work path and only
     * the thumbnail of clickedTemplate. It requires clickedTemplate to be set and oldSaved to
     * carry a JSON path.
     */
    private JsonSavedData resetSavedData(JsonSavedData oldSaved) {
        JsonSavedData jsonData = new JsonSavedData();
        jsonData.setSavedWorkPath(null);
        // Reads the shared clickedTemplate, which the tap that opened the dialog has set, not the
        // dialog's own template.
        jsonData.setThumbnailPath(clickedTemplate.getTemplateThumbPath());

        Json json = new Json();
        jsonData.setJsonPath(oldSaved.getJsonPath());

        json.setOutputType(JsonWriter.OutputType.json);
        String serialized = json.prettyPrint(jsonData);

        FileHandle file = Gdx.files.external(jsonData.getJsonPath());
        // Overwrites the old record, so the earlier saved work is no longer referenced by this
        // JSON.
        file.writeString(serialized, false);

        return jsonData;
    }

    private void disposeScreen() {
        // Textures are disposed before the list is emptied, since clearing alone would not free
        // them.
        for (Texture t : textures) {
            t.dispose();
        }

        textures.clear();
        // Empties the rows table and the container so that none of this screen's actors stay
        // attached.
        backgroundsTable.getCells().clear();
        backgroundsTable.clearChildren();
        backgroundsTable.clear();
        backgroundsTable.reset();

        // The horizontal scroll is set back to 0 before the pane is cleared.
        scroll.setScrollX(0f);
        scroll.clear();
        container.clear();
    }

}

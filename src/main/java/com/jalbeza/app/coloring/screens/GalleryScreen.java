/*
 * Shows the saved colourings from the app's external Gallery folder as a scrolling list, and lets
 * the user reopen or delete each one. init first moves works from an older /Coloring folder, then
 * lists works and icons, and regenerates every icon when their counts differ. render fades the
 * screen in and builds the list on the first frame where both counts match, with scrollPaneLoaded
 * keeping that to a single build. Choosing a work runs checkIsTemplateDownloaded and findTemplate,
 * which leave the matching template in activeTemplate; the screen then either opens the painter or
 * downloads the template first. For non-premium users with a network, a banner strip is added over
 * the list once the Android banner is tall enough.
 */
package com.jalbeza.app.coloring.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.assets.Paths;
import com.jalbeza.app.coloring.data.BackgroundsData;
import com.jalbeza.app.coloring.data.ScreenLocation;
import com.jalbeza.app.coloring.data.Template;
import com.jalbeza.app.coloring.listeners.DownloadListener;
import com.jalbeza.app.coloring.listeners.InterstitialAdActionListener;
import com.jalbeza.app.coloring.ui.CustomDialog;

import java.util.Map;

/**
 * Lists saved works, each with its own icon (found by name), and builds the scroll list once
 * the icon count matches the work count.
 */
public class GalleryScreen extends AbstractScreen{

	/**
	 * Saved works in the order init listed them; each list row and its dialogs refer to a work by
	 * its position in this array.
	 */
	private FileHandle[] files;
	/**
	 * Icon files; only their count is used, compared with files before and after generateNewIcons.
	 */
	private FileHandle[] icons;
	private ScrollPane scroll;
	private Table table;
	/**
	 * The table's live cell array, used by removeTabRow to blank a deleted row.
	 */
	private Array<Cell> cells;
	private Table bannerView;
	/**
	 * Banner height in world units, computed in initBannerView.
	 */
	private float bannerHeight;
	/**
	 * Opacity of container, raised each frame in render until it reaches 1.
	 */
	private float currentAlpha = 0f;
	/**
	 * Set once the list is built, so that render builds it only once.
	 */
	private boolean scrollPaneLoaded = false;
	private boolean isDownloadedPath = false;

	private Texture loadingTexture = null;
	private SpriteBatch spriteBatch;

	/**
	 * Set by checkIsTemplateDownloaded as a side effect; initLoadDialog reads it right after that
	 * call.
	 */
	private Template activeTemplate = null;

	@Override
	public void dispose() {
		super.dispose();
		disposeScreen();
		// loadingTexture and spriteBatch are created in init, so dispose expects init to have run.
		loadingTexture.dispose();
		spriteBatch.dispose();
		// The banner's two textures are not held in fields, so they are reached through its
		// background and its first child, the strip image added in initBannerView.
		if(bannerView != null)
		{
			((TextureRegionDrawable) bannerView.getBackground()).getRegion().getTexture().dispose();
			((TextureRegionDrawable) ((Image) bannerView.getChildren().first()).getDrawable()).getRegion().getTexture().dispose();
		}
	}

	@Override
	protected void init() {
		ScreenManager.getInstance().setScreenLocation(ScreenLocation.GALLERY_SCREEN);
		ScreenManager.getInstance().getAndroidEventListener().sendAnalyticsEvent("open_local_gallery");
		// The move runs before the listing so that moved works and icons are counted.
		moveGalleryFiles();
		// The icons are only counted here; each work finds its own icon by name.
		files = Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/Gallery/").list();
		icons = Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/").list();
		// generateNewIcons rewrites all icons and lists them again, so the count check in render
		// can pass.
		if(files.length != icons.length)
			generateNewIcons();
		loadingTexture = new Texture(Gdx.files.internal("ui/loading_01.png"));
		spriteBatch = new SpriteBatch();

	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Adding 0.04 per frame reaches full opacity after about 25 frames. When the sum passes 1
		// it is clamped, and the Android background activity is closed only that one time.
		if(currentAlpha < 1f)
		{
			currentAlpha += 0.04f;
			if(currentAlpha > 1f)
			{
				currentAlpha = 1f;
				if(ScreenManager.getInstance().getAndroidEventListener() != null)
					ScreenManager.getInstance().getAndroidEventListener().closeBackgroundActivity();
			}
			Color tempColor = container.getColor();
			container.setColor(tempColor.r, tempColor.g, tempColor.b, currentAlpha);
		}

		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		// The loading image is centred on (360, 640) and drawn before the stage, so the list
		// covers it once built.
		spriteBatch.draw(loadingTexture, 360-loadingTexture.getWidth()/2, 640-loadingTexture.getHeight()/2);
		spriteBatch.end();

		stage.act();
		stage.draw();
		// The list is built on the first frame where the icon count equals the work count, and the
		// banner request and progress bar change happen in that same frame.
		if(icons != null && !scrollPaneLoaded && icons.length == files.length)
		{
			ScreenManager.getInstance().getAndroidEventListener().showBanner();
			initScrollPane();
			ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Please wait...");
			scrollPaneLoaded = true;
		}

		// Check cached banner view if exists
		checkBannerView();


		if(Gdx.input.isKeyJustPressed(Input.Keys.BACK))
		{
			// A hidden dialog that still exists means a dialog was opened before, and Back then
			// exits straight away; the stage is cleared on the next frame, and not disposed, as
			// it is drawn until the game ends.
			if(dialog != null)
			{
				if(dialog.isVisible()){
					hideDialog();
				}else{
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							stage.clear();
						}
					});
					ScreenManager.getInstance().getPainter().exit();
				}
			}else{
				if(ScreenManager.getInstance().getAndroidEventListener() != null)
				{
					// Back shows an interstitial when an Android listener exists; its action
					// clears the stage and exits half a second later through a stage action.
					ScreenManager.getInstance().getAndroidEventListener().loadInterstitialWithAction(new InterstitialAdActionListener() {
						@Override
						public void startAction() {
							// The stage stays undisposed: it runs the delayed exit and is drawn
							// until the game ends.
							stage.clear();

							stage.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
								@Override
								public void run() {
									ScreenManager.getInstance().getPainter().exit();
								}
							})));
						}
					});
				}else{
					ScreenManager.getInstance().getPainter().exit();
				}
			}
		}
	}

	private void initScrollPane()
	{
		table = new Table();
		scroll = new ScrollPane(table, skin);
		boolean exists = false;
		Actor logo = null;
		// Rows are added from the last listed work to the first, so the work at index i sits in
		// row files.length - 1 - i; the delete handler relies on this to find its cell.
		for (int i = files.length - 1; i >= 0; i--) {
			exists = isBackgroundFileExists(files[i].path());

			Table innerTable = new Table();
			Table innerTableLogo = new Table();
			innerTableLogo.setBackground(new NinePatchDrawable(Assets.getNinePatch("ui/frame.9.png")));
			table.row().padLeft(5f);
			// The first work is added last, and at that point the whole table gets 150 units of
			// top padding.
			if(i == 0)
				table.padTop(150f);

			if(exists)
			{
				// The icon path is built from the work's name, by the same rule generateNewIcons
				// uses to write it.
				Texture texture = Assets.getTextureExternal("/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/" + files[i].nameWithoutExtension() + "_icon.png");
				Gdx.app.log("check galleryItem: ", " " + files[i].path());

				if(texture != null)
				{
					texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
					TextureRegion textureRegion = new TextureRegion(texture);
					logo = new ImageButton(new TextureRegionDrawable(textureRegion));
					// i is copied to a final local so the listener keeps this row's work.
					final int index = i;
					logo.addListener(new ClickListener()
					{
						public void clicked(InputEvent event, float x, float y)
						{
							super.clicked(event, x, y);
							initLoadDialog (files[index].path(), files[index].nameWithoutExtension());
						}
					});
				}
			}

			Label fileTitle;
			Label fileInfo;
			int index = 0;

			if(files[i].name().contains("savedWork"))
			{
				isDownloadedPath = true;
				index = files[i].name().length();
			}
			else
			{
				index = files[i].name().length();
			}

			// The last 19 characters of the name, extension included, hold the timestamp, and
			// index is the position just before them; a 30-character name gives index 10, so the
			// year is characters 11 to 14. Both branches above compute the same length.
			index = index - 20;

			// A 19-character name gives -1, which is raised to 0 so the substrings below start at
			// character 1.
			if(index == -1)
				index = 0;


			Table doubleTable = new Table();

			// For names of 19 or more characters this length is 18 or 19, so the date label is
			// built for all of them.
			int textLengthToCheck = files[i].name().substring(index + 1).length();

			// Titles number the works by i + 1 in listing order, so the top row carries the
			// highest number.
			fileTitle = new Label(files[i].name().contains("savedWork") ? "savedWork" + (i+1) : "Gallery "+(i+1), skin);
			// The tail is read as four year digits, two month, two day, one separator, two hour
			// and two minute digits; the six characters after them are not shown.
			if(textLengthToCheck > 10)
			{
				String year =files[i].name().substring(index + 1,index + 5);
				String month =files[i].name().substring(index + 5,index + 7);
				String day = files[i].name().substring(index + 7,index + 9);
				String hour = files[i].name().substring(index + 10,index + 12);
				String minute =files[i].name().substring(index + 12,index + 14);
				fileInfo = new Label(year+"." + month+"." + day +" "+hour + ":" +minute, skin);
			}else{
				fileInfo = new Label(" ", skin);
			}

			doubleTable.add(fileTitle);
			doubleTable.row();
			doubleTable.add(fileInfo);


			TextureRegion texture = new TextureRegion(Assets.getTexture("ui/trash.png"));
			TextureRegion textureDown = new TextureRegion(Assets.getTexture("ui/trashUp.png"));
			Button delete = new ImageButton(new TextureRegionDrawable(texture), new TextureRegionDrawable(textureDown));

			final int deleteIndex = i;
			delete.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					// The icon handle is rebuilt from the work's name rather than taken from
					// icons, whose order need not match files.
					initDeleteDialog (files[deleteIndex], Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/" + files[deleteIndex].nameWithoutExtension() + "_icon.png"), (files.length -1) - deleteIndex);
				}
			});

			// The row is added to the table only when logo has been set.
			if(logo != null)
			{
				// The frame is fixed at 252 by 384 units, close to the two-to-three ratio of the
				// 320 by 480 icons, and the logo cell takes that size.
				innerTableLogo.getBackground().setMinWidth(252f);
				innerTableLogo.getBackground().setMinHeight(384f);
				innerTableLogo.add(logo).height(innerTableLogo.getBackground().getMinHeight()).width(innerTableLogo.getBackground().getMinWidth());

				innerTableLogo.defaults().setActorWidth(innerTableLogo.getBackground().getMinWidth());
				innerTableLogo.defaults().setActorHeight(innerTableLogo.getBackground().getMinHeight());

				innerTable.add(innerTableLogo).left().pad(10f).padLeft(10f);
				innerTable.add(doubleTable).padRight(10f).width(300f);
				innerTable.add(delete).padLeft(20f).right();

				table.add(innerTable).align(Align.left);
			}
			// getCells returns the table's own array, so cells stays current as rows are added.
			cells = table.getCells();
		}

		// With no works, the table holds only this label.
		if(files.length == 0)
		{
			Label emptyLabel = new Label("GALLERY IS EMPTY", skin);
			table.add(emptyLabel).center();
		}

		table.defaults().expandX().space(4);

		container.add(scroll).expand().fill();
	}

	private void removeTabRow(int index)
	{
		// Only the actor is removed and the cell stays, so the row indices held by other delete
		// handlers keep pointing at their own cells.
		cells.get(index).clearActor();
	}

	private void initDeleteDialog (final FileHandle file, final FileHandle icon, final int index) {
		dialog = new CustomDialog ("", dialogSkin).text ("Do you want to delete?")
				.button ("YES", new InputListener(){
					@Override
					public boolean touchDown(InputEvent event, float x,
											 float y, int pointer, int button)
					{

						// deleteDirectory is called on single files here. The work and its icon
						// are removed from disk before the row is blanked, and the icon only when
						// icons was listed.
						file.deleteDirectory();
						if(icons != null)
							icon.deleteDirectory();
						removeTabRow(index);
						// Returning false leaves this listener out of the rest of the touch.
						return false;
					}	}).button ("CANCEL", new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x,
										 float y, int pointer, int button)
				{
					hideDialog();
					return false;
				}
			}).addDialogListener(new ClickListener()
			{
				@Override
				public boolean isOver(Actor actor, float x, float y) {
					hideDialog();
					return super.isOver(actor, x, y);
				}
			}).show (stage);

	}

	private void initLoadDialog (final String texturePath, final String name) {
		dialog = new CustomDialog ("", dialogSkin).text ("Do you want to edit?")
				.button ("YES", new InputListener(){
					@Override
					public boolean touchDown(InputEvent event, float x,
											 float y, int pointer, int button)
					{

						// The load work runs in a posted runnable on the render thread, after this
						// touch event has finished.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true, "Loading...");
								// This call also sets activeTemplate, which both branches below
								// use.
								if(!checkIsTemplateDownloaded(texturePath))
								{
									if(activeTemplate != null)
										downloadMissingFiles(texturePath, activeTemplate);
								}else{
									// Reached only when a template matched and its file exists, so
									// activeTemplate is non-null and its path points to the
									// downloaded file.
									ScreenManager.getInstance().showScreen(ScreenEnum.PAINTER_SCREEN,false, texturePath,	activeTemplate.getTemplatePath(), null, null);
								}
							}
						});
						return false;
					}	
				}).button ("CANCEL", new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x,
									 float y, int pointer, int button)
			{
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						hideDialog();
					}
				});
				return false;
			}
		}).addDialogListener(new ClickListener()
				{
					@Override
					public boolean isOver(Actor actor, float x, float y) {
						hideDialog();
						return super.isOver(actor, x, y);
					}
				}).show (stage);
	}

	/**
	 * Searches the six template lists in a fixed order and returns the first match, skipping
	 * templates for which isCMAd is true. The name compared is the URL's file name without its
	 * last four characters, so a URL ending in "/cat.png" matches "cat" in any letter case.
	 * Returns null when no list has a match.
	 */
	private Template findTemplate(String _templateName)
	{
		for(Template t:Assets.templates_animals)
		{
			if(!t.isCMAd() && _templateName.equalsIgnoreCase(t.getTemplateURL().substring(t.getTemplateURL().lastIndexOf("/") +1, t.getTemplateURL().length() - 4)))
			{
				return t;
			}
		}
		for(Template t:Assets.templates_floral)
		{
			if(!t.isCMAd() && _templateName.equalsIgnoreCase(t.getTemplateURL().substring(t.getTemplateURL().lastIndexOf("/") +1, t.getTemplateURL().length() - 4)))
			{
				return t;
			}
		}
		for(Template t:Assets.templates_hearts)
		{
			if(!t.isCMAd() && _templateName.equalsIgnoreCase(t.getTemplateURL().substring(t.getTemplateURL().lastIndexOf("/") +1, t.getTemplateURL().length() - 4)))
			{
				return t;
			}
		}
		for(Template t:Assets.templates_abstracts)
		{
			if(!t.isCMAd() && _templateName.equalsIgnoreCase(t.getTemplateURL().substring(t.getTemplateURL().lastIndexOf("/") +1, t.getTemplateURL().length() - 4)))
			{
				return t;
			}
		}
		for(Template t:Assets.templates_mandala)
		{
			if(!t.isCMAd() && _templateName.equalsIgnoreCase(t.getTemplateURL().substring(t.getTemplateURL().lastIndexOf("/") +1, t.getTemplateURL().length() - 4)))
			{
				return t;
			}
		}
		for(Template t:Assets.templates_other)
		{
			if(!t.isCMAd() && _templateName.equalsIgnoreCase(t.getTemplateURL().substring(t.getTemplateURL().lastIndexOf("/") +1, t.getTemplateURL().length() - 4)))
			{
				return t;
			}
		}
		return null;
	}

	private boolean checkIsTemplateDownloaded(String filePath)
	{
		String filename;
		if(filePath.contains("savedWork"))
		{
			// For savedWork paths the name starts ten characters after the last slash, past
			// "savedWork" and one more character. In both cases the last 20 characters, a
			// separator plus the 19-character timestamp tail, are dropped, so ".../cat_" followed
			// by 19 characters yields "cat".
			filename = filePath.substring(filePath.lastIndexOf("/") + 11, filePath.length() - 20);
		}else{
			filename = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length() - 20);
		}

		Template template = findTemplate(filename);
		// Stored even when null, so an earlier match is not kept.
		activeTemplate = template;
		if(template != null)
		{
			String fileName = template.getTemplateURL().substring(template.getTemplateURL().lastIndexOf("/") + 1, template.getTemplateURL().length());
			FileHandle externalFile = Gdx.files.external(Paths.DownloadedTemplatesPath + "/" + template.getCategoriesData().name() + "/" + fileName);
			// The path is set to the download location before the existence check, so the template
			// carries it whichever way the check goes.
			template.setTemplatePath(externalFile.path());
			if(externalFile.exists()){
				return true;
			}
		}
		return false;

	}


	private void downloadMissingFiles(final String filePath, final Template _template) {
		// Downloads the template and its thumbnail into the template's category folder under
		// Paths.DownloadedTemplatesPath; the success callback rebuilds both local paths in the
		// same way checkIsTemplateDownloaded does.
		ScreenManager.getInstance().getAndroidEventListener().downloadTemplate(_template.getTemplateURL(), _template.getTemplateThumbURL(), _template.getCategoriesData(), new DownloadListener() {
			@Override
			public void downloadEndedSuccess() {
				if(_template.getTemplateURL() != null)
				{
					String fileName = _template.getTemplateURL().substring(_template.getTemplateURL().lastIndexOf("/") + 1, _template.getTemplateURL().length());
					final FileHandle externalFile = Gdx.files.external(Paths.DownloadedTemplatesPath + "/" + _template.getCategoriesData().name() + "/" + fileName);
					_template.setTemplatePath(externalFile.path());

					String fileNameThumb = _template.getTemplateThumbURL().substring(_template.getTemplateThumbURL().lastIndexOf("/") + 1, _template.getTemplateThumbURL().length());
					FileHandle externalFileThumb = Gdx.files.external(Paths.DownloadedTemplatesPath + "/" + _template.getCategoriesData().name() + "/" + fileNameThumb);
					_template.setTemplateThumbPath(externalFileThumb.path());

					// The painter opens only if the main file is present, and only from a posted
					// runnable on the render thread.
					if(externalFile.exists())
					{
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								ScreenManager.getInstance().showScreen(ScreenEnum.PAINTER_SCREEN,false, filePath,	externalFile.path(), null, null);
							}
						});
					}
				}else{
					// A null template URL is reported to the user as a failed download.
					toast("Fail to download, please try again.");
				}
			}

			@Override
			public void downloadEndedFalse() {

			}
		});
	}

	private void changeVisibilityBannerView(boolean visible) {
		if(visible)
		{
			if(ScreenManager.getInstance().getAndroidEventListener() != null &&
					ScreenManager.getInstance().getAndroidEventListener().isPremium())
			{
				// If the user is premium we will hide the bannerView.
				bannerView.setVisible(false);
			}else if(bannerView != null){
				// If the bannerView is not visible and the app is not premium, we will change visibility.
				if(!bannerView.isVisible())
					bannerView.setVisible(true);
			}
		}else{
			// Hide the bannerView
			if(bannerView != null && bannerView.isVisible())
				bannerView.setVisible(false);
		}
	}

	private void checkBannerView() {
		// Runs every frame. The strip is built only after the list exists, for non-premium users
		// with a network, and once the Android banner is taller than 50 pixels.
		if(!ScreenManager.getInstance().getAndroidEventListener().isPremium() && ScreenManager.getInstance().getAndroidEventListener().isNetAvailable() && scrollPaneLoaded)
		{
			// Create the bannerView once, if it didn't exist before.
			if(bannerView == null && ScreenManager.getInstance().getAndroidEventListener().getBannerHeight() > 50)
			{
				initBannerView();
			}
		}
	}

	private void initBannerView() {
		// The banner's pixel height becomes a fraction of the screen and then world units; for
		// example, 150 of 1920 pixels with a 1280-unit viewport gives 100 units.
		float ratioHeight = (float)ScreenManager.getInstance().getAndroidEventListener().getBannerHeight()/Gdx.graphics.getHeight();

		bannerHeight = ratioHeight * camera.viewportHeight;
		bannerView = new Table();
		Pixmap pixmap = Assets.getPixmapRoundedRectangle(Const.STAGEWIDTH, (int)(bannerHeight), 2, Color.rgba8888(new Color(0.6902f, 0.85882f, 0.99608f, 1f))) ;
		bannerView.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
		// The pixmap is disposed as soon as its texture is made; the texture itself is released in
		// dispose.
		pixmap.dispose();
		bannerView.setPosition(0f, Const.STAGEHEIGHT - bannerHeight - 15f);
		// The strip reaches the top of the stage and is 15 units taller than the banner.
		bannerView.setBounds(0,Const.STAGEHEIGHT - bannerHeight - 15f , Const.STAGEWIDTH, 15f + bannerHeight);

		Pixmap pixmap2 = Assets.getPixmapRoundedRectangle(Const.STAGEWIDTH, 4, 2, Color.rgba8888(new Color(1f, 1f, 1f, 1f))) ;
		// This 4-unit white line is the strip's first child and sits at its bottom; dispose finds
		// its texture by that position.
		bannerView.add(new Image(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap2))))).bottom().expand();
		pixmap2.dispose();
		stage.addActor(bannerView);
	}

	private void disposeScreen()
	{
		// Expects initScrollPane to have run, because table and scroll are used directly.
		table.getCells().clear();
		table.clearChildren();
		table.clear();
		table.reset();

		scroll.setScrollX(0f);
		scroll.clear();
	}

	private void generateNewIcons()
	{
		ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true, "Please wait..");
		// Every old icon is deleted before any new one is written, so icons of removed works go
		// too.
		for (FileHandle fh : icons) {
			fh.delete();
		}

		for (FileHandle file : files) {
			byte[] bytes = file.readBytes();
			// Each work is decoded from its bytes and stretched to 320 by 480, whatever its own
			// size or ratio.
			Pixmap tempPixmap = new Pixmap(bytes,0,bytes.length);
			String fileName = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/"+file.nameWithoutExtension()+"_icon.png";
			Pixmap newPixmap = new Pixmap(320,480, Pixmap.Format.RGBA8888);
			newPixmap.drawPixmap(tempPixmap, 0, 0, tempPixmap.getWidth(), tempPixmap.getHeight(), 0,0, 320, 480);

			// The output name follows the same rule, work name plus "_icon.png", that
			// initScrollPane and the delete handler use to find it.
			PixmapIO.writePNG(Gdx.files.external(fileName), newPixmap);
			newPixmap.dispose();
			tempPixmap.dispose();
		}
		// Listing again makes icons.length equal files.length when every write succeeded, which
		// lets render build the list.
		icons = Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/").list();
		ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Please wait..");
	}

	private void moveGalleryFiles()
	{
		// Moves works and icons from the older external /Coloring folders into the app's own
		// folder, and renames each after its background item.
		FileHandle fileHandle = Gdx.files.external("/Coloring/Gallery/");
		for (Map.Entry<BackgroundsData,String> entry: Assets.allItems.entrySet()) {
			String tempFileName = "";
			// Only the first file matching the key is taken, so each item moves at most one work
			// per call.
			for (FileHandle f:fileHandle.list()) {
				// The key must not go on with a digit, so Abstract1 does not take Abstract10's work.
				if(f.nameWithoutExtension().matches(".*" + entry.getKey() + "(\\D.*)?"))
				{
					tempFileName = f.nameWithoutExtension();
					break;
				}
			}

			// The work and its icon must both pass the check; a work without an icon stays where
			// it is.
			boolean exists = isBackgroundFileExists("/Coloring/Gallery/"+tempFileName+".png");
			boolean existsIcon = isBackgroundFileExists("/Coloring/.galleryIcons/"+tempFileName+"_icon.png");

			if(exists && existsIcon)
			{
				FileHandle fileGallery = Gdx.files.external("/Coloring/Gallery/"+tempFileName+".png");
				FileHandle fileIcon = Gdx.files.external("/Coloring/.galleryIcons/"+tempFileName+"_icon.png");

				// The new name is the value's file name without folder or extension, then "_" and
				// everything after the first underscore of the old name; a value ".../cat.png" and
				// an old name "X_rest" give "cat_rest".
				String fileName = entry.getValue().substring(entry.getValue().lastIndexOf('/') + 1, entry.getValue().lastIndexOf('.'))+"_"+tempFileName.substring(tempFileName.indexOf('_') + 1);
				FileHandle newFileGallery = Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/Gallery/"+fileName+".png");
				FileHandle newFileIcon = Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/"+fileName+"_icon.png");

				fileGallery.moveTo(newFileGallery);
				fileIcon.moveTo(newFileIcon);
				Gdx.app.log("check fileName: ", " "+ fileName);
			}
		}
	}
}

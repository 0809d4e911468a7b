/*
 * Shows one template of a background category as a framed thumbnail button and chooses which
 * picture that button shows. setTemplate stores the template and, unless it is an ad entry,
 * preloads the thumbnail of any saved work. The first draw then calls downloadAndSetIcon once,
 * which prefers the saved-work thumbnail over the downloaded template thumbnail and asks
 * BackgroundsMenuScreen to download the thumbnail when no local copy is found. savedTemplateExists
 * leaves the found saved-work file in savedDataFile and isSavedWorkExists leaves the parsed data
 * in savedData, and later steps read those fields. setImageButton and setTemplate must be called
 * before the first draw, since both fields are used there.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Json;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.JsonSavedData;
import com.jalbeza.app.coloring.data.Template;
import com.jalbeza.app.coloring.listeners.DownloadIconListener;
import com.jalbeza.app.coloring.screens.BackgroundsMenuScreen;

public class ListItem extends Table {

	private Template template;
	boolean isDrawing = false;
	/**
	 * Set after the first draw so the icon lookup in downloadAndSetIcon runs only once per item;
	 * clear does not reset it.
	 */
	private boolean isIconDownloaded = false;
	/**
	 * Parsed saved-work data, filled by isSavedWorkExists or setSavedData and reset to null by
	 * clear.
	 */
	private JsonSavedData savedData = null;
	private BackgroundsCategories categoriesData = null;
	private CustomTemplateButton imageButton = null;
	private String savedPath = null;
	/**
	 * Saved-work JSON found by the last savedTemplateExists call that returned true;
	 * ifThumbExistsSetAsIcon reads it right after that call.
	 */
	private FileHandle savedDataFile = null;
	private Texture frame;

	private BackgroundsMenuScreen backgroundsMenuScreen;

	public ListItem() {
	}

	/**
	 * The category picks the subfolder under both the downloaded-templates and saved-work
	 * directories; the frame texture is drawn around the item in draw.
	 */
	public ListItem(BackgroundsCategories categoryName, BackgroundsMenuScreen backgroundsMenuScreen) {
		categoriesData = categoryName;
		frame = Assets.getTexture("ui/frame.9.png");

		this.backgroundsMenuScreen = backgroundsMenuScreen;
	}

	/**
	 * Unlocks the button and the template when the preferences hold true under the template file
	 * name minus its last four characters, e.g. ".../leaf.png" gives the key "leaf". Nothing
	 * happens when savedData is null, so only items with parsed saved work are checked, and
	 * imageButton must already be set.
	 */
	private void checkForOldUsersIsTemplateUnlocked(JsonSavedData savedData) {
		if (savedData != null) {
			String fileName =
					template.getTemplateURL().substring(template.getTemplateURL().lastIndexOf("/") + 1, template.getTemplateURL().length() - 4);
			if (Const.prefs.getBoolean(fileName, false)) {
				imageButton.setLocked(false);
				template.setLocked(false);
				template.setTemplateLockedByAdRewards(false);
			}
		}
	}

	/**
	 * Returns true and records the path in the template when a local thumbnail is found; ad
	 * entries are never treated as downloaded. The saved-work thumbnail path wins if it contains
	 * the thumbnail file name; otherwise the file under .DownloadedTemplates/<category>/ is used
	 * only if it exists.
	 */
	private boolean checkIsTemplateThumbDownloaded(Template template) {
		if (template.isCMAd()) {
			return false;
		}
		String thumbFileName = template.getTemplateThumbURL().substring(template.getTemplateThumbURL().lastIndexOf("/") + 1);
		FileHandle downloadedTemplateFileHandle = Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/.DownloadedTemplates/"
				+ categoriesData.name() + "/" + thumbFileName);
		// savedData is filled only by isSavedWorkExists or setSavedData, so before either has run
		// this branch is skipped.
		if (savedData != null && savedData.getThumbnailPath() != null && savedData.getThumbnailPath().contains(thumbFileName)) {

			downloadedTemplateFileHandle = Gdx.files.external(savedData.getThumbnailPath());
		} else if (downloadedTemplateFileHandle == null || !downloadedTemplateFileHandle.exists()) {
			downloadedTemplateFileHandle = null;
		}
		// Comparing against name() also rejects a saved path that contains the file name only in a
		// folder part rather than in its last segment.
		if (downloadedTemplateFileHandle == null || !downloadedTemplateFileHandle.name().contains(thumbFileName)) {
			return false;
		} else {
			template.setTemplateThumbPath(downloadedTemplateFileHandle.path());
			return true;

		}
	}

	private boolean checkOldSavedData(Template template, JsonSavedData savedData) {
		boolean isForThisTemplate = false;
		String tempateURL =
				template.getTemplateURL().substring(template.getTemplateURL().lastIndexOf("/") + 1, template.getTemplateURL().length());
		String savedDataURL =
				savedData.getTemplatePath().substring(savedData.getTemplatePath().lastIndexOf("/") + 1, savedData.getTemplatePath().length() - 17);
		if (tempateURL.contains(savedDataURL)) {
			isForThisTemplate = true;
		}
		return isForThisTemplate;
	}

	/**
	 * Drops the template and parsed saved data along with the children; isIconDownloaded stays
	 * set, so a later draw does not look up the icon again.
	 */
	@Override
	public void clear() {
		template = null;
		savedData = null;
		super.clear();
	}

	/**
	 * Without a local thumbnail the screen downloads it: on success the downloaded image is shown
	 * first and then replaced by the saved-work thumbnail if one exists, and on failure only the
	 * saved-work thumbnail is tried.
	 */
	private void downloadAndSetIcon() {
		if (!checkIsTemplateThumbDownloaded(template)) {
			backgroundsMenuScreen.createTexture(template.getTemplateThumbURL(), categoriesData, new DownloadIconListener() {

				@Override
				public void downloadEndedFalse() {
					if (savedTemplateExists(template)) {
						ifThumbExistsSetAsIcon(savedDataFile);
					}
				}

				@Override
				public void downloadEndedSuccess(TextureRegion textureRegion) {
					imageButton.setThumb(textureRegion);
					if (savedTemplateExists(template)) {
						ifThumbExistsSetAsIcon(savedDataFile);
					}

				}
			});
		} else {
			// With a local thumbnail, the saved-work thumbnail is tried first and the downloaded
			// one is loaded only if that fails or no saved work exists; that load is deferred with
			// postRunnable until before the next frame is rendered.
			if (savedTemplateExists(template)) {

				if (!ifThumbExistsSetAsIcon(savedDataFile)) {

					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							tryToLoadDownloadedThumb();
						}
					});

				}

			} else {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						tryToLoadDownloadedThumb();
					}
				});
			}
		}
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The lookup happens on the first draw rather than in setTemplate, so only items that
		// actually get drawn start a lookup or download.
		if (!isIconDownloaded) {
			downloadAndSetIcon();
			isIconDownloaded = true;
		}
		// The frame extends 5 units past each edge, so a 200x100 item gets a 210x110 frame
		// starting at (x-5, y-5).
		batch.draw(frame, this.getX() - 5, this.getY() - 5, this.getWidth() + 10, this.getHeight() + 10);
	}

	public CustomTemplateButton getImageButton() {
		return imageButton;
	}

	public JsonSavedData getSavedData() {
		return savedData;
	}

	private String getThumbNameFromUrl(Template data) {
		return data.getTemplateThumbURL().substring(data.getTemplateThumbURL().lastIndexOf("/") + 1, data.getTemplateThumbURL().length());
	}

	public Template getTemplate() {
		return template;
	}

	/**
	 * Returns true only when the JSON parses, its thumbnail file exists externally or locally, and
	 * a texture loads from it. Also runs the unlock check and, through isSavedWorkExists, stores
	 * the parsed data in savedData.
	 */
	private boolean ifThumbExistsSetAsIcon(FileHandle fileHandle) {
		if (fileHandle == null) {
			return false;
		}
		JsonSavedData savedData = new Json().fromJson(JsonSavedData.class, fileHandle);
		checkForOldUsersIsTemplateUnlocked(savedData);
		if (savedData != null && savedData.getThumbnailPath() != null && isSavedWorkExists(fileHandle)) {
			savedPath = savedData.getThumbnailPath();
			if (Assets.getTextureExternal(savedData.getThumbnailPath()) == null) {
				return false;
			} else {
				TextureRegion textureRegion = new TextureRegion(Assets.getTextureExternal(savedData.getThumbnailPath()));
				if (textureRegion.getTexture() != null) {
					imageButton.setThumb(textureRegion);
					return true;
				}
			}

		}

		return false;

	}

	/**
	 * Checks external storage first and falls back to the app's local storage for the same path.
	 */
	protected boolean isBackgroundFileExists(String path) {
		boolean fileExists = Gdx.files.external(path).exists();

		if (!fileExists) {
			FileHandle fileHandle = Gdx.files.local(path);
			if (fileHandle.exists()) {
				fileExists = true;
			} else {
				fileExists = false;
			}
		}
		return fileExists;
	}

	/**
	 * Parses the file again and keeps the result in savedData even when false is returned.
	 */
	private boolean isSavedWorkExists(FileHandle file) {
		JsonSavedData savedData = new Json().fromJson(JsonSavedData.class, file);
		this.savedData = savedData;
		if (file == null || savedData == null || savedData.getThumbnailPath() == null || !isBackgroundFileExists(this.savedData.getThumbnailPath())) {
			return false;
		}
		return true;
	}

	public boolean isDrawing() {
		return isDrawing;
	}

	/**
	 * Only starts loading the thumbnail texture through Assets; nothing is shown on the button
	 * here.
	 */
	private void loadIcon(FileHandle file) {
		JsonSavedData savedData = new Json().fromJson(JsonSavedData.class, file);
		if (savedData != null && savedData.getThumbnailPath() != null) {
			Assets.loadTextureExternal(savedData.getThumbnailPath());
		}
	}

	/**
	 * The saved-work file is the template name without ".png" plus "_data.json", e.g. "leaf.png"
	 * becomes ".savedWork/<category>/leaf_data.json". This only preloads the texture.
	 */
	private void loadSavedTemplate(Template template) {
		String thumbName = template.getTemplateURL().substring(template.getTemplateURL().lastIndexOf("/") + 1,
				template.getTemplateURL().length() - 4); // 4 is the count of characthers in .png
		FileHandle savedFile =
				Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/"
						+ categoriesData.name() + "/" + thumbName + "_data.json");
		if (savedFile.exists() && !savedFile.isDirectory()) {
			loadIcon(savedFile);
		}
	}

	/**
	 * Uses the same file naming as loadSavedTemplate and, as a side effect, stores the found file
	 * in savedDataFile for ifThumbExistsSetAsIcon.
	 */
	private boolean savedTemplateExists(Template template) {
		if (template.isCMAd()) {
			return false;
		}
		String thumbName = template.getTemplateURL().substring(template.getTemplateURL().lastIndexOf("/") + 1,
				template.getTemplateURL().length() - 4); // 4 is the count of characthers in .png
		FileHandle savedFile =
				Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/"
						+ categoriesData.name() + "/" + thumbName + "_data.json");
		if (savedFile.exists() && !savedFile.isDirectory()) {
			savedDataFile = savedFile;
			return true;
		} else {
			return false;
		}
	}

	public void setImageButton(CustomTemplateButton imageButton) {
		this.imageButton = imageButton;
	}

	public void setSavedData(JsonSavedData savedData) {
		this.savedData = savedData;
	}

	/**
	 * Ad entries skip the saved-work preload, matching the other lookups that return false for
	 * them.
	 */
	public void setTemplate(Template template) {
		this.template = template;
		if (!template.isCMAd()) {
			loadSavedTemplate(template);
		}
	}

	/**
	 * Shows the thumbnail from .DownloadedTemplates/<category>/, downloading it first when
	 * missing. The button is reached as the first child of this table, so it must have been added
	 * before any other child.
	 */
	private void tryToLoadDownloadedThumb() {
		String thumbName = getThumbNameFromUrl(template);
		String thumbPath = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.DownloadedTemplates/"
				+ categoriesData.name() + "/" + thumbName;
		FileHandle thumbnailFileHandle = Gdx.files.external(thumbPath);
		if (thumbnailFileHandle == null || !thumbnailFileHandle.exists()) {
			backgroundsMenuScreen.createTexture(template.getTemplateThumbURL(), categoriesData, new DownloadIconListener() {

				// A failed download leaves the button's current image unchanged.
				@Override
				public void downloadEndedFalse() {
				}

				@Override
				public void downloadEndedSuccess(TextureRegion textureRegion) {
					((CustomTemplateButton) getChildren().get(0)).setThumb(textureRegion);

				}
			});
		} else {

			Texture texture = Assets.getTextureExternal(thumbnailFileHandle.path());
			if (texture != null) {
				TextureRegion textureRegion = new TextureRegion(texture);
				((CustomTemplateButton) getChildren().get(0)).setThumb(textureRegion);

			}
		}
	}
}

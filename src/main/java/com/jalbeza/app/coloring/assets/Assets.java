/*
 * Central static store for the coloring screens. It holds two libGDX AssetManagers, one for
 * bundled files and one for external storage, plus the built-in picture catalog split into six
 * category maps and their union. It also holds the downloadable template lists for each category
 * and five editable button colors. init must run first, after Const.prefs is set: it creates the
 * managers, builds the template lists from saved or bundled JSON, fills the catalog maps when they
 * are empty and resets the colors, which initColors can then replace with saved values. Textures
 * are fetched on demand with blocking loads and stay cached by path until unloadScreen releases a
 * screen's paths or dispose frees everything. findBackgroundsData sets the ScreenManager's current
 * category, and getThumbnailsPath reads that category to pick a folder.
 */
package com.jalbeza.app.coloring.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.BackgroundsData;
import com.jalbeza.app.coloring.data.DownloadableContentData;
import com.jalbeza.app.coloring.data.ScreenLocation;
import com.jalbeza.app.coloring.data.SettingsData;
import com.jalbeza.app.coloring.data.Template;
import com.jalbeza.app.coloring.data.TemplateBuilder;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.screens.ScreenManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import aurelienribon.tweenengine.TweenManager;

/**
 * Every member is static, so all screens share one copy of this state; it is usable only between
 * init and dispose.
 */
public class Assets {
	public static SettingsData settingsData;
	/**
	 * Uses libGDX's default resolver, so paths are bundled asset paths. init creates it and
	 * dispose frees it, so it is null before the first init.
	 */
	public static AssetManager assetManager;
	/**
	 * Resolves paths against external storage through ExternalFileHandleResolver. Assets are keyed
	 * by the exact path string, so an unload must pass the same string that was used to load.
	 */
	public static AssetManager assetManagerExternal;

	/**
	 * Union of the six category maps, filled only inside init's otherItems block, in the same
	 * category order that findBackgroundsData scans. dispose leaves it untouched; a later init
	 * re-puts the same keys, which in a LinkedHashMap replaces the values without changing order
	 * or size.
	 */
	public static LinkedHashMap<BackgroundsData, String> allItems = new LinkedHashMap<BackgroundsData, String>() {
		{

		}
	};
	/**
	 * Each category map pairs a catalog key with the bundled image path for that picture, and
	 * keeps put order. init fills a map only while it is empty, and dispose empties it again.
	 */
	public static LinkedHashMap<BackgroundsData, String> abstractItems = new LinkedHashMap<BackgroundsData, String>() {
		{

		}
	};

	public static LinkedHashMap<BackgroundsData, String> animalItems = new LinkedHashMap<BackgroundsData, String>() {
		{

		}
	};
	public static LinkedHashMap<BackgroundsData, String> mandalaItems = new LinkedHashMap<BackgroundsData, String>() {
		{

		}
	};

	public static LinkedHashMap<BackgroundsData, String> floralItems = new LinkedHashMap<BackgroundsData, String>() {
		{

		}
	};
	public static LinkedHashMap<BackgroundsData, String> heartsItems = new LinkedHashMap<BackgroundsData, String>() {
		{

		}
	};
	public static LinkedHashMap<BackgroundsData, String> otherItems = new LinkedHashMap<BackgroundsData, String>() {
		{

		}
	};

	/**
	 * Downloadable templates for each category, appended by initTemplates newest first and emptied
	 * by dispose. Because initTemplates only appends, running init again before dispose adds a
	 * second copy of every entry.
	 */
	public static ArrayList<Template> templates_abstracts = new ArrayList<Template>();
	public static ArrayList<Template> templates_animals = new ArrayList<Template>();
	public static ArrayList<Template> templates_mandala = new ArrayList<Template>();
	public static ArrayList<Template> templates_floral = new ArrayList<Template>();
	public static ArrayList<Template> templates_hearts = new ArrayList<Template>();
	public static ArrayList<Template> templates_other = new ArrayList<Template>();

	/**
	 * Current colors of the five color buttons, indexed 1 to 5 by updateColor. init points them at
	 * the library's shared Color.YELLOW, GREEN, RED, BLUE and PURPLE objects, so changing one of
	 * them in place would also change that library constant until initColors or updateColor
	 * assigns a new object.
	 */
	public static Color buttonColor1;
	public static Color buttonColor2;
	public static Color buttonColor3;
	public static Color buttonColor4;
	public static Color buttonColor5;

	/**
	 * Created by init and replaceable through setTweenManager; getTweenManager returns null before
	 * init.
	 */
	private static TweenManager tweenManager;
	/**
	 * 2 × 3,600,000 ms, which is 7,200,000 ms or two hours. initTemplates adds it to each content
	 * timestamp before deciding whether a template is released yet.
	 */
	private static long timeOffset = 2 * 3600000L;

	/**
	 * The texture is not tracked by either asset manager, so unloadScreen and dispose never free
	 * it. The caller owns it and must dispose it, and must also dispose the pixmap separately.
	 */
	public static Texture createTextureFromPixmap(Pixmap pixmap) {

		return new Texture(pixmap);
	}

	/**
	 * Decodes the image at fileHandle and scales all of it into a 380×676 picture, then writes
	 * that picture as a PNG to external storage. The aspect ratio is not kept: a 1000×1000 source
	 * comes out 380×676, stretched vertically.
	 */
	public static void createThumbnail(FileHandle fileHandle, String path, String backgroundCategory) {

		// With a null category, path is the whole output file name. Otherwise path is a prefix,
		// and the category and ".png" are appended: path "thumbs/" with category "abstract" writes
		// "thumbs/abstract.png".
		if (backgroundCategory == null) {

			Pixmap pixmap = new Pixmap(fileHandle);
			// RGB565 has no alpha channel, so transparent areas of the source lose their
			// transparency in the thumbnail.
			Pixmap pixmapNew = new Pixmap(380, 676, Pixmap.Format.RGB565);

			// Maps the full source rectangle onto the full 380×676 target, so drawPixmap does the
			// scaling.
			pixmapNew.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, 380, 676);
			PixmapIO.writePNG(Gdx.files.external(path), pixmapNew);
			// Pixmaps hold native memory, so both pixmaps are disposed once the PNG is written.
			pixmapNew.dispose();

			pixmap.dispose();

		} else {

			Pixmap pixmap = new Pixmap(fileHandle);
			Pixmap pixmapNew = new Pixmap(380, 676, Pixmap.Format.RGB565);

			pixmapNew.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, 380, 676);
			PixmapIO.writePNG(Gdx.files.external(path + backgroundCategory + ".png"), pixmapNew);
			pixmapNew.dispose();

			pixmap.dispose();
		}

	}

	/**
	 * Clears the template lists, disposes both managers, which frees every texture they loaded,
	 * and empties the category maps. The manager fields still refer to the disposed managers
	 * afterwards, so init must run again before any texture is loaded.
	 */
	public static void dispose() {

		if (templates_abstracts != null)
			templates_abstracts.clear();
		if (templates_animals != null)
			templates_animals.clear();
		if (templates_hearts != null)
			templates_hearts.clear();
		if (templates_floral != null)
			templates_floral.clear();
		if (templates_mandala != null)
			templates_mandala.clear();
		if (templates_other != null)
			templates_other.clear();

		if (assetManager != null)
			assetManager.dispose();
		if (assetManagerExternal != null)
			assetManagerExternal.dispose();

		// Emptying these maps lets the size() == 0 checks in a later init pass, so the maps are
		// filled again.
		abstractItems.clear();
		animalItems.clear();
		floralItems.clear();
		heartsItems.clear();
		mandalaItems.clear();
		otherItems.clear();
	}

	/**
	 * Finds the first key whose toString() text appears in assetPath and does not go on with a
	 * digit (so Abstract1 does not match Abstract10's path), checking categories in the fixed
	 * order abstract, animals, mandala, floral, hearts, others, and keys in put order. On a match
	 * it also switches the ScreenManager category as a side effect. assetPath must not be null
	 * while any map has entries.
	 */
	public static BackgroundsData findBackgroundsData(String assetPath) {

		for (Map.Entry<BackgroundsData, String> entry : abstractItems.entrySet()) {

			// The key's text is placed into the pattern as it stands, so any regex metacharacter
			// in it acts as regex syntax. For key text "K1", "x/K1.png" and "x/K1" both match,
			// because the optional group allows either a non-digit tail or the end of the string;
			// "x/K12.png" does not match.
			if (assetPath.matches(".*" + entry.getKey() + "(\\D.*)?")) {

				// getThumbnailsPath reads this category next, so a lookup here also decides the
				// folder that later thumbnail paths use.
				ScreenManager.getInstance().setBackgroundsCategories(BackgroundsCategories.Backgrounds_Abstract);

				return entry.getKey();
			}
		}

		for (Map.Entry<BackgroundsData, String> entry : animalItems.entrySet()) {

			if (assetPath.matches(".*" + entry.getKey() + "(\\D.*)?")) {

				ScreenManager.getInstance().setBackgroundsCategories(BackgroundsCategories.Backgrounds_Animals);

				return entry.getKey();
			}
		}

		for (Map.Entry<BackgroundsData, String> entry : mandalaItems.entrySet()) {

			if (assetPath.matches(".*" + entry.getKey() + "(\\D.*)?")) {

				ScreenManager.getInstance().setBackgroundsCategories(BackgroundsCategories.Backgrounds_Mandala);

				return entry.getKey();
			}
		}

		for (Map.Entry<BackgroundsData, String> entry : floralItems.entrySet()) {

			if (assetPath.matches(".*" + entry.getKey() + "(\\D.*)?")) {

				ScreenManager.getInstance().setBackgroundsCategories(BackgroundsCategories.Backgrounds_Floral);

				return entry.getKey();
			}
		}

		for (Map.Entry<BackgroundsData, String> entry : heartsItems.entrySet()) {

			if (assetPath.matches(".*" + entry.getKey() + "(\\D.*)?")) {

				ScreenManager.getInstance().setBackgroundsCategories(BackgroundsCategories.Backgrounds_Hearts);

				return entry.getKey();
			}
		}

		for (Map.Entry<BackgroundsData, String> entry : otherItems.entrySet()) {

			if (assetPath.matches(".*" + entry.getKey() + "(\\D.*)?")) {

				ScreenManager.getInstance().setBackgroundsCategories(BackgroundsCategories.Backgrounds_Others);

				return entry.getKey();
			}
		}

		// Also reached when every map is empty, before init or after dispose. The ScreenManager
		// category is left unchanged on this path.
		return null;

	}

	/**
	 * Returns the live shared map rather than a copy, so changes a caller makes show up
	 * everywhere. A null category throws NullPointerException from the enum switch, and any value
	 * without a case returns null.
	 */
	public static LinkedHashMap<BackgroundsData, String> getBackgroundsArray(BackgroundsCategories category) {

		switch (category) {

		case Backgrounds_Abstract:

			return abstractItems;

		case Backgrounds_Animals:

			return animalItems;

		case Backgrounds_Floral:

			return floralItems;

		case Backgrounds_Hearts:

			return heartsItems;

		case Backgrounds_Mandala:

			return mandalaItems;

		case Backgrounds_Others:

			return otherItems;

		default:

			break;
		}

		return null;

	}

	/**
	 * Cuts one pixel from each edge of the cached texture and uses fixed 10-pixel stretch margins
	 * on all four sides. A 64×64 texture becomes a 62×62 region whose middle 42×42 stretches. The
	 * patch shares the cached texture, so unloading the same path also invalidates the patch.
	 * Returns null when the texture cannot be loaded.
	 */
	public static NinePatch getNinePatch(String path) {

		Texture texture = getTexture(path);

		if (texture != null) {

			return new NinePatch(new TextureRegion(texture, 1, 1, texture.getWidth() - 2, texture.getHeight() - 2), 10,
					10, 10, 10);
		}

		return null;
	}


	/**
	 * Builds a filled rounded rectangle from two overlapping bands and four corner circles. color
	 * is an RGBA8888 int, and radius is expected to be at most half the shorter side. The caller
	 * owns the pixmap and must dispose it.
	 */
	public static Pixmap getPixmapRoundedRectangle(int width, int height, int radius, int color) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		// Example for 100×40 with radius 10: this band fills rows 10 to 29 across the full width,
		// and the next band fills columns 10 to 89 over the full height.
		pixmap.fillRectangle(0, radius, pixmap.getWidth(), pixmap.getHeight() - 2 * radius);
		pixmap.fillRectangle(radius, 0, pixmap.getWidth() - 2 * radius, pixmap.getHeight());

		// The circles are centred at (10,10), (10,30), (90,10) and (90,30) in the 100×40 example,
		// which rounds off the four corners the bands leave square.
		pixmap.fillCircle(radius, radius, radius);
		pixmap.fillCircle(radius, pixmap.getHeight() - radius, radius);
		pixmap.fillCircle(pixmap.getWidth() - radius, radius, radius);
		pixmap.fillCircle(pixmap.getWidth() - radius, pixmap.getHeight() - radius, radius);
		pixmap.setFilter(Pixmap.Filter.BiLinear);

		return pixmap;
	}

	/**
	 * Blocking load: if the path is not loaded yet, it is queued and finishLoading waits for the
	 * whole queue, including anything queued earlier by loadTexture. Any exception, such as a
	 * missing file or a null manager before init, gives null. The returned texture belongs to the
	 * manager, so callers release it through unloadScreen or dispose rather than disposing it
	 * themselves.
	 */
	public static Texture getTexture(String path) {
		try {
			if (path != null) {

				if (!assetManager.isLoaded(path)) {

					assetManager.load(path, Texture.class);
					assetManager.finishLoading();
				}

				// Sets the filter on the same cached instance that the next line returns, so every
				// caller of this path gets linear filtering, even on a texture that was loaded
				// earlier through loadTexture.
				assetManager.get(path, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				return assetManager.get(path, Texture.class);
			}
		} catch (Exception exception) {
			return null;
		}

		return null;
	}

	/**
	 * Wraps the whole cached texture without copying it, and returns null when getTexture fails.
	 */
	public static TextureRegionDrawable getTextureDrawable(String path) {
		Texture texture = getTexture(path);
		if (texture != null) {
			TextureRegion textureRegion = new TextureRegion(texture);
			return new TextureRegionDrawable(textureRegion);
		} else {
			return null;
		}
	}

	/**
	 * Same blocking load as getTexture, but through the external-storage manager. unloadExternal
	 * releases what it loads.
	 */
	public static Texture getTextureExternal(String path) {
		try {
			if (path != null) {

				if (!assetManagerExternal.isLoaded(path)) {

					assetManagerExternal.load(path, Texture.class);
					assetManagerExternal.finishLoading();
				}

				assetManagerExternal.get(path, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				return assetManagerExternal.get(path, Texture.class);
			}
		} catch (Exception exception) {
			return null;
		}

		return null;
	}

	/**
	 * Chooses a folder from the ScreenManager's current category. It returns the external
	 * "/Coloring/.thumbnails/..." path when that file exists with a non-zero length, or when
	 * nameIsPath is true. Otherwise it returns the fallback "thumbnails/..." path, which is never
	 * checked. Some folder names differ between the two forms: abstracts and abstract, florals and
	 * floral, other and others. For Floral with name "x" and no external file, the result is
	 * "thumbnails/floral/x.png".
	 */
	public static String getThumbnailsPath(String name, boolean nameIsPath) {

		// A null current category throws NullPointerException from this enum switch.
		switch (ScreenManager.getInstance().getBackgroundsCategories()) {

		case Backgrounds_Abstract:

			if (isFileExists("/Coloring/.thumbnails/abstracts/" + name + ".png") || nameIsPath) {

				return "/Coloring/.thumbnails/abstracts/" + name + ".png";

			} else {

				return "thumbnails/abstract/" + name + ".png";
			}

		case Backgrounds_Animals:

			// Logs the requested name for the Animals category only.
			Gdx.app.log("check name: ", " " + name);

			if (isFileExists("/Coloring/.thumbnails/animals/" + name + ".png") || nameIsPath) {

				return "/Coloring/.thumbnails/animals/" + name + ".png";

			} else {
				return "thumbnails/animals/" + name + ".png";
			}

		case Backgrounds_Floral:

			if (isFileExists("/Coloring/.thumbnails/florals/" + name + ".png") || nameIsPath) {

				return "/Coloring/.thumbnails/florals/" + name + ".png";

			} else {
				return "thumbnails/floral/" + name + ".png";
			}

		case Backgrounds_Hearts:

			if (isFileExists("/Coloring/.thumbnails/hearts/" + name + ".png") || nameIsPath) {

				return "/Coloring/.thumbnails/hearts/" + name + ".png";

			} else {
				return "thumbnails/hearts/" + name + ".png";
			}

		case Backgrounds_Mandala:

			if (isFileExists("/Coloring/.thumbnails/mandala/" + name + ".png") || nameIsPath) {

				return "/Coloring/.thumbnails/mandala/" + name + ".png";

			} else {
				return "thumbnails/mandala/" + name + ".png";
			}

		case Backgrounds_Others:

			if (isFileExists("/Coloring/.thumbnails/other/" + name + ".png") || nameIsPath) {

				return "/Coloring/.thumbnails/other/" + name + ".png";

			} else {
				return "thumbnails/others/" + name + ".png";
			}

		default:
			break;
		}

		// Reached for any category value without a case: it uses the abstract folders.
		if (isFileExists("/Coloring/.thumbnails/abstracts/" + name + ".png") || nameIsPath) {

			return "/Coloring/.thumbnails/abstracts/" + name + ".png";

		} else {
			return "thumbnails/abstract/" + name + ".png";
		}

	}

	public static TweenManager getTweenManager() {
		return tweenManager;
	}

	/**
	 * The order of steps matters. The managers and tween manager come first, then the template
	 * lists from JSON, then the catalog maps, and the button colors last. Because the colors are
	 * reset to their defaults on every call, initColors must run after init for saved colors to
	 * stay in effect.
	 */
	public static void init() {
		// Any managers from an earlier call are replaced here without being disposed, so only
		// dispose frees their textures.
		assetManager = new AssetManager();

		assetManagerExternal = new AssetManager(new ExternalFileHandleResolver());

		tweenManager = new TweenManager();

		// Runs before the catalog maps are filled, and needs Const.prefs and the bundled
		// ui/list_def.json.
		initTemplates();

		// The size check means a repeated init does not put entries into a map that is already
		// filled. After dispose empties the map, it is filled again.
		if (abstractItems.size() == 0) {

			abstractItems.put(BackgroundsData.Abstract1, "abstract/abstract1.png");
			abstractItems.put(BackgroundsData.Abstract2, "abstract/abstract2.png");
			abstractItems.put(BackgroundsData.Abstract3, "abstract/abstract3.png");
			abstractItems.put(BackgroundsData.Abstract4, "abstract/abstract4.png");
			abstractItems.put(BackgroundsData.Abstract5, "abstract/abstract5.png");
			abstractItems.put(BackgroundsData.Abstract6, "abstract/abstract6.png");
			abstractItems.put(BackgroundsData.Abstract7, "abstract/abstract7.png");
			abstractItems.put(BackgroundsData.Abstract8, "abstract/abstract8.png");
			abstractItems.put(BackgroundsData.Abstract9, "abstract/abstract9.png");
			abstractItems.put(BackgroundsData.Abstract10, "abstract/abstract10.png");
			abstractItems.put(BackgroundsData.Abstract11, "abstract/abstract11.png");
			abstractItems.put(BackgroundsData.Abstract12, "abstract/abstract12.png");
		}

		if (animalItems.size() == 0) {

			// Put order is iteration order. Animal38 to Animal82 come first, then Animal37 down to
			// Animal17, then Animal1 to Animal16. That order decides which key wins in
			// findBackgroundsData and the order anyone iterating the map sees.
			animalItems.put(BackgroundsData.Animal38, "animals/001_motyl_odo_04.png");
			animalItems.put(BackgroundsData.Animal39, "animals/002_chinski_smok_odo_01.png");
			animalItems.put(BackgroundsData.Animal40, "animals/003_ptak1_do_number_coloring.png");
			animalItems.put(BackgroundsData.Animal41, "animals/004_eagle2.png");
			animalItems.put(BackgroundsData.Animal42, "animals/005_lew_odo_04.png");

			animalItems.put(BackgroundsData.Animal43, "animals/006_Szablon_Tadeo_059_Kot.png");
			animalItems.put(BackgroundsData.Animal44, "animals/007_lemur_odo_01.png");
			animalItems.put(BackgroundsData.Animal45, "animals/008_Szablon_027_Jednorozec.png");
			animalItems.put(BackgroundsData.Animal46, "animals/009_smok_02_odo.png");
			animalItems.put(BackgroundsData.Animal47, "animals/010_6713 [Converted].png");

			animalItems.put(BackgroundsData.Animal48, "animals/012_kot_odo_11.png");
			animalItems.put(BackgroundsData.Animal49, "animals/013_papuga_03_odo.png");
			animalItems.put(BackgroundsData.Animal50, "animals/014_zyrafa.png");
			animalItems.put(BackgroundsData.Animal51, "animals/015_mysz_bombka.png");
			animalItems.put(BackgroundsData.Animal52, "animals/016_kot_odo_02_number_coloring.png");

			animalItems.put(BackgroundsData.Animal53, "animals/017_jednorozec_03_odo.png");
			animalItems.put(BackgroundsData.Animal54, "animals/018_happy_birthday_odo_01.png");
			animalItems.put(BackgroundsData.Animal55, "animals/019_kot_07_odo-01.png");
			animalItems.put(BackgroundsData.Animal56, "animals/020_malpa_odo_01.png");
			animalItems.put(BackgroundsData.Animal57, "animals/021_konik_morski_01_odo.png");

			animalItems.put(BackgroundsData.Animal58, "animals/022_meduza_01_odo.png");
			animalItems.put(BackgroundsData.Animal59, "animals/023_wilk_odo_01.png");
			animalItems.put(BackgroundsData.Animal60, "animals/024_Szablon_Tadeo_033_Mis.png");
			animalItems.put(BackgroundsData.Animal61, "animals/025_kot_zaba_odo_01.png");
			animalItems.put(BackgroundsData.Animal62, "animals/026_zabka_odo_01.png");

			animalItems.put(BackgroundsData.Animal63, "animals/029_szop_odo_01.png");
			animalItems.put(BackgroundsData.Animal64, "animals/030_lew_do_number_cloring.png");
			animalItems.put(BackgroundsData.Animal65, "animals/031_unicorn.png");
			animalItems.put(BackgroundsData.Animal66, "animals/032_jaszczurka_odo_01.png");
			animalItems.put(BackgroundsData.Animal67, "animals/033_krowa_01_odo.png");

			animalItems.put(BackgroundsData.Animal68, "animals/034_smok_03_odo.png");
			animalItems.put(BackgroundsData.Animal69, "animals/035_Szablon_Tadeo_055_Mis.png");
			animalItems.put(BackgroundsData.Animal70, "animals/036_mucha_odo_01.png");
			animalItems.put(BackgroundsData.Animal71, "animals/037_pingwin_odo_01.png");
			animalItems.put(BackgroundsData.Animal72, "animals/038_kobra_odo_01.png");

			animalItems.put(BackgroundsData.Animal73, "animals/039_jednorozec_04_odo.png");
			animalItems.put(BackgroundsData.Animal74, "animals/040_kot_10-2_odo.png");
			animalItems.put(BackgroundsData.Animal75, "animals/041_lew_odo_01.png");
			animalItems.put(BackgroundsData.Animal76, "animals/042_wolf_do_number_coloring.png");
			animalItems.put(BackgroundsData.Animal77, "animals/043_jednorozec_01_odo.png");

			animalItems.put(BackgroundsData.Animal78, "animals/044_sowa_odo_01.png");
			animalItems.put(BackgroundsData.Animal79, "animals/045_6723_[Converted].png");
			animalItems.put(BackgroundsData.Animal80, "animals/046_renifer_odo_01.png");
			animalItems.put(BackgroundsData.Animal81, "animals/047_waz_odo_01.png");
			animalItems.put(BackgroundsData.Animal82, "animals/048_unicorn2.png");

			animalItems.put(BackgroundsData.Animal37, "animals/frog.png");
			animalItems.put(BackgroundsData.Animal36, "animals/cat1.png");
			animalItems.put(BackgroundsData.Animal35, "animals/unicorn2.png");
			animalItems.put(BackgroundsData.Animal34, "animals/bear.png");
			animalItems.put(BackgroundsData.Animal33, "animals/fox.png");
			animalItems.put(BackgroundsData.Animal32, "animals/tukany.png");

			animalItems.put(BackgroundsData.Animal31, "animals/monkey.png");
			animalItems.put(BackgroundsData.Animal30, "animals/deer.png");
			animalItems.put(BackgroundsData.Animal29, "animals/penguins.png");
			animalItems.put(BackgroundsData.Animal28, "animals/swan.png");
			animalItems.put(BackgroundsData.Animal27, "animals/pig.png");

			animalItems.put(BackgroundsData.Animal26, "animals/unicorn.png");
			animalItems.put(BackgroundsData.Animal25, "animals/squirrel.png");
			animalItems.put(BackgroundsData.Animal24, "animals/cat_pumpkin.png");
			animalItems.put(BackgroundsData.Animal23, "animals/panda.png");
			animalItems.put(BackgroundsData.Animal22, "animals/lizard.png");

			animalItems.put(BackgroundsData.Animal21, "animals/elephant.png");
			animalItems.put(BackgroundsData.Animal20, "animals/bird.png");
			animalItems.put(BackgroundsData.Animal19, "animals/rabbit.png");
			animalItems.put(BackgroundsData.Animal18, "animals/birds.png");
			animalItems.put(BackgroundsData.Animal17, "animals/lion2.png");

			animalItems.put(BackgroundsData.Animal1, "animals/butterfly.png");
			animalItems.put(BackgroundsData.Animal2, "animals/dolphins.png");
			animalItems.put(BackgroundsData.Animal3, "animals/dragon.png");
			animalItems.put(BackgroundsData.Animal4, "animals/koala.png");
			animalItems.put(BackgroundsData.Animal5, "animals/owl.png");
			animalItems.put(BackgroundsData.Animal6, "animals/parrot.png");

			animalItems.put(BackgroundsData.Animal7, "animals/seahorse.png");
			animalItems.put(BackgroundsData.Animal8, "animals/tiger.png");
			animalItems.put(BackgroundsData.Animal9, "animals/lion.png");
			animalItems.put(BackgroundsData.Animal10, "animals/cat.png");
			animalItems.put(BackgroundsData.Animal11, "animals/dog.png");

			animalItems.put(BackgroundsData.Animal12, "animals/cameleon.png");
			animalItems.put(BackgroundsData.Animal13, "animals/horse.png");
			animalItems.put(BackgroundsData.Animal14, "animals/paw.png");
			animalItems.put(BackgroundsData.Animal15, "animals/leopard.png");
			animalItems.put(BackgroundsData.Animal16, "animals/aquarium.png");
		}

		if (mandalaItems.size() == 0) {

			// Puts Mandala12 to Mandala20 first, then Mandala11, then Mandala1 to Mandala10, which
			// sets the iteration order.
			mandalaItems.put(BackgroundsData.Mandala12, "mandala/001_mandala_odo_11.png");
			mandalaItems.put(BackgroundsData.Mandala13, "mandala/002_mandala_odo_12.png");
			mandalaItems.put(BackgroundsData.Mandala14, "mandala/003_mandala_odo_09_number_coloring.png");
			mandalaItems.put(BackgroundsData.Mandala15, "mandala/004_mandala_odo_50.png");
			mandalaItems.put(BackgroundsData.Mandala16, "mandala/005_mandala_odo_13.png");
			mandalaItems.put(BackgroundsData.Mandala17, "mandala/006_mandala_odo_10.png");
			mandalaItems.put(BackgroundsData.Mandala18, "mandala/007_mandala_odo_08_number_coloring.png");
			mandalaItems.put(BackgroundsData.Mandala19, "mandala/008_Szablon_Tadeo_045_wzorek.png");
			mandalaItems.put(BackgroundsData.Mandala20, "mandala/009_mandala_odo_40.png");

			mandalaItems.put(BackgroundsData.Mandala11, "mandala/mandala11.png");
			mandalaItems.put(BackgroundsData.Mandala1, "mandala/mandala1.png");
			mandalaItems.put(BackgroundsData.Mandala2, "mandala/mandala2.png");
			mandalaItems.put(BackgroundsData.Mandala3, "mandala/mandala3.png");
			mandalaItems.put(BackgroundsData.Mandala4, "mandala/mandala4.png");
			mandalaItems.put(BackgroundsData.Mandala5, "mandala/mandala5.png");
			mandalaItems.put(BackgroundsData.Mandala6, "mandala/mandala6.png");
			mandalaItems.put(BackgroundsData.Mandala7, "mandala/mandala7.png");
			mandalaItems.put(BackgroundsData.Mandala8, "mandala/mandala8.png");
			mandalaItems.put(BackgroundsData.Mandala9, "mandala/mandala9.png");
			mandalaItems.put(BackgroundsData.Mandala10, "mandala/mandala10.png");
		}

		if (floralItems.size() == 0) {

			// Puts Floral9 to Floral21 first, then Floral8, 7, 6 and finally Floral1 to Floral5.
			floralItems.put(BackgroundsData.Floral9, "floral/002_floral_odo_03.png");
			floralItems.put(BackgroundsData.Floral10, "floral/003_storczyk_01_odo.png");
			floralItems.put(BackgroundsData.Floral11, "floral/004_floral_odo_01.png");
			floralItems.put(BackgroundsData.Floral12, "floral/005_floral_odo_02.png");
			floralItems.put(BackgroundsData.Floral13, "floral/006_lilia_wodna_odo_01.png");

			floralItems.put(BackgroundsData.Floral14, "floral/007_floral_odo_10.png");
			floralItems.put(BackgroundsData.Floral15, "floral/008_kwiaty_07_odo.png");
			floralItems.put(BackgroundsData.Floral16, "floral/010_kwiaty_06_odo.png");
			floralItems.put(BackgroundsData.Floral17, "floral/011_kwiaty_05_odo.png");
			floralItems.put(BackgroundsData.Floral18, "floral/012_Szablon_028_Kwiaty.png");

			floralItems.put(BackgroundsData.Floral19, "floral/013_floral_odo_07.png");
			floralItems.put(BackgroundsData.Floral20, "floral/014_tulipany_01_odo.png");
			floralItems.put(BackgroundsData.Floral21, "floral/015_Szablon_Tadeo_039_kwiaty.png");

			floralItems.put(BackgroundsData.Floral8, "floral/floral8.png");
			floralItems.put(BackgroundsData.Floral7, "floral/floral7.png");
			floralItems.put(BackgroundsData.Floral6, "floral/floral6.png");
			floralItems.put(BackgroundsData.Floral1, "floral/floral1.png");
			floralItems.put(BackgroundsData.Floral2, "floral/floral2.png");
			floralItems.put(BackgroundsData.Floral3, "floral/floral3.png");
			floralItems.put(BackgroundsData.Floral4, "floral/floral4.png");
			floralItems.put(BackgroundsData.Floral5, "floral/floral5.png");
		}

		if (heartsItems.size() == 0) {

			heartsItems.put(BackgroundsData.Heart8, "hearts/heart8.png");
			heartsItems.put(BackgroundsData.Heart7, "hearts/heart7.png");
			heartsItems.put(BackgroundsData.Heart6, "hearts/heart6.png");
			heartsItems.put(BackgroundsData.Heart1, "hearts/heart1.png");
			heartsItems.put(BackgroundsData.Heart2, "hearts/heart2.png");
			heartsItems.put(BackgroundsData.Heart3, "hearts/heart3.png");
			heartsItems.put(BackgroundsData.Heart4, "hearts/heart4.png");
			heartsItems.put(BackgroundsData.Heart5, "hearts/heart5.png");
		}

		if (otherItems.size() == 0) {

			// Puts Other18 to Other44 first, then Other17 down to Other4, then Other1, Other2 and
			// Other3.
			otherItems.put(BackgroundsData.Other18, "others/001_kobieta_03_odo-01.png");
			otherItems.put(BackgroundsData.Other19, "others/002_kobieta_05_odo.png");
			otherItems.put(BackgroundsData.Other20, "others/003_katedra_odo_01.png");
			otherItems.put(BackgroundsData.Other21, "others/004_Szablon_030_Grajek.png");
			otherItems.put(BackgroundsData.Other22, "others/005_love_odo_02.png");
			otherItems.put(BackgroundsData.Other23, "others/006_kobieta_04_odo.png");
			otherItems.put(BackgroundsData.Other24, "others/007_wrozka_01_odo.png");
			otherItems.put(BackgroundsData.Other25, "others/008_domek-01.png");
			otherItems.put(BackgroundsData.Other26, "others/009_Szablon_Tadeo_032_Ciastek.png");
			otherItems.put(BackgroundsData.Other27, "others/010_dziewczynka_04_odo.png");
			otherItems.put(BackgroundsData.Other28, "others/011_Szablon_Tadeo_037_Pani.png");
			otherItems.put(BackgroundsData.Other29, "others/012_zombie_boy_01_odo.png");

			otherItems.put(BackgroundsData.Other30, "others/013_love_odo_01.png");
			otherItems.put(BackgroundsData.Other31, "others/015_Szablon_Tadeo_061_Dziewczyna.png");
			otherItems.put(BackgroundsData.Other32, "others/016_Szablon_Tadeo_060_Elfka.png");
			otherItems.put(BackgroundsData.Other33, "others/017_girl_with_kroolik_odo_01-01.png");
			otherItems.put(BackgroundsData.Other34, "others/018_ananas_01_odo.png");
			otherItems.put(BackgroundsData.Other35, "others/019_piorko_odo_01.png");
			otherItems.put(BackgroundsData.Other36, "others/020_kobieta_07_odo.png");
			otherItems.put(BackgroundsData.Other37, "others/021_Szablon_Tadeo_051_Syrena.png");
			otherItems.put(BackgroundsData.Other38, "others/022_kid_smok_odo_01.png");
			otherItems.put(BackgroundsData.Other39, "others/023_wrozka_odo_02.png");
			otherItems.put(BackgroundsData.Other40, "others/024_zwierzak_odo_05.png");

			otherItems.put(BackgroundsData.Other41, "others/026_dziewczynka_01_odo.png");
			otherItems.put(BackgroundsData.Other42, "others/027_medusa_odo_01.png");
			otherItems.put(BackgroundsData.Other43, "others/028_dziewczynka_02_odo.png");
			otherItems.put(BackgroundsData.Other44, "others/029_mikolaj_01_odo.png");

			otherItems.put(BackgroundsData.Other17, "others/new_year.png");
			otherItems.put(BackgroundsData.Other16, "others/christmas_tree.png");
			otherItems.put(BackgroundsData.Other15, "others/santa.png");
			otherItems.put(BackgroundsData.Other14, "others/fairy.png");
			otherItems.put(BackgroundsData.Other13, "others/winter.png");
			otherItems.put(BackgroundsData.Other12, "others/balloon.png");
			otherItems.put(BackgroundsData.Other11, "others/castle_ghosts.png");
			otherItems.put(BackgroundsData.Other10, "others/indian.png");
			otherItems.put(BackgroundsData.Other9, "others/phoenix.png");
			otherItems.put(BackgroundsData.Other8, "others/skull2.png");
			otherItems.put(BackgroundsData.Other7, "others/scarecrow.png");
			otherItems.put(BackgroundsData.Other6, "others/night.png");
			otherItems.put(BackgroundsData.Other5, "others/boat.png");
			otherItems.put(BackgroundsData.Other4, "others/moon.png");
			otherItems.put(BackgroundsData.Other1, "others/shell.png");
			otherItems.put(BackgroundsData.Other2, "others/skull.png");
			otherItems.put(BackgroundsData.Other3, "others/mushrooms.png");

			// The six blocks above put 12, 82, 20, 21, 8 and 44 entries. The union is rebuilt only
			// when otherItems was empty, in the scan order of findBackgroundsData.
			allItems.putAll(abstractItems);
			allItems.putAll(animalItems);
			allItems.putAll(mandalaItems);
			allItems.putAll(floralItems);
			allItems.putAll(heartsItems);
			allItems.putAll(otherItems);
		}

		// Restores the default colors on every init, overwriting any colors that initColors or
		// updateColor set earlier.
		buttonColor1 = Color.YELLOW;
		buttonColor2 = Color.GREEN;
		buttonColor3 = Color.RED;
		buttonColor4 = Color.BLUE;
		buttonColor5 = Color.PURPLE;
	}

	/**
	 * Reads the five saved colors as RGBA8888 ints, which Color(int) unpacks. It needs a non-null
	 * event listener on ScreenManager and should run after init, which would otherwise reset these
	 * fields.
	 */
	public static void initColors() {
		buttonColor1 = new Color(ScreenManager.getInstance().getAndroidEventListener().getButtonSavedColor(1));
		buttonColor2 = new Color(ScreenManager.getInstance().getAndroidEventListener().getButtonSavedColor(2));
		buttonColor3 = new Color(ScreenManager.getInstance().getAndroidEventListener().getButtonSavedColor(3));
		buttonColor4 = new Color(ScreenManager.getInstance().getAndroidEventListener().getButtonSavedColor(4));
		buttonColor5 = new Color(ScreenManager.getInstance().getAndroidEventListener().getButtonSavedColor(5));
	}

	/**
	 * Builds the template lists. The saved preference JSON, an object keyed by strings, is used if
	 * it parses to something non-null; otherwise the bundled ui/list_def.json, a JSON array, is
	 * used. The entries are then sorted newest first and filtered by thumbnail and release time.
	 * Each one is added to the list for its category with a lock state worked out from its unlock
	 * value.
	 */
	private static void initTemplates() {
		String json = Const.prefs.getString(Const.JSON_LIST_PREFERENCE, null);
		Gson gson = new Gson();
		FileHandle fileHandle = Gdx.files.internal("ui/list_def.json");
		ArrayList<DownloadableContentData> list = new ArrayList<>();
		// Captured once, so every entry is compared against the same instant.
		Calendar rightNow = Calendar.getInstance();
		Date today = rightNow.getTime();

		HashMap<String, DownloadableContentData> hashMap = null;
		// Two target types because the two sources have different shapes: the preference holds a
		// map, and the bundled file holds an array.
		Type listType = new TypeToken<HashMap<String, DownloadableContentData>>() {
		}.getType();
		Type listType2 = new TypeToken<Collection<DownloadableContentData>>() {
		}.getType();
		if (json != null) {
			try {
				// Gson returns null for empty input, so an empty preference string also falls back
				// to the bundled list.
				hashMap = gson.fromJson(json, listType);
			} catch (JsonSyntaxException e) {
				// On malformed JSON, hashMap stays null, the error is logged and posted on the
				// EventBus, and the bundled list is used instead.
				Gdx.app.error("CloudContent", "invalid json: ", e);
				EventBus.getDefault().post(new EventException(e));
			}

			if (hashMap != null) {

				// HashMap order is unspecified. The sort below fixes the order by timestamp, but
				// because Collections.sort is stable, entries with equal timestamps keep this
				// unspecified order.
				for (Map.Entry<String, DownloadableContentData> entry : hashMap.entrySet()) {
					list.add(entry.getValue());
					Gdx.app.debug("Content: ", entry.getValue().toString());
				}

				Gdx.app.debug("Content size: ", "" + list.size());

			} else {

				list = gson.fromJson(fileHandle.readString(), listType2);

			}
		} else {
			list = gson.fromJson(fileHandle.readString(), listType2);

		}

		// Sorts by descending timestamp because o2 is compared before o1: timestamps 100, 300 and
		// 200 end up as 300, 200, 100.
		Collections.sort(list, new Comparator<DownloadableContentData>() {
			@Override
			public int compare(DownloadableContentData o1, DownloadableContentData o2) {
				return Long.compare(o2.getTimestamp(), o1.getTimestamp());
			}
		});

		for (DownloadableContentData content : list) {
			// Entries without a thumbnail URL are skipped, and the check works for both a null URL
			// and an empty one.
			if (content.getTemplateThumbUrl() != null && !content.getTemplateThumbUrl().isEmpty()) {
				// Templates scheduled for later are shown only to testers or when no listener is set
				if (today.before(new Date(toLocal(content.getTimestamp() + timeOffset)))
						&& ScreenManager.getInstance().getAndroidEventListener() != null
						&& !ScreenManager.getInstance().getAndroidEventListener().isTester()) {
					// The release instant is toLocal(timestamp + 7,200,000). On a device at UTC+2
					// that is exactly the timestamp; at UTC it is two hours later; at UTC-5 it is
					// seven hours later. Before that instant the entry is skipped for non-testers.
					continue;
				}
				// Any unlock value above zero locks the template, so 0 gives unlocked and 5 gives
				// locked. An entry flagged isCMAd is always unlocked whatever its unlock value.
				boolean isLocked = content.getUnlockValue() > 0;
				if (content.isCMAd()) {
					isLocked = false;
				}
				// Categories are compared with equals called on the constant, so a null category
				// does not throw. Any category other than the six listed strings is dropped.
				if ("animals".equals(content.getCategory())) {
					templates_animals.add(new TemplateBuilder().setKey(content.getKey())
							.setTemplateUrl(content.getTemplateUrl()).setTemplateThumbURL(content.getTemplateThumbUrl())
							.setCategoriesData(BackgroundsCategories.Backgrounds_Animals)
							.setIsNewTemplate(content.isNewTemplate()).setTemplateLockedByAdRewards(content.isTemplateLockedByAdrewards())
							.setIsLocked(isLocked).setUnlockValue(content.getUnlockValue()).isCMAd(content.isCMAd())
							.setAdUrl(content.getAdUrl()).setAdPackage(content.getAdPackage()).createTemplate());
				} else if ("abstract".equals(content.getCategory())) {
					templates_abstracts.add(new TemplateBuilder().setKey(content.getKey())
							.setTemplateUrl(content.getTemplateUrl()).setTemplateThumbURL(content.getTemplateThumbUrl())
							.setCategoriesData(BackgroundsCategories.Backgrounds_Abstract)
							.setIsNewTemplate(content.isNewTemplate()).setTemplateLockedByAdRewards(content.isTemplateLockedByAdrewards())
							.setIsLocked(isLocked).setUnlockValue(content.getUnlockValue()).isCMAd(content.isCMAd())
							.setAdUrl(content.getAdUrl()).setAdPackage(content.getAdPackage()).createTemplate());
				} else if ("florals".equals(content.getCategory())) {
					templates_floral.add(new TemplateBuilder().setKey(content.getKey())
							.setTemplateUrl(content.getTemplateUrl()).setTemplateThumbURL(content.getTemplateThumbUrl())
							.setCategoriesData(BackgroundsCategories.Backgrounds_Floral)
							.setIsNewTemplate(content.isNewTemplate()).setTemplateLockedByAdRewards(content.isTemplateLockedByAdrewards())
							.setIsLocked(isLocked).setUnlockValue(content.getUnlockValue()).isCMAd(content.isCMAd())
							.setAdUrl(content.getAdUrl()).setAdPackage(content.getAdPackage()).createTemplate());
				} else if ("hearts".equals(content.getCategory())) {
					templates_hearts.add(new TemplateBuilder().setKey(content.getKey())
							.setTemplateUrl(content.getTemplateUrl()).setTemplateThumbURL(content.getTemplateThumbUrl())
							.setCategoriesData(BackgroundsCategories.Backgrounds_Hearts)
							.setIsNewTemplate(content.isNewTemplate()).setTemplateLockedByAdRewards(content.isTemplateLockedByAdrewards())
							.setIsLocked(isLocked).setUnlockValue(content.getUnlockValue()).isCMAd(content.isCMAd())
							.setAdUrl(content.getAdUrl()).setAdPackage(content.getAdPackage()).createTemplate());
				} else if ("mandala".equals(content.getCategory())) {
					templates_mandala.add(new TemplateBuilder().setKey(content.getKey())
							.setTemplateUrl(content.getTemplateUrl()).setTemplateThumbURL(content.getTemplateThumbUrl())
							.setCategoriesData(BackgroundsCategories.Backgrounds_Mandala)
							.setIsNewTemplate(content.isNewTemplate()).setTemplateLockedByAdRewards(content.isTemplateLockedByAdrewards())
							.setIsLocked(isLocked).setUnlockValue(content.getUnlockValue()).isCMAd(content.isCMAd())
							.setAdUrl(content.getAdUrl()).setAdPackage(content.getAdPackage()).createTemplate());
				} else if ("others".equals(content.getCategory())) {
					templates_other.add(new TemplateBuilder().setKey(content.getKey())
							.setTemplateUrl(content.getTemplateUrl()).setTemplateThumbURL(content.getTemplateThumbUrl())
							.setCategoriesData(BackgroundsCategories.Backgrounds_Others)
							.setIsNewTemplate(content.isNewTemplate()).setTemplateLockedByAdRewards(content.isTemplateLockedByAdrewards())
							.setIsLocked(isLocked).setUnlockValue(content.getUnlockValue()).isCMAd(content.isCMAd())
							.setAdUrl(content.getAdUrl()).setAdPackage(content.getAdPackage()).createTemplate());
				}
			}

		}
	}

	/**
	 * libGDX reports length 0 for a missing file, so a missing file and an empty file both count
	 * as absent.
	 */
	public static boolean isFileExists(String path) {

		return Gdx.files.external(path).length() != 0;

	}

	/**
	 * Only queues the load; nothing is loaded until the manager's update or finishLoading runs. A
	 * later getTexture call runs finishLoading, which completes this queue as well.
	 */
	public static void loadTexture(String path) {

		if (!assetManager.isLoaded(path)) {

			assetManager.load(path, Texture.class);
		}

	}

	/**
	 * Queues on the external manager without loading. A later getTextureExternal call completes
	 * the queue.
	 */
	public static void loadTextureExternal(String path) {

		if (!assetManagerExternal.isLoaded(path)) {

			assetManagerExternal.load(path, Texture.class);
		}
	}

	public static void setTweenManager(TweenManager tweenManager) {
		Assets.tweenManager = tweenManager;
	}

	/**
	 * Subtracts the default zone's offset at that instant, so daylight saving is included. At
	 * UTC+1 the offset is 3,600,000, and the time moves one hour earlier.
	 */
	private static long toLocal(long time) {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = calendar.getTimeZone();
		time -= tz.getOffset(time);
		return time;
	}

	/**
	 * The isLoaded check matters because AssetManager.unload of a path it does not know throws.
	 * With it, repeated unloads of the same path from different screens do nothing after the
	 * first.
	 */
	private static void unload(String path) {

		if (assetManager != null && path != null) {
			if (assetManager.isLoaded(path)) {

				assetManager.unload(path);
			}
		}
	}

	private static void unloadExternal(String path) {

		if (assetManagerExternal != null && path != null) {
			if (assetManagerExternal.isLoaded(path)) {

				assetManagerExternal.unload(path);
			}
		}
	}

	/**
	 * Releases the assets a screen used, by path. Several screens list the same path, such as
	 * ui/dialog_skin.atlas or categories/categories_background1.jpg; the isLoaded check in unload
	 * makes each extra release do nothing. Any location without a case releases nothing.
	 */
	public static void unloadScreen(ScreenLocation location) {

		switch (location) {

		case BACKGROUNDS_SCREEN:

			unloadTemplatesList(BackgroundsCategories.Backgrounds_Animals);
			unloadTemplatesList(BackgroundsCategories.Backgrounds_Abstract);
			unloadTemplatesList(BackgroundsCategories.Backgrounds_Floral);
			unloadTemplatesList(BackgroundsCategories.Backgrounds_Hearts);
			unloadTemplatesList(BackgroundsCategories.Backgrounds_Mandala);
			unloadTemplatesList(BackgroundsCategories.Backgrounds_Others);

			unload("ui/frame.9.png");
			unload("ui/dialog_skin.atlas");
			unload("categories/categories_background1.jpg");

			break;

		case CATEGORY_SCREEN:

			unload("categories/abstracts1.png");
			unload("categories/animals1.png");
			unload("categories/florals1.png");
			unload("categories/hearts1.png");
			unload("categories/mandalas1.png");
			unload("categories/others1.png");
			unload("categories/categories_background1.jpg");

			break;

		case GALLERY_SCREEN:

			// libGDX's list() returns an empty array for a missing directory, so a missing folder
			// skips the loop. fileHandle.path() must match the exact string used when these images
			// were loaded, or unloadExternal finds nothing to release.
			FileHandle[] handles = Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/Gallery/").list();
			for (FileHandle fileHandle : handles) {

				if (fileHandle.exists())
					unloadExternal(fileHandle.path());
			}

			handles = Gdx.files.external("/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/").list();
			for (FileHandle fileHandle : handles) {

				if (fileHandle.exists())
					unloadExternal(fileHandle.path());
			}

			unload("ui/trash.png");
			unload("ui/trashUp.png");
			unload("ui/frame.9.png");
			unload("ui/dialog_skin.atlas");
			unload("categories/categories_background1.jpg");

			break;

		case PAINTER_SCREEN:

			unload("ui/button.png");
			unload("ui/buttonchecked.png");

			unload("ui/back.png");
			unload("ui/colour_picker.png");
			unload("ui/eraser.png");
			unload("ui/paint_bucket.png");
			unload("ui/palette.png");
			unload("ui/settings.png");
			unload("ui/back_2.png");
			unload("ui/brush_2.png");
			unload("ui/colour_picker_2.png");
			unload("ui/eraser_2.png");
			unload("ui/paint_bucket_2.png");

			unload("ui/palette_2.png");
			unload("ui/settings_2.png");
			unload("button_show.png");
			unload("button_hide.png");
			unload("color_picker_large.png");
			unload("ui/slider1.png");
			unload("ui/slider2.png");

			unload("ui/dot_shadow.png");
			unload("ui/dot_shadow2.png");
			unload("ui/dot_white.png");

			unload("ui/settings/settings_background.png");
			unload("ui/settings/clear_all_4.png");
			unload("ui/settings/save_as_jpg.png");
			unload("ui/settings/save_to_gallery.png");
			unload("ui/settings/set_as_wallpaper1.png");
			unload("ui/settings/share_a_photo.png");
			unload("ui/settings/share_fb.png");
			unload("ui/settings/share_public_gallery.png");

			unload("ui/dialog_skin.atlas");

			break;

		default:
			break;
		}
	}

	/**
	 * For one category, releases each template's thumbnail path, then every file in
	 * ".savedWork/<enum name>/" whose name contains "thumb". In ".savedWork/Backgrounds_Floral/"
	 * holding "a_thumb.png" and "a.png", only the first is released. A null thumbnail path is
	 * skipped by unloadExternal.
	 */
	private static void unloadTemplatesList(BackgroundsCategories category) {

		switch (category) {

		case Backgrounds_Animals:

			for (Template template : templates_animals) {
				unloadExternal(template.getTemplateThumbPath());
			}

			// handles is declared here but is in scope for the whole switch block. The later cases
			// assign it without declaring it again, and each case assigns it before use.
			FileHandle[] handles = Gdx.files.external(
					"/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" + BackgroundsCategories.Backgrounds_Animals.name() + "/")
					.list(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							if (pathname.getName().contains("thumb")) {
								return true;
							}
							return false;
						}
					});
			for (FileHandle fileHandle : handles) {
				unloadExternal(fileHandle.path());
			}

			break;

		case Backgrounds_Floral:

			for (Template template : templates_floral) {
				unloadExternal(template.getTemplateThumbPath());
			}

			handles = Gdx.files.external(
					"/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" + BackgroundsCategories.Backgrounds_Floral.name() + "/")
					.list(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							if (pathname.getName().contains("thumb")) {
								return true;
							}
							return false;
						}
					});
			for (FileHandle fileHandle : handles) {
				unloadExternal(fileHandle.path());
			}

			break;

		case Backgrounds_Hearts:

			for (Template template : templates_hearts) {
				unloadExternal(template.getTemplateThumbPath());
			}
			handles = Gdx.files.external(
					"/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" + BackgroundsCategories.Backgrounds_Hearts.name() + "/")
					.list(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							if (pathname.getName().contains("thumb")) {
								return true;
							}
							return false;
						}
					});
			for (FileHandle fileHandle : handles) {
				unloadExternal(fileHandle.path());
			}

			break;

		case Backgrounds_Abstract:

			for (Template template : templates_abstracts) {
				unloadExternal(template.getTemplateThumbPath());
			}

			handles = Gdx.files.external(
					"/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" + BackgroundsCategories.Backgrounds_Abstract.name() + "/")
					.list(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							if (pathname.getName().contains("thumb")) {
								return true;
							}
							return false;
						}
					});
			for (FileHandle fileHandle : handles) {
				unloadExternal(fileHandle.path());
			}

			break;

		case Backgrounds_Mandala:

			for (Template template : templates_mandala) {
				unloadExternal(template.getTemplateThumbPath());
			}

			handles = Gdx.files.external(
					"/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" + BackgroundsCategories.Backgrounds_Mandala.name() + "/")
					.list(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							if (pathname.getName().contains("thumb")) {
								return true;
							}
							return false;
						}
					});
			for (FileHandle fileHandle : handles) {
				unloadExternal(fileHandle.path());
			}

			break;

		case Backgrounds_Others:

			for (Template template : templates_other) {
				unloadExternal(template.getTemplateThumbPath());
			}

			handles = Gdx.files.external(
					"/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" + BackgroundsCategories.Backgrounds_Others.name() + "/")
					.list(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							if (pathname.getName().contains("thumb")) {
								return true;
							}
							return false;
						}
					});
			for (FileHandle fileHandle : handles) {
				unloadExternal(fileHandle.path());
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Saves the color through the event listener as an RGBA8888 int first, then stores the Color
	 * object itself for index 1 to 5. An index outside 1 to 5 is still saved but changes no field.
	 * The field holds the caller's object, so changing that object later also changes the button
	 * color.
	 */
	public static void updateColor(int stylusIndex, Color color) {

		ScreenManager.getInstance().getAndroidEventListener().setButtonColor(stylusIndex, Color.rgba8888(color));

		switch (stylusIndex) {

		case 1:

			buttonColor1 = color;

			break;

		case 2:

			buttonColor2 = color;

			break;

		case 3:

			buttonColor3 = color;

			break;

		case 4:

			buttonColor4 = color;

			break;

		case 5:

			buttonColor5 = color;

			break;

		default:
			break;
		}

	}
}

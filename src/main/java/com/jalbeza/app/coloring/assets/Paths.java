/*
 * Collects every resource and storage path the app uses as string constants, with no behaviour of
 * its own. Bundled assets come first: interface images, mostly in plain and checked pairs, then
 * skins, category covers, thumbnail folder prefixes and numbered template images for each
 * category. Further down are absolute locations on device storage for the gallery, saved work,
 * wallpaper and share images and downloaded templates, then dialog images. Each value is a
 * compile-time constant, so classes that read it get the literal copied in when they are compiled,
 * and an edit only reaches classes rebuilt against it.
 */
package com.jalbeza.app.coloring.assets;

/**
 * Fields declared in an interface are implicitly public, static and final, so any class can read
 * them as Paths.Name without an instance.
 */
public interface Paths {

    /**
     * Skin definition read as JSON; DialogSkin further down is a second skin, shipped with its own
     * atlas.
     */
    String DefaultSkin      = "ui/uiskin.json";
    /**
     * Each tool icon comes with a checked variant whose file name adds "_2", so the two constants
     * in a pair must change together.
     */
    String BrushButton      = "ui/brush.png";
    String BrushButtonChecked = "ui/brush_2.png";
    String PaintButton      = "ui/paint_bucket.png";
    String PaintButtonChecked = "ui/paint_bucket_2.png";
    String PaletteButton    = "ui/palette.png";
    String PaletteButtonChecked = "ui/palette_2.png";
    String EraserButton     = "ui/eraser.png";
    String EraserButtonChecked = "ui/eraser_2.png";
    String ColorPickerButton = "ui/colour_picker.png";
    String ColorPickerButtonChecked = "ui/colour_picker_2.png";
    String SettingsButton   = "ui/settings.png";
    String SettingsButtonChecked = "ui/settings_2.png";
    /**
     * The pairing here breaks from the "_2" pattern: the Up constant names trashUp.png and the
     * Down constant names the plain trash.png.
     */
    String TrashButtonUp    =  "ui/trashUp.png";
    String TrashButtonDown  =  "ui/trash.png";
    String BackButton       =  "ui/back.png";
    String BackButtonChecked = "ui/back_2.png";
    String ButtonBackground = "ui/button.png";
    String ButtonBackgroundChecked = "ui/buttonchecked.png";
    String Slider1          = "ui/slider1.png";
    String Slider2          = "ui/slider2.png";
    /**
     * The ".9.png" suffix is the Android nine-patch naming convention, which marks the image as
     * stretchable around a fixed border.
     */
    String Frame            = "ui/frame.9.png";
    String Button_X         = "ui/rate_dialog/button_exit.png";
    /**
     * The lock icon and the one below point at two different image files, ico_star2.png and
     * ico_heart_2.png, in the same ui folder.
     */
    String LockIcon         = "ui/ico_star2.png";
    String AdrewardLockIcon         ="ui/ico_heart_2.png";
    /**
     * Unlike the ui entries, this path and several later single-file names have no folder, so they
     * resolve from the asset root.
     */
    String ColorPicker      = "color_picker_large.png";
    String DotShadow        = "ui/dot_shadow.png";
    /**
     * Writing "public final" here changes nothing, since interface fields already carry those
     * modifiers; these three behave exactly like the unmarked constants above.
     */
    public final String DotShadow2 = "ui/dot_shadow2.png";
    public final String DotWhite   = "ui/dot_white.png";


    /**
     * Each category has a cover image under categories/, a thumbnail folder prefix ending in "/",
     * and a run of numbered template images; the abstract run is Abstract1 to Abstract12.
     */
    String AbstractCategory = "categories/abstracts1.png";
    /**
     * Ends with a slash because it is a folder prefix, not a file; a file name has to be appended
     * to it.
     */
    String AbstractThumb    = "thumbnails/abstract/";

    String Abstract1        = "abstract/abstract1.png";
    String Abstract2        = "abstract/abstract2.png";
    String Abstract3        = "abstract/abstract3.png";
    String Abstract4        = "abstract/abstract4.png";
    String Abstract5        = "abstract/abstract5.png";
    String Abstract6        = "abstract/abstract6.png";
    String Abstract7        = "abstract/abstract7.png";
    String Abstract8        = "abstract/abstract8.png";
    String Abstract9        = "abstract/abstract9.png";
    String Abstract10       = "abstract/abstract10.png";
    String Abstract11       = "abstract/abstract11.png";
    String Abstract12       = "abstract/abstract12.png";

    String AnimalsCategory  = "categories/animals1.png";
    String AnimalsThumb     = "thumbnails/animals/";

    /**
     * Animal1 to Animal82 run without gaps, and the constant number is independent of the file
     * name, so Animal3 is dragon.png.
     */
    String Animal1          = "animals/butterfly.png";
    String Animal2          = "animals/dolphins.png";
    String Animal3          = "animals/dragon.png";
    String Animal4          = "animals/koala.png";
    String Animal5          = "animals/owl.png";
    String Animal6          = "animals/parrot.png";
    String Animal7          = "animals/seahorse.png";
    String Animal8          = "animals/tiger.png";
    String Animal9          = "animals/lion.png";
    String Animal10          = "animals/cat.png";
    String Animal11          = "animals/dog.png";
    String Animal12          = "animals/cameleon.png";
    String Animal13          = "animals/horse.png";
    String Animal14          = "animals/paw.png";
    String Animal15          = "animals/leopard.png";
    String Animal16          = "animals/aquarium.png";
    String Animal17          = "animals/lion2.png";
    String Animal18          = "animals/birds.png";
    String Animal19          = "animals/rabbit.png";
    String Animal20          = "animals/bird.png";
    String Animal21          = "animals/elephant.png";
    String Animal22          = "animals/lizard.png";
    String Animal23          = "animals/panda.png";
    String Animal24          = "animals/cat_pumpkin.png";
    String Animal25          = "animals/squirrel.png";
    String Animal26          = "animals/unicorn.png";
    String Animal27          = "animals/pig.png";
    String Animal28          = "animals/swan.png";
    String Animal29          = "animals/penguins.png";
    String Animal30          = "animals/deer.png";
    String Animal31          = "animals/monkey.png";
    String Animal32          = "animals/tukany.png";
    String Animal33          = "animals/fox.png";
    String Animal34          = "animals/bear.png";
    String Animal35          = "animals/unicorn2.png";
    String Animal36          = "animals/cat1.png";
    String Animal37          = "animals/frog.png";
    /**
     * From here on the file names carry their own three-digit prefixes, which skip some values
     * (010 is followed by 012). The constant numbering stays contiguous and does not follow those
     * prefixes.
     */
    String Animal38          = "animals/001_motyl_lena_04.png";
    String Animal39          = "animals/002_chinski_smok_lena_01.png";
    String Animal40          = "animals/003_ptak1_do_number_coloring.png";
    String Animal41          = "animals/004_eagle2.png";
    String Animal42          = "animals/005_lew_lena_04.png";
    String Animal43          = "animals/006_Szablon_Jonas_059_Kot.png";
    String Animal44          = "animals/007_lemur_lena_01.png";
    String Animal45          = "animals/008_Szablon_027_Jednorozec.png";
    String Animal46          = "animals/009_smok_02_lena.png";
    /**
     * This file name contains a space and square brackets, while Animal79 uses underscores in the
     * same kind of name; lookups use the exact string, so it must match the stored file character
     * for character.
     */
    String Animal47          = "animals/010_6713 [Converted].png";
    String Animal48          = "animals/012_kot_lena_11.png";
    String Animal49          = "animals/013_papuga_03_lena.png";
    String Animal50          = "animals/014_zyrafa.png";
    String Animal51          = "animals/015_mysz_bombka.png";
    String Animal52          = "animals/016_kot_lena_02_number_coloring.png";
    String Animal53          = "animals/017_jednorozec_03_lena.png";
    String Animal54          = "animals/018_happy_birthday_lena_01.png";
    String Animal55          = "animals/019_kot_07_lena-01.png";
    String Animal56          = "animals/020_malpa_lena_01.png";
    String Animal57          = "animals/021_konik_morski_01_lena.png";
    String Animal58          = "animals/022_meduza_01_lena.png";
    String Animal59          = "animals/023_wilk_lena_01.png";
    String Animal60          = "animals/024_Szablon_Jonas_033_Mis.png";
    String Animal61          = "animals/025_kot_zaba_lena_01.png";
    String Animal62          = "animals/026_zabka_lena_01.png";
    String Animal63          = "animals/029_szop_lena_01.png";
    String Animal64          = "animals/030_lew_do_number_cloring.png";
    String Animal65          = "animals/031_unicorn.png";
    String Animal66          = "animals/032_jaszczurka_lena_01.png";
    String Animal67          = "animals/033_krowa_01_lena.png";
    String Animal68          = "animals/034_smok_03_lena.png";
    String Animal69          = "animals/035_Szablon_Jonas_055_Mis.png";
    String Animal70          = "animals/036_mucha_lena_01.png";
    String Animal71          = "animals/037_pingwin_lena_01.png";
    String Animal72          = "animals/038_kobra_lena_01.png";
    String Animal73          = "animals/039_jednorozec_04_lena.png";
    String Animal74          = "animals/040_kot_10-2_lena.png";
    String Animal75          = "animals/041_lew_lena_01.png";
    String Animal76          = "animals/042_wolf_do_number_coloring.png";
    String Animal77          = "animals/043_jednorozec_01_lena.png";
    String Animal78          = "animals/044_sowa_lena_01.png";
    String Animal79          = "animals/045_6723_[Converted].png";
    String Animal80          = "animals/046_renifer_lena_01.png";
    String Animal81          = "animals/047_waz_lena_01.png";
    String Animal82          = "animals/048_unicorn2.png";

    /**
     * The others category uses "others/" for template images and "thumbnails/others/" for its
     * prefix, whereas OthersThumbnailsPath further down ends in "other/".
     */
    String OthersCategory   = "categories/others1.png";
    String OtherThumb       = "thumbnails/others/";

    /**
     * Other1 to Other44 are contiguous, and the numbered file names start at Other18.
     */
    String Other1           = "others/shell.png";
    String Other2           = "others/skull.png";
    String Other3           = "others/mushrooms.png";
    String Other4           = "others/moon.png";
    String Other5           = "others/boat.png";
    String Other6           = "others/night.png";
    String Other7           = "others/scarecrow.png";
    String Other8           = "others/skull2.png";
    String Other9           = "others/phoenix.png";
    String Other10          = "others/indian.png";
    String Other11          = "others/castle_ghosts.png";
    String Other12          = "others/balloon.png";
    String Other13          = "others/winter.png";
    String Other14          = "others/fairy.png";
    String Other15          = "others/santa.png";
    String Other16          = "others/christmas_tree.png";
    String Other17          = "others/new_year.png";
    String Other18          = "others/001_kobieta_03_lena-01.png";
    String Other19          = "others/002_kobieta_05_lena.png";
    String Other20          = "others/003_katedra_lena_01.png";
    String Other21          = "others/004_Szablon_030_Grajek.png";
    String Other22          = "others/005_love_lena_02.png";
    String Other23          = "others/006_kobieta_04_lena.png";
    String Other24          = "others/007_wrozka_01_lena.png";
    String Other25          = "others/008_domek-01.png";
    String Other26          = "others/009_Szablon_Jonas_032_Ciastek.png";
    String Other27          = "others/010_dziewczynka_04_lena.png";
    String Other28          = "others/011_Szablon_Jonas_037_Pani.png";
    String Other29          = "others/012_zombie_boy_01_lena.png";
    String Other30          = "others/013_love_lena_01.png";
    String Other31          = "others/015_Szablon_Jonas_061_Dziewczyna.png";
    String Other32          = "others/016_Szablon_Jonas_060_Elfka.png";
    String Other33          = "others/017_girl_with_kroolik_lena_01-01.png";
    String Other34          = "others/018_ananas_01_lena.png";
    String Other35          = "others/019_piorko_lena_01.png";
    String Other36          = "others/020_kobieta_07_lena.png";
    String Other37          = "others/021_Szablon_Jonas_051_Syrena.png";
    String Other38          = "others/022_kid_smok_lena_01.png";
    String Other39          = "others/023_wrozka_lena_02.png";
    String Other40          = "others/024_zwierzak_lena_05.png";
    String Other41          = "others/026_dziewczynka_01_lena.png";
    String Other42          = "others/027_medusa_lena_01.png";
    String Other43          = "others/028_dziewczynka_02_lena.png";
    String Other44          = "others/029_mikolaj_01_lena.png";


    /**
     * Mandala1 to Mandala20 follow. Here the thumbnail prefix is declared before the category
     * cover, the reverse of the other blocks.
     */
    String MandalaThumb = "thumbnails/mandala/";
    String MandalasCategory = "categories/mandalas1.png";
    String Mandala1         = "mandala/mandala1.png";
    String Mandala2         = "mandala/mandala2.png";
    String Mandala3         = "mandala/mandala3.png";
    String Mandala4         = "mandala/mandala4.png";
    String Mandala5         = "mandala/mandala5.png";
    String Mandala6         = "mandala/mandala6.png";
    String Mandala7         = "mandala/mandala7.png";
    String Mandala8         = "mandala/mandala8.png";
    String Mandala9         = "mandala/mandala9.png";
    String Mandala10        = "mandala/mandala10.png";
    String Mandala11        = "mandala/mandala11.png";
    /**
     * The naming switches at Mandala12 from mandalaN.png to prefixed file names, while the
     * constant numbers continue unbroken.
     */
    String Mandala12         = "mandala/001_mandala_lena_11.png";
    String Mandala13         = "mandala/002_mandala_lena_12.png";
    String Mandala14         = "mandala/003_mandala_lena_09_number_coloring.png";
    String Mandala15         = "mandala/004_mandala_lena_50.png";
    String Mandala16         = "mandala/005_mandala_lena_13.png";
    String Mandala17         = "mandala/006_mandala_lena_10.png";
    String Mandala18         = "mandala/007_mandala_lena_08_number_coloring.png";
    String Mandala19         = "mandala/008_Szablon_Jonas_045_wzorek.png";
    String Mandala20         = "mandala/009_mandala_lena_40.png";




    /**
     * Floral1 to Floral21 live under "floral/", singular, while FloralsThumbnailsPath and
     * DownloadedTemplatesFloralsPath below use "florals".
     */
    String FloralsCategory  = "categories/florals1.png";
    String FloralThumb      = "thumbnails/floral/";
    String Floral1          = "floral/floral1.png";
    String Floral2          = "floral/floral2.png";
    String Floral3          = "floral/floral3.png";
    String Floral4          = "floral/floral4.png";
    String Floral5          = "floral/floral5.png";
    String Floral6          = "floral/floral6.png";
    String Floral7          = "floral/floral7.png";
    String Floral8          = "floral/floral8.png";
    String Floral9          = "floral/002_floral_lena_03.png";
    String Floral10          = "floral/003_storczyk_01_lena.png";
    String Floral11          = "floral/004_floral_lena_01.png";
    String Floral12          = "floral/005_floral_lena_02.png";
    String Floral13          = "floral/006_lilia_wodna_lena_01.png";
    String Floral14          = "floral/007_floral_lena_10.png";
    String Floral15          = "floral/008_kwiaty_07_lena.png";
    String Floral16          = "floral/010_kwiaty_06_lena.png";
    String Floral17          = "floral/011_kwiaty_05_lena.png";
    String Floral18          = "floral/012_Szablon_028_Kwiaty.png";
    String Floral19          = "floral/013_floral_lena_07.png";
    String Floral20          = "floral/014_tulipany_01_lena.png";
    String Floral21          = "floral/015_Szablon_Jonas_039_kwiaty.png";



    /**
     * The hearts category is the smallest block, with Heart1 to Heart8 following the plain
     * heartN.png pattern throughout.
     */
    String HeartsCategory   = "categories/hearts1.png";
    String HeartsThumb      = "thumbnails/hearts/";
    String Heart1           = "hearts/heart1.png";
    String Heart2           = "hearts/heart2.png";
    String Heart3           = "hearts/heart3.png";
    String Heart4           = "hearts/heart4.png";
    String Heart5           = "hearts/heart5.png";
    String Heart6           = "hearts/heart6.png";
    String Heart7           = "hearts/heart7.png";
    String Heart8           = "hearts/heart8.png";


    /**
     * Images for the settings panel, all kept in the ui/settings/ folder.
     */
    String SettingsBackground = "ui/settings/settings_background.png";
    String ShareFB          = "ui/settings/share_fb.png";
    String SetAsWallpaper   = "ui/settings/set_as_wallpaper1.png";
    String ShareAPhoto      = "ui/settings/share_a_photo.png";
    String NoAds            = "ui/settings/ico_no_ads.png";
    String SharePublicGallery= "ui/settings/share_public_gallery.png";
    String SaveAsJpg        = "ui/settings/save_as_jpg.png";
    String SaveToGallery    = "ui/settings/save_to_gallery.png";
    String ClearAllButton   = "ui/settings/clear_all_4.png";
    String ContactButton    = "ui/settings/contact_01.png";

    /**
     * Each absolute path below repeats this prefix as its own literal rather than building on
     * RootDirectory, so changing the root here does not move Gallery, SavedWorks or the others.
     */
    String RootDirectory    = "/Android/data/com.jalbeza.app.coloring/files/Coloring/";
    String Gallery          = "/Android/data/com.jalbeza.app.coloring/files/Coloring/Gallery/";
    /**
     * SharePath, WallpaperPath and TemplateGalleryPath are full file paths, not folders: three
     * fixed PNG names in the same wallpaper/ folder, so each write to one replaces the previous
     * file.
     */
    String SharePath        = "/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringShare.png";
    String WallpaperPath    = "/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringWallpaper.png";
    String TemplateGalleryPath = "/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringGallery.png";
    /**
     * A bare file name with no folder, and the only .jpg besides CategoriesBackground.
     */
    String TemplateTmpIcon  = "temp_icon.jpg";
    /**
     * These thumbnail folders start at /Coloring/ instead of the package directory, and their
     * category names differ from the asset thumbnail prefixes above: abstracts versus abstract,
     * florals versus floral, other versus others.
     */
    String AbstractsThumbnailsPath = "/Coloring/.thumbnails/abstracts/";
    String AnimalsThumbnailsPath = "/Coloring/.thumbnails/animals/";
    String FloralsThumbnailsPath = "/Coloring/.thumbnails/florals/";
    String HeartsThumbnailsPath = "/Coloring/.thumbnails/hearts/";
    String MandalaThumbnailsPath = "/Coloring/.thumbnails/mandala/";
    String OthersThumbnailsPath = "/Coloring/.thumbnails/other/";

    /**
     * The leading dot in .galleryIcons and .savedWork, as in .thumbnails and .DownloadedTemplates,
     * marks them as hidden folders under Unix naming.
     */
    String GalleryIcons     = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/";
    String SavedWorks     = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/";

    String ButtonSeeMore    ="button_see_more.png";
    String ButtonShowTools  ="button_show.png";
    String ButtonHideTools  ="button_hide.png";

    /**
     * This is the full-prefix form of the download folder. The six per-category paths below
     * restate its tail from /Coloring/ onward and add one subfolder each.
     */
    String DownloadedTemplatesPath =  "/Android/data/com.jalbeza.app.coloring/files/Coloring/.DownloadedTemplates/";

    String DownloadedTemplatesAbstractPath =  "/Coloring/.DownloadedTemplates/abstract/";
    String DownloadedTemplatesAnimalsPath =  "/Coloring/.DownloadedTemplates/animals/";
    String DownloadedTemplatesFloralsPath =  "/Coloring/.DownloadedTemplates/florals/";
    String DownloadedTemplatesHeartsPath =  "/Coloring/.DownloadedTemplates/hearts/";
    String DownloadedTemplatesMandalaPath =  "/Coloring/.DownloadedTemplates/mandala/";
    String DownloadedTemplatesOthersPath =  "/Coloring/.DownloadedTemplates/others/";

    String NewLabelTexture  = "new_label.png";

    /**
     * This is the same download folder with no leading slash, and it does not match
     * DownloadedTemplatesPath or the per-category forms, so combining it with a base directory
     * needs a separator between them.
     */
    String ExternalTemplatesPath = "Coloring/.DownloadedTemplates/";

    /**
     * The JSON skin and its atlas form a pair and have to stay in the same folder under matching
     * names.
     */
    String DialogSkin="ui/dialog_skin.json";
    String DialogSkinAtlas="ui/dialog_skin.atlas";

    /**
     * The category screen background is a JPEG, unlike the PNG category covers.
     */
    String CategoriesBackground = "categories/categories_background1.jpg";

    /**
     * Images for the subscription dialog: a cancel control, a background and three boxes numbered
     * 1 to 3.
     */
    public final String cancel_sub = "ui/dialogs/cancel_sub.png";
    public final String SubscriptionBackground ="ui/dialogs/subskrypcje_01_tlo_new.png";
    public final String SubscriptionButton1 = "ui/dialogs/subskrypcje_01_box1_new.png";
    public final String SubscriptionButton2 = "ui/dialogs/subskrypcje_01_box2_new.png";
    public final String SubscriptionButton3 = "ui/dialogs/subskrypcje_01_box3_new.png";
}

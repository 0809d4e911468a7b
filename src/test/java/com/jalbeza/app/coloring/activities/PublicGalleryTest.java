/*
 * Drives the public gallery under Robolectric against the local backend. The menu's user-name
 * dialog, the minimum version check, the painter's share and the gallery's tabs are covered, along
 * with likes and the preview. Other users are made by posting straight to the backend's store with
 * post, as a second device would. Each test must find its own paintings by key among everything
 * the store holds. waitUntil lets the main looper and network threads run. It serves as the wait
 * for every network answer.
 */
package com.jalbeza.app.coloring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.google.gson.Gson;
import com.jalbeza.app.coloring.AndroidLauncher;
import com.jalbeza.app.coloring.BuildConfig;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.ShadowAndroidGraphics;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.views.PublicGalleryListAdapter;
import com.squareup.picasso.PicassoProvider;
import com.tellato.gallery_library.Const;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.PublicGalleryData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The public gallery (its way in from the menu, the gallery, the preview, and the painter's share)
 * under Robolectric, against the running backend stand-in. The store lives as long as the backend,
 * so each test uses names of its own and looks only at its own paintings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class PublicGalleryTest {
    /**
     * Base URL of the gallery store, under the library's backend URL; post appends paths such as
     * users, paintings or paintings/<key>/likes.
     */
    private static final String STORE = Const.BACKEND_URL + "gallery/coloring_public/";
    private final Gson gson = new Gson();

    /**
     * SplashActivity's setup is what initialises PublicGallery. The wait ensures the version check
     * has answered before any test opens the gallery.
     */
    @Before
    public void startTheApp() {
        backend.BackendServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jalbeza.app.coloring.com.squareup.picasso");
        // the launcher's activity sets the gallery library up, as the app's start does
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> PublicGallery.getInstance().isAppVersionUpToDate(BuildConfig.VERSION_CODE));
    }

    @After
    public void clearMinimumVersion() {
        // Clears the property so the next test runs with the backend's default minimum again.
        System.clearProperty("backend.minAppVersion");
    }

    // ---- the menu's way into the gallery

    @Test
    public void publicGalleryTakesAFreeUserNameThenOpensTheGallery() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonPublicGallery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        String name = uniqueName();
        ((EditText) dialog.findViewById(R.id.userName)).setText(name);
        ((CheckBox) dialog.findViewById(R.id.publicGalleryRulesCheckbox)).setChecked(true);
        dialog.findViewById(R.id.userNameCreate).performClick();
        // The dialog closes only after the backend accepts the name.
        waitUntil(() -> !dialog.isShowing());

        assertEquals(name, PublicGalleryTools.getUserName(menu, Preferences.Keys.Prefs));
        assertEquals(PublicGalleryActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userNameChecksRefuseBadAndTakenNamesAndTheRulesLinkShowsTheRules() {
        // The name is registered directly with a random uid, so the dialog's availability check
        // must refuse it.
        String taken = uniqueName();
        registerUser(taken);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonPublicGallery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText userName = dialog.findViewById(R.id.userName);
        CheckBox rules = dialog.findViewById(R.id.publicGalleryRulesCheckbox);

        userName.setText("good1");
        dialog.findViewById(R.id.userNameCreate).performClick();
        // The rules are still unchecked, so even a valid name is refused with this toast.
        assertEquals("You need to accept Terms and Conditions", ShadowToast.getTextOfLatestToast());

        rules.setChecked(true);
        // In order: empty, 2 chars, 11 chars, a space, a dot and a '#'. Each breaks the 3–10
        // letters-and-digits rule.
        for (String bad : new String[]{"", "ab", "abcdefghijk", "ab cd", "ab.cd", "ab#cd"}) {
            // A toast left from the previous name cannot make this case pass.
            ShadowToast.reset();
            userName.setText(bad);
            dialog.findViewById(R.id.userNameCreate).performClick();
            assertEquals(bad, "User name between 3 and 10 characters. Letters and digits only, no spaces", ShadowToast.getTextOfLatestToast());
        }

        userName.setText(taken);
        dialog.findViewById(R.id.userNameCreate).performClick();
        // Waits for the availability check, which answers over the network.
        waitUntil(() -> "User name is not available, try different name".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertNull(PublicGalleryTools.getUserName(menu, Preferences.Keys.Prefs));
        assertNull(shadowOf(menu).getNextStartedActivity());

        dialog.findViewById(R.id.publicGalleryDialogRulesLayoutText).performClick();
        Dialog rulesDialog = ShadowDialog.getLatestDialog();
        assertNotNull(rulesDialog.findViewById(R.id.scrollLayoutDialog));
        rulesDialog.findViewById(R.id.userRulesYes).performClick();
        assertFalse(rulesDialog.isShowing());
    }

    @Test
    public void anAppBelowTheBackendsMinimumVersionOpensTheUpdateDialog() {
        // Sets the backend.minAppVersion property to 20000. The wait below confirms the library
        // then reports version 12509 as out of date.
        System.setProperty("backend.minAppVersion", "20000");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitUntil(() -> !PublicGallery.getInstance().isAppVersionUpToDate(12509));

        menu.findViewById(R.id.buttonPublicGallery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Download latest version", ((TextView) dialog.findViewById(R.id.info_dialog_title)).getText().toString());
        dialog.findViewById(R.id.infoDialogYes).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalbeza.app.coloring", store.getDataString());
    }

    // ---- the painter's Share to Public Gallery

    @Test
    public void sharingFromThePainterPutsThePaintingIntoNewAndMy() throws IOException {
        // ShadowAndroidGraphics lets the launcher start; its GL thread never runs, so only its
        // Java methods are used.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, new Intent().putExtra("Screen", "Painter")).setup().get();
        // the files that PainterScreen.saveWorkForPublicGallery writes
        String picture = "/Coloring/.public_temp/" + System.currentTimeMillis() + ".png";
        String thumbnail = picture.replace(".png", "_thumb.png");
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Coloring/.public_temp").mkdirs();
        Files.copy(new File("stubs/backend/files/florals/florals_01.png").toPath(), new File(root, picture).toPath());
        Files.copy(new File("stubs/backend/files/florals/florals_01_thumb.png").toPath(), new File(root, thumbnail).toPath());

        // No user name is stored yet, so sharing only shows this toast.
        launcher.shareToPublicGallery(picture, thumbnail);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Create your user name in the Public Gallery first", ShadowToast.getTextOfLatestToast());

        String name = uniqueName();
        // Registers the name with this device's uid, and stores it locally, so the next share
        // opens the send dialog.
        registerUser(name, PublicGalleryTools.getFirebaseUserUID(launcher, Preferences.Keys.Prefs));
        Preferences.putString(launcher, "prefs-user-name", name);
        launcher.shareToPublicGallery(picture, thumbnail);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.projectName)).setText("My garden");
        dialog.findViewById(R.id.publicGalleryButtonSend).performClick();
        waitUntil(() -> "Your painting is in the Public Gallery".equals(ShadowToast.getTextOfLatestToast()));

        PublicGalleryActivity gallery = openGallery(new Intent());
        FirebasePaintingData newest = paintings(page(gallery, 0)).get(0);
        assertEquals("My garden", newest.getProjectName());
        assertEquals(name, newest.getProjectAuthor());
        // ISO_8859_1 maps each byte to one char, so the two strings are equal exactly when the
        // bytes are.
        assertEquals(new String(Files.readAllBytes(new File(root, thumbnail).toPath()), StandardCharsets.ISO_8859_1),
                new String(read(newest.getThumbnailUrl()), StandardCharsets.ISO_8859_1));

        // Tab 3 lists only this device's paintings; this one is the only share made under this
        // uid.
        selectTab(gallery, 3);
        waitUntil(() -> paintings(page(gallery, 3)).size() == 1);
        assertEquals(newest.getDataKey(), paintings(page(gallery, 3)).get(0).getDataKey());
    }

    // ---- the gallery's tabs, likes and a painting's opening

    @Test
    public void galleryListsAPaintingLikesItAndOpensItsPreview() {
        // A new user posts a painting straight to the store; it is the newest, so it heads the New
        // tab.
        FirebasePaintingData shared = shareAs(registerUser(uniqueName()), "Sunflower");
        PublicGalleryActivity gallery = openGallery(new Intent());
        ListView newList = page(gallery, 0);
        assertEquals(shared.getDataKey(), paintings(newList).get(0).getDataKey());

        View row = row(newList, 0);
        assertEquals("Sunflower", ((TextView) row.findViewById(R.id.publicGalleryProjectName)).getText().toString());
        assertEquals(shared.getProjectAuthor(), ((TextView) row.findViewById(R.id.publicGalleryAuthor)).getText().toString());
        row.findViewById(R.id.publicGalleryStar).performClick();
        TextView likes = row.findViewById(R.id.publicGalleryLikesCount);
        // The count changes after the backend answers.
        waitUntil(() -> likes.getText().toString().equals("1"));
        assertEquals(R.drawable.rating_star_full, shadowOf(((ImageView) row.findViewById(R.id.publicGalleryStar)).getDrawable()).getCreatedFromResId());

        // The click downloads the painting's file first and starts the preview afterwards, hence
        // the wait.
        newList.performItemClick(row, 0, 0);
        waitUntil(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PublicGalleryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PublicGalleryData data = gson.fromJson(preview.getStringExtra("PublicData"), PublicGalleryData.class);
        // The preview receives the painting as JSON whose template file is already on external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), data.getTemplateFilePath()).length() > 0);

        // paintings added to the tab's adapter show in its list
        PublicGalleryListAdapter adapter = (PublicGalleryListAdapter) newList.getAdapter();
        // Items added to the adapter must show in the list's count at once.
        adapter.addItem(shared);
        assertEquals(adapter.getCount(), newList.getCount());
        adapter.addItems(new ArrayList<>(List.of(shared)));
        assertEquals(adapter.getCount(), newList.getCount());
    }

    @Test
    public void aPaintingWhoseFileFailsToDownloadOpensNoPreview() {
        // The picture URL names a file the backend lacks; the thumbnail is real so the row still
        // draws.
        FirebasePaintingData lost = new FirebasePaintingData("Lost", null, registerUser(uniqueName()),
                Const.BACKEND_URL + "files/animals/lost.png", Const.BACKEND_URL + "files/animals/animals_01_thumb.png");
        String key = gson.fromJson(post("paintings", gson.toJson(lost)), FirebasePaintingData.class).getDataKey();
        PublicGalleryActivity gallery = openGallery(new Intent());
        ListView newList = page(gallery, 0);
        int position = paintings(newList).indexOf(find(newList, key));
        ShadowToast.reset();
        newList.performItemClick(row(newList, position), position, 0);
        // Waits for either outcome, so a wrongly started preview fails the assertions instead of
        // timing out.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(gallery).peekNextStartedActivity() != null);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals("Error downloading file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserLikesAPaintingOnce() {
        FirebasePaintingData shared = shareAs(registerUser(uniqueName()), "Roses");
        PublicGalleryActivity gallery = openGallery(new Intent());
        View row = row(page(gallery, 0), 0);
        TextView likes = row.findViewById(R.id.publicGalleryLikesCount);
        row.findViewById(R.id.publicGalleryStar).performClick();
        waitUntil(() -> likes.getText().toString().equals("1"));
        // A second tap by the same user leaves the count as it is; the total below would otherwise
        // not be 2.
        row.findViewById(R.id.publicGalleryStar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // another device likes it twice
        String other = registerUser(uniqueName());
        likeAs(other, shared.getDataKey());
        // The other user's second like is not counted: this device's 1 plus the other's 1 gives 2.
        assertEquals(2, likeAs(other, shared.getDataKey()).getLikesCount());

        // the gallery opened again knows the user's like
        PublicGalleryActivity again = openGallery(new Intent());
        View againRow = row(page(again, 0), 0);
        assertEquals("2", ((TextView) againRow.findViewById(R.id.publicGalleryLikesCount)).getText().toString());
        assertEquals(R.drawable.rating_star_full, shadowOf(((ImageView) againRow.findViewById(R.id.publicGalleryStar)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachTabListsItsOwnOrder() {
        // This device's uid is registered, so its shares appear under the My tab.
        String me = PublicGalleryTools.getFirebaseUserUID(RuntimeEnvironment.getApplication(), Preferences.Keys.Prefs);
        registerUser(uniqueName(), me);
        String other = registerUser(uniqueName());
        String third = registerUser(uniqueName());
        String old = shareAs(me, "old").getDataKey();
        String liked = shareAs(other, "liked").getDataKey();
        String fresh = shareAs(me, "fresh").getDataKey();
        // Likes end up as liked 2, old 1 and fresh 0.
        likeAs(other, liked);
        likeAs(third, liked);
        likeAs(third, old);

        PublicGalleryActivity gallery = openGallery(new Intent());
        List<String> ours = List.of(old, liked, fresh);
        // Tab 0 is newest first. Tabs 1 and 2 sort by likes, 2, 1, 0. Tab 3 holds only this
        // device's two, newest first.
        assertEquals(List.of(fresh, liked, old), keysAmong(page(gallery, 0), ours));
        selectTab(gallery, 1);
        assertEquals(List.of(liked, old, fresh), keysAmong(page(gallery, 1), ours));
        selectTab(gallery, 2);
        assertEquals(List.of(liked, old, fresh), keysAmong(page(gallery, 2), ours));
        selectTab(gallery, 3);
        waitUntil(() -> !paintings(page(gallery, 3)).isEmpty());
        assertEquals(List.of(fresh, old), keysAmong(page(gallery, 3), List.of(old, liked, fresh, "")));
        assertEquals(2, paintings(page(gallery, 3)).size());
    }

    // ---- the preview

    @Test
    public void previewShowsThePaintingLikesItAndOpensTheAuthorsGallery() {
        String author = registerUser(uniqueName());
        FirebasePaintingData shared = shareAs(author, "Mandala");
        FirebasePaintingData likedByAuthor = shareAs(registerUser(uniqueName()), "Hearts");
        // The author likes another user's painting, which the author's second tab must list.
        likeAs(author, likedByAuthor.getDataKey());

        PublicGalleryActivity gallery = openGallery(new Intent());
        ListView newList = page(gallery, 0);
        int position = paintings(newList).indexOf(find(newList, shared.getDataKey()));
        newList.performItemClick(row(newList, position), position, 0);
        waitUntil(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        PublicGalleryPreviewActivity preview = Robolectric.buildActivity(PublicGalleryPreviewActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();

        assertNotNull(((ImageView) preview.findViewById(R.id.picturePreview)).getDrawable());
        assertEquals("Mandala", text(preview, R.id.titlePreview));
        assertEquals(shared.getProjectAuthor(), text(preview, R.id.authorPreview));
        assertEquals("0", text(preview, R.id.likesPreview));
        assertEquals("0", text(preview, R.id.viewsPreview));
        // The preview shows the share's timestamp as yyyy.MM.dd.
        assertEquals(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(shared.getDate())), text(preview, R.id.datePreview));

        preview.findViewById(R.id.previewStar).performClick();
        waitUntil(() -> text(preview, R.id.likesPreview).equals("1"));

        // The left panel opens the author's gallery with the author's uid as an extra.
        preview.findViewById(R.id.leftPanelPart).performClick();
        Intent authorMode = shadowOf(preview).getNextStartedActivity();
        assertEquals(author, authorMode.getStringExtra("AuthorUID"));
        // The gallery is singleTop and the preview has finished, so the intent reaches it anew.
        List<String> both = List.of(shared.getDataKey(), likedByAuthor.getDataKey());
        newIntent(gallery, authorMode);
        NavigationTabBar tabs = gallery.findViewById(R.id.ntb_horizontal);
        // Author mode shows two tabs: the author's own paintings and those the author liked.
        assertEquals(2, tabs.getChildCount());
        assertEquals("Author's", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(List.of(shared.getDataKey()), keysAmong(page(gallery, 0), both));
        selectTab(gallery, 1);
        waitUntil(() -> !paintings(page(gallery, 1)).isEmpty());
        assertEquals(likedByAuthor.getDataKey(), paintings(page(gallery, 1)).get(0).getDataKey());

        // Back leaves the author's gallery for New and Top, which list everyone's paintings again.
        gallery.onBackPressed();
        // Back starts the gallery again with a plain intent, which is fed back the same way. It
        // restores the four tabs with everyone's paintings, newest first.
        newIntent(gallery, shadowOf(gallery).getNextStartedActivity());
        assertEquals(4, tabs.getChildCount());
        assertEquals(View.VISIBLE, page(gallery, 0).getVisibility());
        assertEquals(List.of(likedByAuthor.getDataKey(), shared.getDataKey()), keysAmong(page(gallery, 0), both));
        selectTab(gallery, 1);
        assertEquals(2, keysAmong(page(gallery, 1), both).size());
    }

    // ---- helpers

    // Opens the gallery as its callers do; its first tab is loaded once the call answers.
    private PublicGalleryActivity openGallery(Intent intent) {
        // The gallery shows a loading dialog until its first tab's call answers.
        PublicGalleryActivity gallery = Robolectric.buildActivity(PublicGalleryActivity.class, intent).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return gallery;
    }

    private static void newIntent(PublicGalleryActivity gallery, Intent intent) {
        gallery.onNewIntent(intent);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static ListView page(Activity gallery, int index) {
        // Each tab's page is the ViewPager child at the same index.
        return (ListView) ((ViewPager) gallery.findViewById(R.id.vp_horizontal_ntb)).getChildAt(index);
    }

    // Taps the tab, as a user does, and waits for its list.
    private static void selectTab(Activity gallery, int index) {
        ((NavigationTabBar) gallery.findViewById(R.id.ntb_horizontal)).getChildAt(index).performClick();
        // The tap must bring the tab's page into view before its load is awaited.
        assertEquals(View.VISIBLE, page(gallery, index).getVisibility());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<FirebasePaintingData> paintings(ListView list) {
        return ((PublicGalleryListAdapter) list.getAdapter()).getObjects();
    }

    private static FirebasePaintingData find(ListView list, String key) {
        for (FirebasePaintingData painting : paintings(list)) if (painting.getDataKey().equals(key)) return painting;
        throw new AssertionError("not listed: " + key);
    }

    // The keys of the list that are among the given ones, in the list's order.
    private static List<String> keysAmong(ListView list, List<String> keys) {
        List<String> found = new ArrayList<>();
        for (FirebasePaintingData painting : paintings(list)) if (keys.contains(painting.getDataKey())) found.add(painting.getDataKey());
        return found;
    }

    // The row as the list shows it.
    private static View row(ListView list, int position) {
        // A fixed 720 × 1280 measure and layout make the ListView create row views under
        // Robolectric. setSelection scrolls the position into view, and the second layout applies
        // it.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.setSelection(position);
        list.layout(0, 0, 720, 1280);
        // Child views are indexed from the first visible row, not from the adapter.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- other devices, talking to the backend as the library does

    private String registerUser(String name) {
        // A random uid stands for another device.
        String uid = UUID.randomUUID().toString();
        registerUser(name, uid);
        return uid;
    }

    private void registerUser(String name, String uid) {
        post("users", "{\"userName\": \"" + name + "\", \"userUID\": \"" + uid + "\"}");
    }

    private FirebasePaintingData shareAs(String uid, String projectName) {
        FirebasePaintingData painting = new FirebasePaintingData(projectName, null, uid,
                Const.BACKEND_URL + "files/animals/animals_01.png", Const.BACKEND_URL + "files/animals/animals_01_thumb.png");
        // The store returns the saved painting, whose data key the tests look up.
        return gson.fromJson(post("paintings", gson.toJson(painting)), FirebasePaintingData.class);
    }

    private FirebasePaintingData likeAs(String uid, String key) {
        // The answer is the painting after the like, with its updated likes count.
        return gson.fromJson(post("paintings/" + key + "/likes", "{\"userUID\": \"" + uid + "\"}"), FirebasePaintingData.class);
    }

    private static String post(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(STORE + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The path is the failure message. Any IOException also fails the test as an
            // AssertionError.
            assertEquals(path, 200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String uniqueName() {
        // "u" plus 8 hex digits gives 9 letters and digits, within the dialog's 3–10 rule.
        return "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 s with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs what the network threads posted to the main thread, then sleeps 10 ms so they
            // can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

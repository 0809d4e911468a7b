/*
 * Static helpers for a coloring app that keep plain-text key files, one "key;fileName" entry per
 * CRLF-terminated line. They look keys up across a main keys file and six per-motif files on
 * external storage, and remove a key's line along with its downloaded template and thumbnail.
 * Motifs 0 to 5 map in the same order (abstract, animals, florals, hearts, mandala, others) in
 * removeContentKey, removeKeyFiles and keyExist's search order. Other helpers read and write flags
 * and a timestamp through Preferences, check connectivity and Play services, and report caught
 * exceptions by posting an EventException on the default EventBus.
 */
package com.jalbeza.app.coloring.tool;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tools.Pass;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Tools implements Const {
    /**
     * Scratch flag for addContentKey's duplicate scan; it is reset to false before each scan of an
     * existing file and read right after.
     */
    static boolean exist;

    /**
     * Appends "key;desc" plus CRLF to filePath unless an identical line is already there, creating
     * the file first when it is absent. The match is on the whole line, so the same key with a
     * different desc is appended as a second entry. Example: key "k1" and desc "a.png" add the
     * line "k1;a.png".
     */
    public static void addContentKey(String key, String desc, String filePath) {

        File f = new File(filePath);
        if (f.exists()) {
            exist = false;
            List<String> fileContent = FileIOUtils.readFile2List(filePath, "\r\n");
            for (String line : fileContent) {
                if (line.equals(key + ";" + desc)){
                    exist = true;
                }
            }
            if (!exist){
                // The entry and its CRLF terminator are written separately, both in append mode,
                // so each entry ends up on its own line for the readers that split on CRLF.
                FileIOUtils.writeFileFromString(f, key + ";" + desc, true);
                FileIOUtils.writeFileFromString(f, "\r\n", true);
            }
        } else {
            FileUtils.createOrExistsFile(f);
            // Append is false here, so the new file starts with this entry.
            FileIOUtils.writeFileFromString(f, key + ";" + desc, false);
            FileIOUtils.writeFileFromString(f, "\r\n", true);
        }
        // Logged in every branch, including when the entry already existed and nothing was
        // written.
        Log.d("Coloring", "new content key: " + key);
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it returns false, first
     * showing the platform's resolution dialog with request code 1 when the error is
     * user-resolvable, or just logging when it is not.
     */
    public static boolean checkGooglePlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(activity);
        if(result != ConnectionResult.SUCCESS){
            if(apiAvailability.isUserResolvableError(result)){
                apiAvailability.getErrorDialog(activity, result,1).show();
            }else {
                Log.i("Coloring", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Tells whether more than hoursELapsed hours have passed since the time storeCheckTime saved.
     * A missing value defaults to 0, so the first check is true. Example: 24 hours is 86,400,000
     * ms, and a check 25 hours ago gives 90,000,000 ms, so true. Exactly 24 hours gives false
     * because the comparison is strict.
     */
    public static boolean checkTimeInterval(long hoursELapsed, Context context) {
        long lastTime = Preferences.getLong(context,"last_content_check",0);
        long currTime = System.currentTimeMillis();
        long timeElapsed = currTime - lastTime; // milliseconds
        // hoursELapsed is a long, so the whole product is computed in long arithmetic and does not
        // wrap at int range.
        long hoursEl = hoursELapsed*1000*60*60;
        return timeElapsed > hoursEl;
    }

    /**
     * getA and getB each return Pass.decrypt applied to a fixed encoded string.
     */
    public static String getA(){
        return Pass.decrypt("AgQaDAMRdB5hHgsQdHsbAQ4PEh4=");
    }

    public static String getB(){
        return Pass.decrypt("OygdAyA0GT4lIgYzDwAqHCg1KDYZOWIxLxYdOWIrCBkEfT0sMRsjDw==");
    }

    /**
     * Online when either check passes. Wi-Fi is tried on its own first, so Wi-Fi still counts if
     * isNetAvailable fails, for instance on a null NetworkInfo for a network type the device
     * lacks. Only the offline case is logged.
     */
    public static Boolean isInternetAvailable(Context context) {
        if (!isWifiNetAvailable(context) && !isNetAvailable(context)) {
            Log.e("Coloring", "No internet connection");
            return false;
        } else return true;
    }

    /**
     * Uses the per-type NetworkInfo lookups for Wi-Fi and mobile. Any exception, including a null
     * NetworkInfo being dereferenced, is posted as an EventException, logged, and yields false.
     */
    public static Boolean isNetAvailable(Context ctx) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager)  ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo.isConnected() || mobileInfo.isConnected()) {
                return true;
            } else return false;
        } catch (Exception e) {
            EventBus.getDefault().post(new EventException(e));
            Log.e("Coloring", "Error checking connection", e);
        }
        return false;
    }

    /**
     * These four getters read flags under fixed Preferences keys and give false when a flag was
     * never set. The setters below write the same keys, except "is-sub-country", which no method
     * here writes.
     */
    public static boolean isNoAdsActive(Context context) {
        return Preferences.getBoolean(context,"is-no-ads-active",false);
    }

    public static boolean isPremiumActive(Context context) {
        return Preferences.getBoolean(context, "coloring-premium", false);
    }

    public static boolean isSubscriptionActive(Context context) {
        return Preferences.getBoolean(context,"is-sub-active",false);
    }

    public static boolean isSubscriptionCountry(Context context) {
        return Preferences.getBoolean(context,"is-sub-country",false);
    }

    /**
     * True only when the installer package name equals a fixed value. The installer name can be
     * null, for example for sideloaded installs; the constant-first equals then returns false
     * instead of throwing.
     */
    public static boolean isTestUser(Context context) {

        final String installer = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
        boolean fromTestInstaller = "io.crash.air".equals(installer);
        return  fromTestInstaller;
    }

    /**
     * Same lookup and failure handling as isNetAvailable, but for Wi-Fi only.
     */
    public static Boolean isWifiNetAvailable(Context ctx) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager)  ctx.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo.isConnected()) {
                return true;
            } else return false;
        } catch (Exception e) {
            EventBus.getDefault().post(new EventException(e));
            Log.e("Coloring", "Error checking connection", e);
        }
        return false;
    }

    /**
     * Checks the main keys file, then each motif keys file in motif order, and returns true at the
     * first line whose text before the first ';' equals key. Missing files, empty files and blank
     * lines are skipped. Example: the line "k1;a.png" matches key "k1"; a line with no ';' is
     * compared whole.
     */
    public static boolean keyExist(String key) {

        String keysFile = com.jalbeza.app.coloring.helpers.Const.keysFile;
        if (FileUtils.isFileExists(keysFile)) {
            List<String> content = FileIOUtils.readFile2List(keysFile, "\r\n");
            if (content != null && !content.isEmpty()) {
                for (String line : content) {
                    if (line == null || "".equals(line)) continue;
                    String[] keyURL = line.split(";");
                    if (keyURL[0].equals(key)) return true;
                }
            }
        }

        // Motif key files live under Coloring/.DownloadedTemplates/<motif>/keys.json on external
        // storage. Despite the .json name, they use the same key;file line format as the main
        // file.
        keysFile = Environment.getExternalStorageDirectory().getPath()
                +"//Coloring/.DownloadedTemplates/abstract/keys.json";
        if (FileUtils.isFileExists(keysFile)) {
            List<String> content = FileIOUtils.readFile2List(keysFile, "\r\n");
            if (content != null && !content.isEmpty()) {
                for (String line : content) {
                    if (line == null || "".equals(line)) continue;
                    String[] keyURL = line.split(";");
                    if (keyURL[0].equals(key)) return true;
                }
            }
        }

        keysFile = Environment.getExternalStorageDirectory().getPath()
                +"//Coloring/.DownloadedTemplates/animals/keys.json";
        if (FileUtils.isFileExists(keysFile)) {
            List<String> content = FileIOUtils.readFile2List(keysFile, "\r\n");
            if (content != null && !content.isEmpty()) {
                for (String line : content) {
                    if (line == null || "".equals(line)) continue;
                    String[] keyURL = line.split(";");
                    if (keyURL[0].equals(key)) return true;
                }
            }
        }

        keysFile = Environment.getExternalStorageDirectory().getPath()
                +"//Coloring/.DownloadedTemplates/florals/keys.json";
        if (FileUtils.isFileExists(keysFile)) {
            List<String> content = FileIOUtils.readFile2List(keysFile, "\r\n");
            if (content != null && !content.isEmpty()) {
                for (String line : content) {
                    if (line == null || "".equals(line)) continue;
                    String[] keyURL = line.split(";");
                    if (keyURL[0].equals(key)) return true;
                }
            }
        }

        keysFile = Environment.getExternalStorageDirectory().getPath()
                +"//Coloring/.DownloadedTemplates/hearts/keys.json";
        if (FileUtils.isFileExists(keysFile)) {
            List<String> content = FileIOUtils.readFile2List(keysFile, "\r\n");
            if (content != null && !content.isEmpty()) {
                for (String line : content) {
                    if (line == null || "".equals(line)) continue;
                    String[] keyURL = line.split(";");
                    if (keyURL[0].equals(key)) return true;
                }
            }
        }

        keysFile = Environment.getExternalStorageDirectory().getPath()
                +"//Coloring/.DownloadedTemplates/mandala/keys.json";
        if (FileUtils.isFileExists(keysFile)) {
            List<String> content = FileIOUtils.readFile2List(keysFile, "\r\n");
            if (content != null && !content.isEmpty()) {
                for (String line : content) {
                    if (line == null || "".equals(line)) continue;
                    String[] keyURL = line.split(";");
                    if (keyURL[0].equals(key)) return true;
                }
            }
        }

        keysFile = Environment.getExternalStorageDirectory().getPath()
                +"//Coloring/.DownloadedTemplates/others/keys.json";
        if (FileUtils.isFileExists(keysFile)) {
            List<String> content = FileIOUtils.readFile2List(keysFile, "\r\n");
            if (content != null && !content.isEmpty()) {
                for (String line : content) {
                    if (line == null || "".equals(line)) continue;
                    String[] keyURL = line.split(";");
                    if (keyURL[0].equals(key)) return true;
                }
            }
        }
        return false;
    }

    /**
     * True for any non-null string with at least one character, so whitespace-only strings count
     * as not empty.
     */
    public static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * Removes the first line for key from filePath, then from the motif's keys file, deleting that
     * entry's template files through removeKeyFiles at each match. For a motif outside 0 to 5,
     * filePath is left unchanged, so the second pass runs on the same file again and removes a
     * second matching line if one remains.
     */
    public static void removeContentKey(String key, String filePath, int motif){

        File f = new File(filePath);
        if (f.exists()) {

            List<String> fileContent = FileIOUtils.readFile2List(f,"\r\n");

            try {
                if (fileContent != null && !fileContent.isEmpty()) {
                    for (String line : fileContent) {
                        if (line == null || "".equals(line)) continue;

                        String[] keyURL = line.split(";");
                        if (keyURL[0].equals(key)) {
                            // Breaking right after removing from the list being iterated stops the
                            // for-each before it can go on over the modified list, which would
                            // throw ConcurrentModificationException.
                            fileContent.remove(line);
                            // keyURL[1] is the file name part. A matching line without ';' throws
                            // here; the catch below then skips the rewrite, so the file stays as
                            // it was.
                            removeKeyFiles(keyURL[1],motif);
                            break;
                        }
                    }
                }
                // Rebuilds the file by deleting it and appending each remaining line with CRLF.
                // When no lines remain, the file is instead truncated to empty by an overwrite.
                if (fileContent != null && !fileContent.isEmpty()) {
                    FileUtils.delete(f);
                    for (String line : fileContent){
                        FileIOUtils.writeFileFromString(f, line, true);
                        FileIOUtils.writeFileFromString(f, "\r\n", true);
                    }
                } else {
                    FileIOUtils.writeFileFromString(f, "", false);
                }
            } catch (Exception e) {
                EventBus.getDefault().post(new EventException(e));
                Log.e("Coloring", "Error removing file: " + e.getMessage());
            }
        }

        // Also remove the key from the motif's keys file
        switch (motif) {
            case 0:
                filePath = Environment.getExternalStorageDirectory().getPath()
                        +"//Coloring/.DownloadedTemplates/abstract/keys.json";
                break;
            case 1:
                filePath = Environment.getExternalStorageDirectory().getPath()
                        +"//Coloring/.DownloadedTemplates/animals/keys.json";
                break;
            case 2:
                filePath = Environment.getExternalStorageDirectory().getPath()
                        +"//Coloring/.DownloadedTemplates/florals/keys.json";
                break;
            case 3:
                filePath = Environment.getExternalStorageDirectory().getPath()
                        +"//Coloring/.DownloadedTemplates/hearts/keys.json";
                break;
            case 4:
                filePath = Environment.getExternalStorageDirectory().getPath()
                        +"//Coloring/.DownloadedTemplates/mandala/keys.json";
                break;
            case 5:
                filePath = Environment.getExternalStorageDirectory().getPath()
                        +"//Coloring/.DownloadedTemplates/others/keys.json";
                break;
        }

        // Same read, remove and rewrite steps, applied to the motif's keys file.
        f = new File(filePath);
        if (f.exists()) {

            List<String> fileContent = FileIOUtils.readFile2List(f,"\r\n");

            try {
                if (fileContent != null && !fileContent.isEmpty()) {
                    for (String line : fileContent) {
                        if (line == null || "".equals(line)) continue;

                        String[] keyURL = line.split(";");
                        if (keyURL[0].equals(key)) {
                            fileContent.remove(line);
                            removeKeyFiles(keyURL[1],motif);
                            break;
                        }
                    }
                }
                if (fileContent != null && !fileContent.isEmpty()) {
                    FileUtils.delete(f);
                    for (String line : fileContent){
                        FileIOUtils.writeFileFromString(f, line, true);
                        FileIOUtils.writeFileFromString(f, "\r\n", true);
                    }
                } else {
                    FileIOUtils.writeFileFromString(f, "", false);
                }
            } catch (Exception e) {
                EventBus.getDefault().post(new EventException(e));
                Log.e("Coloring", "Error removing file: " + e.getMessage());
            }
        }
    }

    /**
     * Deletes the named template and its thumbnail, named as NewContentActivity names it, from
     * the game's folder of the motif. An unknown motif deletes nothing.
     */
    public static void removeKeyFiles(String keyURL, int motif) {

        try {
            String folder = com.jalbeza.app.coloring.helpers.Const.downloadedTemplatesDirectory;
            // Swaps the last four characters for "_thumb.png", so "cat.png" becomes
            // "cat_thumb.png". A name shorter than four characters throws, and the catch below
            // reports it with nothing deleted.
            String thumbName = keyURL.substring(0, keyURL.length() - 4) + "_thumb.png";
            switch (motif) {
                case 0:
                    deleteInFolder(folder + "Backgrounds_Abstract/", keyURL);
                    deleteInFolder(folder + "Backgrounds_Abstract/", thumbName);
                    break;
                case 1:
                    deleteInFolder(folder + "Backgrounds_Animals/", keyURL);
                    deleteInFolder(folder + "Backgrounds_Animals/", thumbName);
                    break;
                case 2:
                    deleteInFolder(folder + "Backgrounds_Floral/", keyURL);
                    deleteInFolder(folder + "Backgrounds_Floral/", thumbName);
                    break;
                case 3:
                    deleteInFolder(folder + "Backgrounds_Hearts/", keyURL);
                    deleteInFolder(folder + "Backgrounds_Hearts/", thumbName);
                    break;
                case 4:
                    deleteInFolder(folder + "Backgrounds_Mandala/", keyURL);
                    deleteInFolder(folder + "Backgrounds_Mandala/", thumbName);
                    break;
                case 5:
                    deleteInFolder(folder + "Backgrounds_Others/", keyURL);
                    deleteInFolder(folder + "Backgrounds_Others/", thumbName);
                    break;
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new EventException(e));
            Log.e("Coloring", "Error removing file: " + e.getMessage());
        }
    }

    /**
     * Deletes folder + name only when its canonical path lies strictly inside the folder's
     * canonical path. Canonicalizing resolves ".." and symlinks, so a name like "../x.png" is
     * silently skipped. The separator suffix keeps a sibling such as "Backgrounds_AbstractX" from
     * passing the prefix test and excludes the folder itself.
     */
    private static void deleteInFolder(String folder, String name) throws IOException {
        String path = folder + name;
        String basePath = new File(folder).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        if (targetPath.startsWith(basePath + File.separator)) {
            FileUtils.delete(path);
        }
    }

    public static void setNoAds(Context context, boolean noAds){
        Preferences.putBoolean(context,"is-no-ads-active",noAds);
    }

    public static void setPremium(Context context, boolean premium) {
        Preferences.putBoolean(context, "coloring-premium", premium);
    }

    public static void setSubscription(Context context, boolean active) {
        Preferences.putBoolean(context, "is-sub-active", active);
    }

    /**
     * Saves the current time under "last_content_check", the value checkTimeInterval measures
     * from. Calling this after a check restarts the interval.
     */
    public static void storeCheckTime(Context context){
        long currTime = System.currentTimeMillis();
        Preferences.putLong(context, "last_content_check", currTime);
    }

    /**
     * Rejects names containing any of . # $ [ ] or a space, and accepts everything else, including
     * the empty string. Example: "anna_b" is valid, while "anna.b" and "anna b" are not. A null
     * userName throws at contains.
     */
    public static boolean validateUserName(String userName) {
        String [] forbidden = {".","#","$","[","]"," "};
        for (int i = 0; i < forbidden.length; i++) {
            if (userName.contains(forbidden[i])) return false;
        }
        return true;
    }
}

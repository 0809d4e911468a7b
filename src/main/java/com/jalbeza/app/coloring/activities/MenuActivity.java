/*
 * Runs the app's main menu: each button leads to the painter, the local gallery, the public
 * gallery, the new-content categories, the promo screens, the no-ads purchase or a share sheet.
 * Most launches first pass a write-storage permission check on API 32 and below, then an
 * interstitial from adsManager, and navigate only inside its startAction callback. When a
 * permission must be requested, the request code tells onRequestPermissionsResult which button's
 * action to resume. Starting the painter adds a notification permission step on API 33+ through
 * mPermissionResult, which onCreate registers. The More Templates button gets an animated
 * background whenever new content is pending.
 */
package com.jalbeza.app.coloring.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.common.tools.CMTools;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;
import com.jalbeza.app.coloring.AndroidLauncher;
import com.jalbeza.app.coloring.BuildConfig;
import com.jalbeza.app.coloring.InitializeListViewAds;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.databinding.ActivityMenuBinding;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tool.Analytics;
import com.jalbeza.app.coloring.tool.Tools;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Members used here but not declared, such as adsManager, billingManager, isPremium and the
 * gallery directory fields, come from the supertypes.
 */
public class MenuActivity extends BaseActivity implements Const {

    /**
     * list_view_box holds the cross-promo list view; onCreate fills it and reloadCrossPromoList
     * may replace its contents on resume.
     */
    private RelativeLayout menuLayout, list_view_box;

    /**
     * Created once in onCreate and reused by the user-name check, which shows it before the
     * availability request and dismisses it in the callback.
     */
    private ProgressDialog progressDialog;

    private ImageButton
            buttonStart,
            buttonGallery,
            buttonPublicGallery,
            buttonOfferwal,
            buttonMoreTemplates,
            buttonNoAds,
            buttonShare;

    private Button buttonRecomApps;

    /**
     * Set from the launch extra "remote_message_data" and never reset, so once true it keeps the
     * More Templates button animated for this activity's lifetime; it is also forwarded to
     * NewContentCategoryActivity.
     */
    private boolean newContent = false;

    /**
     * Launch extra forwarded unchanged to NewContentCategoryActivity; stays null when the activity
     * starts without extras.
     */
    private String category = null;

    ActivityMenuBinding activityMenuBinding;

    /**
     * Registered in onCreate, because AndroidX requires registerForActivityResult to be called
     * before the activity reaches STARTED.
     */
    ActivityResultLauncher<String> mPermissionResult;

    /**
     * The game starts on every path: below API 33 POST_NOTIFICATIONS is not a runtime permission,
     * so it is not asked; on 33+ it is requested only when notifications are off, and the answer
     * arrives through handlePermissionResult.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                startGame();
            } else {
                mPermissionResult.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            startGame();
        }
    }

    /**
     * Gate for the public gallery; request code 1212 is matched in onRequestPermissionsResult,
     * which calls launchPublicGallery on grant. Above API 32 write storage is not requested at
     * all.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1212);
            } else {
                launchPublicGallery();
            }
        } else {
            launchPublicGallery();
        }
    }

    /**
     * Static bridge that the permission launcher's lambda calls; it just forwards the result to
     * the instance handler.
     */
    public static void handlePermissionResult(MenuActivity appCompatActivity, Boolean isGranted) {
        appCompatActivity.onNotificationPermissionResult(isGranted);
    }

    /**
     * A denial only adds a toast; the painter starts either way, so notifications are optional.
     */
    private void onNotificationPermissionResult(Boolean granted) {
        if (granted) {
            startGame();
        } else {
            Toast.makeText(this, "Without this permission, will do not show any notifications", Toast.LENGTH_SHORT).show();
            startGame();
        }
    }

    /**
     * Checks run in order: Play Services, network, public gallery version support for
     * VERSION_CODE, then a stored user name. When the first Play Services check fails, nothing is
     * shown here. Each later failure ends in a toast or a dialog. This method is re-entered after
     * a granted 1212 request and after a user name is created.
     */
    private void launchPublicGallery() {
        if (Tools.checkGooglePlayServices(this)) {
            if (CMTools.isNetAvailable(this)) {
                if (Tools.checkGooglePlayServices(this)) {
                    if (PublicGallery.getInstance().isAppVersionUpToDate(BuildConfig.VERSION_CODE)) {
                        // A null user name means the user has not registered yet; the dialog that
                        // follows saves a name and calls this method again.
                        if (PublicGalleryTools.getUserName(this, Preferences.Keys.Prefs) != null) {
                            Bundle select_content_param = new Bundle();
                            select_content_param.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button_public_gallery");
                            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, select_content_param);
                            Analytics.logPublicGalleryEvent(this, Analytics.PGEnter);
                            // PublicGalleryActivity starts only from startAction, so navigation
                            // waits until adsManager invokes the callback.
                            adsManager.showInterstitial(this, new ActionAdListener() {
                                @Override
                                public void startAction() {
                                    Intent intent = new Intent(MenuActivity.this, PublicGalleryActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            showUserNameDialog();
                        }
                    } else {
                        showUpdateDialog();
                    }
                } else {
                    Toast.makeText(this, "Update Google Play Services", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the promo list only when isPremium is true and the container exists; runs on every
     * resume.
     */
    private void reloadCrossPromoList() {
        if (isPremium) {
            if (list_view_box != null) {
                list_view_box.removeAllViews();
                list_view_box.addView(new InitializeListViewAds(this));
            }
        }
    }

    /**
     * Opened from the rules link in the user-name dialog, so it stacks above that dialog; its only
     * button dismisses it and leaves the checkbox untouched.
     */
    private void showRulesDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(this, R.style.FullHeightDialog);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) li.inflate(R.layout.gallery_rules_dialog,
                findViewById(R.id.gallery_rules_root));

        Button okButton = layout.findViewById(R.id.userRulesYes);

        final androidx.appcompat.app.AlertDialog dialog_rules = builder.create();
        dialog_rules.setView(layout);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_rules.dismiss();
            }
        });
        // The no-title feature has to be requested before show(), because Android rejects window
        // features once the content is added.
        dialog_rules.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_rules.show();
    }

    /**
     * Shown when the public gallery reports this app version as outdated; it logs the impression,
     * and its button logs the click and opens this package's store page.
     */
    private void showUpdateDialog() {
        Analytics.logPublicGalleryEvent(this, Analytics.PGAppUpdateInfo);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.FullHeightDialog);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) li.inflate(R.layout.info_dialog,
                findViewById(R.id.info_dialog_root));

        Button btn_yes = layout.findViewById(R.id.infoDialogYes);
        TextView dialog_info_title = layout.findViewById(R.id.info_dialog_title);
        TextView dialog_info_message = layout.findViewById(R.id.info_dialog_message);
        dialog_info_title.setText("Download latest version");
        dialog_info_message.setText("In orderd to use Public Gallery, you need to download "
                + getResources().getString(R.string.app_name) + " latest version.");

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setView(layout);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Analytics.logPublicGalleryEvent(MenuActivity.this, Analytics.PGAppUpdateClick);
                final String appPackageName = getPackageName();
                // startActivity throws when no app can handle the VIEW intent; the exception is
                // posted on EventBus as an EventException and logged, so the menu stays open.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (Exception e) {
                    EventBus.getDefault().post(new EventException(e));
                    Log.d("Coloring", e.toString());
                }
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Collects a public-gallery user name. It needs rules acceptance, then local validation, then
     * a server availability check, and on success stores the name and reopens the public gallery.
     */
    private void showUserNameDialog() {
        Analytics.logPublicGalleryEvent(this, Analytics.PGUserNameDialog);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.FullHeightDialog);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) li.inflate(R.layout.dialog_user_name,
                findViewById(R.id.dialog_user_name));

        final EditText userName = layout.findViewById(R.id.userName);
        Button btn_yes = layout.findViewById(R.id.userNameCreate);
        Button btn_no = layout.findViewById(R.id.userNameCancel);
        CheckBox checkBox = layout.findViewById(R.id.publicGalleryRulesCheckbox);
        TextView rules_text = layout.findViewById(R.id.publicGalleryDialogRulesLayoutText);
        // Pre-checked from "prefs-rules", so rules accepted once stay accepted the next time the
        // dialog opens.
        checkBox.setChecked(Preferences.getBoolean(this, "prefs-rules", Boolean.FALSE));
        // OR-ing the underline flag into the existing flags keeps the other paint flags, so the
        // rules text looks like a link.
        rules_text.setPaintFlags(rules_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setView(layout);
        rules_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulesDialog();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved before the name is validated, so it persists even when the
                // name is rejected.
                if (checkBox.isChecked()) {
                    Preferences.putBoolean(MenuActivity.this, "prefs-rules", Boolean.TRUE);
                    String userNameText = userName.getText().toString();
                    // The length must be 3 to 10 characters inclusive: "abc" (3) passes, "ab" (2)
                    // and an 11-character name fail; Tools.validateUserName must also accept it.
                    if (Tools.notEmpty(userNameText) && userNameText.length() > 2
                            && userNameText.length() < 11 && Tools.validateUserName(userNameText)) {
                        progressDialog.setMessage("Checking user name..");
                        progressDialog.show();
                        // The request carries the chosen name and the Firebase user UID stored in
                        // prefs; its answer arrives in onUserDataChanged.
                        PublicGallery.getInstance().checkUserNameAvailability(userNameText, PublicGalleryTools.getFirebaseUserUID(MenuActivity.this, Preferences.Keys.Prefs), new PublicGalleryCallback() {
                            @Override
                            public void onUserDataChanged(FirebaseUserData firebaseUserData) {
                                // The progress dialog is closed first whatever the outcome.
                                // Non-null data means the name was taken for this user: the name
                                // returned by the server is stored, and launchPublicGallery runs
                                // its checks again.
                                progressDialog.dismiss();
                                if (firebaseUserData != null) {
                                    Preferences.putString(MenuActivity.this, "prefs-user-name", firebaseUserData.getUserName());
                                    dialog.dismiss();
                                    Analytics.logPublicGalleryEvent(MenuActivity.this, Analytics.PGUserNameCreate);
                                    launchPublicGallery();
                                } else {
                                    // Posted with runOnUiThread so the toast runs on the main
                                    // thread, whichever thread delivers the callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(MenuActivity.this, "User name is not available, try different name", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            // The name check needs only onUserDataChanged, so the painting
                            // callbacks do nothing.
                            @Override
                            public void onPaintingsDataChanged(FirebasePaintingData firebasePaintingData) {
                            }

                            @Override
                            public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> firebasePaintingDataList) {
                            }
                        });
                    } else
                        Toast.makeText(MenuActivity.this, "User name between 3 and 10 characters. Letters and digits only, no spaces", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MenuActivity.this, "You need to accept Terms and Conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Acts only on test devices: after a confirm dialog it consumes all purchases and clears the
     * premium flag. The dialog has no negative button, so dismissing it changes nothing.
     */
    void buttonSaveRestart(View view) {
        if (CMTools.isCMTestDevice(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Do you want to reset all payments, diamonds and locked items?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    consumeAllPurchasesDebug();
                    adsManager.savePremium(MenuActivity.this, false);
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    /**
     * Finishes this activity directly instead of relying on the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding's root becomes the content view, so the findViewById calls below search the
        // same view tree as activityMenuBinding.
        setContentView((activityMenuBinding = ActivityMenuBinding.inflate(getLayoutInflater())).getRoot());
        activityMenuBinding.buttonSaveRestart.setOnClickListener(this::buttonSaveRestart);

        mPermissionResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                result -> handlePermissionResult(MenuActivity.this, result));

        // getBoolean gives false and getString gives null when a key is missing, so extras lacking
        // either key leave the defaults in place.
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {
            newContent = extras.getBoolean("remote_message_data");
            category = extras.getString("category");
        }

        menuLayout = findViewById(R.id.rootLayoutMenu);
        buttonStart = findViewById(R.id.buttonStart);
        buttonGallery = findViewById(R.id.buttonGallery);
        buttonOfferwal = findViewById(R.id.buttonFunnyApps);
        buttonRecomApps = findViewById(R.id.buttonRecomApps);
        buttonPublicGallery = findViewById(R.id.buttonPublicGallery);
        buttonMoreTemplates = findViewById(R.id.buttonMoreTemplates);
        buttonNoAds = findViewById(R.id.buttonNoAds);
        buttonShare = findViewById(R.id.buttonShare);
        list_view_box = findViewById(R.id.list_view_box);
        progressDialog = new ProgressDialog(this);
        // Requests the Firebase instance token without writing it to the log
        FirebaseInstanceId.getInstance().getToken();

        // Order on API 32 and below: write permission (request code 124 if missing), interstitial,
        // notification check, painter. On newer APIs the storage step is skipped.
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickStart);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);
                    } else {
                        adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                            @Override
                            public void startAction() {
                                checkNotificationPermission();
                            }
                        });
                    }
                } else {
                    adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                        @Override
                        public void startAction() {
                            checkNotificationPermission();
                        }
                    });
                }
            }
        });

        // The gallery directories are created if missing, and left alone if present, before
        // AndroidLauncher opens with Screen=Gallery; a missing permission goes out with request
        // code 123.
        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickGallery);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    } else {
                        FileUtils.createOrExistsDir(galleryDirectory);
                        FileUtils.createOrExistsDir(galleryIconsDirectory);
                        adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                            @Override
                            public void startAction() {
                                Intent intent = new Intent(MenuActivity.this, AndroidLauncher.class);
                                intent.putExtra("Screen", "Gallery");
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    FileUtils.createOrExistsDir(galleryDirectory);
                    FileUtils.createOrExistsDir(galleryIconsDirectory);
                    adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                        @Override
                        public void startAction() {
                            Intent intent = new Intent(MenuActivity.this, AndroidLauncher.class);
                            intent.putExtra("Screen", "Gallery");
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        // All permission, version and user-name gating happens in checkPermissions and
        // launchPublicGallery.
        buttonPublicGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickPublicGallery);
                checkPermissions();
            }
        });

        // Opens AdsViewActivity, the same screen the recommended-apps button opens; only the
        // logged analytics event differs.
        buttonOfferwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickFunnyApps);
                Intent intent = new Intent(MenuActivity.this, AdsViewActivity.class);
                startActivity(intent);
            }
        });

        // Request code 125 when permission is missing. Offline, the tap does nothing and shows no
        // toast. This path starts the activity without an interstitial, while the granted-125
        // result path shows one first.
        buttonMoreTemplates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickMoreTemplates);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 125);
                    } else {
                        if (CMTools.isNetAvailable(MenuActivity.this)) {
                            Intent intent = new Intent(MenuActivity.this, NewContentCategoryActivity.class);
                            intent.putExtra("remote_message_data", newContent);
                            intent.putExtra("category", category);
                            startActivity(intent);
                        }
                    }
                } else {
                    if (CMTools.isNetAvailable(MenuActivity.this)) {
                        Intent intent = new Intent(MenuActivity.this, NewContentCategoryActivity.class);
                        intent.putExtra("remote_message_data", newContent);
                        intent.putExtra("category", category);
                        startActivity(intent);
                    }
                }
            }
        });

        buttonRecomApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickRecommendedApps);
                Intent intent = new Intent(MenuActivity.this, AdsViewActivity.class);
                startActivity(intent);
            }
        });

        // A premium user only gets a toast. Otherwise the taps are logged and the purchase flow
        // starts for the in-app product "no_ads_10".
        buttonNoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adsManager.isPremium()) {
                    Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickNoAds);
                    Analytics.logIABClick(MenuActivity.this, Analytics.Purchase_Click_Launcher);
                    billingManager.initiatePurchaseFlow(MenuActivity.this, "no_ads_10", "inapp");
                } else showToastYouHaveThis();
            }
        });

        // Sends a plain-text ACTION_SEND through the system chooser; the share event is logged
        // once startActivity returns.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickShareApp);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Great app, I highly recommend you. https://app-link.example/share");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                Analytics.logShareAppEvent(getApplicationContext(), "Launcher share");
            }
        });

        // The debug reset button is visible only on test devices, matching the check inside
        // buttonSaveRestart.
        if (!CMTools.isCMTestDevice(this)) {
            activityMenuBinding.buttonSaveRestart.setVisibility(View.GONE);
        } else {
            activityMenuBinding.buttonSaveRestart.setVisibility(View.VISIBLE);
            Toast.makeText(this, "TEST USER", Toast.LENGTH_SHORT).show();
        }

        // Added once here; reloadCrossPromoList replaces it on resume when isPremium is true.
        list_view_box.addView(new InitializeListViewAds(this));

        String new_content_key = Preferences.getString(this, "prefs_latest_content_key", null);
        String new_content_category = Preferences.getString(this, "prefs_latest_content_category", null);
        // Static background when no new-content extra was passed and either pref is missing or
        // Tools.keyExist accepts the key. Example: newContent false, key "k", category "c",
        // keyExist("k") false, so the else branch animates.
        if (!newContent && (new_content_key == null || new_content_category == null || Tools.keyExist(new_content_key))) {
            // In the static case a leftover category pref is cleared, so later checks see null for
            // it.
            if (new_content_category != null) {
                Preferences.putString(this, "prefs_latest_content_category", null);
            }
            Drawable background = getResources().getDrawable(R.drawable.menu_03_more_templates1);
            buttonMoreTemplates.setBackground(background);
        } else {
            // Relies on the button's current background being an AnimationDrawable; any other
            // drawable makes this cast throw.
            AnimationDrawable frameAnimation = (AnimationDrawable) buttonMoreTemplates.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    public void onDestroy() {
        // The PublicGallery singleton is told the menu is going away before the framework teardown
        // in super.onDestroy.
        PublicGallery.getInstance().onPublicGalleryExit();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each request code maps back to its button: 124 Start, 123 Gallery, 125 More Templates,
        // 1212 Public Gallery. An empty grantResults, as when a request is cancelled, counts as a
        // denial. Only index 0 is read because each request asks for one permission.
        switch (requestCode) {
            case 124: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                        @Override
                        public void startAction() {
                            checkNotificationPermission();
                        }
                    });
                } else {
                    Toast.makeText(this, "Cannot use application without write permission.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 123: {
                // Unlike the button path, the directories are created inside startAction, after
                // the interstitial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                        @Override
                        public void startAction() {
                            FileUtils.createOrExistsDir(galleryDirectory);
                            FileUtils.createOrExistsDir(galleryIconsDirectory);
                            Intent intent = new Intent(MenuActivity.this, AndroidLauncher.class);
                            intent.putExtra("Screen", "Gallery");
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(this, "Cannot load gallery without write permission.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 125: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adsManager.showInterstitial(MenuActivity.this, new ActionAdListener() {
                        @Override
                        public void startAction() {
                            // The network check uses the application context; offline, the
                            // callback silently does nothing.
                            if (CMTools.isNetAvailable(getApplicationContext())) {
                                Intent intent = new Intent(MenuActivity.this, NewContentCategoryActivity.class);
                                intent.putExtra("remote_message_data", newContent);
                                intent.putExtra("category", category);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, "Cannot use application without write permission.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1212: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchPublicGallery();
                } else {
                    Toast.makeText(this, "Cannot access Public Gallery without write permission.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                // Codes not handled here go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadCrossPromoList();
        Drawable background;
        String uniq_key = Preferences.getString(getApplicationContext(), "prefs_latest_content_key", null);
        // This local category shadows the field, so the value forwarded to
        // NewContentCategoryActivity is not affected.
        String category = Preferences.getString(getApplicationContext(), "prefs_latest_content_category", null);
        // Same rule as in onCreate, but this branch does not clear the category pref, and the else
        // branch sets button_new_content explicitly before starting its animation instead of
        // reusing the current background.
        if (!newContent && (uniq_key == null || category == null || buttonMoreTemplates == null || Tools.keyExist(uniq_key))) {
            background = getResources().getDrawable(R.drawable.menu_03_more_templates1);
            buttonMoreTemplates.setBackground(background);
        } else {
            background = getResources().getDrawable(R.drawable.button_new_content);
            buttonMoreTemplates.setBackground(background);
            AnimationDrawable frameAnimation = (AnimationDrawable) background;
            frameAnimation.start();
        }
    }

    /**
     * Reached from the notification-permission step on every Start path; it opens AndroidLauncher
     * with Screen=Painter.
     */
    public void startGame() {
        Intent intent = new Intent(this, AndroidLauncher.class);
        intent.putExtra("Screen", "Painter");
        startActivity(intent);
    }
}

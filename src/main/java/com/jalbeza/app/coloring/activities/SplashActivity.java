/*
 * Launch screen that prepares app services, optionally refreshes a content list from a Firebase
 * callable function, and then moves on to the menu. onCreate returns early and finishes when GL
 * 2.0 is unavailable. Otherwise it sets up logging, the home button watcher, the ads manager,
 * push-related preferences and the gallery library configuration, and starts the content check
 * asynchronously. Each onResume schedules, once per handler, a 3-second delay, then a consent age
 * prompt, whose callback opens MenuActivity. Home presses and onDestroy cancel the pending step;
 * clearing the handler lets the next resume schedule it again.
 */
package com.jalbeza.app.coloring.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tellato.android.ads.AdsManager;
import com.tellato.android.ads.gdpr.GdprActivity;
import com.tellato.android.ads.gdpr.GdprHelper;
import com.tellato.android.ads.homewatcher.HomeWatcher;
import com.tellato.android.ads.homewatcher.OnHomePressedListener;
import com.tellato.android.common.tools.CMLog;
import com.tellato.android.common.tools.CMTools;
import com.tellato.gallery_library.PublicGallery;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tool.Analytics;
import com.jalbeza.app.coloring.tool.Tools;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements Const, OnHomePressedListener {

  private Handler handler;
  RelativeLayout splashScreen;
  private HomeWatcher homeWatcher;
  boolean newContent = false;
  String category = null;
  /**
   * Obtained in the constructor, so it is ready before onCreate calls checkContent.
   */
  private FirebaseFunctions mFunctions;
  private AdsManager adsManager;

  public SplashActivity() {
    this.mFunctions = FirebaseFunctions.getInstance();
  }

  /**
   * The payload turns the package name's dots into underscores and appends "_new", e.g. "a.b.c"
   * becomes "a_b_c_new". Test devices call a separate function name. Any exception in then(),
   * including a failed call or a failed HashMap cast, makes the returned task fail, and the
   * listener in checkOnlineContent reports it.
   */
  private Task<Map> checkContent() {
    Map userInfoObj = new HashMap();
    userInfoObj.put("packageName", getApplicationContext().getPackageName().replaceAll("\\.", "_") + "_new");
    userInfoObj.put("version", "_newcm");
    String functionName;

    CMLog.d("mFunctions", "Trying to run..");

    if (CMTools.isCMTestDevice(getApplicationContext())) {
      functionName = "checkContentCallTester";
    } else {
      functionName = "checkContentCall";
    }

    return this.mFunctions.getHttpsCallable(functionName)
        .call(userInfoObj)
        .continueWith(new Continuation<HttpsCallableResult, Map>() {
          @Override
          public Map then(@NonNull Task<HttpsCallableResult> task) throws Exception {
            Map result = (HashMap) task.getResult().getData();
            CMLog.d("mFunctions", "Result: " + result);
            return result;
          }
        });
  }

  ///////////   Public Gallery Library initialization ////////////////////////////////////////////////////////////////
  private void initPublicGallery(Activity activity) {
    // Configures the PublicGallery singleton with storage directories, a 10 MB local temp size, a
    // 200-record page limit, and the app's preference key.
    PublicGallery.getInstance().init(activity, new PublicGallery.PublicGalleryBuilder()
        .setAwsBucketName("jalbeza")
        .setFireBaseDirectory("coloring_public")
        .setFireBasePaintingsDirectory("paintings")
        .setFireBaseUsersDirectory("users")
        .setLocalDirectory("Coloring")
        .setLocalTempDirectorySizeMB(10)
        .setPageRecordsLimit(200)
        .setPreferencesGlobalKey(Preferences.Keys.Prefs)
        .setPersistenceEnabled(true));
  }

  private void launchGdpr() {
    Intent i = new Intent(this, GdprActivity.class);
    // Request code 1 is the one matched in onActivityResult, which opens the menu only on
    // RESULT_OK.
    startActivityForResult(i, 1);
  }

  private void launchMenu() {
    Intent i = new Intent(this, MenuActivity.class);
    startActivity(i);
    // Finishing keeps the splash out of the back stack.
    finish();
  }

  private void scheduleMenuLaunch() {
    // The null check stops repeated resumes from stacking delayed launches, and onPause does not
    // cancel one already posted.
    if (handler == null) {
      handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // The menu opens only from the consent callback, never directly from the timer.
          GdprHelper.consetnAgeAsk(SplashActivity.this, new GdprHelper.ConsentCallback() {
            @Override
            public void afterConsentAction() {
              launchMenu();
            }
          });
        }
      }, 3000);
    }
  }

  public void checkOnlineContent() {
    // Reads the refresh interval in hours from Remote Config; Tools decides whether that much time
    // has passed since the stored check time.
    boolean needsUpdate = Tools.checkTimeInterval(FirebaseRemoteConfig.getInstance().getLong("content_interval_hours"), getApplicationContext());
    // A fetch runs when the interval has elapsed, on a test device, or while "lastUpdate" holds a
    // value; a successful fetch writes null to it.
    if (needsUpdate || CMTools.isCMTestDevice(this) || Preferences.getString(this, "lastUpdate", null) != null) {
      CMLog.d("mFunctions", "checking online content..");
      checkContent().addOnCompleteListener(new OnCompleteListener<Map>() {
        @Override
        public void onComplete(@NonNull Task<Map> task) {
          if (!task.isSuccessful()) {
            Exception e = task.getException();
            if (e instanceof FirebaseFunctionsException) {
              FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
              FirebaseFunctionsException.Code code = ffe.getCode();
              Object details = ffe.getDetails();
              // Both failure branches post EventException; Firebase errors also log the error code
              // and details.
              CMLog.e("mFunctions", "mFunctions error: " + code + "; " + details, e);
              EventBus.getDefault().post(new EventException(e));
            } else {
              CMLog.e("mFunctions", "mFunctions error: ", e);
              EventBus.getDefault().post(new EventException(e));
            }
          } else {
            CMLog.d("mFunctions", "mFunctions OK: " + task.getResult());
            // Only on success is the result re-serialized as pretty JSON and stored, and the check
            // time recorded. After a failure the elapsed interval still holds, so the next launch
            // tries again.
            String jsonString = new GsonBuilder().setPrettyPrinting().create().toJson(task.getResult());
            CMLog.d("mFunctions ", " " + jsonString);
            Preferences.putString(getApplicationContext(), Preferences.Keys.JSON_LIST_PREFERENCE, jsonString);
            Tools.storeCheckTime(getApplicationContext());
            Preferences.putString(SplashActivity.this, "lastUpdate", null);
          }

        }
      });

    } else {
      CMLog.d("mFunctions", "No need to check online content..");
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Check which request we're responding to
    if (requestCode == 1) {
      // Make sure the request was successful
      if (resultCode == RESULT_OK) {
        launchMenu();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // This check runs before any setup, so an unsupported device initializes nothing.
    if(!CMTools.isGL20Available(this)) {
      // The activity still has to be created before it can end.
      super.onCreate(savedInstanceState);
      finish();
      return;
    }

    // Logging is switched off before CMTools.init runs.
    CMLog.setLoggerEnabled(false);
    CMTools.init(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splashscreen);

    homeWatcher = new HomeWatcher(this);
    homeWatcher.setOnHomePressedListener(this);
    homeWatcher.startWatch();
    adsManager = new AdsManager(this, false);

    // Copies the app's premium flag into the ads manager; a false flag is not written.
    if (Preferences.getBoolean(this, Preferences.Keys.Premium, false)) {
      adsManager.savePremium(this, true);
    }
    // The flag is reset on every launch and set again only when the launching intent carries
    // "testPush".
    Preferences.putBoolean(this, "is_test_push", false);
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("testPush")) {
        Preferences.putBoolean(this, "is_test_push", true);
        Log.d("MessagingReceiver", "testPush");
      }
      if(extras.containsKey("notification")) {
        // Calling equals on the literal tolerates a missing or null "notification" value.
        if("showNotification".equals(extras.getString("notification"))) {
          Analytics.logNotification("clicked");
        }
      }
    }
    splashScreen = findViewById(R.id.splashScreen);
    initPublicGallery(this);
    // The check runs in the background; the menu launch does not wait for it.
    checkOnlineContent();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    if (adsManager != null) {
      adsManager.onDestroy(this);
    }
    // The pending consent and menu launch end with the screen.
    removeHandler();
    if (homeWatcher != null) {
      homeWatcher.stopWatch();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    adsManager.onResume(this);
    // Each resume after a cancellation starts a fresh 3-second delay.
    scheduleMenuLaunch();
  }

  @Override
  protected void onPause() {
    adsManager.onPause(this);
    super.onPause();
  }

  @Override
  public void onHomePressed() {
    // Leaving via Home cancels the pending consent prompt and menu launch.
    removeHandler();
  }

  @Override
  public void onHomeLongPressed() {
    removeHandler();
  }

  private void removeHandler() {
    // Clearing the field lets scheduleMenuLaunch create a fresh handler.
    if (handler != null) handler.removeCallbacksAndMessages(null);
    // Clearing the field lets scheduleMenuLaunch create a new handler on the next resume.
    handler = null;
  }
}

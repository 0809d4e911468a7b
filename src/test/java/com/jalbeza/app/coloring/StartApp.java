package com.jalbeza.app.coloring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbeza.app.coloring.activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * The app's start as a user meets it: the launcher intent opens the first activity; each activity
 * reached is printed with its visible texts; on the menu, Start is pressed, and the game that
 * AndroidLauncher starts is shown in an LWJGL3 window by GameRunner (Robolectric has no GL). After a
 * few seconds the window is saved to target/start-game.png and closed, unless -Dplay=true keeps it
 * open to play.
 * Run: mvn -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dplay=true]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        backend.BackendServer.start();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = open(intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            print(activity);
            if (activity instanceof MenuActivity) {
                System.out.println("-- pressing Start");
                activity.findViewById(R.id.buttonStart).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (activity instanceof AndroidLauncher) {
                showGame((AndroidLauncher) activity);
                break;
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    // Shows the game in GameRunner's window: a frame is saved after a few seconds, then the window
    // closes, unless -Dplay=true keeps it open until it is closed.
    private void showGame(AndroidLauncher launcher) throws Exception {
        try (GameRunner game = new GameRunner(launcher)) {
            long shotAt = System.currentTimeMillis() + 5000;
            game.waitFor("the game's first seconds", () -> System.currentTimeMillis() > shotAt, 15000);
            game.saveFrame(new File("target/start-game.png"));
            System.out.println("-- the game's window is saved in target/start-game.png");
            if (Boolean.getBoolean("play")) game.waitForEnd(java.util.concurrent.TimeUnit.DAYS.toMillis(1));
        }
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " " + activity.getIntent().getExtras());
        printTexts(activity.getWindow().getDecorView(), "   ");
    }

    private void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}

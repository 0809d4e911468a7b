// Stand-in for AndroidX AppCompat's AppCompatActivity: a plain framework activity with the
// activity result API of ComponentActivity; the app theme is a framework theme.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

public class AppCompatActivity extends ComponentActivity {
}

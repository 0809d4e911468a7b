// Stand-in for AndroidX Activity's ActivityResultLauncher: starts the request that
// ComponentActivity.registerForActivityResult registered.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}

// Stand-in for AndroidX Lifecycle's Lifecycle: only its Event enum, which utilcode's activity
// callbacks name once FileUtils has initialised utilcode (its AndroidX dependencies are not served).
package androidx.lifecycle;

public abstract class Lifecycle {

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}

/*
 * Wires a MenuActivity's save/restart button with ButterKnife: the constructor finds the view,
 * stores it in the activity's field and sends debounced clicks to the activity's buttonSaveRestart
 * method, and unbind undoes this once.
 */
package com.jalbeza.app.coloring.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbeza.app.coloring.R;

public class MenuActivity_ViewBinding implements Unbinder {
    private MenuActivity target;

    private View view7f090080;

    public MenuActivity_ViewBinding(MenuActivity target) {
        // Searches from the window's decor view, so the button can be anywhere in the activity's
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    public MenuActivity_ViewBinding(final MenuActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, and the description string goes into that
        // error.
        view7f090080 = Utils.findRequiredView(source, R.id.buttonSaveRestart, "field 'buttonSaveRestart' and method 'buttonSaveRestart'");
        target.buttonSaveRestart = Utils.castView(view7f090080, R.id.buttonSaveRestart, "field 'buttonSaveRestart'", Button.class);
        view7f090080.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.buttonSaveRestart(view);
            }
        });
    }

    @Override
    public void unbind() {
        MenuActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonSaveRestart = null;

        // Removing the listener drops the anonymous listener's captured reference to the activity.
        view7f090080.setOnClickListener(null);
        view7f090080 = null;
    }
}

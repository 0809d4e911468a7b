/*
 * Binds a category header layout whose only required child is a text view with the platform's
 * title id. bind throws a NullPointerException if that child is absent, and inflate creates the
 * layout before binding it.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class PreferenceCategoryBinding {
    private final LinearLayout rootView;
    public final TextView title;

    private PreferenceCategoryBinding(LinearLayout rootView,
                                      TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PreferenceCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PreferenceCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.preference_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PreferenceCategoryBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The id comes from android.R rather than the app's R. The reported name would
            // therefore read 'android:id/title'.
            id = android.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new PreferenceCategoryBinding((LinearLayout) rootView, title);
        }
        // This is reached only through the break above, so id still holds the title id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a layout whose only required child is one text view. bind throws a NullPointerException
 * naming that id if the child is absent, and inflate creates the layout before binding it.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class TrademarkBinding {
    private final LinearLayout rootView;
    public final TextView textView1;

    private TrademarkBinding(LinearLayout rootView,
                             TextView textView1) {
        this.rootView = rootView;
        this.textView1 = textView1;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TrademarkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TrademarkBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.trademark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TrademarkBinding bind(View rootView) {
        int id;
        missingId:
        {
            // findChildViewById searches only descendants, so a root that itself had this id would
            // not satisfy the lookup.
            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new TrademarkBinding((LinearLayout) rootView, textView1);
        }
        // Reached only by the break above, so the message always names textView1's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

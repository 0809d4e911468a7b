package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalbeza.app.coloring.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout activity_download.xml.
 * */
public final class ActivityDownloadBinding {

  /**
   * The root view.
   * */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Banner container.
   * */
  @NonNull
  public final RelativeLayout downloadBannerContainer;

  /**
   * Download button.
   * */
  @NonNull
  public final Button downloadButton;

  /**
   * Preview.
   * */
  @NonNull
  public final ImageView downloadPreview;

  /**
   * Root element.
   * */
  @NonNull
  public final RelativeLayout downloadRoot;

  /**
   * Title.
   * */
  @NonNull
  public final TextView downloadTitle;

  /**
   * Progress bar.
   * */
  @NonNull
  public final NumberProgressBar numberProgressBar;

  /**
   * Inflates with no parent, so the view gets no layout params and is attached nowhere.
   */
  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout using the given layout inflater and binds it.
   *
   * @param inflater                is used to inflate the layout using {@link
   * LayoutInflater#inflate(int, ViewGroup, boolean)}
   * @param root                    the parent view
   * @param attachToRoot            notes whether or not the inflated view is added to root
   * @return                        a binding object bound to the matching layout
   * */
  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The inflater never attaches; root, when given, only supplies layout params.
    final View rootView = inflater.inflate(R.layout.activity_download, root, false);
    // root must be non-null whenever attachToRoot is true.
    if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  @NonNull
  public View getRoot() {
    // Same object as getRootLayout, typed as View.
    return getRootLayout();
  }

  /**
   * Returns the root view.
   *
   * @return root view
   * */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * bind passes the same root object as both rootView and downloadRoot.
   */
  private ActivityDownloadBinding(@NonNull final RelativeLayout rootView,
      @NonNull final RelativeLayout downloadBannerContainer,
      @NonNull final Button downloadButton, @NonNull final ImageView downloadPreview,
      @NonNull final RelativeLayout downloadRoot, @NonNull final TextView downloadTitle,
      @NonNull final NumberProgressBar numberProgressBar) {
    this.rootView = rootView;

    this.downloadBannerContainer = downloadBannerContainer;

    this.downloadButton = downloadButton;

    this.downloadPreview = downloadPreview;

    this.downloadRoot = downloadRoot;

    this.downloadTitle = downloadTitle;

    this.numberProgressBar = numberProgressBar;
  }

  /**
   * A binding method for the named elements inside the layout - activity_download.xml.
   *
   * @param view                                The root view of the inflated layout
   * @return                                    a fully bound, constructed instance of the
   * ActivityDownloadBinding class
   * */
  @NonNull
  public static ActivityDownloadBinding bind(@NonNull final View view) {
    // One id variable is reused for every lookup, so each exception names the view that was
    // actually missing.
    int id;
    // region Bind - download_banner_container
    id = R.id.download_banner_container;
    // Each cast assumes the layout gives this id to the named widget type; a mismatch fails with
    // ClassCastException.
    final RelativeLayout downloadBannerContainer = (RelativeLayout) ViewBindings.findChildViewById(view, id);
    // A missing child fails here with its resource name, for example "Missing required view with
    // ID: com.jalbeza.app.coloring:id/download_button".
    if (downloadBannerContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - download_button
    id = R.id.download_button;
    final Button downloadButton = (Button) ViewBindings.findChildViewById(view, id);
    if (downloadButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - download_preview
    id = R.id.download_preview;
    final ImageView downloadPreview = (ImageView) ViewBindings.findChildViewById(view, id);
    if (downloadPreview == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - download_root
    final RelativeLayout downloadRoot = (RelativeLayout) view;
    // endregion

    // region Bind - download_title
    id = R.id.download_title;
    // downloadRoot, just above, is the root view itself and needs no lookup. The root must
    // therefore be a RelativeLayout.
    final TextView downloadTitle = (TextView) ViewBindings.findChildViewById(view, id);
    if (downloadTitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - numberProgressBar
    id = R.id.numberProgressBar;
    // The progress bar class comes from the numberprogressbar library, so the layout must declare
    // that exact class for this cast.
    final NumberProgressBar numberProgressBar = (NumberProgressBar) ViewBindings.findChildViewById(view, id);
    if (numberProgressBar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    return new ActivityDownloadBinding((RelativeLayout) view, downloadBannerContainer,
            downloadButton, downloadPreview, downloadRoot, downloadTitle, numberProgressBar);
  }
}

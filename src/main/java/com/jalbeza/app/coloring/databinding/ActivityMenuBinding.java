package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout activity_menu.xml.
 * */
public final class ActivityMenuBinding {

  /**
   * The root view.
   * */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Funny apps button.
   * */
  @NonNull
  public final ImageButton buttonFunnyApps;

  /**
   * Gallery button.
   * */
  @NonNull
  public final ImageButton buttonGallery;

  /**
   * More templates button.
   * */
  @NonNull
  public final ImageButton buttonMoreTemplates;

  /**
   * No ads button.
   * */
  @NonNull
  public final ImageButton buttonNoAds;

  /**
   * Public gallery button.
   * */
  @NonNull
  public final ImageButton buttonPublicGallery;

  /**
   * Promoted apps button.
   * */
  @NonNull
  public final Button buttonRecomApps;

  /**
   * Save and restart button.
   * */
  @NonNull
  public final Button buttonSaveRestart;

  /**
   * Share button.
   * */
  @NonNull
  public final ImageButton buttonShare;

  /**
   * Start button.
   * */
  @NonNull
  public final ImageButton buttonStart;

  /**
   * Function buttons container.
   * */
  @NonNull
  public final RelativeLayout buttonsFunctionsLayout;

  /**
   * Fourth line button layout.
   * */
  @NonNull
  public final LinearLayout fourthLine;

  /**
   * Function buttons layout.
   * */
  @NonNull
  public final LinearLayout layoutFunctionButtons;

  /**
   * List view box.
   * */
  @NonNull
  public final RelativeLayout listViewBox;

  /**
   * The root layout of this activity.
   * */
  @NonNull
  public final RelativeLayout rootLayoutMenu;

  /**
   * Second line button layout.
   * */
  @NonNull
  public final LinearLayout secondLine;

  /**
   * textView1 is required like every other field here, so bind fails if the layout drops it.
   */
  @NonNull
  public final TextView textView1;

  /**
   * Third line button layout.
   * */
  @NonNull
  public final LinearLayout thirdLine;

  /**
   * Inflates with no parent, so the view gets no layout params and is attached nowhere.
   */
  @NonNull
  public static ActivityMenuBinding inflate(@NonNull final LayoutInflater inflater) {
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
  public static ActivityMenuBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The inflater is never asked to attach; root, when given, only supplies layout params for the
    // inflated view.
    final View rootView = inflater.inflate(R.layout.activity_menu, root, false);
    // root is dereferenced here, so it must be non-null whenever attachToRoot is true.
    if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as View.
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
   * Parameters follow alphabetical field order, and bind passes them in exactly this order.
   * Reordering one side alone would silently swap views of the same type, such as the LinearLayout
   * rows.
   */
  private ActivityMenuBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageButton buttonFunnyApps, @NonNull final ImageButton buttonGallery,
      @NonNull final ImageButton buttonMoreTemplates, @NonNull final ImageButton buttonNoAds,
      @NonNull final ImageButton buttonPublicGallery, @NonNull final Button buttonRecomApps,
      @NonNull final Button buttonSaveRestart, @NonNull final ImageButton buttonShare,
      @NonNull final ImageButton buttonStart,
      @NonNull final RelativeLayout buttonsFunctionsLayout,
      @NonNull final LinearLayout fourthLine,
      @NonNull final LinearLayout layoutFunctionButtons,
      @NonNull final RelativeLayout listViewBox, @NonNull final RelativeLayout rootLayoutMenu,
      @NonNull final LinearLayout secondLine, @NonNull final TextView textView1,
      @NonNull final LinearLayout thirdLine) {
    this.rootView = rootView;

    this.buttonFunnyApps = buttonFunnyApps;

    this.buttonGallery = buttonGallery;

    this.buttonMoreTemplates = buttonMoreTemplates;

    this.buttonNoAds = buttonNoAds;

    this.buttonPublicGallery = buttonPublicGallery;

    this.buttonRecomApps = buttonRecomApps;

    this.buttonSaveRestart = buttonSaveRestart;

    this.buttonShare = buttonShare;

    this.buttonStart = buttonStart;

    this.buttonsFunctionsLayout = buttonsFunctionsLayout;

    this.fourthLine = fourthLine;

    this.layoutFunctionButtons = layoutFunctionButtons;

    this.listViewBox = listViewBox;

    // bind passes the root view here, so rootLayoutMenu and rootView are the same object.
    this.rootLayoutMenu = rootLayoutMenu;

    this.secondLine = secondLine;

    this.textView1 = textView1;

    this.thirdLine = thirdLine;
  }

  /**
   * A binding method for the named elements inside the layout - activity_menu.xml.
   *
   * @param view                              The root view of the inflated layout
   * @return                                  a fully bound, constructed instance of the
   * ActivityMenuBinding class
   * */
  @NonNull
  public static ActivityMenuBinding bind(@NonNull final View view) {
    // One id variable is reused for every lookup, so each exception names the view that was
    // actually missing.
    int id;
    // region Bind - buttonFunnyApps
    id = R.id.buttonFunnyApps;
    // Each cast assumes the layout gives this id to the named widget type; a mismatch fails with
    // ClassCastException.
    final ImageButton buttonFunnyApps = (ImageButton) ViewBindings.findChildViewById(view, id);
    // A missing child fails here with its resource name, for example "Missing required view with
    // ID: com.jalbeza.app.coloring:id/buttonFunnyApps".
    if (buttonFunnyApps == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttonGallery
    id = R.id.buttonGallery;
    final ImageButton buttonGallery = (ImageButton) ViewBindings.findChildViewById(view, id);
    if (buttonGallery == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttonMoreTemplates
    id = R.id.buttonMoreTemplates;
    final ImageButton buttonMoreTemplates = (ImageButton) ViewBindings.findChildViewById(view, id);
    if (buttonMoreTemplates == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttonNoAds
    id = R.id.buttonNoAds;
    final ImageButton buttonNoAds = (ImageButton) ViewBindings.findChildViewById(view, id);
    if (buttonNoAds == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttonPublicGallery
    id = R.id.buttonPublicGallery;
    final ImageButton buttonPublicGallery = (ImageButton) ViewBindings.findChildViewById(view, id);
    if (buttonPublicGallery == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttonRecomApps
    id = R.id.buttonRecomApps;
    // buttonRecomApps and buttonSaveRestart are cast to Button, not ImageButton like the other
    // buttons. Changing their type in the layout means changing these casts and fields too.
    final Button buttonRecomApps = (Button) ViewBindings.findChildViewById(view, id);
    if (buttonRecomApps == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttonSaveRestart
    id = R.id.buttonSaveRestart;
    final Button buttonSaveRestart = (Button) ViewBindings.findChildViewById(view, id);
    if (buttonSaveRestart == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttonShare
    id = R.id.buttonShare;
    final ImageButton buttonShare = (ImageButton) ViewBindings.findChildViewById(view, id);
    if (buttonShare == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttonStart
    id = R.id.buttonStart;
    final ImageButton buttonStart = (ImageButton) ViewBindings.findChildViewById(view, id);
    if (buttonStart == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - buttons_functions_layout
    id = R.id.buttons_functions_layout;
    // The id here uses underscores, while the field uses camel case.
    final RelativeLayout buttonsFunctionsLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
    if (buttonsFunctionsLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - fourthLine
    id = R.id.fourthLine;
    final LinearLayout fourthLine = (LinearLayout) ViewBindings.findChildViewById(view, id);
    if (fourthLine == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - layout_function_buttons
    id = R.id.layout_function_buttons;
    final LinearLayout layoutFunctionButtons = (LinearLayout) ViewBindings.findChildViewById(view, id);
    if (layoutFunctionButtons == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - list_view_box
    id = R.id.list_view_box;
    // The id here uses underscores, while the field uses camel case.
    final RelativeLayout listViewBox = (RelativeLayout) ViewBindings.findChildViewById(view, id);
    if (listViewBox == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - rootLayoutMenu
    final RelativeLayout rootLayoutMenu = (RelativeLayout) view;
    // endregion

    // region Bind - secondLine
    id = R.id.secondLine;
    // rootLayoutMenu, just above, is the root view itself and needs no lookup. The root must
    // therefore be a RelativeLayout.
    final LinearLayout secondLine = (LinearLayout) ViewBindings.findChildViewById(view, id);
    if (secondLine == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - textView1
    id = R.id.textView1;
    final TextView textView1 = (TextView) ViewBindings.findChildViewById(view, id);
    if (textView1 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - thirdLine
    id = R.id.thirdLine;
    // All eighteen constructor arguments are non-null once this last check passes.
    final LinearLayout thirdLine = (LinearLayout) ViewBindings.findChildViewById(view, id);
    if (thirdLine == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    return new ActivityMenuBinding((RelativeLayout) view, buttonFunnyApps, buttonGallery,
            buttonMoreTemplates, buttonNoAds, buttonPublicGallery, buttonRecomApps, buttonSaveRestart,
            buttonShare, buttonStart, buttonsFunctionsLayout, fourthLine, layoutFunctionButtons,
            listViewBox, rootLayoutMenu, secondLine, textView1, thirdLine);
  }
}

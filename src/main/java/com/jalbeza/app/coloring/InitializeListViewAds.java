/*
 * Builds a vertical scrolling list of promoted apps from ads stored locally for the launcher
 * location. The constructor reads the premium flag and then builds the whole view tree at once.
 * Each ad gets a RelativeLayout row holding its icon, its title and a store badge, and a one-dp
 * separator sits between rows. Clicking a row reports the click and opens the ad's link. The dp
 * helpers convert layout sizes using the display density. The list is built once, so later changes
 * to the stored ads do not appear in it.
 */
package com.jalbeza.app.coloring;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.ClickAdsRx;
import com.tellato.android.crosspromo.DownloadAdsRx;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.crosspromo.dto.LinkedAd;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InitializeListViewAds extends ScrollView{

    Context context;
    /**
     * Read once at construction from stored preferences; false if the key was never stored.
     */
    boolean isPremium;

    public InitializeListViewAds(Context context) {
        super(context);
        this.context = context;
        this.isPremium = Preferences.getBoolean(context, Preferences.Keys.Premium, false);
        initListView();
    }

    private void initListView() {

        // Loads the cached ad list synchronously; if it is empty, the loop adds nothing and the
        // scroll view holds an empty column.
        final List<LinkedAd> cross = new DownloadAdsRx(context, AdLocations.launcher).loadLocalAds();
        //ScrollView layout
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        this.setLayoutParams(layoutParams);

        // Linear layout
        LinearLayout linearLayoutCrossPromo = new LinearLayout(context);
        // A ScrollView takes a single child, so every row goes into this one vertical
        // LinearLayout, which is added last.
        linearLayoutCrossPromo.setOrientation(LinearLayout.VERTICAL);

        //divide according to data
        for (int i = 0; i < cross.size(); i++){

            // relative layout for each row
            RelativeLayout rowInnerLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rowInnerLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            rowInnerLayout.setLayoutParams(rowInnerLayoutParams);

            //row background set color
            rowInnerLayout.setBackgroundColor(getResources().getColor(R.color.crosspromo_background));

            //assign view to the row layout
            rowInnerLayout.addView(createImageViewAppIcon(cross,i));
            rowInnerLayout.addView(createTextViewTitle(cross, i));
            rowInnerLayout.addView(createImageViewGooglePlayIcon());


            // Button on click for specific cross promo button
            final int finalI = i;
            rowInnerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //create view intent from the ad link
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cross.get(finalI).getLink()));

                    //report the click
                    new ClickAdsRx(context, cross.get(finalI));

                    //start intent
                    context.startActivity(viewIntent);
                }
            });

            //row is added to linear Layout
            linearLayoutCrossPromo.addView(rowInnerLayout);

            //add line in between the layouts
            if (!(i == cross.size()-1)) {
                View view = createViewLine();
                linearLayoutCrossPromo.addView(view);
            }
        }

        this.addView(linearLayoutCrossPromo);
    }

    /**
     * Divides by the display density and rounds; for example, 160 px at density 2.0 gives 80 dp.
     */
    public int pxToDp(Context context, int px) {
        return Math.round(px / (context.getResources().getDisplayMetrics().density));
    }

    /**
     * Multiplies by the display density and rounds; for example, 80 dp at density 2.75 gives 220
     * px.
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    // creates and assign view to inner Layout
    private ImageView createImageViewAppIcon(List<LinkedAd> cross, int i) {
        ImageView img = new ImageView(context);
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
                dpToPx(context, 80),
                dpToPx(context, 80)
        );
        img.setLayoutParams(imgLayoutParams);
        // The padding sits inside the 80dp box, so the image area is 75dp wide and 70dp tall.
        img.setPadding(dpToPx(context, 5), dpToPx(context, 5), 0, dpToPx(context, 5));

        // load image from server using picasso library
        Picasso.get().load(cross.get(i).getImgResource()).into(img);
        return img;
    }

    private TextView createTextViewTitle(List<LinkedAd> crosspromo, int i) {
        TextView txtTitle = new TextView(context);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The font is loaded from assets each time a title is built, so once per row.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BOBBLEBOD.TTF");
        txtTitle.setLayoutParams(textLayoutParams);
        // The 90dp left padding clears the 80dp icon, and the 60dp right padding leaves room for
        // the right-aligned store badge.
        txtTitle.setPadding(dpToPx(context, 90), dpToPx(context, 10), dpToPx(context, 60), 0);
        txtTitle.setTextColor(getResources().getColor(R.color.crosspromo_font));
        txtTitle.setTypeface(typeface);
        // The size is set in sp so it follows the user's text scale setting.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
        txtTitle.setText(crosspromo.get(i).getTitle());
        return txtTitle;
    }

    private ImageView createImageViewGooglePlayIcon(){
        ImageView imgGooglePlay = new ImageView(context);
        RelativeLayout.LayoutParams gpLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The badge is pinned to the row's right edge, 20dp from the top and 10dp from the right.
        gpLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        gpLayoutParams.setMargins(0, dpToPx(context, 20), dpToPx(context, 10), 0);
        imgGooglePlay.setLayoutParams(gpLayoutParams);
        imgGooglePlay.setBackgroundResource(R.drawable.gp2_icon);

        return imgGooglePlay;
    }

    private View createViewLine(){
        View view = new View(context);
        // Full width and 1dp tall, painted the same color as the row backgrounds.
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 1)
        );
        view.setLayoutParams(viewLayoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.crosspromo_background));
        return view;
    }

}

/*
 * Shows one public gallery painting, passed in as Gson JSON under the "PublicData" extra, with its
 * image, title, author, counts and date. It also wires the star toggle, the author panel and a
 * Facebook share button. The deserialized record is held in a final local so the click listeners
 * can use it. The share bitmap is kept in a field so onDestroy can recycle it. If parsing fails,
 * the error is posted to EventBus and the activity finishes; with no extras or no "PublicData"
 * string, the views stay empty.
 */
package com.jalbeza.app.coloring.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.PublicGalleryData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tool.Analytics;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicGalleryPreviewActivity extends BaseActivity {

  private ImageView preview, like;
  private TextView title, author, likes, views, date;
  private LinearLayout leftPanel;
  /**
   * Decoded separately from the preview drawable, though from the same file, because SharePhoto
   * takes a Bitmap.
   */
  private Bitmap fbShareBitmap;

  /**
   * isPremium and adsManager are inherited from BaseActivity; premium users get no banner request
   * at all.
   */
  private void initBanner() {
    if (!isPremium) {
      final RelativeLayout bannerContainer = findViewById(R.id.bannerContainerPreview);
      adsManager.loadAdmobBanner(this, bannerContainer, new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          super.onAdFailedToLoad(loadAdError);
          Log.d("AdsManager", "Admob banner failed to load: " + loadAdError.getCode());
          Analytics.logBannerErrorCode(loadAdError.getCode());
        }

        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          // The container is shown only once an ad arrives, so a failed load leaves it as the
          // layout defines it.
          bannerContainer.setVisibility(View.VISIBLE);
          Analytics.logBannerLoaded();
        }
      });
    }
  }

  /**
   * A null UID does nothing; otherwise the preview is finished after starting the author's
   * gallery, so Back skips past it.
   */
  private void launchAuthorsGallery(String authorUID) {
    if (authorUID != null) {
      Intent i = new Intent(this, PublicGalleryActivity.class);
      i.putExtra("AuthorUID", authorUID);
      Log.d("Coloring", authorUID);
      startActivity(i);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_public_gallery_preview);
    preview = findViewById(R.id.picturePreview);
    title = findViewById(R.id.titlePreview);
    author = findViewById(R.id.authorPreview);
    likes = findViewById(R.id.likesPreview);
    views = findViewById(R.id.viewsPreview);
    date = findViewById(R.id.datePreview);
    like = findViewById(R.id.previewStar);
    leftPanel = findViewById(R.id.leftPanelPart);
    ShareButton fb_share_button = findViewById(R.id.fb_share_button);
    // OR-ing keeps the existing paint flags and only adds the underline to the tappable author
    // name.
    author.setPaintFlags(author.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    initBanner();

    if (getIntent().getExtras() != null) {
      final Bundle bundle = getIntent().getExtras();

      String message = bundle.getString("PublicData", null);
      if (message != null) {
        final PublicGalleryData fPublicGalleryData;
        Gson gson = new Gson();
        PublicGalleryData publicGalleryData = null;
        try {
          // Any Gson failure is reported and leaves publicGalleryData null, which reaches the
          // finish() in the else branch below.
          publicGalleryData = gson.fromJson(message, PublicGalleryData.class);
        } catch (Exception ex) {
          EventBus.getDefault().post(new EventException(ex));
        }
        if (publicGalleryData != null) {
          Log.d("Coloring", publicGalleryData.toString());
          fPublicGalleryData = publicGalleryData;
          String path = publicGalleryData.getTemplateFilePath();
          if (PublicGallery.getInstance().isStarSelected(publicGalleryData.getFirebasePaintingData(), this)) {
            like.setImageResource(R.drawable.rating_star_full);
          } else {
            like.setImageResource(R.drawable.rating_star_empty);
          }
          if (path != null) {
            // The stored path is relative to the external storage root; createFromPath returns
            // null for an unreadable file, which clears the image.
            Drawable drawable = Drawable.createFromPath(Environment.getExternalStorageDirectory() + "/" + publicGalleryData.getTemplateFilePath());
            preview.setImageDrawable(drawable);
          }
          // Concatenation with "" turns numbers into decimal text and a null value into the text
          // "null".
          author.setText("" + publicGalleryData.getAuthorName());
          title.setText("" + publicGalleryData.getProjectName());
          likes.setText("" + publicGalleryData.getFirebasePaintingData().getLikesCount());
          views.setText("" + publicGalleryData.getFirebasePaintingData().getDownloadsCount());
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
          // getDate is read as epoch milliseconds and formatted in the device time zone, e.g. 0
          // shows as 1970.01.01 in UTC.
          Date d = new Date(publicGalleryData.getFirebasePaintingData().getDate());
          String dt = formatter.format(d);
          date.setText("" + dt);

          leftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              launchAuthorsGallery(fPublicGalleryData.getFirebasePaintingData().getProjectAuthorUID());
            }
          });
          like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The star and likes views are handed over so launchLikeAction can update both,
              // along with the user UID read from preferences.
              PublicGallery.getInstance().launchLikeAction(fPublicGalleryData.getFirebasePaintingData(), like, PublicGalleryTools.getFirebaseUserUID(PublicGalleryPreviewActivity.this, Preferences.Keys.Prefs), likes, PublicGalleryPreviewActivity.this);
            }
          });

          // decodeFile returns null if the file is missing or cannot be decoded.
          fbShareBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + publicGalleryData.getTemplateFilePath(), new BitmapFactory.Options());
          SharePhoto sharePhoto = new SharePhoto.Builder()
              .setBitmap(fbShareBitmap).build();

          SharePhotoContent content = new SharePhotoContent.Builder()
              .addPhoto(sharePhoto)
              .build();

          fb_share_button.setShareContent(content);
          // callbackManager comes from BaseActivity; only a successful share logs an analytics
          // event.
          fb_share_button.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
              Log.d("Coloring", "fb share success");
              Analytics.logSharePictureEvent(PublicGalleryPreviewActivity.this, "FB share picture from PG preview");
            }

            @Override
            public void onCancel() {
              Log.d("Coloring", "fb share canceled");
            }

            @Override
            public void onError(FacebookException error) {
              Log.d("Coloring", "fb share error: " + error);
            }
          });
        } else finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    // Frees the share bitmap's pixel memory before the activity is torn down.
    if (fbShareBitmap != null) fbShareBitmap.recycle();
    super.onDestroy();
  }
}

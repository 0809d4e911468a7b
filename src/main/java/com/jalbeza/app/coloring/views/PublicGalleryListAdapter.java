/*
 * Backs the public gallery list with a list of paintings the adapter owns, added to or replaced in
 * bulk. Each bound row shows the name, author, formatted download and like counts, status text,
 * upload date, a rounded thumbnail and a star whose click sends a like. Entries keyed "NativeAd"
 * skip this binding. Each bind also downloads the thumbnail bitmap in the background. When that
 * download ends, the Facebook share button gets the bitmap as its share content, but only if the
 * button is still tagged with the same URL.
 */
package com.jalbeza.app.coloring.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.activities.PublicGalleryActivity;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.jalbeza.app.coloring.tool.Analytics;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class PublicGalleryListAdapter extends BaseAdapter implements Const {
	private LayoutInflater inflater;
	private Activity context;
	private ArrayList<FirebasePaintingData> objects;
	private static final int Item_Resource = R.layout.public_gallery_list_item;
		
	/**
	 * The activity must be a PublicGalleryActivity, because sharing reads its callbackManager
	 * through a cast.
	 */
	public PublicGalleryListAdapter(Activity context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.objects = new ArrayList<FirebasePaintingData>();
	}
	
	/**
	 * Builds photo share content from the bitmap, which is null when the download failed or was
	 * cancelled. It then registers a callback on the activity's callback manager, and a successful
	 * share is also logged as an analytics event.
	 */
	private void prepareFbShareButton(Bitmap bitmap, ShareButton shareButton) {
		SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
		SharePhotoContent content = new SharePhotoContent.Builder()
		.addPhoto(sharePhoto)
		.build();

		shareButton.setShareContent(content);

		shareButton.registerCallback(((PublicGalleryActivity)context).callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d("Coloring", "fb share success");
				Analytics.logSharePictureEvent(context, "FB share picture from PG");
			}

			@Override
			public void onCancel() {
				Log.d("Coloring", "fb share canceled");
			}

			@Override
			public void onError(FacebookException e) {
				Log.d("Coloring", "fb share error: " + e);
			}
		});
	}
	
	public void addItem(FirebasePaintingData item) {
		// Null input is ignored, without a refresh.
		if (item != null){
			objects.add(item);
			notifyDataSetChanged();
		}
	}
	
	public void addItems(ArrayList<FirebasePaintingData> items) {
		if (items != null){
			objects.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public FirebasePaintingData getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public ArrayList<FirebasePaintingData> getObjects() {
		// Returns the live list, so changes made through it reach the adapter without notifying
		// observers.
		return objects;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(Item_Resource, null);

            holder = new ViewHolder();

            holder.projectName = convertView.findViewById(R.id.publicGalleryProjectName);
            holder.author = convertView.findViewById(R.id.publicGalleryAuthor);
            holder.date = convertView.findViewById(R.id.publicGalleryDate);
            holder.likesCount = convertView.findViewById(R.id.publicGalleryLikesCount);
            holder.downloadsCount = convertView.findViewById(R.id.publicGalleryDownloadsCount);
            holder.status = convertView.findViewById(R.id.publicGalleryStatus);
            holder.thumbNail = convertView.findViewById(R.id.thumbnail);
            holder.star = convertView.findViewById(R.id.publicGalleryStar);
            holder.starsLayout = convertView.findViewById(R.id.starsLayout);
            holder.bottom = convertView.findViewById(R.id.bottom);
            holder.nativeAdContainer = convertView.findViewById(R.id.nativeAdsContainer);

            holder.shareButton = convertView.findViewById(R.id.fb_share_button_list);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FirebasePaintingData item = getItem(position);

        // Native ad placeholder entries are left untouched
        if (item != null && !"NativeAd".equals(item.getDataKey())) {
                // Visibility is set on each bind so that a recycled row shows the content layout
                // and hides the ad container.
                holder.bottom.setVisibility(View.VISIBLE);
                holder.thumbNail.setVisibility(View.VISIBLE);
                holder.nativeAdContainer.setVisibility(View.GONE);

                holder.projectName.setText(item.getProjectName());
                holder.author.setText(item.getProjectAuthor());
                holder.downloadsCount.setText("" + PublicGalleryTools.formatNumbers(item.getDownloadsCount()));

                // Status 1 shows pending text, 0 shows rejected and 2 clears the text; any other
                // id keeps whatever the recycled row held.
                if (item.getProjectStatusId() == 1) {
                    holder.status.setText("waiting for acceptance");
                } else if (item.getProjectStatusId() == 0) {
                    holder.status.setText("rejected");
                } else if (item.getProjectStatusId() == 2) {
                    holder.status.setText(null);
                }

                // getDate is read as epoch milliseconds and formatted in the device's default time
                // zone, giving year, month and day joined by dots.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String formattedDate = sdf.format(new Date(item.getDate()));
                holder.date.setText(formattedDate);

                holder.likesCount.setText("" + PublicGalleryTools.formatNumbers(item.getLikesCount()));

		            // The star image reflects whether this item is starred, as the gallery
		            // singleton reports for this context.
		            if (PublicGallery.getInstance().isStarSelected(item, context)) {
	                holder.star.setImageResource(R.drawable.rating_star_full);
		            } else {
		                holder.star.setImageResource(R.drawable.rating_star_empty);
		            }

                if (item.getThumbnailUrl() != null) {
	                // Uses radius 10 and margin 0, and rounds only the top corners.
	                RoundedCornersTransformation transformation = new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP);
	                Picasso.get().load(item.getThumbnailUrl()).transform(transformation).into(holder.thumbNail);
                }

                // A final copy of the holder is needed for the anonymous listener. The listener
                // captures this bind's item, and the next bind of the row replaces it.
                final ViewHolder clickHolder = holder;
                holder.star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user id is looked up when the star is clicked, not when the row is
                        // bound.
                        String userUid = PublicGalleryTools.getFirebaseUserUID(context, Preferences.Keys.Prefs);
                        PublicGallery.getInstance().launchLikeAction(item, clickHolder.star, userUid, clickHolder.likesCount, context);
                    }
                });

                // A new task is started on every bind. The share button gets its content only when
                // the thumbnail fetch finishes off the UI thread, and only from the task of the
                // item it is bound to last (its tag).
                holder.shareButton.setTag(item.getThumbnailUrl());
                BitmapDownloader bitmapDownloader = new BitmapDownloader(item.getThumbnailUrl(), context, holder.shareButton);
                bitmapDownloader.execute();
        }

        return convertView;
    }

	public int replaceItem(FirebasePaintingData item){
		// Matches by substring: the first entry whose key contains the new item's key is replaced,
		// so a new key "ab" would match an entry keyed "abc". Returns the index, or -1 for null
		// input or no match, and does not notify observers.
		if (item != null){
			for (FirebasePaintingData data : objects) {
				if (data.getDataKey().contains(item.getDataKey())){
					int pos = objects.indexOf(data);
					objects.set(pos, item);
					return pos;
				}
			}
		}

		return -1;
	}

	public void replaceItems(ArrayList<FirebasePaintingData> list) {
		if (list != null) {
			Log.d("ASK", "adapter refresh, list size: " + list.size());

			// Clearing first leaves the adapter holding exactly the given list, in order, before
			// one refresh.
			objects.clear();
			objects.addAll(list);
      notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		TextView projectName;
		TextView author;
		TextView date;
		TextView likesCount;
		TextView downloadsCount;
		TextView status;
		ImageView thumbNail;
		ImageView star;
		LinearLayout starsLayout;
		LinearLayout bottom;
		LinearLayout nativeAdContainer;
		ShareButton shareButton;
	}
	
	/**
	 * Fetches the thumbnail bitmap for one share button. The URL check in both completion paths
	 * drops the result when the button has since been rebound to another item.
	 */
	private class BitmapDownloader extends AsyncTask<Bitmap, Bitmap, Bitmap> {
		private String imageUrl;
		private Context context;
		private ShareButton shareButton;

		public BitmapDownloader(String imageUrl, Context context, ShareButton shareButton) {
			this.imageUrl = imageUrl;
			this.context = context;
			this.shareButton = shareButton;
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			Log.d("Coloring", "Trying to download icon");

			Bitmap result = null;

			try {
				// Picasso's synchronous get blocks, so it runs here off the main thread; on
				// IOException the result stays null.
				result = Picasso.get().load(imageUrl).get();
			} catch (IOException e) {
				Log.e("Coloring", "Error downloading icon", e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			
			// Objects.equals also matches when both the URL and the tag are null.
			if (Objects.equals(imageUrl, shareButton.getTag()))
				prepareFbShareButton(bitmap, shareButton);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			// A cancelled task still sets share content, with no bitmap, if the button is still
			// bound to this URL.
			if (Objects.equals(imageUrl, shareButton.getTag()))
				prepareFbShareButton(null, shareButton);
		}
	}
}

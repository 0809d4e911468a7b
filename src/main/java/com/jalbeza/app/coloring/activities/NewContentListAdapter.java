/*
 * Binds a list of content items to rows that show a thumbnail loaded by Picasso from the first
 * value of each item's content map. Each row also shows either a download button or a checked
 * badge, chosen from the existContent list at the same index. The shared ProgressDialog is
 * dismissed when any thumbnail load succeeds or fails, or when getView runs while the list is
 * empty. A row's thumbnail animates only for new content whose category matches the pushed
 * category and whose key equals the stored latest-content key. addItem and addItems append and
 * notify, replaceItems swaps both lists and notifies, and replaceItem overwrites one item in place
 * without notifying.
 */
package com.jalbeza.app.coloring.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.jalbeza.app.coloring.NewContentData;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.helpers.Preferences;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewContentListAdapter extends BaseAdapter implements Const {

    private static final int Item_Resource = R.layout.content_list_item;
    private LayoutInflater inflater;
    private List<NewContentData> content;
    private Activity context;
    /**
     * Index-aligned with content; when non-empty, getView reads the entry at each row position, so
     * it needs at least as many entries as content has rows.
     */
    private List<Boolean> existContent;
    private ProgressDialog progressDialog;
    private boolean newContent = false;
    private String categoryName = "";
    /**
     * Read once in the constructor with "" as default, so a later change to the preference is seen
     * only by a new adapter.
     */
    private String newContentKey;
    private String categoryPushName;

    @Override
    public NewContentData getItem(int position) {
        return content.get(position);
    }

    /**
     * The lists are kept by reference, so the add and replace methods change the caller's lists
     * too.
     */
    public NewContentListAdapter(Activity context, List<NewContentData> content, List<Boolean> existContent, ProgressDialog progressDialog, boolean newContent, String categoryName,String categoryPushName) {

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.content = content;
        this.existContent = existContent;
        this.progressDialog = progressDialog;
        this.newContent = newContent;
        this.categoryName = categoryName;
        this.categoryPushName = categoryPushName;
        newContentKey = Preferences.getString(context, "prefs_latest_content_key", "");
    }

    public void addItem(NewContentData item) {
        if (item != null) {
            content.add(item);
            // Notifies a change, so the attached view shows the grown list.
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored; otherwise every item is appended and the view refreshed once.
     */
    public void addItems(ArrayList<NewContentData> items) {
        if (items != null) {
            content.addAll(items);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (content.isEmpty()) {
            progressDialog.dismiss();
        }

        final ViewHolder holder;

        if (convertView == null) {

            // A new row is inflated only when none is being recycled; its views are cached in a
            // ViewHolder stored as the tag.
            convertView = inflater.inflate(Item_Resource, null);
            holder = new ViewHolder();
            holder.thumbNail = convertView.findViewById(R.id.thumbnail);
            holder.badge = convertView.findViewById(R.id.badge);
            holder.download = convertView.findViewById(R.id.downloadButton);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        String link = null;

        // Only the first entry of the content map is used as the thumbnail link
        Map<String, String> contentMap = content.get(position).getContent();
        Iterator<Map.Entry<String, String>> entryIterator = contentMap.entrySet().iterator();
        if (entryIterator.hasNext()) {
            link = entryIterator.next().getValue();
        }

        // Both icons are decoded again for every bound row, at full size with no density scaling,
        // in ARGB_8888.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        options.inPurgeable = true;
        Bitmap bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.download_01, options);
        Drawable sourceDrawable = new BitmapDrawable(bMap);
        holder.download.setBackground(sourceDrawable);
        bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.checked_01, options);
        holder.badge.setImageBitmap(bMap);

        holder.thumbNail.setVisibility(View.VISIBLE);

        ViewHolder finalHolder = holder;
        // The callbacks run after the load finishes, so they repeat the badge or button choice and
        // then dismiss the dialog whether the load worked or not.
        Picasso.get().load(link).noFade().placeholder(R.drawable.placeholder).into(holder.thumbNail, new Callback() {
            @Override
            public void onSuccess() {
                Log.d("Picasso", "onSuccess");
                if(existContent != null && (!existContent.isEmpty())) {
                    if (existContent.get(position)) {
                        finalHolder.download.setVisibility(View.GONE);
                        finalHolder.badge.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.download.setVisibility(View.VISIBLE);
                        finalHolder.badge.setVisibility(View.GONE);
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                Log.d("Picasso", "onError");
                if(existContent != null && (!existContent.isEmpty())) {
                    if (existContent.get(position)) {
                        finalHolder.download.setVisibility(View.GONE);
                        finalHolder.badge.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.download.setVisibility(View.VISIBLE);
                        finalHolder.badge.setVisibility(View.GONE);
                    }
                }
                progressDialog.dismiss();
            }
        });

        // All three conditions must hold, e.g. new content, category "3" pushed as "3", and a
        // matching key; otherwise clearAnimation stops any animation left on a recycled row.
        if(newContent && categoryName.equals(categoryPushName) && newContentKey.equals(content.get(position).getKey())){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.button_click);
            holder.thumbNail.startAnimation(animation);
        }else{
            holder.thumbNail.clearAnimation();
        }

        // Applied at once so the row shows the right control before the thumbnail finishes
        // loading.
        if(existContent != null && (!existContent.isEmpty())) {
            if (existContent.get(position)) {
                holder.download.setVisibility(View.GONE);
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.download.setVisibility(View.VISIBLE);
                holder.badge.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Matches the first item whose key contains the new key as a substring, so key "ab" would
     * match "xab1". Returns that index, or -1 for a null item or no match; the caller must refresh
     * the view itself.
     */
    public int replaceItem(NewContentData item) {
        if (item != null) {
            for (NewContentData con : content) {
                if (con.getKey().contains(item.getKey())) {
                    int index = content.indexOf(con);
                    content.set(index, item);
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * existItems must be non-null and should line up with items, because both lists are cleared
     * and refilled before a single refresh.
     */
    public void replaceItems(ArrayList<NewContentData> items, List<Boolean> existItems) {

        if (items != null) {

            Log.d("ASK", "adapter refresh, list size: " + items.size());
            this.content.clear();
            this.content.addAll(items);
            this.existContent.clear();
            this.existContent.addAll(existItems);
            this.notifyDataSetChanged();
        }
    }

    static class ViewHolder {

        ImageView thumbNail;
        ImageView badge;
        Button download;
    }
}

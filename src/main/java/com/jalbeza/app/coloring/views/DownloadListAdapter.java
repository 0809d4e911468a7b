/*
 * Backs a list of downloadable paintings with a list the adapter owns. The list is filled through
 * addItem, addItems or replaceItems, and each of these notifies observers. Each row shows a
 * category label chosen by the project status id, whether the template is already local, and a
 * thumbnail loaded by Picasso. replaceItem swaps one entry in place without notifying and returns
 * its index.
 */
package com.jalbeza.app.coloring.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.gallery_library.data.FirebasePaintingData;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter implements Const {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<FirebasePaintingData> objects;
	private static final int Item_Resource = R.layout.download_list_item;

	public DownloadListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.objects = new ArrayList<FirebasePaintingData>();
	}

	public void addItem(FirebasePaintingData item) {
		// Null input is ignored, and no refresh is triggered.
		if (item != null) {
			objects.add(item);
			notifyDataSetChanged();
		}
	}

	public void addItems(ArrayList<FirebasePaintingData> items) {
		if (items != null) {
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
		// All rows report id 0, so ids do not identify entries.
		return 0;
	}

	public ArrayList<FirebasePaintingData> getObjects() {
		// Returns the live list, not a copy, so changes made through it are not announced to
		// observers.
		return objects;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(Item_Resource, null);

            holder = new ViewHolder();
            holder.typeStatus = convertView.findViewById(R.id.typeStatus);
            holder.ownStatus = convertView.findViewById(R.id.ownStatus);
            holder.thumbNail = convertView.findViewById(R.id.downloadThumbnail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FirebasePaintingData data = getItem(position);

        if (data != null) {
            // Id 1 maps to mandala, 0 to animals and 2 to abstract; any other id leaves the text
            // the recycled row already showed.
            if (data.getProjectStatusId() == 1) {
                holder.typeStatus.setText("mandala");
            } else if (data.getProjectStatusId() == 0) {
                holder.typeStatus.setText("animals");
            } else if (data.getProjectStatusId() == 2) {
                holder.typeStatus.setText("abstract");
            }
            if (data.isLocalTemplate()) {
                holder.ownStatus.setText("already owned");
            } else {
                holder.ownStatus.setText("new");
            }
            if (data.getThumbnailUrl() != null) {
                // Picasso loads asynchronously into the recycled ImageView, and a newer request
                // for the same view supersedes an older one.
                Picasso.get().load(data.getThumbnailUrl()).into(holder.thumbNail);
            }
        }
        return convertView;
    }

	/**
	 * Matches by substring: the first entry whose key contains the new item's key is replaced, so
	 * a new key "ab" would replace an entry keyed "abc". Returns that index, or -1 for null input
	 * or no match; observers are not notified here.
	 */
	public int replaceItem(FirebasePaintingData item) {
		if (item != null) {
			for (FirebasePaintingData data : objects) {
				if (data.getDataKey().contains(item.getDataKey())) {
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

			// Clearing first leaves the adapter holding exactly the given list's entries, in that
			// list's order.
			objects.clear();
			objects.addAll(list);
            notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		ImageView thumbNail;
		TextView typeStatus;
		TextView ownStatus;
	}

    private class LongOperation extends AsyncTask<Void, Void, Void> {

        public LongOperation(ArrayList<FirebasePaintingData> list, int size) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

            DownloadListAdapter.this.notifyDataSetChanged();

        }
    }
}

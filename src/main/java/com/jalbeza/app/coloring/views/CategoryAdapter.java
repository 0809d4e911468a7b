/*
 * Supplies one thumbnail cell per Category to a grid, reusing recycled cells through a ViewHolder
 * stored in the view tag. Each bind sets the category's image and then decides whether to animate
 * it. It animates the first cell when the adapter was built for new content, and any cell whose
 * title matches the category name last saved in preferences.
 */
package com.jalbeza.app.coloring.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalbeza.app.coloring.Category;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.helpers.Const;
import com.jalbeza.app.coloring.helpers.Preferences;

import java.util.List;

public class CategoryAdapter extends BaseAdapter implements Const {
	private LayoutInflater inflater;
	private Activity context;
	private List<Category> content;
	private String categoryName;
	private boolean newContent;
	private static final int Item_Resource = R.layout.content_grid_item;
	

	public CategoryAdapter(Activity context, List<Category> content, String categoryName, boolean newContent) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.content = content;
		this.categoryName = categoryName;
		this.newContent = newContent;
	}
	
	@Override
	public int getCount() {
		return content.size();
	}

	@Override
	public Category getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(Item_Resource, null);
			
			holder = new ViewHolder();

			holder.thumbNail = convertView.findViewById(R.id.thumbnail);
			// Padding is in raw pixels and is applied only once, when the cell is first inflated.
			holder.thumbNail.setPadding(0, 10, 0, 10);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        Category category = content.get(position);

		holder.thumbNail.setVisibility(View.VISIBLE);
		holder.thumbNail.setImageResource(category.getImageId());

		// This is read on every bind, and the null default makes the title comparison below false
		// when nothing is saved.
		String lastCat = Preferences.getString(context, "prefs_latest_content_category", null);

		// Highlight the first item of new content or the most recently used category
		if ((newContent && position == 0) || (category.getTitle().equals(lastCat))) {
			Animation animation = AnimationUtils.loadAnimation(context,R.anim.button_click);
			holder.thumbNail.startAnimation(animation);
		} else {
			// A recycled cell may still be running the animation started for another position, so
			// it is cleared here.
			holder.thumbNail.clearAnimation();
		}
		
		return convertView;
	}

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView thumbNail;
    }
}

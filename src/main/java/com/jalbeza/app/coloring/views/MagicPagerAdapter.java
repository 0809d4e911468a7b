/*
 * Shows a fixed list of prebuilt views as ViewPager pages. instantiateItem attaches the stored
 * view and returns it as the page key, isViewFromObject matches by equality, and destroyItem
 * detaches it, so the same view objects are reused.
 */
package com.jalbeza.app.coloring.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MagicPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<View> pages;

	public MagicPagerAdapter(Context c, ArrayList<View> pages) {

		mContext = c;
		this.pages = pages;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public int getCount() {
		return pages.size();
	}

	public Object instantiateItem(ViewGroup container, int position) {		
		View page = pages.get(position);
		container.addView(page);

		return page;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}

// Stand-in for NavigationTabBar: a row of tabs, one per model (its icon and title; badges are not
// drawn), that switches the ViewPager it is set on, marks the shown page's tab and hands page
// changes to its listener.
package com.gigamole.navigationtabbar.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {

    public static class Model {
        private final Drawable icon;
        private final int color;
        private String title;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            title = builder.title;
        }

        public void showBadge() {
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }

    private final List<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    // marks the shown page's tab and hands page changes on
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            showSelected(position);
            if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) onPageChangeListener.onPageScrollStateChanged(state);
        }
    };

    public NavigationTabBar(Context context) {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Model> getModels() {
        return models;
    }

    // One tab per model: the icon above the title, on the model's colour.
    public void setModels(List<Model> newModels) {
        models.clear();
        models.addAll(newModels);
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            Model model = models.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(model.title);
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundColor(model.color);
            // the icon at 32 dp leaves room for the title below it
            int size = Math.round(32 * getResources().getDisplayMetrics().density);
            model.icon.setBounds(0, 0, size, size);
            tab.setCompoundDrawables(null, model.icon, null, null);
            tab.setOnClickListener(v -> {
                if (viewPager != null) viewPager.setCurrentItem(index);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setViewPager(ViewPager pager, int index) {
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        pager.setCurrentItem(index);
        showSelected(pager.getCurrentItem());
    }

    // The shown page's tab is drawn fully, the others faded.
    private void showSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }
}

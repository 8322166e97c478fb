package com.talrabex.android.input.simeji.theme.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;

/**
 * A row of tabs, one for each page title of the pager's adapter: a click on a tab shows its page,
 * and the tab of the shown page is marked selected.
 */
public class ViewPagerTabs extends LinearLayout {

    public ViewPagerTabs(Context context) {
        super(context);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the old tabs first, so calling again does not duplicate them. No tab is selected
     * until a page change or a call to initNormalTab.
     */
    public void init(final ViewPager viewPager, PagerAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // The color list reacts to setSelected, which initNormalTab drives.
            tab.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row equally: three tabs get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The pager keeps only this one listener, replacing any set earlier through this call.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                initNormalTab(position);
            }
        });
    }

    /**
     * Marks the tab at position selected and every other tab normal.
     */
    public void initNormalTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}

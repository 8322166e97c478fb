/*
 * PagerAdapter over a caller-owned list of TabLoadPage objects and their titles. Each page builds
 * its own view, which is tagged with the page. getItemPosition uses that tag to map a view back to
 * the page's current index after addItem or removeItem, and reports views of removed pages as
 * gone. addItem and removeItem change the passed list in place.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talrabex.android.input.simeji.theme.common.ViewUtils;

import java.util.List;

public class TabPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<TabLoadPage> mPages;
    private List<String> mTabTitles;

    public TabPageAdapter(Context context, List<TabLoadPage> pages, List<String> titles) {
        mContext = context;
        mPages = pages;
        mTabTitles = titles;
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TabLoadPage page = mPages.get(position);
        // A fresh view is built every time the pager instantiates this position; the tag lets
        // getItemPosition find the page later.
        View view = page.onCreateView();
        view.setTag(page);
        ViewUtils.clearParent(view);
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing an attached view fires the page's detach callback, which unregisters its data
        // observer.
        container.removeView((View) object);
    }

    /*
     *  Returns the page's current index, or POSITION_NONE if it is no longer in the list
     */
    @Override
    public int getItemPosition(Object object) {
        // For example, after removeItem(0), the page that was at index 1 reports 0, and the
        // removed page's view reports POSITION_NONE.
        int position = POSITION_NONE;
        if (object instanceof View) {
            Object tag = ((View) object).getTag();
            if (tag instanceof TabLoadPage) {
                int indexOf = mPages.indexOf(tag);
                if (indexOf != -1) {
                    position = indexOf;
                }
            }
        }
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for a missing title list or an out-of-range position.
        return mTabTitles != null && position >= 0 && position < mTabTitles.size() ? mTabTitles.get(position) : null;
    }

    public void removeItem(int i) {
        // An out-of-range index changes nothing, but the pager is still notified.
        if (mPages != null && i >= 0 && i < mPages.size()) {
            mPages.remove(i);
        }
        notifyDataSetChanged();
    }

    public void addItem(TabLoadPage page, int i) {
        // There is no upper-bound check; an index greater than the size makes List.add throw
        // IndexOutOfBoundsException.
        if (mPages != null && i >= 0) {
            mPages.add(i, page);
        }
        notifyDataSetChanged();
    }

    public final TabLoadPage getItem(int index) {
        return mPages != null && index >= 0 && index < mPages.size() ? mPages.get(index) : null;
    }

}

/*
 * Drives paged loading for one tab. onCreateView builds a TabViewPage and an adapter through
 * subclass hooks and listens to the view's window attach state. On attach it gets a provider,
 * registers an observer, clears the page counter and the accumulated data, and asks for page 1.
 * Each delivered page is filtered, appended to mOnlineData, pushed to the adapter, and advances
 * mCurrentPage. On detach the observer is removed and the provider dropped, so the next attach
 * starts again from page 1.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talrabex.android.input.simeji.theme.common.data.observer.DataObserver;
import com.talrabex.android.input.simeji.theme.common.data.provider.TabDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TabLoadPage implements View.OnAttachStateChangeListener {

    /**
     * Delay in milliseconds before an empty result switches the view to retry status.
     */
    public static final int REFRESHING_TIME = 3000;

    /**
     * Receives one page of results from the provider.
     */
    private final DataObserver<JSONObject> mOnlineObserver = new DataObserver<JSONObject>() {
        @Override
        public void onDataChanged(JSONObject data) {
            JSONArray array;
            if (data != null) {
                // Defaults to 1 when missing, so paging stops after the first page.
                mTotalPage = data.optInt("total_page", 1);
                array = data.optJSONArray("list");

                if (mAdapter != null && array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj != null) {
                            // Skips items with no package name and items naming this app's own
                            // package.
                            String gpPackageName = obj.optString("package", null);
                            String packageName = mContext.getPackageName();
                            if (!TextUtils.isEmpty(gpPackageName) && !gpPackageName.equals(packageName)) {
                                mOnlineData.put(obj);
                            }
                        }
                    }
                    // The page counter only advances when both an adapter and a list exist. Null
                    // data or a missing list leaves it unchanged, so the next refresh asks for the
                    // same page again.
                    mAdapter.setData(mOnlineData);
                    mCurrentPage++;
                }
            }

            if (mViewPage != null) {
                // While nothing has accumulated, the loading state is kept and the retry view
                // appears after REFRESHING_TIME (3000 ms). Otherwise both overlays are hidden,
                // which also clears the refreshing flag and allows the next page request.
                if (mOnlineData == null || mOnlineData.length() == 0) {
                    mViewPage.updateRefreshingStatusDelay(REFRESHING_TIME);
                } else {
                    mViewPage.updateListViewStatus(TabViewPage.STATUS_PRIMARY);
                }
            }
        }
    };
    private Context mContext;

    public TabLoadPage(Context context) {
        mContext = context;
    }

    /**
     * Set from the last response's total_page; refresh stops once mCurrentPage reaches it.
     */
    private int mTotalPage = 1;//only for online server
    private int mCurrentPage = 0;//only for online server

    private TabViewPage mViewPage;
    private JSONArray mOnlineData;
    private TabListViewAdapter mAdapter;
    private TabDataProvider mProvider;

    @Override
    public void onViewAttachedToWindow(View v) {
        // Created again on each attach, because detach clears it.
        if (mProvider == null) {
            mProvider = getTabDataProvider();
        }
        mProvider.registerDataObserver(mOnlineObserver);

        // Resets paging, so each attach reloads from the first page into an empty list.
        mCurrentPage = 0;
        mOnlineData = new JSONArray();
        if (mAdapter != null){
            mAdapter.setData(mOnlineData);
            mAdapter.notifyDataSetChanged();
        }
        if (mViewPage != null) {
            // Loading status is shown even if refresh declined to send a request because one is
            // already in flight.
            refresh();
            mViewPage.updateListViewStatus(TabViewPage.STATUS_LOADING);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mProvider != null){
            mProvider.unregisterDataObserver(mOnlineObserver);
            // Cleared so a later attach calls getTabDataProvider again.
            mProvider = null;
        }
    }

    /**
     * Create TabViewPage view
     */
    public View onCreateView() {
        mViewPage = new TabViewPage();
        mAdapter = getTabListViewAdapter();
        View view = getTabView(mViewPage, mAdapter);
        // Attach and detach of this view are what start and stop loading, so onCreateView must run
        // before the view is attached.
        view.addOnAttachStateChangeListener(this);
        return view;
    }

    /**
     * Update the view status
     * @param status Status values:{@link TabViewPage#STATUS_LOADING}, {@link TabViewPage#STATUS_PRIMARY}, {@link TabViewPage#STATUS_RETRY}.
     * @see TabViewPage
     */
    protected void updateListViewStatus(int status) {
        if (mViewPage != null) {
            mViewPage.updateListViewStatus(status);
        }
    }

    /**
     * Request the next page of data if not already refreshing
     */
    protected void refresh() {
        // Requests only when attached, built, not already loading, and pages remain. For example,
        // with total_page 3, once page 3 has arrived mCurrentPage is 3 and no further request is
        // sent.
        if (mProvider != null && mViewPage != null && !mViewPage.isRefreshing() && mCurrentPage < mTotalPage) {
            mViewPage.setRefreshing(true);
            mViewPage.updateListViewStatus(TabViewPage.STATUS_LOADING);
            mProvider.refreshData(mCurrentPage + 1);
        }
    }

    /**
     * Return the context variable
     * @return Context
     */
    protected Context getContext() {
        return mContext;
    }

    /**
     * @return Return the created data provider.
     */
    protected abstract TabDataProvider getTabDataProvider();

    /**
     * @return Return the created TabListViewAdapter
     */
    protected abstract TabListViewAdapter getTabListViewAdapter();

    /**
     * Create the TabViewPage view,
     * @param viewPage TabViewPage
     * @param adapter TabListViewAdapter
     */
    protected abstract View getTabView(TabViewPage viewPage, TabListViewAdapter adapter);

}

/*
 * Builds and controls the list screen for one tab. getView inflates a list with a header, a retry
 * overlay and a loading overlay, and attaches the adapter. Each of the three status values sets
 * which overlay is visible and whether mRefreshing is set; TabLoadPage reads that flag to avoid
 * overlapping requests. Scrolling near the end and tapping the retry button both call onRefresh. A
 * delayed runnable on the main looper can switch to retry status later, holding the page only
 * weakly.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.common.Constants;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TabViewPage {

    public static final int STATUS_PRIMARY = 0;
    public static final int STATUS_RETRY = 1;
    public static final int STATUS_LOADING = 2;

    private TabListViewAdapter mAdapter;
    private OnClickCallback mOnClickCallback;

    private LinearLayout mHeaderView;
    private ListView mListView;
    private View mRetryView;
    private View mLoadingView;
    private TextView mRefreshBtn;

    private boolean mRefreshing = false;
    /**
     * Bound to the main looper, so delayed status changes run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public View getView(Context context, TabListViewAdapter adapter, OnClickCallback onClickCallback) {

        mAdapter = adapter;
        mOnClickCallback = onClickCallback;

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.gallery_list_header_view, null, false);
        View view = inflater.inflate(R.layout.layout_gallery_list, null, false);

        mRetryView = view.findViewById(R.id.refresh_view);
        mRefreshBtn = (TextView) mRetryView.findViewById(R.id.refresh_btn);
        mRefreshBtn.setOnClickListener(mOnClickListener);
        // Both overlays stay hidden until a status is set.
        mRetryView.setVisibility(View.GONE);

        mLoadingView = view.findViewById(R.id.refreshing_view);
        mLoadingView.setVisibility(View.GONE);

        mListView = (ListView) view.findViewById(R.id.gallery_list);
        // The header counts as a list item, so totalItemCount in onScroll is one more than the
        // adapter's count.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);
        // Calling setOnScrollListener later replaces this listener and turns off near-end paging.
        mListView.setOnScrollListener(mOnScrollListener);

        TextView retryTip = (TextView) view.findViewById(R.id.retry_tip);
        TextView refreshingText = (TextView) view.findViewById(R.id.refreshing_text);

        TextView guess = (TextView) mHeaderView.findViewById(R.id.guess);

        Resources resources = context.getResources();
        if (Constants.INPUT_TYPE_JA){
            guess.setText(resources.getString(R.string.gallery_list_text_guess_ja));
            retryTip.setText(resources.getString(R.string.gallery_refresh_text_ja));
            mRefreshBtn.setText(resources.getString(R.string.gallery_refresh_btn_ja));
            refreshingText.setText(resources.getString(R.string.gallery_refreshing_text_ja));
        } else {
            guess.setText(resources.getString(R.string.gallery_list_text_guess));
            retryTip.setText(resources.getString(R.string.gallery_refresh_text));
            mRefreshBtn.setText(resources.getString(R.string.gallery_refresh_btn));
            refreshingText.setText(resources.getString(R.string.gallery_refreshing_text));
        }
        return view;
    }

    /**
     * PRIMARY hides both overlays, LOADING shows only the loading view, RETRY shows only the retry
     * view, and any other value throws IllegalArgumentException. Only LOADING leaves mRefreshing
     * true.
     */
    public void updateListViewStatus(int status) {
        switch (status) {
            case STATUS_PRIMARY:
                setRefreshing(false);
                updateRefreshingStatus(View.GONE, View.GONE);
                break;
            case STATUS_LOADING:
                setRefreshing(true);
                updateRefreshingStatus(View.GONE, View.VISIBLE);
                break;
            case STATUS_RETRY:
                setRefreshing(false);
                updateRefreshingStatus(View.VISIBLE, View.GONE);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Does nothing until getView has created the list.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        if (mListView != null) {
            mListView.setOnItemClickListener(listener);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        if (mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }

    private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last visible row is within two of the end. For example, with 20
            // items, first visible 12 and 6 visible, 18 >= 18 triggers. It runs on every scroll
            // callback, so onRefresh handlers must tolerate repeated calls.
            if ((firstVisibleItem + visibleItemCount >= totalItemCount - 2)) {
                if (mOnClickCallback != null) {
                    mOnClickCallback.onRefresh();
                }
            }
        }
    };

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    /**
     * The first argument sets the retry view's visibility and the second sets the loading view's.
     */
    private void updateRefreshingStatus(int retry, int loading) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(loading);
        }
        if (mRetryView != null) {
            mRetryView.setVisibility(retry);
        }
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.refresh_btn) {
                if (mOnClickCallback != null) {
                    mOnClickCallback.onRefresh();
                }
            }
        }
    };

    public void updateRefreshingStatusDelay(int delayMillis) {
        // Until the runnable runs, the view stays in whatever status it is in; the post is not
        // cancelled if a page arrives meanwhile.
        mHandler.postDelayed(new RefreshRunnable(this), delayMillis);
    }

    public interface OnClickCallback {
        void onRefresh();

        void onListViewItemClick(JSONObject data, int clickPosition);

        void onHeaderViewClick();
    }

    public static class RefreshRunnable implements Runnable {
        /**
         * Weak, so a pending post does not keep a discarded page alive; if the page has been
         * collected, run does nothing.
         */
        WeakReference<TabViewPage> mPageRef;

        public RefreshRunnable(TabViewPage page) {
            mPageRef = new WeakReference<TabViewPage>(page);
        }

        @Override
        public void run() {
            TabViewPage page = mPageRef.get();
            if (page != null) {
                page.updateListViewStatus(STATUS_RETRY);
            }
        }
    }
}

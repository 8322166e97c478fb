/*
 * Adapter that shows JSON items as list rows with a name and an icon, and turns row clicks into a
 * callback carrying the clicked item and its position. setData copies the given array into a fresh
 * one. Every bound row stores its position under a caller-supplied tag key, so the single shared
 * click listener can look up the matching item.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.common.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabListViewAdapter extends BaseAdapter {

    private final TabViewPage.OnClickCallback mOnClickCallback;
    /**
     * Resource id used as a View tag key; each row's current position is stored under it.
     */
    private final int mKeyTag;

    protected Context mContext;
    private JSONArray mData;

    public TabListViewAdapter(Context context, TabViewPage.OnClickCallback onClickCallback, int keyTag) {
        mContext = context;
        mOnClickCallback = onClickCallback;
        mKeyTag = keyTag;
    }

    public int getKeyTag() {
        return mKeyTag;
    }

    /**
     * Ignores null and the array already held. Elements go into a new array, so later appends to
     * the passed array do not reach the adapter until setData is called again, although item
     * objects are shared. Because mData is always a copy, passing the same accumulating array
     * again still triggers a fresh copy. If an element is not an object, copying stops there, the
     * earlier items are kept, and the refresh still runs.
     */
    public void setData(JSONArray data) {
        if (mData != data && data != null) {
            try {
                mData = new JSONArray();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    mData.put(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }
    }


    public JSONArray getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // Zero until data has been set.
        return mData != null ? mData.length() : 0;
    }

    @Override
    public JSONObject getItem(int position) {
        // Returns null when position is out of range or the element is not a JSONObject.
        JSONObject item = null;
        try {
            item = mData.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated rows get the shared listener and the click marker; recycled rows
        // already carry both.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_list_item, parent, false);
            convertView.setOnClickListener(getOnClickListener());
            convertView.setTag(R.id.tag_item_click, true);
        }
        // Rewritten on every bind because a recycled row may now show a different position.
        convertView.setTag(mKeyTag, position);
        JSONObject item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(item.optString("name"));
        FrescoUtil.showImage((SimpleDraweeView) convertView.findViewById(R.id.item_icon),
                Uri.parse(item.optString("icon")), true);
        return convertView;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only rows marked at inflation are handled. The position is checked against the
            // current data again, because the data may have been replaced since the row was bound.
            if (v.getTag(R.id.tag_item_click) != null) {
                int tag = (int) v.getTag(mKeyTag);
                if (mOnClickCallback != null && mData != null && tag >= 0 && tag < mData.length()) {
                    JSONObject data = mData.optJSONObject(tag);
                    if (data != null) {
                        mOnClickCallback.onListViewItemClick(data, tag);
                    }
                }
            }
        }
    };

    public View.OnClickListener getOnClickListener(){
        return mOnClickListener;
    }
}

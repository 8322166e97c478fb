/*
 * A FrameLayout header that, once its children are inflated, finds a banner view and an apply
 * button and wires both to one click handler. It also labels the button with the Japanese or
 * default string, chosen by Constants.INPUT_TYPE_JA. Both clicks forward to a single registered
 * listener, which is read at click time, so it may be set before or after inflation.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.template.OnClickMainHeaderViewListener;

/**
 * <h2>Main Header View</h2>
 *
 */
public class MainHeaderView extends FrameLayout {
    /**
     * Read on every click; while null, clicks are silently dropped.
     */
    private OnClickMainHeaderViewListener mListener;
    private View mBanner;
    private Button mApplyBtn;

    public MainHeaderView(Context context) {
        super(context);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * header or button clicked listener
     * @param listener Listener
     */
    public void setOnClickMainHeaderViewListener(final OnClickMainHeaderViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Lookups happen only after inflation has finished. The inflated layout must contain both
        // ids, or the setOnClickListener calls below throw NullPointerException.
        mBanner = findViewById(R.id.header_view);
        mApplyBtn = (Button) findViewById(R.id.gallery_list_preview_btn);

        mBanner.setOnClickListener(mOnClickListener);
        mApplyBtn.setOnClickListener(mOnClickListener);

        if (Constants.INPUT_TYPE_JA) {
            mApplyBtn.setText(getResources().getString(R.string.gallery_list_preview_bottom_btn_text_ja));
        } else {
            mApplyBtn.setText(getResources().getString(R.string.gallery_list_preview_bottom_btn_text));
        }
    }

    /**
     * Shared by the banner and the button. Both ids lead to the same onMainHeaderViewClick call,
     * so the listener cannot tell which one was tapped.
     */
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((v.getId() == R.id.gallery_list_preview_btn || v.getId() == R.id.header_view) && mListener != null) {
                mListener.onMainHeaderViewClick();
            }
        }
    };

}

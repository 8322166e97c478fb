/*
 * Dialog that offers to install the keyboard, showing a caller-chosen image with texts picked by
 * Constants.INPUT_TYPE_JA. init inflates the layout, wires both buttons to one shared click
 * listener and fills in the four texts. The listener logs a statistic for each choice and calls
 * DownloadUtil.downloadSimejiKeyboardFromGP on install. It dismisses the dialog in both cases.
 * Touches not taken by a view are swallowed, so an outside touch does not close the dialog.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.common.DownloadUtil;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticConstant;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticUtil;

public class InstallPopupWindow extends Dialog {
    private TextView mActionNo;
    private TextView mActionInstall;
    private ImageView mImageView;

    /**
     * drawableId must be a valid drawable resource; init resolves it right away, so a bad id fails
     * at construction.
     */
    public InstallPopupWindow(Context context, int drawableId) {
        super(context, R.style.NoTitleDialog);
        init(drawableId);
    }

    private void init(int drawableId) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(
                R.layout.dialog_install_popup, null);
        mActionNo = (TextView) dialogView.findViewById(R.id.action_no);
        mActionInstall = (TextView) dialogView.findViewById(R.id.action_install);
        // Both buttons share mOnClickListener, which tells them apart by view id.
        mActionNo.setOnClickListener(mOnClickListener);
        mActionInstall.setOnClickListener(mOnClickListener);
        mImageView = (ImageView) dialogView.findViewById(R.id.install_popup_img);

        TextView title = (TextView) dialogView.findViewById(R.id.text_title);
        TextView desc = (TextView) dialogView.findViewById(R.id.text_desc);
        Resources res = getContext().getResources();

        mImageView.setImageDrawable(res.getDrawable(drawableId));
        // The title, description and both button labels each have a Japanese and a default
        // variant, and this one flag picks the whole set together.
        if (Constants.INPUT_TYPE_JA) {
            title.setText(res.getString(R.string.install_popup_window_title_ja));
            desc.setText(res.getString(R.string.install_popup_window_desc_ja));
            mActionInstall.setText(res.getString(R.string.install_popup_window_text_install_ja));
            mActionNo.setText(res.getString(R.string.install_popup_window_text_no_ja));
        } else {
            title.setText(res.getString(R.string.install_popup_window_title));
            desc.setText(res.getString(R.string.install_popup_window_desc));
            mActionInstall.setText(res.getString(R.string.install_popup_window_text_install));
            mActionNo.setText(res.getString(R.string.install_popup_window_text_no));
        }


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addContentView(dialogView, params);
    }

    /**
     * Field initializers run right after the super call and before init, so this listener already
     * exists when init attaches it to the buttons.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view id other than the two buttons matches no case and does nothing.
            switch (v.getId()) {
                case R.id.action_no:
                    StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_NO_INSTALL_SIMEJI_KEYBOARD);
                    dismiss();
                    break;
                case R.id.action_install:
                    StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_INSTALL_SIMEJI_KEYBOARD);
                    // The download is started with the dialog's context before the dialog is
                    // dismissed.
                    DownloadUtil.downloadSimejiKeyboardFromGP(getContext());
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true without calling super, so touches are consumed and the default
        // outside-touch cancel never runs.
        return true;
    }
}

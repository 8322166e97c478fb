/*
 * Callback for a header click, implemented by MainActivity.
 */
package com.talrabex.android.input.simeji.theme.template;

public interface OnClickMainHeaderViewListener {
    public void onMainHeaderViewClick();
}

package com.talrabex.android.input.simeji.theme.common;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtil {

    /**
     * Loads the picture at uri into the view; animated pictures play at once when autoPlay.
     */
    public static void showImage(SimpleDraweeView view, Uri uri, boolean autoPlay) {
        // Passing the old controller lets Fresco reuse it rather than drop it on every call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(autoPlay)
                .setOldController(view.getController())
                .build());
    }
}

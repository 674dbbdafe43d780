package com.melnetor.gallery.imgbrowse;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * One page of the photo browser.
 */
public class PhotoPreView extends ImageView {

    public PhotoPreView(Context context) {
        super(context);
    }

    /**
     * The photo sits on black, with the empty space around it.
     */
    public void initView() {
        setBackgroundColor(Color.BLACK);
    }
}

/*
 * A RelativeLayout that inflates the ad layout into itself and exposes its image, choices, title,
 * description, action and content-ad views so outside code can fill them. setAdChoice is the only
 * method that changes the layout: it swaps a given AdChoicesView into the choices container and
 * shrinks it.
 */
package com.melnetor.ads.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.melnetor.util.DensityUtil;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class GalleryFirstItemAdsView extends RelativeLayout {

    private final ImageView image;
    private final ImageView adChoiceImage;
    private final RelativeLayout adChoiceContainer;
    private final TextView title;
    private final TextView description;
    private final TextView action;
    private final NativeContentAdView nativeContentAdView;
    private final View adContent;


    public GalleryFirstItemAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search them, and each field is null if the layout lacks that
        // id.
        inflate(context, R.layout.cn, this);
        image = findViewById(com.facebook.R.id.image);
        adChoiceImage = findViewById(R.id.rh);
        adChoiceContainer = findViewById(R.id.ri);
        title = findViewById(com.facebook.R.id.title);
        description = findViewById(R.id.le);
        action = findViewById(R.id.rg);
        nativeContentAdView = findViewById(R.id.re);
        adContent = findViewById(R.id.rf);
    }

    public ImageView getImage() {
        return image;
    }

    public ImageView getAdChoiceImage() {
        return adChoiceImage;
    }

    public RelativeLayout getAdChoiceContainer() {
        return adChoiceContainer;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getAction() {
        return action;
    }

    public void setAdChoice(AdChoicesView choicesView) {
        // Clears any earlier choices view so repeated calls keep only one. The passed view must
        // already carry layout params, because their height is set directly to 10 dp in pixels.
        adChoiceContainer.removeAllViews();
        choicesView.getLayoutParams().height = DensityUtil.dpToPx(getContext(), 10);
        for (int i = 0; i < choicesView.getChildCount(); i++) {
            // Only direct TextView children are resized, and the pixel value from dpToPx goes to
            // setTextSize(float), which reads it in sp units.
            if (choicesView.getChildAt(i) instanceof TextView) {
                ((TextView)choicesView.getChildAt(i)).setTextSize(DensityUtil.dpToPx(getContext(), 2));
            }
        }
        adChoiceContainer.addView(choicesView);
    }

    public NativeContentAdView getNativeContentAdView() {
        return nativeContentAdView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}

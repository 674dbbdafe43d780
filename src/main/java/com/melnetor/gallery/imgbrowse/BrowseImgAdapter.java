/*
 * Builds one PhotoPreView page for each path in the list it is given, loading the file with Glide
 * and tagging the view with its path. getItemPosition reads that tag: after setRefreshPath and
 * notifyDataSetChanged, the page whose tag equals the refresh path is reported as POSITION_NONE so
 * the pager destroys and recreates it, while other pages keep the default answer.
 */
package com.melnetor.gallery.imgbrowse;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Beauty.Camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class BrowseImgAdapter extends PagerAdapter {


    /**
     * Shared by reference with the activity, so getCount reflects removals made there.
     */
    private List<String> imagePaths;
    private Context context;

    /**
     * Path of the one page to rebuild on the next notifyDataSetChanged; null means no page is
     * forced to rebuild.
     */
    private String refreshPath;

    public void setRefreshPath(String path) {
        refreshPath = path;
    }

    public BrowseImgAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;

    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoPreView imageView = new PhotoPreView(context);
        imageView.initView();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context)
                .load(new File(imagePaths.get(position)))
                .asBitmap()
                .placeholder(R.drawable.n_)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter().dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
        // This tag is how getItemPosition later matches a page to refreshPath.
        imageView.setTag(R.id.ah, imagePaths.get(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears Glide's request on the view before it leaves the pager so the load stops
        // targeting it.
        Glide.clear((View) object);
        container.removeView((View) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // Refresh when call notifyDataSetchanged
        if (refreshPath != null) {
            String path = (String) ((View) object).getTag(R.id.ah);
            if (refreshPath.equals(path)) {
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

}

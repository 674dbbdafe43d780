/*
 * Lists one GalleryLoader bucket in a grid below the view supplied by GalleryAdLoader. The photos
 * list is shared with PhotoAdapter and rebuilt on every onResume. A tap either returns a media
 * store Uri at once or starts BrowseImgActivity for a result, passing the same folder key and the
 * tapped index. The ad loader is released in onDestroy.
 */
package com.melnetor.gallery;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.Beauty.Camera.R;
import com.bumptech.glide.Glide;
import com.melnetor.ads.gallery.GalleryAdLoader;
import com.melnetor.gallery.imgbrowse.BrowseImgActivity;
import com.melnetor.util.ClickGuard;
import com.super_.selfie.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One folder's photos in a grid under the gallery ad. Opened with ACTION_PICK a tap returns the
 * photo's media store Uri; otherwise a tap browses the folder from that photo, and a result of
 * the browser is passed on to this screen's caller.
 */
public class GalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** Which folder is shown, as in BrowseImgActivity; 0 when absent. */
    private static final String PARAM_IMG_LIST_DIR = "img_list_dir";
    /**
     * Lets onActivityResult recognize the browser's answer; other request codes are ignored.
     */
    private static final int REQUEST_BROWSE = 1;

    private GalleryAdLoader adLoader;
    /**
     * Index into GalleryLoader's bucket list, taken from the intent once in onCreate.
     */
    private int bucketIndex;
    private final List<GalleryUtil.PhotoInfo> photos = new ArrayList<>();
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        bucketIndex = getIntent().getIntExtra(PARAM_IMG_LIST_DIR, 0);
        adLoader = new GalleryAdLoader(this);
        ((ViewGroup) findViewById(R.id.gallery_ad)).addView(adLoader.getAdView());
        GridView grid = findViewById(R.id.gallery_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded each time, as the browser may have deleted photos.
        photos.clear();
        // An index past the bucket list leaves the grid empty instead of throwing. For example,
        // bucketIndex 3 with only 2 buckets shows nothing.
        GalleryLoader loader = GalleryLoader.getInstance(this);
        if (bucketIndex < loader.getBuckets().size()) {
            photos.addAll(loader.getBucket(bucketIndex).photos);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that ClickGuard.allowClick rejects does nothing.
        if (!ClickGuard.allowClick()) {
            return;
        }
        if (Intent.ACTION_PICK.equals(getIntent().getAction())) {
            setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.get(position).id)));
            finish();
            return;
        }
        Intent intent = new Intent(this, BrowseImgActivity.class);
        // The browser receives the same folder key and starts at the tapped position, so both
        // screens index the same bucket.
        intent.putExtra(PARAM_IMG_LIST_DIR, bucketIndex);
        intent.putExtra(BrowseImgActivity.INTENT_INDEX, position);
        startActivityForResult(intent, REQUEST_BROWSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BROWSE && resultCode == RESULT_OK) {
            // The browser's data is forwarded unchanged and this screen closes. Any other result
            // leaves the grid open.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad loader is released before the activity's own teardown.
        adLoader.release();
        super.onDestroy();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it is not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(GalleryActivity.this);
                // Only new cells are sized: a square a third of appConfig.screenWidth wide. For
                // example, 1080 px gives 360 px cells. Recycled cells keep their size.
                int size = appConfig.screenWidth / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            // Each bind starts a new Glide load into the cell, so a recycled view shows the
            // placeholder until its new photo arrives.
            Glide.with(GalleryActivity.this).load(new File(photos.get(position).path))
                    .placeholder(R.drawable.n_).centerCrop().into(imageView);
            return imageView;
        }
    }
}

/*
 * Shows the photos of one gallery bucket in a swipeable pager and lets the user go back, confirm,
 * delete, share or edit the photo on screen. initViews reads the bucket index and start index from
 * the launching intent, copies that bucket's photo paths into imagePaths and hands the same list
 * to BrowseImgAdapter, so a deletion here changes what the adapter sees. currentIndex follows the
 * selected page and is the index that share, delete and edit act on. Share and edit start other
 * activities for a result, and onActivityResult relays chosen return types or class names back to
 * this activity's caller and then finishes.
 */
package com.melnetor.gallery.imgbrowse;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Beauty.Camera.R;
import com.melnetor.stats.StatsTracker;
import com.melnetor.gallery.GalleryUtil;
import com.melnetor.gallery.GalleryLoader;
import com.melnetor.share.ShareActivity;
import com.melnetor.util.CommonUtil;
import com.melnetor.util.MediaFileUtil;
import com.melnetor.util.CountFormatter;
import com.melnetor.util.ClickGuard;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.super_.selfie.BaseActivity;
import com.super_.selfie.dialog.DialogFactory;
import com.super_.selfie.editor.PreEditorActivity;
import com.super_.selfie.editor.advance.EditorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pager listener for page changes and touch state, and routes all five bottom-bar
 * buttons through one onClick.
 */
public class BrowseImgActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, TouchViewPager.OnDispatchListener {

    //from gallery list
    private static final String PARAM_IMG_LIST_DIR = "img_list_dir";
    //single pic path
    public static final String SHARE_IMAGE_PATH = "shareImagePath";
    //from intent result
    public static final String INTENT_RESULT_EXTRA = "toback";
    //index
    public static final String INTENT_INDEX = "index";

    private TouchViewPager viewPager;
    private ImageView backButton;
    private ImageView confirmButton;
    private ImageButton deleteButton;
    private ImageButton shareButton;
    private LinearLayout editButton;
    private ImageView hintIcon;
    private TextView hintText;

    /**
     * Read from the "isFromCamera" extra; it picks the hint icon and text and decides which editor
     * editImage opens.
     */
    private boolean fromCamera;

    /**
     * The very list passed to the adapter, so removing a path here shrinks the pager once
     * notifyDataSetChanged runs.
     */
    private List<String> imagePaths;

    /**
     * Index of the page on screen; read by shareImage, deleteImage and editImage.
     */
    private int currentIndex;
    private BrowseImgAdapter adapter;
    /**
     * Last page index reported by onPageScrolled, -1 until the first scroll; used to spot a swipe
     * that ends at either end of the list.
     */
    private int scrollPosition = -1;
    /**
     * Previous scroll state, kept so onPageScrollStateChanged can detect a drag that settles to
     * idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    Dialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.melnetor.gallery.imgbrowse.BrowseImgActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        initViews();
        CountFormatter.apply(this, null);
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(CommonUtil.isRtlLayout() ?
                    View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }


    private void initViews() {
        fromCamera = getIntent().getBooleanExtra("isFromCamera", false);
        backButton = findViewById(R.id.en);
        confirmButton = findViewById(R.id.ep);
        deleteButton = findViewById(R.id.er);
        editButton = findViewById(R.id.et);
        shareButton = findViewById(R.id.es);
        hintIcon = findViewById(R.id.eu);
        hintText = findViewById(R.id.ev);
        // Camera launches get a "choose picture" hint; every other launch gets the
        // share-to-gallery hint.
        if(fromCamera){
            hintIcon.setImageResource(R.drawable.as);
            hintText.setText(R.string.choose_picture);
        }else{
            hintIcon.setImageResource(R.drawable.ao);
            hintText.setText(R.string.from_share_to_galler);
        }
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // These backgrounds are applied only on API 21 and later; older versions keep the layout's
        // own backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backButton.setBackgroundResource(R.drawable.ix);
            confirmButton.setBackgroundResource(R.drawable.ix);
            editButton.setBackgroundResource(R.drawable.ft);
            deleteButton.setBackgroundResource(R.drawable.ix);
            shareButton.setBackgroundResource(R.drawable.ix);
        }

        viewPager = findViewById(R.id.eq);
        viewPager.setOnPageChangeListener(this);

        // Bucket index chosen in the gallery grid; 0 when the extra is absent.
        int currentGridSelection = getIntent().getIntExtra(PARAM_IMG_LIST_DIR, 0);

        GalleryLoader loader = GalleryLoader.getInstance(this);
        List<GalleryUtil.BucketInfo> buckets = loader.getBuckets();
        // With no buckets loaded there is nothing to browse, so the activity closes before any
        // adapter is set.
        if(buckets!=null && buckets.size()>0){
            GalleryUtil.BucketInfo bucket = loader.getBucket(currentGridSelection);


            // Paths are copied in bucket order, so page i shows bucket.photos[i].
            imagePaths = new ArrayList<>();
            for (GalleryUtil.PhotoInfo photoInfo : bucket.photos) {
                imagePaths.add(photoInfo.path);
            }
            // Start page from the caller; defaults to 1 when the extra is absent.
            currentIndex = getIntent().getIntExtra(INTENT_INDEX, 1);
            adapter = new BrowseImgAdapter(this, imagePaths);

            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
            // The pager keeps the index within its pages; an index past the list acts on the
            // page it shows.
            currentIndex = viewPager.getCurrentItem();
            // Lets the pager report touch start and end to onTouchStateChanged, which locks the
            // buttons during a touch.
            viewPager.setDispatchListener(this);
        }else{
            finish();
        }


    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // position is the index of the leftmost visible page while scrolling; the last value is
        // what the idle check below compares.
        scrollPosition = position;
    }


    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with swipes and with setCurrentItem calls.
        currentIndex = position;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // Only a drag that settles to idle counts; example with 5 photos: dragging on the last
        // page leaves scrollPosition 4, which equals size-1, so the toast shows; scrollPosition 0
        // shows the same toast.
        if(scrollState == ViewPager.SCROLL_STATE_DRAGGING){
            if(state==ViewPager.SCROLL_STATE_IDLE){
                if(scrollPosition==0){
                    Toast.makeText(this,getResources().getString(R.string.browse_img_last),Toast.LENGTH_SHORT).show();
                }else if(scrollPosition==imagePaths.size()-1){
                    Toast.makeText(this,getResources().getString(R.string.browse_img_last),Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Stored after the check so the next call compares against the state before it.
        scrollState = state;

    }


    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.melnetor.gallery.imgbrowse.BrowseImgActivity");
        super.onResume();
        StatsTracker.onEvent(getApplicationContext(), "browseImage_onresume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results go to the base class and are otherwise ignored.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data != null) {
            // Return types 1, 4 and 5 are passed back unchanged; finish() does not end this
            // method, so the switch below still runs and any later setResult call replaces this
            // result.
            final int returnType = data.getIntExtra("shareActivityReturnType", 0);
            if (returnType == 1) {
                Intent intent = new Intent();
                intent.putExtra("shareActivityReturnType", 1);
                setResult(RESULT_OK, intent);
                finish();
            } else if (returnType == 4) {
                Intent intent = new Intent();
                intent.putExtra("shareActivityReturnType", 4);
                setResult(RESULT_OK, intent);
                finish();
            } else if (returnType == 5) {
                Intent intent = new Intent();
                intent.putExtra("shareActivityReturnType", 5);
                setResult(RESULT_OK, intent);
                finish();
            }

            // Request codes match the starters: 0 from shareImage, 101 from EditorActivity and
            // 4097 from PreEditorActivity in editImage.
            switch (requestCode) {
                case 0:

                    // The extra carries a class name; when it names a class other than this one,
                    // the name is forwarded to this activity's caller and this activity finishes,
                    // and when it names this class the activity stays open.
                    if (data != null && data.hasExtra(INTENT_RESULT_EXTRA)) {
                        if (!BrowseImgActivity.this.getClass().getCanonicalName().equals(data.getStringExtra(INTENT_RESULT_EXTRA))) {
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_RESULT_EXTRA, data.getStringExtra(INTENT_RESULT_EXTRA));
                            setResult(RESULT_OK, intent);

                            finish();
                        }

                    }
                    break;
                case 101:
                    if (data != null && data.hasExtra(INTENT_RESULT_EXTRA)) {
                        if (!BrowseImgActivity.this.getClass().getCanonicalName().equals(data.getStringExtra(INTENT_RESULT_EXTRA))) {
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_RESULT_EXTRA, data.getStringExtra(INTENT_RESULT_EXTRA));
                            setResult(RESULT_OK, intent);

                            finish();
                        }

                    }

                    // Type 5 is checked again here; any other type is handled in the else branch
                    // unless the activity is already finishing.
                    if (returnType == 5) {
                        Intent intent = new Intent();
                        intent.putExtra("shareActivityReturnType", 5);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (!isFinishing()) {
                        // Any other return that was not passed back above hands the shared path
                        // and data URI back to the caller.
                        String sharedImagePath = data.getStringExtra(SHARE_IMAGE_PATH);
                        Intent intent = new Intent();
                        intent.putExtra(SHARE_IMAGE_PATH, sharedImagePath);
                        intent.setData(data.getData());
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                    break;

                case 4097:
                    if (data != null && data.hasExtra(INTENT_RESULT_EXTRA)) {
                        if (!BrowseImgActivity.this.getClass().getCanonicalName().equals(data.getStringExtra(INTENT_RESULT_EXTRA))) {
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_RESULT_EXTRA, data.getStringExtra(INTENT_RESULT_EXTRA));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    // Type 2 is the same result the confirm button sends in returnToCaller.
                    if (returnType == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("shareActivityReturnType", 2);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }


    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only when ClickGuard.allowClick returns true; otherwise they are
        // dropped.
        if (ClickGuard.allowClick()) {
            switch (view.getId()) {
                case R.id.en:
                    finish();
                    break;
                case R.id.ep:
                    returnToCaller();
                    break;
                case R.id.er:
                    deleteImage();
                    break;
                case R.id.es:
                    shareImage();
                    break;
                case R.id.et:
                    editImage();
                    break;
            }
        }
    }

    private void shareImage() {
        // The path is checked on disk first, since the file may have been removed since the list
        // was built.
        File f = new File(imagePaths.get(currentIndex));
        if(!f.exists()){
            Toast.makeText(this,getResources().getString(R.string.edt_tst_load_failed),Toast.LENGTH_SHORT).show();
        }else {
            StatsTracker.onEvent(getApplicationContext(), "browseImage_share_click");
            Intent intent = new Intent(BrowseImgActivity.this, ShareActivity.class);
            Uri fileUri = Uri.fromFile(f);
            if (fileUri != null) {
                intent.setData(fileUri);
                intent.putExtra(SHARE_IMAGE_PATH, imagePaths.get(currentIndex));
                intent.putExtra("shareActivityCallFromBrowseimage", 5);
                // Request code 0 routes the share result to case 0 of onActivityResult.
                BrowseImgActivity.this.startActivityForResult(intent, 0);
            }
        }

    }

    private void returnToCaller() {
        Intent intent = new Intent();
        // Return type 2 tells the caller the shown list was confirmed; no path is sent with it.
        intent.putExtra("shareActivityReturnType", 2);
        setResult(RESULT_OK, intent);
        finish();

    }

    private void deleteImage() {
        StatsTracker.onEvent(getApplicationContext(), "browseImage_delete_click");
        // Nothing is removed until the user confirms; the second listener only closes the dialog.
        deleteDialog = DialogFactory.createConfirmDialog(BrowseImgActivity.this,
                getResources().getString(R.string.dialog_delete_alter_main_text2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guards against an empty list, an index outside the list and an empty
                        // path before anything is removed.
                        if (imagePaths.size() > 0
                                && (currentIndex >= 0 && currentIndex < imagePaths.size())
                                && !TextUtils.isEmpty(imagePaths.get(currentIndex))) {
                            String pathToDelete = imagePaths.get(currentIndex);
                            String pathToRefresh = null;
                            // pathToRefresh is the page after the current one, which slides into
                            // the current slot after removal; with 5 photos at index 3 it is index
                            // 4, and at index 4 there is no next page so it stays null.
                            if (currentIndex == imagePaths.size() - 2) {
                                if (imagePaths.size() - 1 >= 0) {
                                    pathToRefresh = imagePaths.get(imagePaths.size() - 1);
                                } else {
                                    pathToRefresh = null;
                                }
                            } else {
                                if (currentIndex + 1 < imagePaths.size()) {
                                    pathToRefresh = imagePaths.get(currentIndex + 1);
                                } else {
                                    pathToRefresh = null;
                                }
                            }
                            // Removed before notifying so that getCount already returns the new
                            // size when the pager rebuilds.
                            imagePaths.remove(currentIndex);
                            if (pathToRefresh != null) {
                                // Each notifyDataSetChanged makes the adapter report POSITION_NONE
                                // for the page tagged with refreshPath, so the shifted neighbour
                                // and then the deleted page are rebuilt or dropped.
                                adapter.setRefreshPath(pathToRefresh);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.setRefreshPath(pathToDelete);
                            adapter.notifyDataSetChanged();
                            // Clamps the index when the last page was removed: with 5 photos at
                            // index 4 it becomes min(4, 3) = 3; an emptied list gives -1 and the
                            // check below finishes the activity.
                            currentIndex = Math.min(currentIndex, imagePaths.size() - 1);

                            viewPager.setCurrentItem(currentIndex);
                            if (imagePaths.size() == 0) {
                                finish();
                            }

                            // The file is deleted only after the pager has been updated, using the
                            // path saved before removal.
                            MediaFileUtil.deleteImages(BrowseImgActivity.this, new String[]{pathToDelete});
                            if (deleteDialog != null) {
                                deleteDialog.dismiss();
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deleteDialog != null) {
                            deleteDialog.dismiss();
                        }
                    }
                });

        deleteDialog.show();
    }

    private void editImage() {
        StatsTracker.onEvent(getApplicationContext(), "browseImage_edit_click");
        // Edits only when currentIndex points inside the list; otherwise only the stats event is
        // sent.
        if (currentIndex >= 0 && currentIndex < imagePaths.size()) {
            Uri uri = Uri.fromFile(new File(imagePaths.get(currentIndex)));
            // Camera launches open PreEditorActivity with request 4097, others open EditorActivity
            // with request 101; both codes are handled in onActivityResult.
            if (fromCamera) {
                Intent intent = new Intent(BrowseImgActivity.this, PreEditorActivity.class);
                intent.putExtra("isFromCamera", fromCamera);
                intent.putExtra("shareActivityCallFromGallery", 4);
                intent.setData(uri);
                startActivityForResult(intent, 4097);
            } else {

                Intent intent = new Intent(BrowseImgActivity.this, EditorActivity.class);
                intent.setData(uri);
                intent.putExtra("shareActivityCallFromBrowse", 4);
                startActivityForResult(intent, 101);

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.melnetor.gallery.imgbrowse.BrowseImgActivity");
        super.onStart();
    }

    /**
     * While a finger is on the pager every button and the hint icon are disabled, and all are
     * enabled again when the touch ends.
     */
    @Override
    public void onTouchStateChanged(boolean isTouch) {
        if (isTouch) {
            Log.e("tp","viewpager onTouch");
            backButton.setEnabled(false);
            confirmButton.setEnabled(false);
            deleteButton.setEnabled(false);
            shareButton.setEnabled(false);
            editButton.setEnabled(false);
            hintIcon.setEnabled(false);

        } else {
            Log.e("tp","viewpager not onTouch");
            backButton.setEnabled(true);
            confirmButton.setEnabled(true);
            deleteButton.setEnabled(true);
            shareButton.setEnabled(true);
            editButton.setEnabled(true);
            hintIcon.setEnabled(true);

        }
    }
}

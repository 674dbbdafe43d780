/*
 * Runs a swipe-to-vote screen: it asks VoteManager for a batch of works, downloads each work's
 * image through Glide, and shows the images that arrived in a VoteView with buttons that vote for
 * or skip the work on top. The download callbacks fill imageUris and pendingWorks in step and
 * count completions against totalCount; once all have reported, the VoteView is built and
 * showNextWork picks currentWork. Each vote or skip, by button or swipe, advances currentWork and
 * logs a stats event. When the VoteView runs out, a dialog either loads another batch or opens the
 * gallery, whose pick leads to JoinActivity.
 */
package com.melnetor.beautycontest;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Beauty.Camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melnetor.stats.StatsTracker;
import com.melnetor.stats.TimeTracker;
import com.melnetor.beautycontest.data.vote.VoteManager;
import com.melnetor.beautycontest.model.infos.VoteWorkInfo;
import com.melnetor.beautycontest.ui.contract.vote.VoteListListener;
import com.melnetor.beautycontest.voteview.GuideAnimation;
import com.melnetor.beautycontest.voteview.HeartView;
import com.melnetor.beautycontest.voteview.VoteView;
import com.melnetor.gallery.GalleryActivity;
import com.melnetor.util.ClickGuard;
import com.melnetor.util.CommonUtil;
import com.melnetor.util.DensityUtil;
import com.melnetor.util.ToastUtil;
import com.melnetor.util.UriPathUtil;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.super_.selfie.AppPrefs;
import com.super_.selfie.BaseActivity;
import com.super_.selfie.dialog.DialogFactory;
import com.thundersoft.hz.selfportrait.media.MediaPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteActivity extends BaseActivity implements OnClickListener, VoteListListener {

	private int[] guideDescIds = new int[] {
			R.string.text_bct_guide_desc0,
			R.string.text_bct_guide_desc1,
			R.string.text_bct_guide_desc2,
			R.string.text_bct_guide_desc3
	};

	private RelativeLayout container = null;
	private ImageView followIcon = null;
	private HeartView skipHeart = null;
	private HeartView voteHeart = null;
	private	 View bottomView;
	private Dialog continueDialog = null;
	private Dialog loadingDialog = null;

	private VoteView voteView = null;

	private VoteManager voteManager = null;

	/**
	 * Local file URIs of the downloaded images, in the order their downloads finished; after a
	 * batch completes it also holds three padding entries, so it can be longer than pendingWorks.
	 */
	private List<Uri> imageUris = new ArrayList<Uri>();
	/**
	 * Works whose image downloaded, kept at the same index as their URI in imageUris; showNextWork
	 * consumes it from the head, so it shrinks by one per vote or skip.
	 */
	private List<VoteWorkInfo> pendingWorks = new ArrayList<VoteWorkInfo>();

	/**
	 * The work shown on top of the VoteView; read by the follow button and passed to voteForWork.
	 */
	private VoteWorkInfo currentWork = null;
	/**
	 * Read and reset by dismissListener: a continue-dialog button sets it to false before the
	 * dialog closes so that closing it does not finish the activity.
	 */
	protected boolean finishOnDismiss = true;
	/**
	 * Set only when the work list request returns null, so the timeout does not repeat the error
	 * toast and finish.
	 */
	private boolean loadFailed = false;
	/**
	 * Posted in onCreate to fire after 30 s; it gives up on loading only if the loading dialog is
	 * still showing and no failure was reported yet.
	 */
	private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadFailed || loadingDialog == null || !loadingDialog.isShowing()) {
                return;
            }

            loadingDialog.dismiss();
            ToastUtil.show(getApplicationContext(), R.string.common_network_error);
            finish();
        }
    };

	/**
	 * Counts downloads that reported, whether they succeeded or failed; reset to 0 by
	 * showLoadingDialog for each new batch.
	 */
	private int loadedCount = 0;
	/**
	 * Stays -1 until a batch arrives, so it differs from loadedCount (0) while a request is still
	 * outstanding, which the guide animation callback relies on.
	 */
	private int totalCount = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.melnetor.beautycontest.VoteActivity");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.am);

		voteManager = new VoteManager(this);

		// The loading dialog and the work request come first so that the timeout posted below
		// covers the whole request and the image downloads.
		showLoadingDialog();
		setupViews();
        handler.postDelayed(timeoutRunnable, 30000L);
        // May dismiss the loading dialog created just above and recreate it when the animation
        // ends.
        showVoteAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending timeout keeps it from running toast and finish after the activity
		// is gone.
		if(timeoutRunnable != null){
            handler.removeCallbacks(timeoutRunnable);
        }
	}

    private void setupViews() {
		container = findViewById(R.id.j2);

		// View ek is made visible only below API 21; the VoteView is later placed below it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.ek).setVisibility(
					View.VISIBLE);
		}

		((TextView) findViewById(R.id.wu)).setText(R.string.text_bct_vote);
		findViewById(R.id.en).setOnClickListener(this);

		followIcon = findViewById(R.id.g9);

		skipHeart = findViewById(R.id.j5);
		voteHeart = findViewById(R.id.j6);
		// Mode 1 shows the heart, which votes; mode 2 the cross, which skips.
		voteHeart.setMode(1);
		skipHeart.setMode(2);

        followIcon.setOnClickListener(this);
		voteHeart.setOnClickListener(this);
		skipHeart.setOnClickListener(this);
		bottomView = findViewById(R.id.j7);
	}

    /**
     * Dismisses only a dialog that is showing and swallows any exception, so callers may pass null
     * or an already closed dialog.
     */
    private void dismissDialog(Dialog dlg) {
        try {
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
	public void onWorkListLoaded(final List<VoteWorkInfo> list) {
		// Three outcomes: null means the request failed and the screen closes; an empty list only
		// closes the loading dialog and leaves the current VoteView as it is; otherwise both lists
		// are cleared and the new batch is downloaded.
		if (list == null) {
            loadFailed = true;
            dismissDialog(loadingDialog);

			ToastUtil.show(this, R.string.common_network_error);
			finish();
		} else if (list.size() == 0) {
            // 无后续投票图片
            dismissDialog(loadingDialog);
		} else {
			imageUris.clear();
			pendingWorks.clear();
			loadWorkImages(list);
		}
	}

	private void loadWorkImages(List<VoteWorkInfo> list) {

		// Fixes how many download callbacks must arrive before the batch counts as complete; each
		// work reports exactly once, through onFileReady or onLoadFailed.
		totalCount = list.size();

		for (final VoteWorkInfo info : list) {
			Glide.with(getApplicationContext())
					.load(info.getImgUrl())
					.downloadOnly(new SimpleTarget<File>() {
						@Override
						public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
							onFileReady(resource, glideAnimation);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							loadedCount++;
							checkLoadComplete();

							super.onLoadFailed(e, errorDrawable);
						}

						// The URI and the work are appended together so index i of imageUris shows
						// pendingWorks' work i; works whose image failed never enter either list.
						public void onFileReady(File resource, GlideAnimation<? super File> glideAnimation) {
							imageUris.add(Uri.fromFile(resource));
							pendingWorks.add(info);
							loadedCount++;
							checkLoadComplete();
						}

                        /**
                         * 检测是否已经完成所有加载逻辑
                         * 	1. 全部加载成功；
                         * 	2. 部分加载成功；
                         * 	3. 已经全部加载失败；
                         */
						private void checkLoadComplete() {
							// Fires on the last callback of the batch. Example: 4 works with 1
							// failure gives loadedCount 4 = totalCount and a VoteView with 3
							// images plus padding.
							if (loadedCount == totalCount) {
								if (imageUris.size() <= 0) {
									//全部图片下载失败，退出当前页面
									showErrorAndExit();
									finish();
								} else {
                                    // A view from an earlier batch is removed so that only one
                                    // VoteView sits in the container.
                                    if(voteView != null){
                                        container.removeView(voteView);
                                    }
									// The guide shows only while the config value "guide" is 0.
									if(appConfig.getInt("guide") == 0){
										showGuide();
									}
                                    dismissDialog(loadingDialog);
									voteView = new VoteView(VoteActivity.this, null);
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.MATCH_PARENT);
									// The VoteView fills the space between view ek above and view
									// j4 below.
									params.addRule(RelativeLayout.BELOW, R.id.ek);
									params.addRule(RelativeLayout.ABOVE, R.id.j4);
									container.addView(voteView, params);
                                    // 在列表末尾补充 3 项，不足时重复最后一项
									for (int i = 0; i < 3; i++) {
                                        // The index is computed against the list as it grows.
                                        // Example with one image: both checks fail, idx is 0 then
                                        // 1, then 2, and every added entry is a copy of image 0;
                                        // with two images the copies are images 0, 1 and the new
                                        // copy of 0.
                                        int idx = i < imageUris.size() - 1 ? i : imageUris.size() - 1;
										imageUris.add(imageUris.get(idx));
                                    }
									// The callback is set before the URIs so that swipes on the
									// new list reach voteCallback.
									voteView.setCallback(voteCallback);
									voteView.setUriList(imageUris);
									// Takes the first downloaded work as currentWork, matching the
									// first image shown.
									showNextWork();
                                    // While the guide animation's bottomView is showing, the
                                    // VoteView stays hidden behind it; the animation's onFinished
                                    // makes it visible again.
                                    if(bottomView.getVisibility() == View.VISIBLE){
                                        voteView.setVisibility(View.INVISIBLE);
                                        bottomView.bringToFront();
                                    }
								}
							}
						}
					});
		}
	}

    private void showErrorAndExit() {
        Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showGuide() {
	}

	@Override
	public void onVoteStateChanged(boolean success) {
	}

	/**
	 * Sends the vote for the given work and advances currentWork, then logs "select" = "yes"; a
	 * null work does nothing, including no advance.
	 */
	private  void voteForWork(VoteWorkInfo work) {
		if (work != null) {
			voteManager.vote(work.getWorkId());
			showNextWork();

			Map<String, String> map = new HashMap<String, String>();
			map.put("select", "yes");
			StatsTracker.onEvent(getApplicationContext(), "challengeActivity_votepage_operate", map);

		}
	}

	/**
	 * Advances currentWork without telling VoteManager and logs "select" = "no".
	 */
	private void skipWork() {
		showNextWork();

		Map<String, String> map = new HashMap<String, String>();
		map.put("select", "no");
		StatsTracker.onEvent(getApplicationContext(), "challengeActivity_votepage_operate", map);
	}

	/**
	 * Any earlier continue dialog is closed first so that only one is ever open.
	 */
	private synchronized void showContinueDialog() {
	    dismissDialog(continueDialog);

		continueDialog = DialogFactory.createConfirmDialog(this,
                R.string.text_bct_continue_vote,
                R.string.text_bct_submit,
                R.string.text_bct_vote_fillimit,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Must be set before dismissDialog, because dismissListener reads it while
                        // the dialog closes; the new batch then arrives through onWorkListLoaded.
                        finishOnDismiss = false;
                        dismissDialog(continueDialog);

                        showLoadingDialog();

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("button_click", "continue_button");
                        StatsTracker.onEvent(getApplicationContext(),
                                "challengeActivity_continueVote_operate", map);
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog stays open while the gallery runs; request code 257 is
                        // handled in onActivityResult.
                        finishOnDismiss = false;
						Intent intent = CommonUtil.createPickIntent(CommonUtil.TYPE.GALLERY);
						intent.setClass(VoteActivity.this, GalleryActivity.class);
						startActivityForResult(intent,257);

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("button_click", "post_button");
                        StatsTracker.onEvent(getApplicationContext(),
                                "challengeActivity_continueVote_operate", map);
                    }
                });
		// With no button pressed, closing the dialog finishes the activity through
		// dismissListener.
		continueDialog.setOnDismissListener(dismissListener);
		try {
			continueDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("show", "show");
		StatsTracker.onEvent(getApplicationContext(), "challengeActivity_continueVote_operate", map);
	}

	/**
	 * 显示后一张投票图
	 */
	private void showNextWork(){
        // 无剩余作品，直接返回
		if(pendingWorks == null || pendingWorks.size() == 0){
			return;
		}

		// 更新ig状态
		currentWork = pendingWorks.remove(0);
		// currentWork is the work just taken from the head of pendingWorks; the follow icon uses
		// drawable du when it has an Instagram id and sp when it does not.
		boolean hasIg = !TextUtils.isEmpty(currentWork.getInstagramId());
		followIcon.setImageResource(hasIg?R.drawable.du : R.drawable.sp);
	}

	/**
	 * Starts a fresh batch: the downloaded count is reset before the request so callbacks of the
	 * new batch count from zero.
	 */
	private void showLoadingDialog() {
        loadedCount = 0;
	    loadingDialog = DialogFactory.createLoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);

		voteManager.reset();
		voteManager.requestVoteWorks();
	}

	private void openInstagram(String instagramId) {
		CommonUtil.openInstagram(this, instagramId);
	}

	/**
	 * Builds a toast with a custom white-on-drawable text view, 30 dp high with 10 dp side
	 * padding.
	 */
	private void showToast(int stringId){
		TextView txt = new TextView(this);
		txt.setText(stringId);
		txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		txt.setHeight(DensityUtil.dpToPx(getApplicationContext(), 30));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		txt.setTextColor(Color.WHITE);
		txt.setBackgroundResource(R.drawable.hl);
		int padding = DensityUtil.dpToPx(getApplicationContext(), 10);
		txt.setPadding(padding, 0, padding, 0);

		Toast toast = new Toast(this);
		toast.setView(txt);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Placed 10 dp above the top of view j4, since the offset is measured from the bottom and
		// includes j4's height.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				DensityUtil.dpToPx(getApplicationContext(), 10) + findViewById(R.id.j4).getHeight());
		toast.show();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.en: {
			finish();
			break;
		}
		case R.id.g9:
        	{

            StatsTracker.onEvent(getApplicationContext(), "challengeActivity_votepage_follow_click");
			// Opens Instagram only when the top work has an id; otherwise a toast explains there
			// is none.
			if (currentWork != null && !TextUtils.isEmpty(currentWork.getInstagramId())){
				openInstagram(currentWork.getInstagramId());
			} else {
				showToast(R.string.text_bct_no_instagram_alter);
			}
			break;
		}
        case R.id.j6:
        {
            // ClickGuard throttles repeated taps. voteForWork runs only with the image it takes
            // away, so currentWork stays the work on top while the VoteView animates.
            if(ClickGuard.allowClick()){
                if(voteView != null && !voteView.isAnimating() && voteView.canSwipe()){
                    voteView.vote();
                    voteHeart.playAnimation();
                    voteForWork(currentWork);
                }
            }
            break;
		}

        case R.id.j5:
        {
            if(ClickGuard.allowClick()){
                if(voteView != null && !voteView.isAnimating() && voteView.canSwipe()){
                    voteView.skip();
                    skipHeart.playAnimation();
                    skipWork();
                }
            }
            break;
		}

		default: {
			break;
		}
		}
	}

	/**
	 * Swipe gestures on the VoteView report here; each step is posted to handler so it runs later
	 * on that handler's thread and not inside the VoteView's call.
	 */
	VoteView.Callback voteCallback = new VoteView.Callback() {

        @Override
        public void onVote() {
            // Unlike the button path, the VoteView has already moved its image, so only the vote,
            // the currentWork advance and the heart animation remain.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    voteForWork(currentWork);
                    voteHeart.playAnimation();
                }
            });
        }

        @Override
        public void onSkip() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    skipWork();
                    skipHeart.playAnimation();
                }
            });
        }

        // Both buttons stop taking clicks while the continue dialog is up; onIdle makes them
        // clickable again.
        @Override
        public void onAllVoted() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                	skipHeart.setClickable(false);
					voteHeart.setClickable(false);

                    showContinueDialog();
                }
            });
        }

        @Override
        public void onIdle() {
           	skipHeart.setClickable(true);
			voteHeart.setClickable(true);
        }
    };

	/**
	 * Runs when the continue dialog closes: finishes unless a button cleared the flag, and then
	 * sets the flag back to true so the next dialog behaves the same.
	 */
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if(finishOnDismiss){
				finish();
			}
			if(!finishOnDismiss){
				finishOnDismiss = true;
			}
		}
	};

	/**
	 * 257 and 258 both carry a picked image, which is resolved to a file path and handed to
	 * JoinActivity under code 259; a 259 result marks the app config for refresh and closes this
	 * screen. Any result other than RESULT_OK is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 258:
			case 257: {
				if (data == null || data.getData() == null)
					break;

				Intent intent = new Intent(this, JoinActivity.class);
				Uri uri = data.getData();
				// MediaPathUtil is tried first and UriPathUtil only if it returns null; an empty
				// path starts nothing.
				String imgPath = MediaPathUtil.getPath(this, uri);
				if(imgPath == null){
					imgPath = UriPathUtil.getPath(this, uri);
				}
				if(!TextUtils.isEmpty(imgPath)){
					intent.putExtra("img_path", imgPath);
					startActivityForResult(intent, 259);
				}
				break;
			}
			case 259:
				appConfig.refreshAfterJoin = true;
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Runs the guide animation over bottomView only while the preference reports it as new, then
	 * stores false under "vote_animation_new" so it runs once.
	 */
	private void showVoteAnimation(){
		if(!AppPrefs.getInstance().isVoteAnimationNew()) return;

		dismissDialog(loadingDialog);

        new GuideAnimation(getApplicationContext(), bottomView, new GuideAnimation.Callback() {
            @Override
            public void onFinished() {
                // If downloads are still outstanding when the animation ends, a new loading dialog
                // replaces the one dismissed above.
                if (loadedCount != totalCount) {
                    loadingDialog = DialogFactory.createLoadingDialog(VoteActivity.this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (voteView != null) {
                    voteView.setVisibility(View.VISIBLE);
                }
            }
        });

		AppPrefs.getInstance().putBoolean("vote_animation_new", false);
	}


    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.melnetor.beautycontest.VoteActivity");
        super.onResume();
        // Visible time is measured from each resume to the following pause under the same key.
        TimeTracker.start("challengeActivity_vote_time");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimeTracker.end(getApplicationContext(), "challengeActivity_vote_time");
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.melnetor.beautycontest.VoteActivity");
        super.onStart();
    }
}

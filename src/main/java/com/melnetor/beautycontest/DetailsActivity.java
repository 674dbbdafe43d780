/*
 * Shows a swipeable pager of work images passed in the intent, with the selected work's likes,
 * defeat figure, creation time and Instagram id below it. onCreate reads the list, binds the
 * starting item and sets up the pager; each page change rebinds the labels through bindWorkInfo,
 * which also stores currentInfo for the Instagram click. After the header's first layout, the
 * pager height is computed into the static viewPagerHeight, which the adapter reads to pick each
 * image's scale type. Resume and pause log stats events and time the visit, with event names
 * chosen by workType.
 */
package com.melnetor.beautycontest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Beauty.Camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melnetor.beautycontest.model.infos.DetailWorkInfo;
import com.melnetor.stats.StatsTracker;
import com.melnetor.stats.TimeTracker;
import com.melnetor.util.CommonUtil;
import com.melnetor.util.CountFormatter;
import com.melnetor.util.DensityUtil;
import com.melnetor.util.RectUtil;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.super_.selfie.AppPrefs;
import com.super_.selfie.BaseActivity;
import com.ufotosoft.common.utils.image.ImageUrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView likesText = null;
	private TextView defeatText = null;
	private TextView instagramText = null;
	private TextView createTimeText = null;
	private ImageView instagramIcon = null;
	private ArrayList<DetailWorkInfo> workInfos = null;
	private DetailWorkInfo currentInfo = null;
	private ViewPager viewPager = null;
	/**
	 * Only checked for 0 versus anything else, to choose which stats event name is logged.
	 */
	private int workType = 0; //0:排行榜跳转过来 1:个人贡献进来
	/**
	 * Static and written only by the header layout listener. It stays 0 until that runs, the
	 * adapter skips scale-type changes while it is 0, and it keeps its last value across activity
	 * instances.
	 */
	public static int viewPagerHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.melnetor.beautycontest.DetailsActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ap);

		this.initViews();

		if (this.getIntent() != null && this.getIntent().hasExtra("key_detailinfo")) {
			workInfos = this.getIntent().getParcelableArrayListExtra("key_detailinfo");
		}

		// A missing or empty list finishes the activity at once. key_position defaults to 0 and
		// must index into the list; the start item is bound directly, and setCurrentItem then
		// moves the pager there without animation.
		if (workInfos != null && workInfos.size() > 0) {
			int position = this.getIntent().getIntExtra("key_position", 0);
			workType = this.getIntent().getIntExtra("key_type", workType);
			this.bindWorkInfo(workInfos.get(position));
			this.setupPager(position);
		} else {
			DetailsActivity.this.finish();
		}
	}

	private void initViews() {
		//状态栏 版本小于5.0执行
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.status_bar_placeholder).setVisibility(View.VISIBLE);
		}

		viewPager = findViewById(R.id.detail_pager);

		((TextView)findViewById(R.id.header_title)).setText(R.string.text_bct_detail_title);
		findViewById(R.id.header_back).setOnClickListener(this);

		likesText = this.findViewById(R.id.likes_txt);
		defeatText = this.findViewById(R.id.defeat_txt);

		instagramText = this.findViewById(R.id.instagram_txt);
		createTimeText = this.findViewById(R.id.create_time_txt);
		instagramIcon = this.findViewById(R.id.instagram_icon);
		instagramIcon.setOnClickListener(this);
		instagramText.setSelected(false);

		final FrameLayout container = this.findViewById(R.id.header);
		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				// Removing the listener first makes the size calculation run once, on the first
				// layout pass.
				container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				try {
					// Height is screen height minus the header's bottom edge minus a fixed
					// dimension, e.g. 1920 - 200 - 100 = 1620 px; the bottom margin is then set to
					// the bottom container's height to reserve room for it.
					viewPagerHeight = (int) (appConfig.screenHeight - container.getBottom() - DetailsActivity.this.getResources().getDimension(R.dimen.da));
					ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
					layoutParams.height = viewPagerHeight;
					if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
						((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = findViewById(R.id.bottom_container).getHeight();
					}
					viewPager.setLayoutParams(layoutParams);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void setupPager(final int position) {
		if (workInfos != null && workInfos.size() > 0) {
			ImagePagerAdapter adapter = new ImagePagerAdapter(this, workInfos);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override public void onPageSelected(int position) {
					// The page index maps straight into workInfos because the adapter was built on
					// the same list.
					DetailsActivity.this.bindWorkInfo(DetailsActivity.this.workInfos.get(position));
				}

				@Override public void onPageScrollStateChanged(int state) {

				}
			});
			viewPager.setCurrentItem(position, false);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back: {
				this.finish();
				break;
			}
			case R.id.instagram_icon: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("follow_click", "follow_click");
				// The follow click is logged before the id check, so it counts even when the work
				// has no Instagram id.
				if (workType == 0) {
					StatsTracker.onEvent(this.getApplicationContext(), "challengeActivity_leaderboard_details", map);
				} else {
					StatsTracker.onEvent(this.getApplicationContext(), "challengeActivity_me_details", map);
				}
				// A null or empty id shows the toast instead of opening Instagram.
				if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getInstagramId())) {
					this.openInstagram(currentInfo.getInstagramId());
				} else {
					this.showToast(R.string.text_bct_no_instagram_alter);
				}
				break;
			}
			default:
				break;
		}
	}

	private void openInstagram(String account) {
		CommonUtil.openInstagram(this, account);
	}

	/**
	 * Builds a custom-view toast: a 30 dp high label with 13 dp white text, raised above the
	 * bottom container by that container's height plus 10 dp so it is not covered.
	 */
	private void showToast(int resId) {
		TextView textView = new TextView(this);
		textView.setText(resId);
		textView.setGravity(Gravity.CENTER);
		textView.setHeight(DensityUtil.dpToPx(this.getApplicationContext(), 30));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundResource(R.drawable.hl);
		int padding = DensityUtil.dpToPx(this.getApplicationContext(), 10);
		textView.setPadding(padding, 0, padding, 0);

		Toast toast = new Toast(this);
		toast.setView(textView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				this.findViewById(R.id.bottom_container).getHeight() + DensityUtil.dpToPx(this.getApplicationContext(), 10));
		toast.show();
	}

	private void bindWorkInfo(DetailWorkInfo info) {
		// A null info is ignored, leaving the previous labels and currentInfo in place. The
		// selected state and icon change together: with an id the text is set and selected, and
		// without one the text is cleared.
		if (info != null) {
			currentInfo = info;
			this.updateCounts(info.getLikesCount(), info.getDefeatCount());
			createTimeText.setText(info.getCreateTime());
			String instagramId = info.getInstagramId();
			if (!TextUtils.isEmpty(instagramId)) {
				instagramText.setText(instagramId);
				instagramText.setSelected(true);
				instagramIcon.setImageResource(R.drawable.du);
			} else {
				instagramText.setSelected(false);
				instagramIcon.setImageResource(R.drawable.sp);
				instagramText.setText("");
			}
		}
	}

	/**
	 * Builds spannable text with the numbers in the big style and the rest in the small style. Any
	 * exception, such as a format or span-range error, falls back to plain formatted text.
	 */
	public void updateCounts(int likesCount, int defeats) {
		String likesTextFormat = this.getResources().getString(R.string.text_bct_likes_count);
		String defeatFormat = this.getResources().getString(R.string.text_bct_defeat_percent2);
		try {

			String formatLikesCount = CountFormatter.format(likesCount);
			String likesString = String.format(likesTextFormat, formatLikesCount);
			SpannableStringBuilder likesBuilder = new SpannableStringBuilder(likesString);
			TextAppearanceSpan smallSpan = new TextAppearanceSpan(this, R.style.jz);
			TextAppearanceSpan bigSpan = new TextAppearanceSpan(this, R.style.jy);
			// Assumes the formatted count ends the string: with a 12-character string and a
			// 4-character count, small covers 0..8 and big covers 8..12.
			likesBuilder.setSpan(smallSpan, 0, likesString.length() - formatLikesCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			likesBuilder.setSpan(bigSpan, likesString.length() - formatLikesCount.length(), likesString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			likesText.setText(likesBuilder, TextView.BufferType.SPANNABLE);

			//defeat
			String defeatNumber = String.valueOf(defeats);
			String defeatString = String.format(defeatFormat, defeats);

			// indexOf finds the first occurrence of the number. If it is absent, it returns -1,
			// and setSpan then throws, sending control to the fallback.
			int defeatStart = defeatString.indexOf(defeatNumber);
			// The big span runs one character past the number, e.g. "85" found at index 10 gives
			// 10..13.
			int defeatEnd = defeatStart + defeatNumber.length() + 1;

			SpannableStringBuilder defeatBuilder = new SpannableStringBuilder(defeatString);
			defeatBuilder.setSpan(smallSpan, 0, defeatStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			defeatBuilder.setSpan(bigSpan, defeatStart, defeatEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A new span object is needed here, because setting smallSpan again on the same
			// builder would move it off the prefix instead of adding a second range.
			defeatBuilder.setSpan(new TextAppearanceSpan(this, R.style.jz), defeatEnd, defeatString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			this.defeatText.setText(defeatBuilder);

		} catch (Exception e) {
			this.likesText.setText(String.format(likesTextFormat, likesCount));
			this.defeatText.setText(String.format(defeatFormat, defeats));
		}

	}

	@Override protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.melnetor.beautycontest.DetailsActivity");
		super.onResume();
		Map<String, String> map = new HashMap<String, String>();
		map.put("onresume", "onresume");
		// Each resume logs a view event under the name chosen by workType and starts the detail
		// timer, which onPause ends.
		if (workType == 0) {
			StatsTracker.onEvent(this.getApplicationContext(), "challengeActivity_leaderboard_details", map);
		} else {
			StatsTracker.onEvent(this.getApplicationContext(), "challengeActivity_me_details", map);
		}
		TimeTracker.start("challengeActivity_detail_time");
	}

	@Override protected void onPause() {
		super.onPause();
		TimeTracker.end(this.getApplicationContext(), "challengeActivity_detail_time");
	}

	@Override protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.melnetor.beautycontest.DetailsActivity");
		super.onStart();
	}

	public static class ImagePagerAdapter extends PagerAdapter {
		private Context context = null;
		private ArrayList<DetailWorkInfo> infos = null;
		private int imageWidth = 0;

		public ImagePagerAdapter(Context context, ArrayList<DetailWorkInfo> infos) {
			this.context = context;
			this.infos = infos;
			imageWidth = (int) (this.context.getResources().getDimension(R.dimen.aw));
		}

		@Override public Object instantiateItem(ViewGroup container, int position) {
			final ImageView imageView = new ImageView(context);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			DetailWorkInfo info = infos.get(position);
			// An item without an image URL keeps a blank ImageView. Otherwise the URL is resolved
			// first, and Glide caches both the source and the transformed result on disk.
			if (info != null && !TextUtils.isEmpty(info.getImgUrl())) {
				String newUrl = ImageUrlUtil.resolveUrl(info.getImgUrl(), context);
				Glide.with(context).load(newUrl).asBitmap().placeholder(R.drawable.n_)
						.diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener() {
					@Override public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
						Bitmap bitmap = (Bitmap) resource;
						// Example: if getFitRect returns a rect 1080 high for a 1620 pager,
						// FIT_START pins the image to the top, while a rect as tall as the pager
						// keeps FIT_CENTER.
						if (viewPagerHeight != 0) {
							// top-align images whose fitted height is smaller than the pager
							RectF rect = RectUtil.getFitRect(AppPrefs.getInstance().screenWidth, viewPagerHeight,
									bitmap.getWidth(), bitmap.getHeight());
							imageView.setScaleType(viewPagerHeight > rect.height() ? ImageView.ScaleType.FIT_START
									: ImageView.ScaleType.FIT_CENTER);
						}
						// Returning false lets Glide still set the bitmap on imageView once the
						// scale type is chosen.
						return false;
					}
				}).into(imageView);
			}

			return imageView;
		}

		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			// Clearing the request before removal stops a pending load from writing into a view
			// that has left the pager.
			Glide.clear((View)object);
			container.removeView((View)object);
		}

		@Override public int getCount() {
			return infos == null ? 0 : infos.size();
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}
	}
}

/*
 * Runs a screen that pages through a server-side image collection twelve at a time, drawing each
 * page into twelve fixed image slots, each with its own progress bar. Pages come from an async
 * HTTP GET at offset currentPage*pageSize. The results are appended to imageList, handed to the
 * application object through storeImages and read back through restoreImages, then drawn by
 * loadPageImages; pages already held are drawn without a request. loadPage moves currentPage
 * before it sends, and CategoryResponseHandler moves it back when a request or reply fails. When
 * launched to pick an image, a file path returned by a child screen is scanned and returned as
 * this screen's result, while several prompts share one dialog field and a local broadcast
 * receiver applies account and ad flags.
 */
package com.ixnotix.walls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.analytics.ActionBarHelper;
import com.android.network.ImageRequests;
import com.android.objects.Category;
import com.android.objects.ImageData;
import com.android.objects.ResponceData;
import com.android.progressview.MaterialProgressDialog;
import com.android.utils.AppLinks;
import com.android.utils.AppUtils;
import com.android.utils.BackPressGuard;
import com.android.utils.CrashHandler;
import com.android.utils.Logger;
import com.android.utils.Prefs;
import com.android.utils.StoragePaths;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * When onConfigurationChanged runs, the views are rebuilt in place: every view field is nulled
 * there and found again by initViews, while imageList, currentPage, totalCount and the other data
 * fields keep their values.
 */
public class DashboardActivity extends BaseActivity {

	private String logTag = "DashboardActivity";
	private Toolbar toolbar;
	MaterialProgressDialog progressView;
	private LinearLayout rootLayout, overlayLayout;
	
	private TextView noDataText,pageNumberText;
	/**
	 * Slot k, counting from 1, shows list index currentPage*12+k-1, so a page covers twelve
	 * consecutive list entries in order.
	 */
	private ImageView photoSlot1, photoSlot2, photoSlot3, photoSlot4, photoSlot5, photoSlot6, photoSlot7, photoSlot8,
			photoSlot9, photoSlot10, photoSlot11, photoSlot12;
	/**
	 * Bar k belongs to slot k; loadPageImages shows it while that slot's image loads and hides it
	 * on every outcome.
	 */
	private ProgressBar loadingBar1, loadingBar2, loadingBar3, loadingBar4, loadingBar5, loadingBar6, loadingBar7,
			loadingBar8, loadingBar9, loadingBar10, loadingBar11, loadingBar12;
	private ImageView prevArrow, nextArrow, downloadIcon, moreIcon, orientationIcon;
	private FrameLayout prevButton, nextButton, downloadButton, moreButton, orientationButton;

	/**
	 * Size value passed to ImageRequests.getImageUrl for every slot. onCreate and the quality
	 * dialog overwrite it from the "image_quality_frequency" preference, which defaults to 720.
	 */
	private int imageQuality = 720;
	/**
	 * Replaced on each registerUpdateReceiver call and kept so the old instance can be
	 * unregistered there and in onDestroy.
	 */
	UpdateReceiver updateReceiver;
	/**
	 * Kept so the next loadPage can cancel this client's requests before a new client takes its
	 * place.
	 */
	private AsyncHttpClient requestClient;
	/**
	 * Single dialog slot shared by the quality, frequency, plus-one and rate dialogs. Each of them
	 * calls dismissDialog before building its own, so opening one closes whichever was showing.
	 */
	private AlertDialog dialog;

	/**
	 * Every image fetched so far, appended in reply order. Page p is drawn from indices p*pageSize
	 * to p*pageSize+11, and a page already inside the list is redrawn without any request.
	 */
	private ArrayList<ImageData> imageList = new ArrayList<>();
	ImageLoader imageLoader;
	/**
	 * Set in onCreate when the launching action is a pick or get-content request, and passed on to
	 * the details and download screens as the "isHandleimage" extra.
	 */
	boolean handleImage = false;
	/**
	 * Action put on the result intent in handleImagePath; onCreate replaces the pick default with
	 * the launching intent's action whenever that intent has one.
	 */
	String intentAction = Intent.ACTION_PICK;
	/**
	 * Valid only while the quality dialog that found it is showing; that dialog's positive button
	 * reads the checked radio id from it.
	 */
	RadioGroup qualityGroup;

	/**
	 * Handles both arrow buttons. Offline taps only show the no-internet alert. With totalCount
	 * still 0 no page count is known, so any arrow tap asks for page 0 again instead of stepping.
	 */
	View.OnClickListener pageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (Prefs.isOnline(getActivity())) {
				if (totalCount != 0) {
					
					Logger.d(logTag, "page number:" + (totalCount / pageSize));

					if (view == nextButton) {
						// (totalCount - 1) / pageSize is the last page: 30 items give 2 (pages 0
						// to 2) and 24 give 1, so next is blocked there.
						if (currentPage == ((totalCount - 1) / pageSize)) {
							dimNextArrow();
						} else {
							// Both arrows are reset before loadPage so that a dim applied inside
							// loadPage or loadPageImages, such as on reaching the last page, is
							// the state left on screen.
							resetPrevArrow();
							resetNextArrow();
							loadPage(1);
							// onPageChanged and afterPageChanged run as soon as loadPage returns,
							// which is before the reply arrives when a request had to be sent.
							onPageChanged();
							afterPageChanged();
						}
					} else if (view == prevButton) {
						// Page 0 is the first page, so prev there only dims its own arrow and
						// leaves the page unchanged.
						if (currentPage == 0) {
							dimPrevArrow();
						} else {
							resetNextArrow();
							resetPrevArrow();
							loadPage(-1);
							onPageChanged();
							afterPageChanged();
						}
					}
				} else {
					Logger.d(logTag, "total page is " + totalCount);
					loadPage(0);
				}
			} else {
				dialogHelper.showAlert(getActivity(), getString(R.string.app_no_internet),
						getString(R.string.internet_error_message));
			}
		}
	};

	/**
	 * Matches the twelve slots; a different value would also need matching slots and cases in
	 * loadPageImages, resetImages and photoClickListener.
	 */
	private int pageSize = 12;
	/**
	 * Zero-based index of the page on screen. loadPage changes it before a request, and
	 * CategoryResponseHandler or showNoDataMessage may pull it back.
	 */
	private int currentPage = 0;
	/**
	 * Total image count reported by the server. It stays 0 until a reply with images sets it, and
	 * the paging code treats 0 as unknown.
	 */
	private int totalCount = 0;
	int orientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Sets the arrow dimming for the current page and clamps currentPage if it has run past the
	 * last page. total_page is a ceiling division: 30 images give 2 full pages and a remainder of
	 * 6, so 3 pages, and on page 2 page+1 equals 3, which dims next. With 24 images total_page is
	 * 2 and page 1 is the last.
	 */
	private void showNoDataMessage() {
		if (currentPage == 0) {
			dimPrevArrow();
		}
		if (totalCount == 0) {
			dimNextArrow();
		}
		if (totalCount != 0) {
			int full_page = (totalCount / pageSize);
			int remain_page = (totalCount % pageSize);
			int total_page = (remain_page > 0) ? (full_page + 1) : (full_page);
			Logger.d("initNextPrevious", "full_page:" + full_page);
			Logger.d("initNextPrevious", "remain_page:" + remain_page);
			Logger.d("initNextPrevious", "page:" + currentPage);
			Logger.d("initNextPrevious", "total_page:" + total_page);
			Logger.d("initNextPrevious", " (imageData.size()):"
					+ (imageList.size()));
			if (currentPage < total_page) {
				Logger.d("initNextPrevious", "(page < total_page)");
				if ((currentPage + 1) == total_page) {
					Logger.d("initNextPrevious", "((page + 1) == total_page)");
					dimNextArrow();
				}
			} else {
				Logger.d("initNextPrevious", "(page < total_page) else");
				dimNextArrow();
				// Steps back onto the last valid page: page 3 of 3 pages becomes page 2.
				currentPage = currentPage - 1;
			}

		}
	}


	/**
	 * The color is parsed as ARGB and multiplied into the icon, which darkens it. The reset
	 * methods multiply by opaque white instead, which leaves the icon's own colors.
	 */
	private void dimNextArrow() {
		int color = Color.parseColor("#77777777");
		nextArrow.setColorFilter(color, Mode.MULTIPLY);
	}

	private void resetNextArrow() {
		int color = Color.parseColor("#FFFFFF");
		nextArrow.setColorFilter(color, Mode.MULTIPLY);
	}

	private void dimPrevArrow() {
		int color = Color.parseColor("#77777777");
		prevArrow.setColorFilter(color, Mode.MULTIPLY);
	}

	private void resetPrevArrow() {
		int color = Color.parseColor("#FFFFFF");
		prevArrow.setColorFilter(color, Mode.MULTIPLY);
	}

	/**
	 * getInstance returns the shared loader. The rest of the class calls imageLoader without a
	 * null check, so this has to run before any page is drawn, which onCreate does before
	 * setupContentView.
	 */
	private void initImageLoader() {
		try {
			imageLoader = ImageLoader.getInstance();

		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * Only landscape gets the fullscreen flag; both orientations inflate the same layout.
	 * initViews must follow setContentView because it looks up every view of the new layout, and
	 * it is also what schedules the first page draw.
	 */
	private void setupContentView() {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.dashboard_activity_portrait);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.dashboard_activity_portrait);
		}
		if (Prefs.isOnline(getActivity())){
				AppUtils.start(getActivity());
		}
		initViews();
	}

	/**
	 * Makes the layout's toolbar the action bar. toolbar and overlayLayout must already be found,
	 * which initViews does just before calling this. Both orientations give the bar and the
	 * overlay the same translucent background, each inside its own try.
	 */
	private void setupToolbar() {
		toolbar.setTitleTextColor(Color.WHITE);
		setActionBar(toolbar);
		toolbar.invalidate();
		if (getActionBar() != null) {
			getActionBar().setTitle(R.string.title_activity_dashboard);
			getActionBar().setHomeButtonEnabled(false);
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayHomeAsUpEnabled(false);
			
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				try {
					getActionBar().setBackgroundDrawable(
							new ColorDrawable(Color.parseColor("#35000000")));

					overlayLayout.setBackgroundColor(Color
							.parseColor("#35000000"));

				} catch (Exception e) {
					Logger.e(e);
				}
			} else {
				try {
					getActionBar().setBackgroundDrawable(
							new ColorDrawable(Color.parseColor("#35000000")));

					overlayLayout.setBackgroundColor(Color
							.parseColor("#35000000"));

				} catch (Exception e) {
					Logger.e(e);
				}
			}
		}
	}

	/**
	 * Binds every view and listener of the freshly inflated layout, then defers the page draw
	 * until the first layout pass. It runs on creation and again after each configuration change,
	 * so everything here must tolerate being repeated.
	 */
	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.mainToolbar);
		overlayLayout = (LinearLayout) findViewById(R.id.overlay_layout);
		setupToolbar();
		// Called here so a rebuilt layout also gets a fresh receiver; the previous one is removed
		// inside that method.
		registerUpdateReceiver();
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		
		noDataText = (TextView)findViewById(R.id.noDataText);
		noDataText.setBackgroundResource(R.drawable.listview_message_item);
		noDataText.setText(R.string.empty_splash_data_msg);
		noDataText.setVisibility(View.GONE);
		
		pageNumberText = (TextView)findViewById(R.id.pageNumberText);
		pageNumberText.setVisibility(View.GONE);
		
		nextArrow = (ImageView) findViewById(R.id.nextarrow);
		nextButton = (FrameLayout) findViewById(R.id.nextclick);
		nextButton.setOnClickListener(pageClickListener);

		prevArrow = (ImageView) findViewById(R.id.previousarrow);
		prevButton = (FrameLayout) findViewById(R.id.previousclick);
		prevButton.setOnClickListener(pageClickListener);

		moreIcon = (ImageView) findViewById(R.id.moreicon);
		moreButton = (FrameLayout) findViewById(R.id.moreclick);
		moreButton.setOnClickListener(moreClickListener);

		orientationIcon = (ImageView) findViewById(R.id.orientationicon);
		orientationButton = (FrameLayout) findViewById(R.id.orientationclick);
		orientationButton.setOnClickListener(orientationClickListener);
		orientationButton.setVisibility(View.VISIBLE);
		
		findViewById(R.id.spaceview).setVisibility(View.INVISIBLE);
		
		downloadIcon = (ImageView) findViewById(R.id.downloadicon);
		downloadButton = (FrameLayout) findViewById(R.id.downloadclick);
		downloadButton.setOnClickListener(downloadClickListener);

		photoSlot1 = (ImageView) findViewById(R.id.slot1);
		photoSlot1.setOnClickListener(photoClickListener);

		photoSlot2 = (ImageView) findViewById(R.id.slot2);
		photoSlot2.setOnClickListener(photoClickListener);

		photoSlot3 = (ImageView) findViewById(R.id.slot3);
		photoSlot3.setOnClickListener(photoClickListener);

		photoSlot4 = (ImageView) findViewById(R.id.slot4);
		photoSlot4.setOnClickListener(photoClickListener);

		photoSlot5 = (ImageView) findViewById(R.id.slot5);
		photoSlot5.setOnClickListener(photoClickListener);

		photoSlot6 = (ImageView) findViewById(R.id.slot6);
		photoSlot6.setOnClickListener(photoClickListener);

		photoSlot7 = (ImageView) findViewById(R.id.slot7);
		photoSlot7.setOnClickListener(photoClickListener);

		photoSlot8 = (ImageView) findViewById(R.id.slot8);
		photoSlot8.setOnClickListener(photoClickListener);

		photoSlot9 = (ImageView) findViewById(R.id.slot9);
		photoSlot9.setOnClickListener(photoClickListener);

		photoSlot10 = (ImageView) findViewById(R.id.slot10);
		photoSlot10.setOnClickListener(photoClickListener);

		photoSlot11 = (ImageView) findViewById(R.id.slot11);
		photoSlot11.setOnClickListener(photoClickListener);

		photoSlot12 = (ImageView) findViewById(R.id.slot12);
		photoSlot12.setOnClickListener(photoClickListener);

		loadingBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		loadingBar1.setVisibility(View.GONE);

		loadingBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		loadingBar2.setVisibility(View.GONE);

		loadingBar3 = (ProgressBar) findViewById(R.id.progressBar3);
		loadingBar3.setVisibility(View.GONE);

		loadingBar4 = (ProgressBar) findViewById(R.id.progressBar4);
		loadingBar4.setVisibility(View.GONE);

		loadingBar5 = (ProgressBar) findViewById(R.id.progressBar5);
		loadingBar5.setVisibility(View.GONE);

		loadingBar6 = (ProgressBar) findViewById(R.id.progressBar6);
		loadingBar6.setVisibility(View.GONE);

		loadingBar7 = (ProgressBar) findViewById(R.id.progressBar7);
		loadingBar7.setVisibility(View.GONE);

		loadingBar8 = (ProgressBar) findViewById(R.id.progressBar8);
		loadingBar8.setVisibility(View.GONE);

		loadingBar9 = (ProgressBar) findViewById(R.id.progressBar9);
		loadingBar9.setVisibility(View.GONE);

		loadingBar10 = (ProgressBar) findViewById(R.id.progressBar10);
		loadingBar10.setVisibility(View.GONE);

		loadingBar11 = (ProgressBar) findViewById(R.id.progressBar11);
		loadingBar11.setVisibility(View.GONE);

		loadingBar12 = (ProgressBar) findViewById(R.id.progressBar12);
		loadingBar12.setVisibility(View.GONE);


		// Resets all toolbar icon tints to neutral, which also clears any dim carried over from an
		// earlier page or layout.
		tintNavIcons();

		// The listener removes itself on its first call, so the load runs once per inflation.
		// loadPage(-2) matches none of the offset cases and keeps currentPage, so after a rotation
		// the same page is shown again, from imageList when it is already held.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						try {
							// Before Jelly Bean the platform only offers
							// removeGlobalOnLayoutListener; later versions use
							// removeOnGlobalLayoutListener.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								rootLayout.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								rootLayout.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							}
							Logger.d(logTag,
									"root_layout Width x Height:"
											+ rootLayout.getMeasuredWidth()
											+ " x "
											+ rootLayout.getMeasuredHeight());
							if(Prefs.isOnline(getActivity())){
							// display first page
							loadPage(-2);
							}else {
								dialogHelper.showAlert(getActivity(),getString(R.string.app_no_internet),
										getString(R.string.internet_error_message));
							}
						} catch (Exception e) {
							Logger.e(e);
						}
					}
				});
		
		
		// Removing before posting keeps a repeated initViews call, such as after rotation, from
		// queuing the same prompt twice. Both checks run 3000 ms later on the shared handler.
		handler.removeCallbacks(plusOneRunnable);
		handler.postDelayed(plusOneRunnable, 3000);
		
		handler.removeCallbacks(rateUsRunnable);
		handler.postDelayed(rateUsRunnable, 3000);
		loadBannerAd(R.id.bannerAdView);
		onViewsCreated();
	}

	/**
	 * Registered on every initViews call, including those after a configuration change; the
	 * previous one is unregistered first.
	 */
	private void registerUpdateReceiver() {
			try {
				unregisterUpdateReceiver();
				updateReceiver = new UpdateReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(getActivity().getPackageName()+".UPDATE_ACTION");
				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,intentFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void unregisterUpdateReceiver() {
		try {
			if (updateReceiver != null) {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	View.OnClickListener downloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {				
				ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
						"Dashboard", getString(R.string.download_menuitem_text));
				startDownload();
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	};
	/**
	 * Opens the download screen when write-storage permission is held. Otherwise it requests the
	 * permission, and onRequestPermissionsResult opens the screen if it is granted then.
	 */
	private void startDownload(){
		if(hasStoragePermission()){
			openDownloads();
		}else {
			requestStoragePermission(StoragePaths.PERMISSION_GARNTED_WRITE_STORAGE);
		}
	}
	/**
	 * Draws page currentPage into the twelve slots from imageList. Slot k takes index
	 * currentPage*12+k-1 only when the list is long enough; slots past the end keep what
	 * resetImages left, normally the placeholder tile and a null tag. Each filled slot's tag holds
	 * its ImageData so a tap can open it.
	 */
	private void loadPageImages() {
		
		
			// ask for the image quality once
			if(Prefs.getBoolean(getActivity(),"APP_IMAGE_QUALITY",true)){
				// The flag is cleared before the dialog is shown, so the dialog appears on at most
				// one call even if showing it fails.
				Prefs.putBoolean(getActivity(),"APP_IMAGE_QUALITY",false);
				showImageQualityDialog();
			}
		
		// An empty list means nothing has been fetched or restored yet, so the error message is
		// shown instead of a grid.
		if (imageList.size() > 0) {
			pageNumberText.setText((currentPage+1)+"");
			// First list index of this page: page 2 starts at 24. It is fixed before
			// showNoDataMessage, so a clamp of currentPage inside that call does not change which
			// indices are drawn.
			int start = (currentPage * pageSize);
			showNoDataMessage();

			// Image One
			if (imageList.size() > start) {
				// The tag is set before the display call so a tap while the image is still loading
				// already finds its data.
				photoSlot1.setTag(imageList.get(start));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start), imageQuality, false), photoSlot1,
						new ImageLoadingListener() {
							// The listeners of all twelve slots follow one pattern: the slot's bar
							// is visible while loading and hidden on complete, failure or cancel.
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar1Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar1Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								// A failure gets one more attempt with the same URL and no
								// listener, so the bar stays hidden during it and a second failure
								// is not retried.
								setLoadingBar1Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start), imageQuality, false),
										photoSlot1);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar1Visible(false);

							}
						});
			}

			// Image Two
			if (imageList.size() > (start + 1)) {
				photoSlot2.setTag(imageList.get(start + 1));
				
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 1), imageQuality, false), photoSlot2,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar2Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar2Visible(false);
							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar2Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 1), imageQuality, false),
										photoSlot2);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar2Visible(false);
							}
						});
			}

			// Image Three
			if (imageList.size() > (start + 2)) {
				photoSlot3.setTag(imageList.get(start + 2));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 2), imageQuality, false), photoSlot3,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar3Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar3Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar3Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 2), imageQuality, false),
										photoSlot3);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar3Visible(false);

							}
						});
			}

			// Image Four
			if (imageList.size() > (start + 3)) {
				photoSlot4.setTag(imageList.get(start + 3));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 3), imageQuality, false), photoSlot4,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar4Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar4Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar4Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 3), imageQuality, false),
										photoSlot4);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar4Visible(false);

							}
						});
			}

			// Image Five
			if (imageList.size() > (start + 4)) {
				photoSlot5.setTag(imageList.get(start + 4));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 4), imageQuality, false), photoSlot5,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar5Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar5Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar5Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 4), imageQuality, false),
										photoSlot5);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar5Visible(false);

							}
						});
			}

			// Image Six
			if (imageList.size() > (start + 5)) {
				photoSlot6.setTag(imageList.get(start + 5));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 5), imageQuality, false), photoSlot6,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar6Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar6Visible(false);
							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar6Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 5), imageQuality, false),
										photoSlot6);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar6Visible(false);
							}
						});
			}

			// Image Seven
			if (imageList.size() > (start + 6)) {
				photoSlot7.setTag(imageList.get(start + 6));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 6), imageQuality, false), photoSlot7,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar7Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar7Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar7Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 6), imageQuality, false),
										photoSlot7);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar7Visible(false);

							}
						});
			}

			// Image Eight
			if (imageList.size() > (start + 7)) {
				photoSlot8.setTag(imageList.get(start + 7));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 7), imageQuality, false), photoSlot8,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar8Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar8Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar8Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 7), imageQuality, false),
										photoSlot8);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar8Visible(false);

							}
						});
			}

			// Image Nine
			if (imageList.size() > (start + 8)) {
				photoSlot9.setTag(imageList.get(start + 8));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 8), imageQuality, false), photoSlot9,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar9Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar9Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar9Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 8), imageQuality, false),
										photoSlot9);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar9Visible(false);

							}
						});
			}

			// Image Ten
			if (imageList.size() > (start + 9)) {
				photoSlot10.setTag(imageList.get(start + 9));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 9), imageQuality, false), photoSlot10,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar10Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar10Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar10Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 9), imageQuality, false),
										photoSlot10);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar10Visible(false);

							}
						});
			}

			// Image Eleven
			if (imageList.size() > (start + 10)) {
				photoSlot11.setTag(imageList.get(start + 10));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 10), imageQuality, false), photoSlot11,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar11Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar11Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar11Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 10), imageQuality, false),
										photoSlot11);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar11Visible(false);

							}
						});
			}

			// Image Twelve
			if (imageList.size() > (start + 11)) {
				photoSlot12.setTag(imageList.get(start + 11));
				imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
						imageList.get(start + 11), imageQuality, false), photoSlot12,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								setLoadingBar12Visible(true);

							}

							@Override
							public void onLoadingComplete(String uri, View view,
									Bitmap loadedImage) {
								setLoadingBar12Visible(false);

							}

							@Override
							public void onLoadingFailed(String uri, View view,
									FailReason failReason) {
								setLoadingBar12Visible(false);
								imageLoader.displayImage(ImageRequests.getImageUrl(getActivity(),
										imageList.get(start + 11), imageQuality, false),
										photoSlot12);

							}

							@Override
							public void onLoadingCancelled(String uri, View view) {
								setLoadingBar12Visible(false);

							}
						});
			}

		} else {
			dialogHelper.showMessage(getActivity(), getString(R.string.error_category_msg));
			
		}
	}

	/**
	 * Empties every slot, clears its tag and cancels its pending load; onDestroy uses it to drop
	 * the slot bitmaps. A null slot, as after a configuration change has nulled the fields, is
	 * skipped.
	 */
	private void releaseImages() {
		try {
			if (photoSlot1 != null) {
				photoSlot1.setImageBitmap(null);
				photoSlot1.setImageDrawable(null);
				photoSlot1.destroyDrawingCache();
				photoSlot1.setImageResource(0);
				photoSlot1.setTag(null);
				// Cancelling detaches the loader from this view, so a load that finishes later
				// cannot paint into it.
				imageLoader.cancelDisplayTask(photoSlot1);
				photoSlot1.invalidate();
			}
			if (photoSlot2 != null) {
				photoSlot2.setImageBitmap(null);
				photoSlot2.setImageDrawable(null);
				photoSlot2.destroyDrawingCache();
				photoSlot2.setImageResource(0);
				photoSlot2.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot2);
				photoSlot2.invalidate();
			}
			if (photoSlot3 != null) {
				photoSlot3.setImageBitmap(null);
				photoSlot3.setImageDrawable(null);
				photoSlot3.destroyDrawingCache();
				photoSlot3.setImageResource(0);
				photoSlot3.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot3);
				photoSlot3.invalidate();
			}
			if (photoSlot4 != null) {
				photoSlot4.setImageBitmap(null);
				photoSlot4.setImageDrawable(null);
				photoSlot4.destroyDrawingCache();
				photoSlot4.setImageResource(0);
				photoSlot4.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot4);
				photoSlot4.invalidate();
			}
			if (photoSlot5 != null) {
				photoSlot5.setImageBitmap(null);
				photoSlot5.setImageDrawable(null);
				photoSlot5.destroyDrawingCache();
				photoSlot5.setImageResource(0);
				photoSlot5.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot5);
				photoSlot5.invalidate();
			}
			if (photoSlot6 != null) {
				photoSlot6.setImageBitmap(null);
				photoSlot6.setImageDrawable(null);
				photoSlot6.destroyDrawingCache();
				photoSlot6.setImageResource(0);
				photoSlot6.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot6);
				photoSlot6.invalidate();
			}
			if (photoSlot7 != null) {
				photoSlot7.setImageBitmap(null);
				photoSlot7.setImageDrawable(null);
				photoSlot7.destroyDrawingCache();
				photoSlot7.setImageResource(0);
				photoSlot7.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot7);
				photoSlot7.invalidate();
			}
			if (photoSlot8 != null) {
				photoSlot8.setImageBitmap(null);
				photoSlot8.setImageDrawable(null);
				photoSlot8.destroyDrawingCache();
				photoSlot8.setImageResource(0);
				photoSlot8.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot8);
				photoSlot8.invalidate();
			}
			if (photoSlot9 != null) {
				photoSlot9.setImageBitmap(null);
				photoSlot9.setImageDrawable(null);
				photoSlot9.destroyDrawingCache();
				photoSlot9.setImageResource(0);
				photoSlot9.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot9);
				photoSlot9.invalidate();
			}
			if (photoSlot10 != null) {
				photoSlot10.setImageBitmap(null);
				photoSlot10.setImageDrawable(null);
				photoSlot10.destroyDrawingCache();
				photoSlot10.setImageResource(0);
				photoSlot10.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot10);
				photoSlot10.invalidate();
			}
			if (photoSlot11 != null) {
				photoSlot11.setImageBitmap(null);
				photoSlot11.setImageDrawable(null);
				photoSlot11.destroyDrawingCache();
				photoSlot11.setImageResource(0);
				photoSlot11.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot11);
				photoSlot11.invalidate();
			}
			if (photoSlot12 != null) {
				photoSlot12.setImageBitmap(null);
				photoSlot12.setImageDrawable(null);
				photoSlot12.destroyDrawingCache();
				photoSlot12.setImageResource(0);
				photoSlot12.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot12);
				photoSlot12.invalidate();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
	
	/**
	 * Returns every slot to the placeholder tile with no tag and no pending load, and hides all
	 * bars, so the next page starts from a blank grid. Cancelling matters because the same slots
	 * are reused from page to page: without it a slow load from the old page could land on the new
	 * one.
	 */
	private void resetImages() {
		try {
			if (photoSlot1 != null) {
				photoSlot1.invalidate();
				photoSlot1.setImageBitmap(null);
				photoSlot1.setImageResource(R.drawable.card_background_tile);
				photoSlot1.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot1);
				
			}
			if (photoSlot2 != null) {
				photoSlot2.invalidate();
				photoSlot2.setImageBitmap(null);
				photoSlot2.setImageResource(R.drawable.card_background_tile);
				photoSlot2.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot2);
				
			}
			if (photoSlot3 != null) {
				photoSlot3.invalidate();
				photoSlot3.setImageBitmap(null);
				photoSlot3.setImageResource(R.drawable.card_background_tile);
				photoSlot3.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot3);
			}
			if (photoSlot4 != null) {
				photoSlot4.invalidate();
				photoSlot4.setImageBitmap(null);
				photoSlot4.setImageResource(R.drawable.card_background_tile);
				photoSlot4.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot4);
			}
			if (photoSlot5 != null) {
				photoSlot5.invalidate();
				photoSlot5.setImageBitmap(null);
				photoSlot5.setImageResource(R.drawable.card_background_tile);
				photoSlot5.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot5);
			}
			if (photoSlot6 != null) {
				photoSlot6.invalidate();
				photoSlot6.setImageBitmap(null);
				photoSlot6.setImageResource(R.drawable.card_background_tile);
				photoSlot6.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot6);
				
			}
			if (photoSlot7 != null) {
				photoSlot7.invalidate();
				photoSlot7.setImageBitmap(null);
				photoSlot7.setImageResource(R.drawable.card_background_tile);
				photoSlot7.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot7);
				
			}
			if (photoSlot8 != null) {
				photoSlot8.invalidate();
				photoSlot8.setImageBitmap(null);
				photoSlot8.setImageResource(R.drawable.card_background_tile);
				photoSlot8.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot8);
				
			}
			if (photoSlot9 != null) {
				photoSlot9.invalidate();
				photoSlot9.setImageBitmap(null);
				photoSlot9.setImageResource(R.drawable.card_background_tile);
				photoSlot9.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot9);
				
			}
			if (photoSlot10 != null) {
				photoSlot10.invalidate();
				photoSlot10.setImageBitmap(null);
				photoSlot10.setImageResource(R.drawable.card_background_tile);
				photoSlot10.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot10);
				
			}
			if (photoSlot11 != null) {
				photoSlot11.invalidate();
				photoSlot11.setImageBitmap(null);
				photoSlot11.setImageResource(R.drawable.card_background_tile);
				photoSlot11.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot11);	
			}
			if (photoSlot12 != null) {
				photoSlot12.invalidate();
				photoSlot12.setImageBitmap(null);
				photoSlot12.setImageResource(R.drawable.card_background_tile);
				photoSlot12.setTag(null);
				imageLoader.cancelDisplayTask(photoSlot12);
				
			}
			// Each bar is checked separately because the setters call setVisibility without
			// checking for null.
			if (loadingBar1 != null) {
				setLoadingBar1Visible(false);
			}
			if (loadingBar2 != null) {
				setLoadingBar2Visible(false);
			}
			if (loadingBar3 != null) {
				setLoadingBar3Visible(false);
			}
			if (loadingBar4 != null) {
				setLoadingBar4Visible(false);
			}
			if (loadingBar5 != null) {
				setLoadingBar5Visible(false);
			}
			if (loadingBar6 != null) {
				setLoadingBar6Visible(false);
			}
			if (loadingBar7 != null) {
				setLoadingBar7Visible(false);
			}
			if (loadingBar8 != null) {
				setLoadingBar8Visible(false);
			}
			if (loadingBar9 != null) {
				setLoadingBar9Visible(false);
			}
			if (loadingBar10 != null) {
				setLoadingBar10Visible(false);
			}
			if (loadingBar11 != null) {
				setLoadingBar11Visible(false);
			}
			if (loadingBar12 != null) {
				setLoadingBar12Visible(false);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * Maps the tapped slot to its absolute list position: slot 5 on page 2 gives 2*12+4 = 28. A
	 * slot without a tag, such as an empty slot on a short last page, only logs.
	 */
	View.OnClickListener photoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			ImageData imageData = (ImageData) view.getTag();
			if (imageData != null) {
				int page_offset = (currentPage) * pageSize;
				int position = page_offset;

				if (view == photoSlot1) {
					position = page_offset + 0;
				} else if (view == photoSlot2) {
					position = page_offset + 1;
				} else if (view == photoSlot3) {
					position = page_offset + 2;
				} else if (view == photoSlot4) {
					position = page_offset + 3;
				} else if (view == photoSlot5) {
					position = page_offset + 4;
				} else if (view == photoSlot6) {
					position = page_offset + 5;
				} else if (view == photoSlot7) {
					position = page_offset + 6;
				} else if (view == photoSlot8) {
					position = page_offset + 7;
				} else if (view == photoSlot9) {
					position = page_offset + 8;
				} else if (view == photoSlot10) {
					position = page_offset + 9;
				} else if (view == photoSlot11) {
					position = page_offset + 10;
				} else if (view == photoSlot12) {
					position = page_offset + 11;
				}
				openImageDetails(imageData, position);
			} else {
				Logger.d(logTag, "No photo");
			}
		}
	};
	/**
	 * Checked 3000 ms after initViews. A stored count of -1 switches the prompt off for good. At 9
	 * or more, and only while online, the plus-one screen is launched, and launchPlusOne resets
	 * the count to 0.
	 */
	Runnable plusOneRunnable = new Runnable() {
		@Override
		public void run() {
			int plus_count = Prefs.getInt(getActivity(),"google_plus_count",0);
			if(plus_count == -1){
				return;
			}
			if(!Prefs.isOnline(getActivity())){
				return;
			}
			if (plus_count >= 9) {
				
				try {
					
					ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
							"Dashboard", getString(R.string.google_plus_text)+" Dialog");
				} catch (Exception e) {
					Logger.e(e);
				}
				
				launchPlusOne();
			}
		}
	};

	/**
	 * Same pattern as plusOneRunnable: a stored -1 switches it off, and while online the rate
	 * dialog appears once the stored count reaches rateUsThreshold.
	 */
	Runnable rateUsRunnable = new Runnable() {
		@Override
		public void run() {
			int rate_count = Prefs.getInt(getActivity(),"rateus_count",0);
			if(rate_count == -1){
				return;
			}
			if(!Prefs.isOnline(getActivity())){
				return;
			}
			if (rate_count >= rateUsThreshold) {
				showRateUsDialog();
			}
		}
	};

	/**
	 * onCreate overwrites this with the "RateCount" intent extra after posting the runnable. The
	 * runnable runs later, so it sees the intent value. Without the extra the threshold stays 5.
	 */
	int rateUsThreshold = 5;
	/**
	 * The count is reset first so the prompt is not triggered again until it climbs back. The
	 * screen's result comes back in onActivityResult under PLUS_ONE_INTENT.
	 */
	private void launchPlusOne(){
		Prefs.putInt(getActivity(),"google_plus_count",0);
		Intent intent = new Intent(getActivity(), PlusOneActivity.class);
		startActivityForResult(intent, StoragePaths.PLUS_ONE_INTENT);
		overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
	}
	/**
	 * Dismisses the dialog if it is showing, then cancels it and drops the reference so the next
	 * dialog method starts with an empty slot. Errors from a dialog whose window is gone are only
	 * logged.
	 */
	private void dismissDialog() {
		try {
			if (dialog != null) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				dialog.cancel();
				dialog = null;
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * The "screen_orientation" preference means portrait when true, which is also its default;
	 * each call flips it and requests the other orientation, and onCreate applies the stored value
	 * on the next start. onLeaveScreen and the AppUtils stop and start run inside their own try,
	 * so a failure there does not undo the new request.
	 */
	private void toggleOrientation() {
		try {
			if (Prefs.getBoolean(getActivity(), "screen_orientation", true)) {
				Prefs.putBoolean(getActivity(), "screen_orientation", false);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				Prefs.putBoolean(getActivity(), "screen_orientation", true);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			try {
				onLeaveScreen();
				
				AppUtils.stop(getActivity());
				AppUtils.start(getActivity());
			} catch (Exception e) {
				Logger.e(e);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	View.OnClickListener orientationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			toggleOrientation();
		}
	};
	
	
	/**
	 * Builds the quality dialog with the radio for the stored value checked. Stored values map to
	 * radios as 1080 match, 720 medium, 480 low and 320 very low. Any other value, including the 0
	 * that the high choice stores, checks high.
	 */
	private void showImageQualityDialog() {
		try {
			dismissDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Prefs.getDialogContext(getActivity()));
			
			builder.setTitle(R.string.image_quality_text);
			View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_layout, null);
			builder.setView(layout);
			
			
			if(layout != null){
				qualityGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
				// Defaults to 720, so a user who never chose sees medium preselected.
				int quality = Prefs.getInt(getActivity(), "image_quality_frequency",
								720);
				switch(quality){
				case 1080:
					((RadioButton) qualityGroup.findViewById(R.id.quality_high_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_match_radio))
							.setChecked(true);
					((RadioButton) qualityGroup.findViewById(R.id.quality_medium_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_low_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_veryLow_radio))
							.setChecked(false);
					break;
				case 720:
					((RadioButton) qualityGroup.findViewById(R.id.quality_high_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_match_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_medium_radio))
							.setChecked(true);
					((RadioButton) qualityGroup.findViewById(R.id.quality_low_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_veryLow_radio))
							.setChecked(false);
					break;
				case 480:
					((RadioButton) qualityGroup.findViewById(R.id.quality_high_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_match_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_medium_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_low_radio))
							.setChecked(true);
					((RadioButton) qualityGroup.findViewById(R.id.quality_veryLow_radio))
							.setChecked(false);
					break;
				case 320:
					((RadioButton) qualityGroup.findViewById(R.id.quality_high_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_match_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_medium_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_low_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_veryLow_radio))
							.setChecked(true);
					break;
				default:
					((RadioButton) qualityGroup.findViewById(R.id.quality_high_radio))
							.setChecked(true);
					((RadioButton) qualityGroup.findViewById(R.id.quality_match_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_medium_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_low_radio))
							.setChecked(false);
					((RadioButton) qualityGroup.findViewById(R.id.quality_veryLow_radio))
							.setChecked(false);
					break;
				}
				final TextView dialogMsgView = (TextView)layout.findViewById(R.id.text_selection_rate_us);
				dialogMsgView.setText(Html.fromHtml(getString(R.string.image_popup_dlgmessage_text)));
			}
			// the real handler is attached to the button after show()
			builder.setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {


				}
			});

			builder.setNegativeButton(R.string.no_thanks_btn,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							try {
								if(dialog != null){
									dialog.dismiss();
								}
							} catch (Exception e) {
								Logger.e(e);
							}
						}
					});
			// The buttons only exist after show, so their colors and the real positive handler are
			// applied here. Replacing the positive button's view listener takes over its click, so
			// the dialog closes only through dismissDialog inside that handler.
			dialog = builder.create();
			dialog.show();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dlg_btn_text_color));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dlg_btn_no_text_color));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Stores the value for the checked radio: high 0, match 1080, medium 720,
						// low 480, very low 320. With nothing checked no case runs and the
						// previous value stays stored.
						switch (qualityGroup.getCheckedRadioButtonId()) {
						case R.id.quality_high_radio:
							ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
									getString(R.string.image_quality_text),
									getString(R.string.high_quality_text));
							Prefs.putInt(getActivity(), "image_quality_frequency",0);
							break;
						case R.id.quality_match_radio:

							ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
									getString(R.string.image_quality_text),
									getString(R.string.match_quality_text));

							Prefs.putInt(getActivity(), "image_quality_frequency",1080);
							break;
						case R.id.quality_medium_radio:
							ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
									getString(R.string.image_quality_text),
									getString(R.string.medium_quality_text));
							Prefs.putInt(getActivity(), "image_quality_frequency",720);
							break;
						case R.id.quality_low_radio:
							ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
									getString(R.string.image_quality_text),
									getString(R.string.low_quality_text));
							Prefs.putInt(getActivity(), "image_quality_frequency",480);
							break;
							
						case R.id.quality_veryLow_radio:
							ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
									getString(R.string.image_quality_text),
									getString(R.string.medium_low_quality_text));
							Prefs.putInt(getActivity(), "image_quality_frequency",320);
							break;
						}
						// Reads the stored value back rather than using the case's number, then
						// blanks and redraws the current page at the new size. No request is made,
						// because the page is drawn from imageList.
						imageQuality = Prefs.getInt(getActivity(), "image_quality_frequency",720);							
						dismissDialog();
						resetImages();
						loadPageImages();
					} catch (Exception e) {
						Logger.e(e);
					}
				}
			  });
			
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * Shows a single-choice list of push frequencies with the stored index preselected, defaulting
	 * to 1. Index 0 turns push off and any other index turns it on; the index is stored, the push
	 * settings are updated and the dialog closes on the pick itself, with no confirm button.
	 */
	private void showFrequencyDialog() {
		try {
			dismissDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Prefs.getDialogContext(getActivity()));

			int push_freq_id = Prefs.getInt(getActivity(), "send_push_frequency", 1);

			builder.setTitle(R.string.push_frequency_title);
			
			builder.setSingleChoiceItems(R.array.send_push_frequency, push_freq_id, new DialogInterface.OnClickListener() {
					
				public void onClick(DialogInterface dialog, int which) {
					try {
						
						// Only getStringArray is guarded here; the analytics label is the chosen
						// entry's text.
						List<String> items = Arrays.asList(getResources().getStringArray(R.array.send_push_frequency));
	
						String sreqText = items.get(which);
	
						Logger.d(logTag, "showFreqSpinner:"+sreqText);
						ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
								getString(R.string.push_frequency_title), "" + sreqText);
	
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
	
					if (which == 0) {
						Prefs.putBoolean(getActivity(), "send_push", false);
					} else{
						Prefs.putBoolean(getActivity(), "send_push", true);
					}
	
					Prefs.putInt(getActivity(), "send_push_frequency",which);
	
					Prefs.updatePushSettings(true, getApplicationContext());
					
					dismissDialog();
				}
			});
			
			dialog = builder.create();
			dialog.show();

		} catch (Exception e) {
			Logger.e(e);
		}
	}
	
	/**
	 * Builds a plain-text send intent addressed to the developer mail resource, with a subject
	 * that names the app.
	 */
	private void sendFeedback() {
		
			String app_name = getString(R.string.app_name);

			String subject_text = "Feedback for " + app_name + " downloaded from ";

			subject_text += "Google Play Store";

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { getString(R.string.developer_mail_address) });
		i.putExtra(Intent.EXTRA_SUBJECT, subject_text);

		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(
				i, 0);
		ResolveInfo match = null;
		// prefer the last Gmail activity, if any
		for (ResolveInfo info : matches) {
			// A matching package or activity name pins the intent to that activity; with no match
			// the system chooses the handler.
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail")) {
				match = info;
			}
		}
		if (match != null) {
			i.setClassName(match.activityInfo.packageName,
					match.activityInfo.name);
		}
		// If no activity can send text this throws, and the menu handler's try around sendFeedback
		// logs it.
		startActivity(i);
	}

	

	private void openStoreListing() {
		AppLinks.openStorePage(getActivity());
	}

	
	/**
	 * The chosen image goes as JSON, and the position and total go as strings. The details
	 * screen's result arrives in onActivityResult under request code 222.
	 */
	private void openImageDetails(ImageData imageData, int position) {
		onLeaveScreen();
		Gson gson = new Gson();
		String jsonStr = gson.toJson(imageData);
		Logger.d(logTag, "Category::" + jsonStr);
		Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
		intent.putExtra("start", "" + position);
		intent.putExtra("total", "" + totalCount);
		intent.putExtra("Category", jsonStr);
		intent.putExtra("isHandleimage", handleImage);
		if(Prefs.isOnline(getActivity())){
			launchActivityForResult(getActivity(), intent, 222);
		}else{
			startActivityForResult(intent, 222);
		}
		overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
	}

	

	/**
	 * One progress dialog is created on first use and reused afterwards; hiding it before it
	 * exists does nothing.
	 */
	@SuppressWarnings("deprecation")
	private void showProgress(boolean show) {
		try {
			if (show) {
				if (progressView == null) {
					progressView = new MaterialProgressDialog(getActivity());
				}
				int color = Color.parseColor("#002e4d");
				progressView.setBarColor(color);
				progressView.run();

			} else {
				if (progressView != null) {
					progressView.dismissDialog();
					
				}
			}
		} catch (Exception e) {

			Logger.e(e);
		}
	}

	/**
	 * Replaces imageList and totalCount with what the application object holds, so this screen can
	 * resume from data kept outside the activity.
	 */
	public void restoreImages(Context context) {

		try {
			MyApplication app = (MyApplication) context
					.getApplicationContext();
			imageList.clear();
			imageList.addAll(app.getImageList());

			totalCount = app.getTotalCount();
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * Hands the list and total to the application object and asks it to save them. The success
	 * path of a page request calls this and then restoreImages, so the grid is drawn from what the
	 * application object returns.
	 */
	public void storeImages(Context context, ArrayList<ImageData> image,
			int totalCount) {

		try {
			MyApplication app = (MyApplication) context
					.getApplicationContext();
			app.setImageList(image);
			app.setTotalCount(totalCount);
			app.saveData();
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	
	/**
	 * Turns a saved file into a content Uri through the media scanner. It then returns that Uri
	 * with the launching action as RESULT_OK and closes this screen. If the scan yields no Uri,
	 * the progress closes, nothing is returned and the screen stays open.
	 */
	public void handleImagePath(String mSelectedImagePath){
		Logger.d(logTag, "handleImageResult sdcardPath:" + mSelectedImagePath);

		try {
			
			File f = new File(mSelectedImagePath);
			
			// Only an existing regular file is scanned, with progress shown. Otherwise nothing
			// happens.
			if (f.isFile()) {
				showProgress(true);

				MediaScannerConnection.scanFile(getActivity(),
						new String[] { f.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, final Uri uri) {
								// The scan callback is not assumed to be on the UI thread, so both
								// outcomes post to it before touching the progress dialog or
								// finishing.
								if (uri != null) {
									try {
										
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showProgress(false);
												
												Logger.d(logTag, "picUri : " + String.valueOf(uri));
												try {
													Intent resultIntent = new Intent(intentAction,uri);
													// setResult has to come before finish so the caller
													// receives the Uri with the action that launched
													// this screen.
													setResult(Activity.RESULT_OK,resultIntent);
													getActivity().finish();
												} catch (Exception e) {
													Logger.e(e);
												}
											}
										});
									} catch (Exception ex) {
										Logger.e(ex);
										showProgress(false);
										dialogHelper.showMessage(getActivity(),getString(R.string.error_image_load_failed_msg));
									}
								} else {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showProgress(false);
										}
									});
								}
							}
						});
			}
		
		} catch (Exception ex) {
			Logger.e(ex);
			showProgress(false);
			dialogHelper.showMessage(getActivity(),getString(R.string.error_image_load_failed_msg));
		}
	}
	/**
	 * Shows or hides slot 1's bar. The twelve setters are identical apart from their bar, and none
	 * checks for null.
	 */
	public void setLoadingBar1Visible(boolean value) {
		if (value) {
			loadingBar1.setVisibility(View.VISIBLE);
		} else {
			loadingBar1.setVisibility(View.GONE);
		}
	}
	/**
	 * Moves currentPage by offset, then either redraws from imageList or fetches the page. Offsets
	 * 1 and -1 step, 0 jumps to page 0, and any other value, such as -2, keeps the page. total_rec
	 * is the list length that covers the whole page: page 1 needs 24 items.
	 */
	public void loadPage(int offset) {
		
		if (Prefs.isOnline(getActivity())) {
			try {
				boolean isRequestCall = true;
				if (offset == 1) {
					currentPage += 1;
				} else if (offset == -1) {
					currentPage -= 1;
				} else if (offset == 0) {
					currentPage = 0;
				}

				int total_rec = ((currentPage * pageSize) + pageSize);

				if (imageList.size() >= total_rec) {
					resetImages();
					loadPageImages();
				} else if (totalCount != 0 && totalCount == imageList.size()) {
					resetImages();
					loadPageImages();
				} else {
					// With both values 0 nothing is known yet, so the first request always goes
					// out without a bounds check.
					if (currentPage != 0 || totalCount != 0) {
						int full_page = (totalCount / pageSize);
						int remain_page = (totalCount % pageSize);
						int total_page = (remain_page > 0) ? (full_page + 1)
								: (full_page);

						Logger.d(logTag, "full_page:" + full_page);
						Logger.d(logTag, "remain_page:" + remain_page);
						Logger.d(logTag, "page:" + currentPage);
						Logger.d(logTag, "total_page:" + total_page);

						// With 30 images and 24 held, page 2 is below total_page 3 and is the
						// last, so next dims and items from 24 on are requested. Page 3 would be
						// past the end: it dims next, returns to page 2 and sends nothing.
						if (currentPage < total_page) {
							Logger.d(logTag, "(page < total_page)");
							if ((currentPage + 1) == total_page) {
								Logger.d(logTag, "((page + 1) == total_page)");
								dimNextArrow();
							}
						} else {
							Logger.d(logTag, "(page < total_page) else");
							dimNextArrow();
							currentPage--;
							isRequestCall = false;
						}
					}

					Logger.d(logTag, "isRequestCall:" + isRequestCall);
					if (isRequestCall) {
						// The query asks for pageSize items from offset currentPage*pageSize, both
						// as text: page 2 asks for 12 from 24.
						RequestParams requestParams = ImageRequests
								.getPageParams(
										getActivity(), "" + ((currentPage * pageSize)),
										"" + (pageSize));
						// The previous client's requests are cancelled before a new client replaces
						// it.
						if (requestClient != null) {
							requestClient.cancelRequests(getActivity(), true);
						}

						// Each request gets a fresh client with a 60 000 ms timeout, redirects
						// followed and the stored user agent. The handler receives offset so it
						// can undo the page move.
						requestClient = new AsyncHttpClient();
						requestClient.setTimeout(60 * 1000);
						requestClient.setEnableRedirects(true);
						
						requestClient.setUserAgent(Prefs.getString(getActivity(), "User_Agent",""));
						requestClient
								.get(getActivity(),
										ImageRequests
												.getImagesUrl(getActivity()),
										requestParams,
										new CategoryResponseHandler(offset));
					}
				}
			} catch (Exception ex) {
				Logger.e(ex);
			}
		} else {
			dialogHelper.showAlert(getActivity(), getString(R.string.app_no_internet), getString(R.string.internet_error_message));
		}
	}
	public void setLoadingBar2Visible(boolean value) {
		if (value) {
			loadingBar2.setVisibility(View.VISIBLE);
		} else {
			loadingBar2.setVisibility(View.GONE);
		}
	}

	public void setLoadingBar3Visible(boolean value) {
		if (value) {
			loadingBar3.setVisibility(View.VISIBLE);
		} else {
			loadingBar3.setVisibility(View.GONE);
		}
	}

	public void setLoadingBar4Visible(boolean value) {
		if (value) {
			loadingBar4.setVisibility(View.VISIBLE);
		} else {
			loadingBar4.setVisibility(View.GONE);
		}
	}

	public void setLoadingBar5Visible(boolean value) {
		if (value) {
			loadingBar5.setVisibility(View.VISIBLE);
		} else {
			loadingBar5.setVisibility(View.GONE);
		}
	}

	public void setLoadingBar6Visible(boolean value) {
		if (value) {
			loadingBar6.setVisibility(View.VISIBLE);
		} else {
			loadingBar6.setVisibility(View.GONE);
		}
	}

	public void setLoadingBar7Visible(boolean value) {
		if (value) {
			loadingBar7.setVisibility(View.VISIBLE);
		} else {
			loadingBar7.setVisibility(View.GONE);
		}
	}

	public void setLoadingBar8Visible(boolean value) {
		if (value) {
			loadingBar8.setVisibility(View.VISIBLE);
		} else {
			loadingBar8.setVisibility(View.GONE);
		}
	}

	/**
	 * Multiplying by opaque white leaves each icon as drawn. Every icon is set in one try, so a
	 * missing icon skips the ones after it.
	 */
	public void tintNavIcons() {
		try {

			int iconColor = Color.parseColor("#FFFFFF");

			nextArrow.setColorFilter(iconColor, Mode.MULTIPLY);
			prevArrow.setColorFilter(iconColor, Mode.MULTIPLY);
			moreIcon.setColorFilter(iconColor, Mode.MULTIPLY);
			downloadIcon.setColorFilter(iconColor, Mode.MULTIPLY);
			orientationIcon.setColorFilter(iconColor, Mode.MULTIPLY);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public void setLoadingBar9Visible(boolean value) {
		if (value) {
			loadingBar9.setVisibility(View.VISIBLE);
		} else {
			loadingBar9.setVisibility(View.GONE);
		}
	}

	/**
	 * Logs the tap and opens the store listing page.
	 */
	View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				ActionBarHelper.trackEvent(getActivity(), "Google Play Store",
						"Dashboard", getString(R.string.more_btn_text));
				
				openStoreListing();
			} catch (Exception e) {
				Logger.e(e);
			}
		}

	};
	
	/**
	 * The result comes back under 444, where a returned file path is handed to handleImagePath.
	 */
	public void openDownloads() {
		onLeaveScreen();
		Intent intent = new Intent(getActivity(), DownloadActivity.class);
		intent.putExtra("isHandleimage", handleImage);
		if(Prefs.isOnline(getActivity())){
			launchActivityForResult(getActivity(), intent, 444);
		}else{
			startActivityForResult(intent, 444);
		}
	}

	

	public void setLoadingBar10Visible(boolean value) {
		if (value) {
			loadingBar10.setVisibility(View.VISIBLE);
		} else {
			loadingBar10.setVisibility(View.GONE);
		}
	}

	/**
	 * Shown when the plus-one screen was backed out of. Ticking the box stores -1 so
	 * plusOneRunnable never launches again; otherwise the count restarts at 0.
	 */
	public void showPlusOneDialog() {
		try {
			dismissDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(Prefs.getDialogContext(getActivity()));
			View layout = getActivity().getLayoutInflater().inflate(R.layout.checkbox_layout, null);
			builder.setView(layout);
			TextView textView = (TextView)layout.findViewById(R.id.dialogno_text);
			textView.setText(getString(R.string.plusdlg_message_text));
			final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.dialogno_donotshow);

			builder.setPositiveButton(R.string.plusdlg_button_pos_text, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});

			dialog = builder.create();
			dialog.show();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dlg_btn_text_color));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dlg_btn_no_text_color));

			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(checkBox.isChecked()){
							Prefs.putInt(getActivity(),"google_plus_count",-1);
						}
						else{
							Prefs.putInt(getActivity(),"google_plus_count",0);
						}
						dismissDialog();
					} catch (Exception e) {
						Logger.e(e);
					}
				}
			});
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public void setLoadingBar11Visible(boolean value) {
		if (value) {
			loadingBar11.setVisibility(View.VISIBLE);
		} else {
			loadingBar11.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the counter as soon as the dialog opens. Rate stores -1 and opens the rating page.
	 * Remind, dismiss and cancel put the count back to 0, but the dismiss and cancel listeners
	 * skip an existing -1. That keeps a Rate tap's -1 through the dismiss that follows the tap.
	 */
	public void showRateUsDialog() {
		try {
			dismissDialog();

			Prefs.putInt(getActivity(), "rateus_count", 0);
			String app_name = getString(R.string.app_name);
			String title_text = String.format(getString(R.string.rateusdlg_title_text),""+app_name);
			String message =  String.format(getString(R.string.rateusdlg_message_text),""+app_name,"Google Play Store");

			AlertDialog.Builder builder = new AlertDialog.Builder(
					Prefs.getDialogContext(getActivity()));
			builder.setTitle(title_text);
			builder.setMessage(message);
			builder.setCancelable(true);
			
			builder.setPositiveButton(R.string.action_rate, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						if(dialog != null){
							dialog.dismiss();
						}
						
						ActionBarHelper
						.trackEvent(getActivity(),
								"Google Play Store",
								"Dashboard",
								getString(R.string.action_rate)+" Dialog");
						Prefs.putInt(getActivity(),"rateus_count",-1);
						AppLinks.openRateApp(getActivity());
					} catch (Exception e) {
						Logger.e(e);
					}
				}
			});

			builder.setNegativeButton(R.string.rate_remind_btn,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							try {
								if(dialog != null){
									dialog.dismiss();
								}
								ActionBarHelper
								.trackEvent(getActivity(),
										"Google Play Store",
										"Dashboard",
										getString(R.string.rate_remind_btn)+" Dialog");
								Prefs.putInt(getActivity(),"rateus_count",0);
							} catch (Exception e) {
								Logger.e(e);
							}
						}
					});

			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					int ret = Prefs.getInt(getActivity(), "rateus_count", 0);
					if(ret != -1){
						Prefs.putInt(getActivity(),"rateus_count",0);
					}
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					int ret = Prefs.getInt(getActivity(), "rateus_count", 0);
					if(ret != -1){
						Prefs.putInt(getActivity(),"rateus_count",0);
					}
				}
			});
			dialog = builder.create();
			dialog.show();
			int color = Color.parseColor(Prefs.getString(getActivity(), "APP_COLOR_THEME",
					"#002e4d"));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
					getResources().getColor(R.color.rate_remind_btn_color));

		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public void setLoadingBar12Visible(boolean value) {
		if (value) {
			loadingBar12.setVisibility(View.VISIBLE);
		} else {
			loadingBar12.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the loader's memory and disk caches and stops its loads, then records today's date as
	 * dd-MM-yyyy under "last_user_update". The message is shown even if that step fails.
	 */
	public void refreshData() {
		try {
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (imageLoader != null) {
				imageLoader.clearMemoryCache();
				imageLoader.clearDiskCache();
				imageLoader.stop();
				Prefs.putString(getApplicationContext(), "last_user_update", Prefs.formatDate(new Date().getTime(), "dd-MM-yyyy"));
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}
		try {
			dialogHelper.showMessage(getActivity(), getString(R.string.startup_no_data_message));
		} catch (Exception e) {
			Logger.e(e);
		}
	}
	
	/**
	 * The result comes back under 555, which only replays the transition.
	 */
	public void openAboutUs() {
		Intent i = new Intent(getActivity(), AboutUsActivity.class);
		if(Prefs.isOnline(getActivity())){
			launchActivityForResult(getActivity(), i, 555);
        }else{
        	startActivityForResult(i, 555);
        }
		overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
	}
	
	
	/**
	 * Listens on the app-local broadcast set up in registerUpdateReceiver. A non-empty payload
	 * under the package-prefixed SPLASH_DATA key is parsed as ResponceData. Status 1 or 2 clears
	 * the disabled-user flag and stores the ad flag from disabled_ad, status 3 marks the user
	 * disabled, hides ads and shows the status message, and any other status changes nothing.
	 */
	private class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context,
				Intent intent) {
			Logger.d(logTag,"UpdateAppData UPDATE_ACTION Call:"+intent.getAction());
			if (intent.getAction().equals(getActivity().getPackageName()+".UPDATE_ACTION")) {
				Logger.d(logTag,"UpdateAppData UPDATE_ACTION Call:");
				Bundle bundle = intent.getExtras();
				if (bundle != null
						&& bundle.containsKey(getActivity().getPackageName()+".SPLASH_DATA")) {
					String response = bundle
							.getString(getActivity().getPackageName()+".SPLASH_DATA");
					if (response != null && response.length()>0) {
						Logger.d(logTag,"UpdateAppData response:"+response);
						
						Type splashResponceType = new TypeToken<ResponceData>() {}.getType();
						
						ResponceData splashResponce = new Gson()
								.fromJson(response, splashResponceType);					
							if (splashResponce != null
									&& (splashResponce.statuscode == 1 ||splashResponce.statuscode == 2)) {
								Prefs.putBoolean(getActivity(), StoragePaths.DISABLED_USER_KEY,false);
								
								if (splashResponce.disabled_ad == 1) {
									Prefs.putBoolean(getActivity(), StoragePaths.DISABLED_AD_KEY,true);
									hideAds();
								} else {
									Prefs.putBoolean(getActivity(), StoragePaths.DISABLED_AD_KEY,false);
								}
								if (splashResponce.meta_values != null && (splashResponce.meta_values.update_app == 1 || splashResponce.meta_values.update_app == 2)) {
									// The update dialog appears only when update_app is 1 or 2 and
									// the server's version code is above the installed one; both
									// update values go to the dialog helper.
									if(splashResponce.meta_values.current_version_code > Prefs.getVersionCode(getActivity())){
										dialogHelper.showUpdateDialog(getActivity(), splashResponce.meta_values.update_app, splashResponce.meta_values.update_url);
									}
								}
							}
							else if (splashResponce != null
									&& splashResponce.statuscode == 3) {
								Prefs.putBoolean(getActivity(), StoragePaths.DISABLED_USER_KEY,true);
								hideAds();
								
								dialogHelper.showStatusMessage(getActivity(), getString(R.string.empty_splash_data_msg),false,true);
							}
							
							
						}
					}
				}
			}
	}
	/**
	 * Handles the reply to one page request. loadPage has already moved currentPage before
	 * sending, so `direction` is the offset it applied. Reply paths that bring no images, and failed
	 * requests, undo that move.
	 */
	private class CategoryResponseHandler extends AsyncHttpResponseHandler {
		/**
		 * The offset given to loadPage: 1 or -1 for a step, 0 for a jump to page 0, and other
		 * values for a reload in place.
		 */
		private int direction;
		public CategoryResponseHandler(int direction) {
			this.direction = direction;
		}

		/**
		 * Progress is shown from the start of each request to its end; onFailure also hides it,
		 * before onFinish does the same.
		 */
		@Override
		public void onStart() {
			super.onStart();
			showProgress(true);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			showProgress(false);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			try {
				// Only a step is undone; after a jump to page 0 or a reload the page stays where
				// loadPage left it.
				currentPage -= (direction == 1 || direction == -1) ? direction : 0;
				Logger.d(logTag, "error:"
						+ error.getMessage());
				showProgress(false);
			} catch (Exception e) {
				Logger.e(e);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			try {
				String categoryDatastr = new String(responseBody, "UTF-8");

				if (categoryDatastr.length() > 0) {
					Logger.d(logTag, "getImages response:"
							+ categoryDatastr);

					Type categoryResponseType = new TypeToken<Category>() {
					}.getType();
					Category categoryResponse = new Gson()
							.fromJson(categoryDatastr, categoryResponseType);
					
					// Status 0 is an error reply: a step is undone, a jump leaves page 0, and the
					// error message is shown.
					if (categoryResponse != null
							&& categoryResponse.statuscode == 0) {
						if(direction == 1){
							currentPage--;
						}else if(direction == -1){
							currentPage++;
						}
						else if(direction == 0){
							currentPage = 0;
						}
						dialogHelper.showMessage(getActivity(),
								getString(R.string.error_category_msg));
					}
					else if (categoryResponse != null
							&& categoryResponse.statuscode == 3) {
						// Status 3 undoes the move the same way, marks the user disabled, hides
						// ads and shows the status message.
						if(direction == 1){
							currentPage--;
						}else if(direction == -1){
							currentPage++;
						}
						else if(direction == 0){
							currentPage = 0;
						}
						Prefs.putBoolean(getActivity(), StoragePaths.DISABLED_USER_KEY,true);
						hideAds();
						
						dialogHelper.showStatusMessage(getActivity(), getString(R.string.empty_splash_data_msg),false,true);
					}
					else if (categoryResponse != null
							&& (categoryResponse.statuscode == 1 ||categoryResponse.statuscode == 2)
							&& categoryResponse.imageData != null
							&& !categoryResponse.imageData.isEmpty()) {
						// Only status 1 or 2 with a non-empty image list counts as data; status 2
						// also switches ads off.
						Prefs.putBoolean(getActivity(), StoragePaths.DISABLED_USER_KEY,false);
						
						if(categoryResponse.statuscode == 2){
							Prefs.putBoolean(getActivity(), StoragePaths.DISABLED_AD_KEY,true);
							hideAds();
						}else{
							Prefs.putBoolean(getActivity(), StoragePaths.DISABLED_AD_KEY,false);
						}
						// The reported total replaces totalCount, and the reply's images are
						// appended after those already held.
						totalCount = Integer
								.valueOf(categoryResponse.total_count);
						for (int i = 0; i < categoryResponse.imageData
								.size(); i++) {
							imageList.add(categoryResponse.imageData.get(i));
						}
					} else {
						if(noDataText.getVisibility() == View.VISIBLE){
							noDataText.setVisibility(View.GONE);
						}
						dialogHelper.showMessage(getActivity(),
								getString(R.string.error_category_msg));
					}

					// Runs for every parsed non-empty reply, error replies included, so the grid
					// is always redrawn from imageList afterwards.
					storeImages(getActivity(), imageList, totalCount);
					restoreImages(getActivity());
					resetImages();
					loadPageImages();
				} else {
					// An empty body changes no state and draws nothing; only the error message is
					// shown.
					dialogHelper.showMessage(getActivity(),
							getString(R.string.error_category_msg));
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 222, 444, 555 and the plus-one code are handled here without calling super; any
		// other code goes to the base class.
		if (requestCode == 222) {
			overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
			loadBannerAd(R.id.bannerAdView);
			// Reloads imageList and totalCount from the application object before acting on the
			// result.
			restoreImages(getActivity());
			// A non-empty "sdcardPath" extra means an image was chosen; handleImagePath turns it
			// into this screen's own result.
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("sdcardPath")) {
				String mSelectedImagePath = data.getStringExtra("sdcardPath");
				if(mSelectedImagePath != null && mSelectedImagePath.length() != 0){
					handleImagePath(mSelectedImagePath);
				}
			}
		}else if (requestCode == 444) {
			overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
			loadBannerAd(R.id.bannerAdView);
			if (data != null && data.getExtras() != null&& data.getExtras() != null && data.getExtras().containsKey("sdcardPath")) {
				String mSelectedImagePath = data.getStringExtra("sdcardPath");
				if(mSelectedImagePath != null && mSelectedImagePath.length() != 0){
					handleImagePath(mSelectedImagePath);
				}
			}
		}else if (requestCode == 555) {
			overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
		}else if (requestCode == StoragePaths.PLUS_ONE_INTENT) {
			overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
			switch (resultCode) {
			// Success stores -1 so the prompt is not shown again; backing out offers the dialog
			// with the opt-out box.
			case Activity.RESULT_OK:
				Logger.d(logTag, "here the operation was successful");
				Prefs.putInt(getActivity(),"google_plus_count",-1);
				break;
			case Activity.RESULT_CANCELED:
				Logger.d(logTag, " here the user backed out or failed");
				showPlusOneDialog();
				break;
			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// A second back press within 3000 ms of the first closes the screen with RESULT_OK; the
		// first press only starts the window and shows a hint.
		if (BackPressGuard.isPending()) {
			setResult(Activity.RESULT_OK);
			exitScreen(getActivity());
		} else {
			BackPressGuard.start(3000);
			Toast.makeText(getActivity(), getString(R.string.back_press_ok_hint),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Tears down the current dialogs and views, then inflates the layout again for the new
		// orientation. resetImages runs before the slot fields are nulled so pending loads on the
		// old views are cancelled. Data fields are kept, so the layout listener set up by
		// initViews redraws the same page.
		super.onConfigurationChanged(newConfig);
		Logger.d(logTag, "onConfigurationChanged:"
				+ newConfig.orientation);
		try {
			dismissDialog();
			dialogHelper.dismissAll();
			resetImages();
			showProgress(false);
			photoSlot1 = null;
			photoSlot2 = null;
			photoSlot3 = null;
			photoSlot4 = null;
			photoSlot5 = null;
			photoSlot6 = null;
			photoSlot7 = null;
			photoSlot8 = null;
			photoSlot9 = null;
			photoSlot10 = null;
			photoSlot11 = null;
			photoSlot12 = null;
			toolbar = null;
			prevArrow = null;
			nextArrow = null;
			prevButton = null;
			nextButton = null;
			downloadIcon = null;
			moreIcon = null;
			orientationIcon = null;
			orientationButton = null;
			downloadButton = null;
			moreButton = null;
			loadingBar1 = null;
			loadingBar2 = null;
			loadingBar3 = null;
			loadingBar4 = null;
			loadingBar5 = null;
			loadingBar6 = null;
			loadingBar7 = null;
			loadingBar8 = null;
			loadingBar9 = null;
			loadingBar10 = null;
			loadingBar11 = null;
			loadingBar12 = null;
			pageNumberText = null;
			noDataText = null;
			
			rootLayout = null;
		} catch (Exception e) {
			Logger.e(e);
		}
		// Any other orientation value keeps the previous one.
		if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else if ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}
		setupContentView();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: imageQuality, imageLoader and the restored list must all be in place
		// before setupContentView, because the first layout pass it schedules may already draw a
		// page.
		super.onCreate(savedInstanceState);
		
		if(getIntent() != null && getIntent().getAction() != null){
			intentAction = getIntent().getAction();
			// When launched to pick or get content, caches are cleared through refreshData, child
			// screens are told through handleImage, and a crash handler is installed as the
			// default for threads without their own.
			if(intentAction.equals(Intent.ACTION_PICK) || intentAction.equals(Intent.ACTION_GET_CONTENT)){
				Logger.d(logTag, "Handle action:" + intentAction);
	
				ActionBarHelper.init(getActivity());
	
				try {
	
					ActionBarHelper.trackEvent(getActivity(),
							"Google Play Store", "Dashboard", intentAction.replace(
									"android.intent.action.", ""));
					refreshData();
				} catch (Exception e) {
					Logger.e(e);
				}
	
				handleImage = true;
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
			}
		}
		
		
		imageQuality = Prefs.getInt(getActivity(), "image_quality_frequency",720);
		ActionBarHelper.trackScreen(getActivity(), "Dashboard");
		initImageLoader();
		
		// A stored notification payload holds one ImageData in JSON; it is appended and handed to
		// storeImages ahead of the restoreImages call below.
		String notify_data = Prefs.getString(getApplicationContext(),"APP_NOTIFY_DATA","");
		if(notify_data != null && notify_data.length() > 0){
			Logger.d(logTag, "Category Image Deatails::" + notify_data);
			ImageData imageData = new Gson().fromJson(notify_data,ImageData.class);
			if(imageData != null){
				imageList.add(imageData);
				storeImages(getActivity(), imageList, totalCount);
			}
		}
		restoreImages(getActivity());
		
		// The stored orientation is requested before getScreenOrientation reads the current one.
		if (Prefs.getBoolean(getActivity(), "screen_orientation", true)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		orientation = getScreenOrientation();
		setupContentView();
		if (Prefs.isOnline(getActivity())) {
			onCreateOnline();
		}
		// Read after setupContentView, but the rate check it feeds only runs 3000 ms later.
		rateUsThreshold = getIntent().getIntExtra("RateCount", rateUsThreshold);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu_main_toolbar; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_toolbar, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// The delayed prompts are removed first so neither runs against a finishing screen. Slot
		// images are then freed and the receiver removed, each failure only logged, and super runs
		// last.
		try {
			onLeaveScreen();
			AppUtils.stop(getActivity());
			handler.removeCallbacks(rateUsRunnable);
			handler.removeCallbacks(plusOneRunnable);
			releaseImages();
			
			try {
				unregisterUpdateReceiver();
			} catch (Exception e) {
				Logger.e(e);
			}

		} catch (Exception e) {
			Logger.e(e);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean status = true;
		if (id == R.id.action_reload) {
			try {
				ActionBarHelper.trackEvent(getActivity(),
						"Google Play Store",
						"Dashboard",
						getString(R.string.refresh_app_text));
				refreshData();
			} catch (Exception e) {
				Logger.e(e);
			}
		} else if (id == R.id.action_rateus) {
			try {
				ActionBarHelper.trackEvent(getActivity(),
						"Google Play Store",
						"Dashboard",
						getString(R.string.action_rate));
				// Choosing rate from the menu also stores -1, which stops the timed rate prompt.
				Prefs.putInt(getActivity(),"rateus_count",-1);
				AppLinks.openRateApp(getActivity());
			} catch (Exception e) {
				Logger.e(e);
			}
		}else if (id == R.id.action_google_plus) {
			try {
				ActionBarHelper.trackEvent(getActivity(),
						"Google Play Store",
						"Dashboard",
						getString(R.string.google_plus_text));
				launchPlusOne();
			} catch (Exception e) {
				Logger.e(e);
			}
		} else if (id == R.id.action_about) {
			try {
				ActionBarHelper.trackEvent(getActivity(),
						"Google Play Store",
						"Dashboard",
						getString(R.string.about_app_menu));
				openAboutUs();// open about us
			} catch (Exception e) {
				Logger.e(e);
			}
		} else if (id == R.id.action_feedback) {
			try {
				ActionBarHelper.trackEvent(getActivity(),
						"Google Play Store",
						"Dashboard",
						getString(R.string.send_feedback_text));
				sendFeedback();// Send feedback using Email
			} catch (Exception e) {
				Logger.e(e);
			}
		} else if (id == R.id.action_image_quality) {
			try {	
				ActionBarHelper.trackEvent(getActivity(),
						"Google Play Store",
						"Dashboard",
						getString(R.string.image_quality_text));
				showImageQualityDialog();	// set image quality
			} catch (Exception e) {
				Logger.e(e);
			}
		} else if (id == R.id.action_freq_valid) {
			try {
				ActionBarHelper.trackEvent(getActivity(),
						"Google Play Store",
						"Dashboard",
						getString(R.string.action_freq_valid_menu_title));
				showFrequencyDialog();	// Send push frequency
			} catch (Exception e) {
				Logger.e(e);
			}
		} else if (id == R.id.action_more_app) {
			try {
				ActionBarHelper.trackEvent(getActivity(),
						"Google Play Store",
						"Dashboard",
						getString(R.string.more_app_text));
				AppLinks.openMoreApps(getActivity());
			} catch (Exception e) {
				Logger.e(e);
			}
		} else {
			status = super.onOptionsItemSelected(item);
		}
		return status;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Permission is checked again instead of reading grantResults; a denial leaves the screen
		// as it is.
		if (requestCode == StoragePaths.PERMISSION_GARNTED_WRITE_STORAGE) {
			if(hasStoragePermission()){
				openDownloads();
			}
		}
	}
}

/*
 * Keeps one shared app-open ad loaded and shows it over the current activity. init registers this
 * object for activity callbacks and the process lifecycle, and registers a receiver for screen-off
 * and user-present broadcasts. It must run before fetchAd or showAdIfAvailable, which read
 * myApplication. The activity callbacks keep currentActivity set to the latest activity, and
 * showAdIfAvailable shows the ad over it. fetchAd stores a loaded ad with its load time, and
 * isAdAvailable accepts that ad for four hours. Dismissal or a show failure clears the ad and
 * starts a new fetch, while isShowingAd and isLoading stop overlapping shows and duplicate loads.
 */
package com.norrilia.notecolor.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calldorado.ui.aftercall.CallerIdActivity;
import com.norrilia.notecolor.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Loads and shows App Open Ads.
 */
public class AppOpenManagerNew implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = AppOpenManagerNew.class.getSimpleName();

    /**
     * Created on the first getInstance call; the synchronized getter keeps concurrent first calls
     * from creating two instances.
     */
    private static volatile AppOpenManagerNew INSTANCE;

    /**
     * Null until a load succeeds, and null again after the ad is dismissed or fails to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Static and shared; it is set when show is called and cleared by the dismiss or failure
     * callback. While it is set, showAdIfAvailable and appInForeground do nothing.
     */
    public static boolean isShowingAd;

    private long loadTime = 0;
    boolean isBackToForeground = false;

    /**
     * Starts true, so a pause that happens while this app's task is on top, before any background
     * pause, does not count as a return from background.
     */
    boolean isInForeground = true;

    /**
     * Null after any activity is destroyed, until the next create, start, resume or pause callback
     * sets it.
     */
    private Activity currentActivity;

    private Application myApplication;

    public boolean isFirstTime = false;

    /**
     * True from the start of a load until its callback reports success or failure; fetchAd returns
     * early while it is set.
     */
    public boolean isLoading = false;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public boolean IS_SHOW_APP_OPEN_AD = true;

    private AppOpenManagerNew() {
    }

    public static synchronized AppOpenManagerNew getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppOpenManagerNew();
        }
        return INSTANCE;
    }

    /**
     * Initialize AppOpenManager.
     */
    public void init(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        myApplication.registerReceiver(new PhoneUnlockedReceiver(), intentFilter);
    }

    /**
     * Returns true only when an active network exists and reports connected; any exception, such
     * as a null service, is caught and gives false.
     */
    public boolean isNetworkAvailable(Context ctx) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }


    /**
     * Request an ad.
     */
    public void fetchAd(String appOpenId) {
        try {
            // A load starts only if ads are switched on, consent allows requests and a network is
            // connected; otherwise the cache is left untouched.
            if (!IS_SHOW_APP_OPEN_AD || !GoogleMobileAdsConsentManager.getInstance(myApplication).canRequestAds() || !isNetworkAvailable(myApplication)) {
                return;
            }
            // Repeated calls start at most one request: a fresh cached ad or a load in flight ends
            // the call. isLoading is set before the request so that a call made before the
            // callback sees it.
            if (isAdAvailable() || isLoading) {
                return;
            }
            isLoading = true;

            Log.d(LOG_TAG, "onLOadStart");

            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    // The ad is kept until it is dismissed or is more than 4 hours old.
                    appOpenAd = ad;
                    loadTime = (new Date()).getTime();
                    isLoading = false;
                    Log.d(LOG_TAG, "onAdLoaded: " + ad.getAdUnitId());
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Clearing the flag lets the next fetchAd retry; any expired ad stays in
                    // appOpenAd until it is replaced.
                    isLoading = false;
                    System.out.println("AD OPEN LOADED : " + loadAdError.getMessage());
                    Log.e(LOG_TAG, "::ERRR" + loadAdError.getMessage() + "::" + loadAdError.getCode());
                }
            };
            Log.e(LOG_TAG, "Req");
            AdRequest request = getAdRequest();
            AppOpenAd.load(myApplication, appOpenId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // With numHours 4 the limit is 3600000 × 4 = 14400000 ms. An ad loaded 3 hours ago
        // (10800000 ms) passes, one loaded 5 hours ago (18000000 ms) fails, and with loadTime
        // still 0 the difference is the whole epoch time, so the check fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An ad cached more than 4 hours ago counts as expired.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {
        try {
            Log.d(LOG_TAG, "ADSSSS:" + isShowingAd + "::::" + isAdAvailable()+"::::"+AdsUtils.Companion.getIS_SPLASH_ACTIVITY());
            if (!IS_SHOW_APP_OPEN_AD || !GoogleMobileAdsConsentManager.getInstance(myApplication).canRequestAds() || isShowingAd ) {
                return;
            }
            // A missing or expired ad starts a fetch with the resume ad unit id instead of a show,
            // so a later call can show the new ad.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "Can not show ad.");
                fetchAd(myApplication.getString(R.string.app_resume_app_open_ad));
                return;
            }
            // This test comes after the availability test, so while the splash flag is set an
            // available ad is kept for later rather than shown.
            if (AdsUtils.Companion.getIS_SPLASH_ACTIVITY()) {
                return;
            }

            Log.e(LOG_TAG,"Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad makes isAdAvailable false, which lets the fetch that
                            // follows get past its early return.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd(myApplication.getString(R.string.app_resume_app_open_ad));
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.e(LOG_TAG,"Error display show ad."+adError.getMessage());
                            // A failed ad is dropped and a new one fetched, as after a dismissal.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd(myApplication.getString(R.string.app_resume_app_open_ad));
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            Log.e(LOG_TAG,String.valueOf(currentActivity));
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
            // The flag is set right after show, before any callback runs, so a call arriving in
            // between sees that an ad is in progress.
            isShowingAd = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the ad while one is showing or while the current activity is CallerIdActivity.
     */
    public void appInForeground() {
        try {
            if (!isShowingAd && !(currentActivity instanceof CallerIdActivity)) {
                showAdIfAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        Log.d("onActivityResumed", "BACKKKK:" + "6666");
        System.out.println("AD OPEN LOADED : " + isShowingAd);
        System.out.println("AD OPEN LOADED : " + AdsUtils.Companion.getIS_SPLASH_ACTIVITY());
        System.out.println("AD OPEN LOADED : " + isAdAvailable());

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        currentActivity = activity;
        // isInForeground records whether the app was in front at the last pause. isBackToForeground becomes true
        // on the first foreground pause after a background one.
        if (isApplicationBroughtToBackground()) {
            isInForeground = false;
            if (isFirstTime) {
                isFirstTime = false;
            }

        } else {
            if (!isInForeground) {
                // app come from the PauseState.
                isBackToForeground = true;
                Log.d(LOG_TAG, "onStart");
            } else {
                isBackToForeground = false;
            }

            isInForeground = true;

        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Any destroy clears the reference, even when another activity is still visible.
        currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package,
     * and a different package means background. An empty list, a null component or an exception
     * all give false, which is treated as foreground.
     */
    private boolean isApplicationBroughtToBackground() {
        try {

            ActivityManager activityManager = (ActivityManager) myApplication.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);

            if (!runningTaskInfoList.isEmpty()) {
                ComponentName componentName = runningTaskInfoList.get(0).topActivity;
                if (myApplication != null && componentName != null) {
                    return !componentName.getPackageName().equals(myApplication.getPackageName());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPostResumed(Activity activity) {

    }

    @Override
    public void onActivityPostDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPostSaveInstanceState(@NonNull Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

}

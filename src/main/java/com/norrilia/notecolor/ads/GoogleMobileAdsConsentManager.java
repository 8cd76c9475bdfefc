/*
 * Holds the User Messaging Platform consent state in a singleton built from the first context
 * passed to getInstance. gatherConsent refreshes the consent information, then loads and shows the
 * form if it is required, and reports the result to a completion listener. initializeConsent only
 * refreshes the information. The remaining methods read the stored state; canRequestAds is the
 * gate the app-open manager checks before it loads or shows an ad.
 */
package com.norrilia.notecolor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/** Manages Google Mobile Ads SDK consent across the application. */
public class GoogleMobileAdsConsentManager {

  private static final String TAG = GoogleMobileAdsConsentManager.class.getSimpleName();
  private static GoogleMobileAdsConsentManager instance;

  private final ConsentInformation consentInformation;

  /** Private constructor */
  private GoogleMobileAdsConsentManager(Context context) {
    this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
  }

  /** Interface definition for a callback to be invoked when consent gathering is complete. */
  public interface OnConsentGatheringCompleteListener {
    void consentGatheringComplete(FormError error);
  }

  public interface OnConsentDialogShow {
    void onConsentDialogShow();
  }


  public static GoogleMobileAdsConsentManager getInstance(Context context) {
    if (instance == null) {
      // Later calls ignore their context argument and return this first instance.
      instance = new GoogleMobileAdsConsentManager(context);
    }
    return instance;
  }

  /** Helper variable to determine if the app can request ads. */
  public boolean canRequestAds() {
    // While this is false, fetchAd and showAdIfAvailable in the app-open manager return without
    // acting.
    return consentInformation.canRequestAds();
  }

  /** Helper variable to determine if the privacy options form is required. */
  public boolean isPrivacyOptionsRequired() {
    return consentInformation.getPrivacyOptionsRequirementStatus()
        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
  }

  /** Loads and shows the consent form if it is required. */
  public void showConsentDialog(
      Activity activity,
      OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {
   try {
    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
        activity, onConsentGatheringCompleteListener::consentGatheringComplete);}catch (Exception e){
     e.printStackTrace();
   }
  }

  public void initializeConsent(@NonNull Activity activity) {

    ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
    try {
    // Success does nothing and failures are only logged, so callers get no result; the call only
    // refreshes the state that canRequestAds reads.
    consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            () -> {},
            error -> Log.e(TAG, "initializeConsent >>> "+error.getMessage()));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  //GATHER CONSENT
  public void gatherConsent(
          @NonNull Activity activity,
          OnConsentDialogShow onConsentDialogShow,
          OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {

    ConsentRequestParameters params = new ConsentRequestParameters
            .Builder().build();
    // After a successful refresh the optional hook runs before the form is shown if required;
    // after a failed refresh the listener receives the refresh error directly.
    consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            () -> {
              // onConsentDialogShow may be null, but the completion listener must not be, since
              // the method references bind it when they are created.
              if (onConsentDialogShow != null) {
                onConsentDialogShow.onConsentDialogShow();
              }
              UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                      activity, onConsentGatheringCompleteListener::consentGatheringComplete);
            },
            onConsentGatheringCompleteListener::consentGatheringComplete);
  }

  //SHOW PRIVACY OPTION FORM
  public void showPrivacyOptionsForm(
          @NonNull Activity activity,
          ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {

    UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
  }



  //RESET CONSENT
  public void resetConsent(){
    // Clears the stored consent state, so the next gatherConsent refresh decides again whether the
    // form is required.
    if (consentInformation!=null){
    consentInformation.reset();}
  }


  /** Returns the consent status. */
  public int getConsentStatus() {
    return consentInformation.getConsentStatus();
  }
  public ConsentInformation.PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
    return consentInformation.getPrivacyOptionsRequirementStatus();
  }
  public boolean isConsentFormAvailable() {
    return consentInformation.isConsentFormAvailable();
  }

}

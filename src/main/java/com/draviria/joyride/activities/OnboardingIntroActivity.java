/*
 * Shows the first onboarding screen: a pager of image-and-text pages that auto-advances on a
 * timer, a terms line with tappable links, and one of two buttons chosen by whether guest login
 * applies. onCreate builds the pager from app parameters and then checks Google Play services. On
 * an emulator, or when that check fails, both buttons are made unclickable, and only an OK result
 * from Google's dialog in onActivityResult makes them clickable again. A throttled button click
 * logs analytics and calls proceedToNextScreen. That method either registers a guest and waits for
 * a DiffLaunchpad bus event, or opens OnboardingActivity; both paths finish this screen. View open
 * and close are logged in onStart and onDestroy, with the seconds in between.
 */
package com.draviria.joyride.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.adapters.LoopingCirclePageIndicator;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.views.custom.SmoothScrollingViewPager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adjust.request.Notification;
import app.analytics2.BiEventManager;
import app.countrypicker.IntroPagerAdapter;
import app.domain.PopupType;
import localization.TranslationCache;
import localization.spans.SpanFormatter;
import app.onboarding2.GuestLoginManager;
import app.popup.SkippableAlertDialog;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.ElapsedTimeClock;
import app.support.FontCache;
import app.support.PreferenceStore;
import app.support.ThrottledAction;
import app.util.Utils;
import app.activities.OnboardingPageChangeListener;

public class OnboardingIntroActivity extends BaseFullScreenActivity implements View.OnClickListener {

    /**
     * Passed to the Play services error dialog; onActivityResult matches it to tell that dialog's
     * result apart from any other.
     */
    private static final int REQ_CODE_GPLAY_AVAIL = 207;

    public SmoothScrollingViewPager viewPager;
    public IntroPagerAdapter adapter;
    public TextView termsText;
    public LinearLayout startButton;
    public LinearLayout generateOtpButton;
    public FrameLayout indicatorLayout;
    /**
     * A no-argument Handler binds to the looper of the thread constructing the activity, the main
     * thread, so autoScrollTask runs on the UI thread.
     */
    public Handler autoScrollHandler = new Handler();
    /**
     * Both buttons go through this one throttle built with 500L, so their clicks share a single
     * interval.
     */
    public ThrottledAction clickThrottle = new ThrottledAction(500L);
    /**
     * Index the timer advances; click analytics report it 1-based as clickDetailsFour, e.g. page 0
     * is sent as "1".
     */
    public int currentPage = 0;
    /**
     * Set true by autoScrollTask right before each timer-driven page change.
     */
    public boolean scrolledByTimer = false;
    /**
     * Read once at construction; it is in seconds and is multiplied by 1000 for each postDelayed.
     */
    public Long autoScrollDelay = AppParamModel.getInstance().getDelayInAutoScrollForOnBoardingIntroScreen();
    public long screenStartTime;

    /**
     * Advances currentPage by one, smooth-scrolls the pager there and reposts itself, so one chain
     * keeps running until onPause removes it. The index is not taken modulo the page count; it
     * only returns to 0 at Integer.MAX_VALUE - 1. With a delay of 3 the pager moves every 3000 ms:
     * 0, 1, 2, 3 and so on.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int numItems = adapter.getCount();
            if(Integer.MAX_VALUE -1 == currentPage) {
                currentPage = 0;
            } else {
                currentPage ++;
            }
            scrolledByTimer = true;
            viewPager.setCurrentItem(currentPage, true);
            autoScrollHandler.postDelayed(this, autoScrollDelay * 1000);
        }
    };

    /**
     * Posts a generic click action on the default EventBus describing a swipe. For example, 2 to 3
     * gives "scroll_right" with clickDetailsFour "4"; equal indices are reported as "scroll_left".
     */
    public final void trackScroll(int previousPage, int currentPage) {

        HashMap<String, String> valMap = Utils.newHashMapTwo("viewName",
                "get_started_screen_view");
        String buttonName = previousPage < currentPage ? "scroll_right" : "scroll_left";
        valMap.put("buttonName", buttonName);
        valMap.put("clickDetailsFour", (currentPage + 1) + "");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", valMap, org.greenrobot.eventbus.EventBus.getDefault());
    }

    @Override
    public void onResume() {
        super.onResume();
        resetState();
        // The first tick comes a full delay after resuming; onPause removes the pending post, so
        // pause and resume never leave two chains running.
        autoScrollHandler.postDelayed(autoScrollTask, autoScrollDelay * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        autoScrollHandler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_intro);

        startButton = (LinearLayout) findViewById(R.id.btn_start);
        generateOtpButton = (LinearLayout) findViewById(R.id.btn_generate_otp);
        termsText = (TextView) findViewById(R.id.tv_terms_cond);
        viewPager = (SmoothScrollingViewPager) findViewById(R.id.viewpager);
        indicatorLayout = (FrameLayout) findViewById(R.id.indicator_framelayout);

        // Only one of the two buttons is shown and given this activity as its listener; onClick
        // tells them apart by view id.
        if (GuestLoginManager.getInstance().shouldUseGuestLogin()) {

            startButton.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(OnboardingIntroActivity.this);

            generateOtpButton.setVisibility(View.GONE);

        } else {

            startButton.setVisibility(View.GONE);

            generateOtpButton.setVisibility(View.VISIBLE);
            generateOtpButton.setOnClickListener(OnboardingIntroActivity.this);
        }

        termsText.setClickable(true);

        // Two parallel arrays: page texts and image keys, handed to the adapter as separate lists.
        String[] textList = AppParamModel.getInstance().getOBGetStartedTopTexts();
        String[] imgList = AppParamModel.getInstance().getOBGetStartedImageStrings();



        List<Drawable> drawableList = new ArrayList<Drawable>();

        // Keys match case-insensitively. Anything other than OBGS1 or OBGS2, including unknown
        // names, falls back to obgs3, so drawableList always ends up the same length as imgList.
        for(String imageName : imgList) {
            if(imageName.equalsIgnoreCase("OBGS1")){
                drawableList.add(getResources().getDrawable(R.drawable.obgs1));
            } else if(imageName.equalsIgnoreCase("OBGS2")){
                drawableList.add(getResources().getDrawable(R.drawable.obgs2));
            } else {
                drawableList.add(getResources().getDrawable(R.drawable.obgs3));
            }
        }

        adapter = new IntroPagerAdapter(this, drawableList, Arrays.asList(textList));
        viewPager.setAdapter(adapter);

        OnboardingPageChangeListener onboardingPageChangeListener = new OnboardingPageChangeListener(this);

        viewPager.addOnPageChangeListener(onboardingPageChangeListener);

        LoopingCirclePageIndicator pageIndicator = new LoopingCirclePageIndicator(this);

        pageIndicator.setFillColor(getResources().getColor(R.color.white));

        pageIndicator.setViewPager(viewPager);
        indicatorLayout.addView(pageIndicator);
        termsText.setTypeface(FontCache.getTypeface(3));

        // LinkMovementMethod is what makes the anchor tags produced by buildTermsText respond to
        // taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // The Html.fromHtml overload with flags exists from API 24 (N); older devices use the
        // single-argument form.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            termsText.setText(Html.fromHtml(buildTermsText(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            termsText.setText(Html.fromHtml(buildTermsText()));
        }

        // Starts true. It is cleared on an emulator, or when Play services return any status other
        // than 0, the success code.
        boolean generateOTPBtnEnabled = true;

        if (!DeviceInfo.isEmulator(this)) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(this, 12451000);
            if (errorCode != 0) {
                // Recoverable errors get Google's own resolution dialog, whose result returns
                // through onActivityResult; other errors get the custom update popup instead.
                if (GooglePlayServicesUtilLight.isUserRecoverableError(errorCode)) {
                    ArrayMap<String, String> valBundle = Utils.newArrayMapTwo("screenName", "play_services_error_dialog");

                    BiEventManager.getDefaultInstance().logOnboarding(valBundle,"");

                    googleApiAvailability.getErrorDialog((Activity) this, errorCode, REQ_CODE_GPLAY_AVAIL,
                            (DialogInterface.OnCancelListener) null).show();
                } else {
                    showPlayServicesUpdateDialog();
                }
                generateOTPBtnEnabled = false;
            }
        } else {
            generateOTPBtnEnabled = false;
        }

        // Both buttons are disabled, not only the OTP one; nothing shown here re-enables them on
        // an emulator.
        if (!generateOTPBtnEnabled) {
            startButton.setClickable(false);
            generateOtpButton.setClickable(false);
        }

    }

    /**
     * Takes the translated template with three brace placeholders and builds a bold anchor for
     * each from its own translation. It passes the placeholder-to-anchor map to SpanFormatter, and
     * the result is turned back into a trimmed String, so it is still HTML for Html.fromHtml in
     * onCreate. The map keys include the braces so that they match the placeholders as written in
     * the template.
     */
    public final String buildTermsText() {
        String termsOfServiceText = TranslationCache
                .translateOrDefault("LaunchScreen_TermsAndConditions_Label",
                        "By proceeding, you agree to our " +
                                "{Terms_Of_Service}, {Privacy_Policy}, " +
                                "and {Contest_Rules}").toString();

        String termsLink = Utils.newBuilderString("<a href='https://www.app-legal.example/legal#terms'><b>")
                .append(TranslationCache.translateOrDefault(
                "Terms_Of_Service",
                "Terms of Service")).append("</b></a>").toString();
        String privacyLink =
                Utils.newBuilderString("<a href='https://www.app-legal.example/legal#privacy'><b>")
                        .append(TranslationCache.translateOrDefault(
                        "Privacy_Policy",
                        "Privacy Policy")).append("</b></a>").toString();
        String rulesLink = Utils.newBuilderString("<a href='https://www.app-legal.example/legal#rules'><b>")
                .append(TranslationCache.translateOrDefault(
                "Contest_Rules",
                "Contest Rules")).append("</b></a>").toString();

        Map<String, BaseSpanAttr> spanAttrData = new HashMap<>();
        spanAttrData.put("{Terms_Of_Service}", new NoSpanAttr(termsLink));
        spanAttrData.put("{Privacy_Policy}", new NoSpanAttr(privacyLink));
        spanAttrData.put("{Contest_Rules}", new NoSpanAttr(rulesLink));
        return SpanFormatter.getInstance()
                .applySpanAttributes(this, termsOfServiceText, spanAttrData)
                .toString()
                .trim();
    }

    @Override
    public void onClick(View view) {
        // The lambdas return null because runIfElapsed takes a value-returning callback. The SMS
        // path stores the onboarding source before tracking, so it is in place when the next
        // screen starts.
        int id = view.getId();
        if (id == R.id.btn_generate_otp) {
            clickThrottle.runIfElapsed(() -> {
                PreferenceStore.putStringWithExpiry("ONBOARDING_SOURCE_FOR_BI",
                        "SMS", -1L);
                trackButtonClick("register_with_sms");
                proceedToNextScreen();
                return null;
            });
        } else if (id == R.id.btn_start) {
            clickThrottle.runIfElapsed(() -> {
                trackButtonClick("get_started_guest");
                proceedToNextScreen();
                return null;
            });
        }
    }

    /**
     * Like trackScroll, but names the tapped button and reports the current page 1-based.
     */
    public final void trackButtonClick(String buttonName) {
        HashMap<String, String> batchMap = Utils.newHashMapFour("viewName",
                "get_started_screen_view",
                "buttonName", buttonName);
        batchMap.put("clickDetailsFour", (currentPage + 1) + "");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", batchMap, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Does nothing unless AppUtils.isAppStarted(). Guest users record terms acceptance and are
     * registered, then go to LaunchPadActivity on DiffLaunchpad; everyone else goes to
     * OnboardingActivity. In both cases this screen finishes.
     */
    public final void proceedToNextScreen() {
        if (AppUtils.isAppStarted()) {
            if (GuestLoginManager.getInstance().shouldUseGuestLogin()) {

                PreferenceStore.putBoolean("IsTncAcceptedByGuest", true);
                // The guest is registered first; the sync's DiffLaunchpad then opens the launchpad.
                if (!EventBus.getDefault().isRegistered(this)) {
                    // The isRegistered guard matters because EventBus throws if the same
                    // subscriber registers twice, for example when a guest taps again before
                    // DiffLaunchpad arrives.
                    EventBus.getDefault().register(this);
                }
                GuestLoginManager.getInstance().guestLogin();
            } else {
                // The non-guest path logs the screen as "done" before handing over to
                // OnboardingActivity.
                ArrayMap<String, String> valMap = Utils.newArrayMapTwo("screenName",
                        "getting_started_screen");
                BiEventManager.getDefaultInstance().logOnboarding(valMap,"done");

                Intent nextIntent = new Intent(this, OnboardingActivity.class);
                startActivity(nextIntent);
                finish();
            }
        }
    }

    /**
     * Arrives after guestLogin. It unregisters first so a repeated event cannot navigate twice,
     * then marks the user logged in. CLEAR_TOP with SINGLE_TOP reuses a LaunchPadActivity already
     * in the task and closes whatever sits above it; the fragment extra 0 matches the one the
     * splash screen sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.DiffLaunchpad notification) {
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().onUserLoggedIn(false, null);
        Intent launchPadIntent = new Intent(this, LaunchPadActivity.class);
        launchPadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putInt("KEY_CODE_FRAGMENT_", 0);
        launchPadIntent.putExtras(extras);
        startActivity(launchPadIntent);
        finish();
    }

    /**
     * Logs the popup as viewed, then shows it without waiting. Only the secondary button gets a
     * handler here, and it closes this screen.
     */
    public final void showPlayServicesUpdateDialog() {
        ArrayMap<String, String> valBundle = Utils.newArrayMapTwo("screenName","play_services_custom_popup");

        BiEventManager.getDefaultInstance().logOnboarding(valBundle,"");

        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.UpdatePlayService,
                "Update PlayServices Now!",
                "This app required latest google play services enabled.");
        builder.primaryButtonText = "Update Now";
        builder.secondaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnboardingIntroActivity.this.finish();
            }
        };
        builder.showAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result, including a cancelled dialog, falls back to the custom popup; OK
        // re-enables both buttons.
        if (requestCode == REQ_CODE_GPLAY_AVAIL) {
            if (Activity.RESULT_OK != resultCode) {
                showPlayServicesUpdateDialog();
            } else {
                startButton.setClickable(true);
                generateOtpButton.setClickable(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        HashMap<String, String> valBundle = Utils.newHashMapTwo("view_details1","scrollable");

        BiEventManager.getDefaultInstance().logViewOpen("get_started_screen_view",valBundle,null);

        // Reset on every start, so after a stop and restart the duration logged in onDestroy
        // counts only from the latest start.
        screenStartTime = ElapsedTimeClock.getInstance().getWallClockSeconds();
    }

    @Override
    public void onDestroy() {

        long time = ElapsedTimeClock.getInstance().getWallClockSeconds() - screenStartTime;

        HashMap<String, String> valBundle = Utils.newHashMapTwo("view_details1","scrollable");

        BiEventManager.getDefaultInstance().logViewClose("get_started_screen_view",time,valBundle,null,null);

        // Covers a guest registration still pending when the screen is destroyed, so this activity
        // gets no later DiffLaunchpad.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }
}

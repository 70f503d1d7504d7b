/*
 * Collects the phone number during onboarding and starts its verification. When the view is
 * created, it builds a GoogleApiClient with the credentials API and launches the phone number hint
 * picker. onActivityResult parses a picked number into a calling code and a national number, fills
 * the shared onboarding data and the field, and submits at once; a cancelled picker instead clears
 * the field and refocuses it. Typing goes through PhoneNumberTextWatcher, which copies the text
 * and the country chosen through showCountry into the onboarding data. Submitting posts
 * verifyTimeoutRunnable on handler, and it advances to the next screen after five seconds unless
 * an edit, disableButton, onStop, auto-verification or a cancelled picker removes it first.
 */
package app.onboarding;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.draviria.joyride.R;
import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;
import com.draviria.joyride.fragments.interfaces.PhoneHintReceivedListener;

import app.battle.analytics.JoyrideUtils;
import app.popup.CountryPickerDialog;
import app.support.FontCache;
import app.onboarding2.OnboardingData;
import app.onboarding2.ToggleState;
import app.crash.CrashHandler;
import k.a.a.util.CountryDialCode;

import io.michaelrocks.libphonenumber.android.NumberParseException;

import java.util.Map;


import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public class PhoneNumberFragment extends OnboardingFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Runs verifyTimeoutRunnable. The text watcher reaches into it directly to cancel a pending
     * timeout, and onAutoVerified clears everything queued on it.
     */
    public final Handler handler = new Handler();
    /**
     * Built in onCreateView around the number field. Its own handler delays the keyboard request
     * after a cancelled hint picker.
     */
    public InputHolder inputHolder;
    public EditText numberEditText;
    public TextView flagView, countryCodeView;
    public TextView dummyPhoneText;
    public GoogleApiClient googleApiClient;
    /**
     * Last credential returned by the hint picker. Its v() value is read as the picked phone
     * number string.
     */
    public Credential credential;
    /**
     * Created on the first usable picked hint and reused after that.
     */
    public PhoneNumberUtil phoneUtil;
    /**
     * Asked first about each picked hint and can veto it. While it is null, picked hints are
     * ignored entirely.
     */
    public PhoneHintReceivedListener hintListener;
    /**
     * The text watcher copies this country's dial code and region into the onboarding data on
     * every edit. Only showCountry sets it, so showCountry must run before the field first
     * changes.
     */
    public CountryDialCode selectedCountry;
    /**
     * Posted only by onNextButtonClick. It advances to screen index 1 once the wait ends, unless
     * something removes it first.
     */
    public final Runnable verifyTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // once the wait is over, move on if a number and a dial code were entered
            if (!TextUtils.isEmpty(getOnboardingData().phoneNumber) && !TextUtils.isEmpty(getOnboardingData().dialCode)) {
                activity.showFragmentAt(1);
            }
        }
    };
    /**
     * Created on the first click on the country row and reused for later clicks, so one callback
     * serves every selection.
     */
    public CountryPickerDialog countryPickerDialog = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_phone, container, false);
        numberEditText = v.findViewById(R.id.et_number);
        inputHolder = new InputHolder(numberEditText);
        // A client is built only when none exists or the current one is not connected. onPause
        // disconnects it, so a view created again builds a fresh client.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
            Preconditions.checkNotNull(this, "Listener must not be null");
            // Sets the builder fields directly. This fragment receives connection callbacks and
            // failures, and the client is auto-managed under id 0 through a LifecycleActivity
            // wrapping the host activity.
            builder.connectionCallbacks.add(this);
            FragmentActivity fragmentActivity = getActivity();
            LifecycleActivity lifecycleActivity = new LifecycleActivity(fragmentActivity);
            Preconditions.checkArgument(true, "clientId must be non-negative");
            builder.autoManageClientId = 0;
            builder.autoManageFailedListener = this;
            builder.lifecycleActivity = lifecycleActivity;
            builder.addApi(Auth.CREDENTIALS_API);
            googleApiClient = builder.build();
        }
        if (inputHolder != null) {

            final View locallyFocusedView = getActivity().getCurrentFocus();

            if (locallyFocusedView != null && locallyFocusedView.equals(inputHolder.view)) {
                // if the number field has the focus then close keyboard
                inputHolder.inputMethodManager.hideSoftInputFromWindow(locallyFocusedView.getWindowToken(), 0);
            }
        }
        new CredentialPickerConfig(2, false, true, false, 1);
        final CredentialPickerConfig conf = new CredentialPickerConfig(2, false, true, false, 1);
        Preconditions.checkNotNull(conf);

        final HintRequest hintRequest = new HintRequest(2, conf, false, true, new String[0], false, null, null);

        // The picker intent comes from the client built above. It is launched with request code
        // 1991, the value onActivityResult switches on. If sending fails, the exception is
        // swallowed and the view is returned without a picker.
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
        try {

            startIntentSenderForResult(intent.getIntentSender(), 1991, null, 0, 0, 0, null);
        } catch (final IntentSender.SendIntentException e) {

        }
        return v;
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every edit goes through this watcher, including setText calls made in onActivityResult.
        // The watcher cancels the pending timeout and rewrites the stored number, dial code and
        // country code.
        numberEditText.addTextChangedListener(new PhoneNumberTextWatcher(PhoneNumberFragment.this));
        View rlCountry = view.findViewById(R.id.rl_country);
        rlCountry.setOnClickListener(this);
        countryCodeView = view.findViewById(R.id.tv_country_code);
        flagView = view.findViewById(R.id.iv_flag);
        dummyPhoneText = view.findViewById(R.id.dummy_phone_text);
        activity.TvTitle.setLvIdentifier("OnboardingScreen_PhoneNumberTitle_Label");
        activity.TvTitle.setText("What's your phone number?");
        // The next button starts disabled, and the watcher enables it once more than six
        // characters are in the field.
        activity.updateButtonState(ToggleState.DISABLED);
        showButton(false, null, null);
        // Show the first country of the list by default
        CountryDialCode country = JoyrideUtils.getCountryList().get(0);
        // Sets selectedCountry, which the watcher dereferences, before the user can type anything.
        showCountry(country);

        Typeface mediumTypefaceLato = FontCache.getTypeface(1);
        Typeface regularTypeface = FontCache.getTypeface(2);
        dummyPhoneText.setTypeface(mediumTypefaceLato);
        countryCodeView.setTypeface(mediumTypefaceLato);
        numberEditText.setTypeface(regularTypeface);
    }

    /**
     * Shows the flag emoji derived from the country's locale and the dial code, and records the
     * country for the text watcher. It does not write the onboarding data; callers or the watcher
     * do that.
     */
    public void showCountry(final CountryDialCode country) {
        flagView.setText(CountryDialCode.toFlagEmoji(country.locale));
        countryCodeView.setText(country.getDialCode());
        selectedCountry = country;
    }

    @Override
    public boolean onNextButtonClick() {
        // Verification uses the full number, dial code and country code already stored in the
        // onboarding data.
        activity.getAuthManager().startPhoneNumberVerification(getOnboardingData().getFullPhoneNumber(), getOnboardingData().dialCode, getOnboardingData().countryCode);
        activity.setActionButton(true, null, "", null);
        activity.updateButtonState(ToggleState.WAITING);
        // Removing before posting keeps at most one timeout pending, so a repeated click restarts
        // the five second wait instead of stacking a second one.
        handler.removeCallbacks(verifyTimeoutRunnable);
        handler.postDelayed(verifyTimeoutRunnable, 5000L);
        return true;
    }

    @Override
    public void disableButton() {
        // Cancels the pending timeout so a disabled screen cannot advance on its own.
        handler.removeCallbacks(verifyTimeoutRunnable);
        super.disableButton();
    }

    @Override
    public void onAutoVerified(final String code) {
        // Passing null removes every callback and message on handler, including the timeout, so
        // the timed advance does not also fire after auto-verification.
        handler.removeCallbacksAndMessages(null);
        super.onAutoVerified(code);
        activity.onCredentialsValidated();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends auto-management and disconnects on every pause.
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();

    }

    @Override
    public void onStop() {
        // Cancels the timeout so no advance fires after the fragment stops.
        handler.removeCallbacks(verifyTimeoutRunnable);
        super.onStop();
    }

    @Override
    public String getScreenCode() {
        return "phone_number_screen";
    }

    @Override
    public String getNextEventName() {
        return "entered";
    }

    @Override
    public Map getEventFields() {
        // Analytics fields: the screen name, the stored national number and the dial code.
        final Map screenDetails = new ArrayMap();
        screenDetails.put("screenName", "phone_number_screen");
        screenDetails.put("detailsOne", getOnboardingData().phoneNumber);
        screenDetails.put("detailsTwo", getOnboardingData().dialCode);
        return screenDetails;
    }

    @Override
    public void onClick(final View v) {
        if (countryPickerDialog == null) {
            // The picker result is cast to CountryDialCode. Its dial code and region are written
            // straight into the onboarding data, so they are current even if the number is never
            // edited again.
            countryPickerDialog = new CountryPickerDialog(getActivity(), new ICompletionHandlerWithParam() {
                @Override
                public void onComplete(final Object response) {
                    CountryDialCode country = (CountryDialCode) response;
                    showCountry(country);
                    if (getOnboardingData() != null) {
                        getOnboardingData().dialCode = country.getDialCode();
                        getOnboardingData().countryCode = country.locale.getCountry();
                    }

                }
            });
        }
        countryPickerDialog.show();
    }

    @Override
    public void onConnected(@Nullable final Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(final int cause) {

        final String suspendedMessage = "GoogleApiClient is suspended with cause code: " + cause;
    }

    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {

        final String failedMessage = "GoogleApiClient failed to connect: " + connectionResult;
    }

    /**
     * Inner rather than static because it calls getActivity(), so build it only while the fragment
     * is attached. FocusInputRunnable reads its view and input method manager, and its handler
     * delays that runnable.
     */
    public class InputHolder {
        public View view;
        public InputMethodManager inputMethodManager;
        public Handler handler;

        public InputHolder(final View view) {
            handler = new Handler();
            this.view = view;
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the phone number hint picker
            case 1991:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked hint arrives as a Credential parcelable under this extra key.
                    credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                    if (hintListener != null && !TextUtils.isEmpty(credential.v())) {
                        boolean canSetHint = hintListener.handleReceivedHint(credential.v());
                        // A vetoed hint stops here: nothing is filled and nothing is submitted.
                        if (!canSetHint) {
                            return;
                        }
                        if (phoneUtil == null) {
                            phoneUtil = PhoneNumberUtil.createInstance(getActivity());
                        }
                        try {
                            // Splits the picked number into a calling code and a national number;
                            // for example, a number parsed as calling code 1 and national number
                            // 5550100 gives countryCode "1" and number "5550100". A parse failure
                            // is reported and leaves the form untouched.
                            io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(credential.v(), "");
                            String countryCode = "" + parsedNumber.getCountryCode();
                            String number = "" + parsedNumber.getNationalNumber();
                            OnboardingData onboardingData = getOnboardingData();
                            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(number)) {
                                onboardingData.phoneNumber = number;
                                // The country is looked up by calling code. When no country
                                // matches, the number is still filled and submitted, and the
                                // previous selectedCountry supplies the dial code through the
                                // watcher.
                                CountryDialCode countryInfo = JoyrideUtils.findCountryInfoByCode(countryCode);
                                if (countryInfo != null) {
                                    // Runs before the setText below, so the watcher fired by
                                    // setText copies this country's codes rather than the old
                                    // selection.
                                    showCountry(countryInfo);
                                    onboardingData.dialCode = countryInfo.getDialCode();
                                    onboardingData.countryCode = countryInfo.locale.getCountry();
                                    final String phone = countryCode + "  " + countryInfo.locale.getCountry();

                                }
                                // Must come before onNextButtonClick. setText fires the watcher,
                                // which cancels the timeout, so setting the text afterwards would
                                // drop the timeout just posted.
                                numberEditText.setText(getOnboardingData().phoneNumber);
                                // Submits right away, without waiting for the user to press next.
                                onNextButtonClick();
                            }
                        } catch (NumberParseException e) {
                            CrashHandler.reportException(e);
                        }

                    }
                } else {
                    // Covers a cancelled or failed picker: cancel any timeout, clear the field
                    // (which also empties the stored number through the watcher), and request the
                    // keyboard after 250 ms through the holder's handler.
                    handler.removeCallbacks(verifyTimeoutRunnable);
                    numberEditText.setText("");
                    numberEditText.requestFocus();
                    inputHolder.handler.postDelayed(new FocusInputRunnable(inputHolder), 250L);
                    getOnboardingData().phoneNumber = "";
                }
                break;
        }
    }
}

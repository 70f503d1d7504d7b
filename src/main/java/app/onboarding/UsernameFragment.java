/*
 * Lets the user choose a username, pre-filled from the suggestion in the activity-scoped
 * ProfileViewModel, and submits it together with the rest of the onboarding data. Submitting
 * observes viewModel.updateProfile. A response map without a "message" key counts as success: it
 * is converted into a UserDiffDataModel, stored as the current user and handed to the data
 * handler. A null response, or the message "username not available", shows an error instead. Edits
 * to the field hide the progress, tick, close and error views, which submitting and result
 * handling then switch between. When no user model is loaded, submitting clears the user data and
 * restarts the intro activity instead.
 */
package app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.OnboardingIntroActivity;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.diff.UserDiffDataModel;

import app.battle.analytics.JoyrideUtils;
import app.adjust.request.EventRequest;
import app.adjust.request.TaggedMapNotification;
import app.concurrent.ThreadManager;
import app.support.FontCache;
import app.support.PreferenceStore;
import app.auth.AuthenticationManagerImpl;
import app.onboarding2.ToggleState;
import app.quest.UserManager;
import app.chat.viewmodel.ProfileViewModel;
import app.analytics2.BiEventManager;

import java.util.HashMap;
import java.util.Map;

public class UsernameFragment extends OnboardingFragment {

    public EditText usernameEditText;
    public LocalizedTextView errorMessageView;
    public ProgressBar progressBar;
    public ImageView tickImage;
    public ImageView closeImage;

    public ProfileViewModel viewModel;
    /**
     * Passed to updateProfile as it stands, and reset to false whenever the view is created.
     */
    public boolean isSubmitting;
    /**
     * Reported as YES or NO in the analytics fields. It is cleared at the start of every submit
     * and set only by a successful response.
     */
    public boolean userCreated = false;

    @NonNull
    @Override
    public String getScreenCode() {
        return "username_screen";
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity's provider, so fragments of the same activity share one instance
        // and its suggested username.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfileViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_username, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.TvTitle.setLvIdentifier("OnboardingScreen_UserNameTitle_Label");
        activity.TvTitle.setText("Pick a username");
        activity.updateButtonState(ToggleState.DISABLED);
        showButton(false, null, null);
        usernameEditText = view.findViewById(R.id.et_username);
        errorMessageView = view.findViewById(R.id.username_error_message);
        progressBar = view.findViewById(R.id.pb_btn_next_username);
        tickImage = view.findViewById(R.id.iv_tick_username);
        closeImage = view.findViewById(R.id.iv_close_username);
        usernameEditText.setLongClickable(false);
        usernameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        usernameEditText.setTypeface(FontCache.getTypeface(2));
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Any edit enables next only for non-empty text, hides all four status views and
                // stores the raw text as the username. This keeps a stale tick or error from
                // staying beside changed text.
                activity.updateButtonState(s.length() != 0 ? ToggleState.ENABLED : ToggleState.DISABLED);
                errorMessageView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                closeImage.setVisibility(View.INVISIBLE);
                tickImage.setVisibility(View.INVISIBLE);
                getOnboardingData().username = s.toString();
                showButton(false, null, null);
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        // The keyboard's done action submits the same way as the next button, but only when the
        // text is non-empty. Returning false leaves any other action to default handling.
        usernameEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && !usernameEditText.getText().toString().isEmpty()) {
                onNextButtonClick();
                return true;
            }
            return false;
        });
        closeImage.setOnClickListener(v -> {
            // Acts only while the close icon is visible, which handleUsernameResult sets after a
            // rejected name. Clearing the text also disables next through the watcher.
            if (closeImage.getVisibility() == View.VISIBLE) {
                usernameEditText.setText("");
                errorMessageView.setVisibility(View.INVISIBLE);
                closeImage.setVisibility(View.INVISIBLE);
            }
        });
        // A suggestion is copied into both suggestedUsername and username. setText fires the
        // watcher, which hides the message view, so the grey "Suggested username" label is set and
        // shown again after it.
        if (!TextUtils.isEmpty(viewModel.getSuggestedUserName())) {
            getOnboardingData().suggestedUsername = viewModel.getSuggestedUserName();
            getOnboardingData().username = viewModel.getSuggestedUserName();
            usernameEditText.setText(viewModel.getSuggestedUserName());
            activity.updateButtonState(usernameEditText.getText().toString().length() != 0 ? ToggleState.ENABLED : ToggleState.DISABLED);
            setErrorMessage("OnboardingScreen_SuggestedUsername_Label", "Suggested username", false);
            errorMessageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            closeImage.setVisibility(View.INVISIBLE);
            tickImage.setVisibility(View.INVISIBLE);
            showButton(false, null, null);
        }
        JoyrideUtils.addInputFilter(usernameEditText, getContext());
        usernameEditText.requestFocus();
        JoyrideUtils.showSoftInput(getContext(), usernameEditText);
        isSubmitting = false;
        BiEventManager.getDefaultInstance().trackUserAction("onboarding_started");
    }

    @Override
    public boolean onNextButtonClick() {
        // Only the progress indicator shows while the request runs. The next button moves to
        // WAITING in both branches below, and to DISABLED only for empty text.
        userCreated = false;
        progressBar.setVisibility(View.VISIBLE);
        tickImage.setVisibility(View.INVISIBLE);
        closeImage.setVisibility(View.INVISIBLE);
        errorMessageView.setVisibility(View.INVISIBLE);
        if (!usernameEditText.getText().toString().isEmpty()) {
            // Without a user model there is nothing to update. User data is cleared, the intro
            // activity starts with KEY_FROM_SPLASH set to true, and this activity finishes.
            if (UserManager.getInstance().getUserModel() == null) {
                AuthenticationManagerImpl.clearUserData();
                Intent intent = new Intent(activity.getApplicationContext(), OnboardingIntroActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("KEY_FROM_SPLASH", true);
                intent.putExtras(b);
                startActivity(intent);
                activity.finish();
            } else {
                // The response is handled as a Map. No "message" key means success, a message goes
                // to handleUsernameResult, and null is shown as an unavailable name.
                viewModel.updateProfile(getOnboardingData(), isSubmitting).observe(this, userDataResponse -> {
                    if (userDataResponse == null) {
                        handleUsernameResult(null);
                    } else {
                        if (!((Map) userDataResponse).containsKey("message")) {
                            userCreated = true;
                            com.google.gson.Gson gson = GsonParser.getSharedInstance().gson;
                            // Round-trips the map through JSON so Gson can bind it to
                            // UserDiffDataModel; the bound user becomes the current user model.
                            UserDiffDataModel userDataModel = gson.fromJson(gson.toJson(userDataResponse), UserDiffDataModel.class);
                            UserManager.getInstance().setUserModel(userDataModel.getUser());
                            PreferenceStore.putBoolean("userCreatedAfterSubscriptionAbTestVariationRelease", true);
                            // The view changes are posted to the main thread handler.
                            ThreadManager.getInstance().mainExecutor.handler.post(() -> {
                                tickImage.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                closeImage.setVisibility(View.INVISIBLE);
                            });
                            // Logged after userCreated is set, so this onboarding event reports
                            // detailsTwo as YES.
                            BiEventManager.getDefaultInstance().logOnboarding(getEventFields(), "");
                            BiEventManager.getDefaultInstance().trackUserAction("onboarding_completed");
                            AppManager.getInstance().getDataManager().getUserDataHandler().handleUserDataModelSuccess(userDataModel,
                                    0L);
                        } else {
                            handleUsernameResult(userDataResponse);
                        }
                    }
                });
                // Click analytics go out right after the request starts, whatever its result.
                // birthdate must be non-null here and is sent in whole seconds; for example,
                // 1500000000999 ms becomes "1500000000".
                final Map<String, Object> params = new HashMap<>();
                params.put("buttonName", "Continue");
                params.put("viewName", "user_profile");
                params.put("clickDetailsOne", getOnboardingData().firstName);
                params.put("clickDetailsTwo", getOnboardingData().lastName);
                params.put("clickDetailsThree", getOnboardingData().username);
                params.put("clickDetailsFour", "" + getOnboardingData().birthdate.getTime() / 1000);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", params));
                org.greenrobot.eventbus.EventBus.getDefault().post(new TaggedMapNotification("NOTIFICATION_FUE_COMPLETE", params));
            }
            activity.updateButtonState(ToggleState.WAITING);
        } else {
            activity.updateButtonState(ToggleState.DISABLED);
        }
        return true;
    }

    /**
     * Runs on the main thread handler. A null response and the exact message "username not
     * available" both show the highlighted error and the close icon and disable next. Any other
     * message leaves every view as it was, including the visible progress indicator.
     */
    public final void handleUsernameResult(final Object responseObj) {
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                if (responseObj != null) {
                    String message = (String) ((Map) responseObj).get("message");
                    boolean isDataError = message.equals("username not available");
                    if (isDataError) {
                        showUsernameError(UsernameFragment.this, "OnboardingScreen_UserNameNotAvailable_Label",
                                "Username not available", true);
                        errorMessageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tickImage.setVisibility(View.INVISIBLE);
                        closeImage.setVisibility(View.VISIBLE);
                        activity.updateButtonState(ToggleState.DISABLED);
                    }
                } else {
                    showUsernameError(UsernameFragment.this, "OnboardingScreen_UserNameNotAvailable_Label",
                            "Username not available", true);
                    errorMessageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    tickImage.setVisibility(View.INVISIBLE);
                    closeImage.setVisibility(View.VISIBLE);
                    activity.updateButtonState(ToggleState.DISABLED);
                }
            }
        });
    }

    /**
     * Sets the message view's localization id and fallback text. Highlighted messages use
     * strongPink and all others use coolGrey.
     */
    public final void setErrorMessage(final String lvIdentifier, final String defaultMessageText, final boolean shouldHighlight) {
        errorMessageView.setLvIdentifier(lvIdentifier);
        errorMessageView.setText(defaultMessageText);
        if (shouldHighlight) {
            errorMessageView.setTextColor(getResources().getColor(R.color.strongPink));
        } else {
            errorMessageView.setTextColor(getResources().getColor(R.color.coolGrey));
        }
    }

    /**
     * Analytics fields: the current field text, whether the last submit created the user, and the
     * suggestion, or "None" when there was none.
     */
    @Override
    public Map getEventFields() {
        final Map screenDetails = new ArrayMap();
        screenDetails.put("screenName", "username_screen");
        screenDetails.put("detailsOne", usernameEditText.getText().toString());
        screenDetails.put("detailsTwo", userCreated ? "YES" : "NO");
        screenDetails.put("detailsEight", TextUtils.isEmpty(getOnboardingData().suggestedUsername) ? "None" : getOnboardingData().suggestedUsername);
        return screenDetails;
    }

    @Override
    public void hideKeyboard() {
        JoyrideUtils.hideSoftInput(getContext(), usernameEditText);
    }

    /**
     * Static pass-through to setErrorMessage on the given fragment, with shouldShowError used as
     * the highlight flag.
     */
    public static void showUsernameError(final UsernameFragment fragment, final String labelId, final String errorText, final boolean shouldShowError) {
        fragment.setErrorMessage(labelId, errorText, shouldShowError);
    }
}

/*
 * Runs sign-up and login as a sequence of screens held in one container, in the order of the
 * fragments list built in onCreate: phone number, code, name, then username. The shared Next
 * button asks the current screen first and otherwise moves on through advanceOnboarding. The
 * authentication manager made in onCreate reports back through the listener callbacks, which
 * update the current screen's button text, log analytics and jump to screens by index. EventBus
 * events move to the name screen or end onboarding and open the launchpad. The current screen is
 * found through currentFragmentTag, its class name, and backStackNames mirrors each screen change
 * so back presses can step back.
 */
package com.draviria.joyride.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.auth.IAuthenticationEventListener;
import com.draviria.joyride.auth.IAuthenticationManager;
import com.draviria.joyride.auth.firebase.CustomFirebaseException;
import com.draviria.joyride.fragments.interfaces.PhoneHintReceivedListener;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.diff.UserDiffDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.adjust.request.Notification;
import app.crash.CrashHandler;
import app.ui.room.PopupDialogHelper;
import app.domain.PopupType;
import app.concurrent.ThreadManager;
import app.support.FontCache;
import app.support.PreferenceStore;
import app.auth.AuthenticationManagerImpl;
import app.auth.phone.AuthErrorCode;
import app.analytics2.BiEventManager;
import app.onboarding.OnboardingFragment;
import app.onboarding.OtpFragment;
import app.onboarding.NameSurnameFragment;
import app.onboarding.PhoneNumberFragment;
import app.onboarding.UsernameFragment;
import app.onboarding2.ToggleState;
import app.onboarding2.OnboardingData;
import app.quest.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnboardingActivity extends BaseFullScreenActivity
		implements IAuthenticationEventListener
		, PhoneHintReceivedListener {

	/**
	 * Intent extra key whose string value is matched, ignoring case, against each screen's class
	 * name to choose the first screen shown.
	 */
	public static final String ONBOARDING_KEY_CODE_FRAGMENT_ = "ONBOARDING_KEY_CODE_FRAGMENT_";
	/**
	 * Static and replaced in each onCreate; holds indices into fragments, so its values depend on
	 * that list's order.
	 */
	public static List<Integer> backHiddenIndices;
	/**
	 * The Next button's spinner and arrow are swapped by updateButtonState and onError;
	 * rlNextButton is its clickable container.
	 */
	public View pbNextButton, ivArrowNextButton, rlNextButton, ivBack;
	public LocalizedTextView tvAction;
	public LocalizedTextView TvTitle;
	/**
	 * List order is the onboarding order: advanceOnboarding, showFragmentAt and updateProgress all
	 * work by index into it.
	 */
	public List<OnboardingFragment> fragments;
	public ProgressBar pbOnboardingProgress;
	/**
	 * Class name of the shown screen, also used as its fragment tag; null until the first
	 * showFragment.
	 */
	public String currentFragmentTag;
	/**
	 * One entry is appended per screen change with a back-stack entry, and the last one is removed
	 * per handled back press.
	 */
	public List<String> backStackNames;
	/**
	 * Shared onboarding state; onCodeSent reads the phone number stored in it.
	 */
	public OnboardingData verificationState = new OnboardingData();
	/**
	 * Called when advanceOnboarding moves past the last screen; if null, advancing there does
	 * nothing.
	 */
	public OnboardingListener onboardingListener;
	public IAuthenticationManager authManager;
	public PopupDialogHelper errorDialog;
	/**
	 * Set from the server user in onSuccess; once false, onBackPressed ignores every back press.
	 */
	public boolean isNewUser = true;
	public String currentFragmentName;

	/**
	 * A transaction built while the fragment manager's state was saved, committed later in
	 * onResume.
	 */
	@Nullable
	public FragmentTransaction pendingTransaction;

	/**
	 * On the first call backStackNames is empty, so the start screen is chosen: index 0, unless
	 * the intent carries a non-empty key, in which case a screen whose class name matches wins and
	 * index 2 is used otherwise. Example: a key equal to UsernameFragment's class name starts at
	 * index 3, and an unknown name starts at index 2. Later calls find the current tag in the list
	 * and show the screen after it.
	 */
	public void advanceOnboarding(boolean autoAdvance) {
		if (autoAdvance) trackAutoForwarded();
		if (backStackNames.isEmpty()) {
			Fragment fragmentToLaunch = fragments.get(0);
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey(ONBOARDING_KEY_CODE_FRAGMENT_)) {
				String key = bundle.getString(ONBOARDING_KEY_CODE_FRAGMENT_);
				if (!TextUtils.isEmpty(key)) {
					fragmentToLaunch = fragments.get(2); //by default
					for(OnboardingFragment fragment : fragments) {
						if (fragment.getClass().getName().equalsIgnoreCase(key)) {
							fragmentToLaunch = fragment;
							break;
						}
					}
				}
			}
			showFragment(fragmentToLaunch, true);
			updateProgress();
		} else {
			for (int i = 0; i < fragments.size(); i++) {
				// The last-index test runs before the match test, so on the last screen, or with a
				// tag matching no earlier screen, onboarding finishes instead of showing anything.
				if (i == fragments.size() - 1) {
					//this is the last fragment, we won't get anything after this
					if (onboardingListener != null) {
						onboardingListener.onFinishOnboarding();
					}
					return;
				}
				if (fragments.get(i).getClass().getName().equals(currentFragmentTag)) {
					showFragment(fragments.get(i + 1), true);
					updateProgress();
					return;
				}
			}
		}
	}

	/**
	 * Shows the text on the current screen's button area; does nothing when no screen is shown.
	 */
	public final void showFragmentError(String value) {
		OnboardingFragment frag = getCurrentFragment();
		if (frag != null)
			frag.showButton(true, null, value);
	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onError(String error) {
		// Logged on the calling thread; the UI work below is posted to the main handler, so this
		// callback may arrive on another thread.
		BiEventManager.getDefaultInstance().logOnboardingError("AuthError", error, getCurrentFragment() != null ? getCurrentFragment().getScreenCode() : "");
		ThreadManager.getInstance().mainExecutor.handler.post(() -> {
			pbNextButton.setVisibility(View.GONE);
			ivArrowNextButton.setVisibility(View.VISIBLE);

			// One dialog is reused, and any dialog still open is dismissed before the new one
			// shows.
			if (errorDialog == null) {
				errorDialog = new PopupDialogHelper(OnboardingActivity.this);
			}
			if (errorDialog.dialog != null)  errorDialog.dialog.dismiss();

			errorDialog.show("Sorry", error, "Okay", R.color.joyride_pink,
					PopupType.DefaultError, null, () ->
					{
						// Both dialog callbacks send the user back to the phone number screen at
						// index 0.
						showFragmentAt(0);
					}, () ->
					{
						showFragmentAt(0);
					}, null,
					false, false);
		});
	}

	@Override
	public void onAuthError(final AuthErrorCode errorCode) {
		// Branches by enum ordinal, not by constant, so reordering AuthErrorCode changes which
		// branch each code takes.
		switch (errorCode.ordinal()) {
			case 8:
				// reported, then shown like the cases below
				CrashHandler.reportException(new CustomFirebaseException(errorCode));
			case 3:
			case 4:
			case 6:
			case 11:
			case 12:
			case 13:
			case 14:
			case 18:
				showFragmentError(errorCode.getDescription());
				break;
			case 7:
			case 19:
			case 21:
			case 22:
				CrashHandler.reportException(new CustomFirebaseException(errorCode));
				OnboardingFragment frag = getCurrentFragment();
				if (frag != null)
					frag.showButton(true, null, "Server error");
				break;
			// finishAffinity closes this activity and those below it in the task; the logging
			// after the switch still runs.
			case 20:
				finishAffinity();
				break;
			default: {
				OnboardingFragment fragment = getCurrentFragment();
				if (fragment != null)
					fragment.showButton(true, null, "Authentication Failure. Try again");
			}
		}

		// Runs for every code after the switch: the current screen gets onAuthFailed and the error
		// is logged with its screen code.
		String methodName = "onAuthError - " + errorCode.getDescription();
		OnboardingFragment fragment = getCurrentFragment();
		String screenCode = "";
		if (fragment != null) {
			screenCode = fragment.getScreenCode();
			fragment.onAuthFailed();
		}
		BiEventManager.getDefaultInstance().logOnboardingError(errorCode.name(), methodName, screenCode);
	}

	@Override
	public void onAuthError(final Exception exception) {
		OnboardingFragment fragment = getCurrentFragment();
		String screenCode = "";
		if (fragment != null) {
			screenCode = fragment.getScreenCode();
			fragment.onAuthFailed();
		}
		if (exception != null) {
			// The error code defaults to the exception's class simple name and is replaced by
			// Firebase's own code for any FirebaseAuthException.
			String errorCode = exception.getClass().getSimpleName();

			// Invalid-credential and too-many-request failures also log an onboarding event
			// against the current screen.
			if (exception instanceof FirebaseAuthInvalidCredentialsException && fragment != null) {
				BiEventManager.getDefaultInstance().logOnboarding(fragment.getEventFields(), "invalid");
			}
			if (exception instanceof FirebaseTooManyRequestsException && fragment != null) {
				BiEventManager.getDefaultInstance().logOnboarding(fragment.getEventFields(), "quotaExceeded");
			}
			if (exception instanceof FirebaseAuthException) {
				FirebaseAuthException firebaseAuthException = (FirebaseAuthException) exception;
				errorCode = firebaseAuthException.getErrorCode();
			}
			BiEventManager.getDefaultInstance().logOnboardingError(errorCode, exception.getMessage(), screenCode);
		} else {
			BiEventManager.getDefaultInstance().logOnboardingError("", "onAuthError", screenCode);
		}
		// The button text is set last, after the failure has been logged.
		fragment = getCurrentFragment();
		if (fragment != null)
			fragment.showButton(true, null, "Authentication Failure");
	}

	@Override
	public void onGenericValidationError(final Exception exception) {
		OnboardingFragment fragment = getCurrentFragment();

		if (fragment != null)
			fragment.showButton(true, null, "Unknown error. Retry later...");

		String screenCode = "";
		fragment = getCurrentFragment();
		if (fragment != null) {
			screenCode = fragment.getScreenCode();
		}
		if (exception != null) {
			// Unlike onAuthError, a non-Firebase exception is logged with an empty code.
			String errorCode = "";
			if (exception instanceof FirebaseAuthException) {
				FirebaseAuthException firebaseAuthException = (FirebaseAuthException) exception;
				errorCode = firebaseAuthException.getErrorCode();
			}
			BiEventManager.getDefaultInstance().logOnboardingError(errorCode, exception.getMessage(), screenCode);
		} else {
			BiEventManager.getDefaultInstance().logOnboardingError("", "generic error", screenCode);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// executePendingTransactions runs the deferred change at once so getCurrentFragment sees
		// it, and clearing the field stops it being committed twice.
		if (pendingTransaction != null) {
			pendingTransaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			pendingTransaction = null;
		}
	}

	@Override
	public void finish() {
		if (tvAction != null) {
			JoyrideUtils.hideSoftInput(this, tvAction);
		}
		// Checked first because onDestroy and the launchpad event also unregister.
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
		super.finish();
	}

	@Override
	public boolean handleReceivedHint(String number) {
		boolean success = false;
		OnboardingFragment fragment = getCurrentFragment();
		if (fragment != null) {
			if (fragment instanceof PhoneNumberFragment) {
				success = true;
				hideSystemUi();
			}
			Map<String, Object> fields = getCurrentFragment().getEventFields();
			fields.put("detailsOne", number);
			trackEvent(fields, "hint_recieved");
		}
		return success;
	}

	public IAuthenticationManager getAuthManager() {
		return authManager;
	}

	/**
	 * Falls back to the first screen's fields when none is shown yet, as on the very first
	 * advance.
	 */
	public void trackAutoForwarded() {
		OnboardingFragment fragment = getCurrentFragment();

		if (fragment == null && fragments != null && fragments.size() > 0) {
			fragment = fragments.get(0);
		}

		if (fragment != null) {
			trackEvent(fragment.getEventFields(), "auto_forwarded");
		}
	}

	/**
	 * Skips are always logged against the screen at index 1.
	 */
	public void trackSkipped() {
		if (fragments != null && fragments.size() > 1) {
			trackEvent(fragments.get(1).getEventFields(), "skipped");
		}
	}

	/**
	 * Null when no tag is set yet or no fragment has that tag.
	 */
	public OnboardingFragment getCurrentFragment() {
		Fragment frag = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
		return (OnboardingFragment) frag;
	}

	public OnboardingData getVerificationState() {
		return verificationState;
	}

	/**
	 * Logs the screen's next event and lets the screen handle the click; true means the screen
	 * took over and the activity stays put. With no screen shown, as on the call from onCreate, it
	 * goes straight to advanceOnboarding.
	 */
	public void handleNextClick() {
		boolean forwarded = false;

		OnboardingFragment fragment = getCurrentFragment();
		if (fragment != null) {
			trackEvent(fragment.getEventFields(), fragment.getNextEventName());
			forwarded = fragment.onNextButtonClick();
			if (forwarded) {
				hideSystemUi();
				return;
			}
		}

		if (!forwarded)
			advanceOnboarding(false);
	}

	@Override
	public void onCodeSent(String verificationId, int timeout, String phoneNumber) {
		if (getCurrentFragment() != null) {
			Map<String, Object> fields = getCurrentFragment().getEventFields();
			fields.put("detailsFour", verificationId);
			fields.put("details_six", timeout);
			BiEventManager.getDefaultInstance().logOnboarding(fields, "code_sent");
		}

		// Moves to the code screen at index 1 only when the stored number ends with the reported
		// one, e.g. stored "+441234" and reported "1234"; a null on either side moves nowhere.
		String storedNumber = getVerificationState().getPhoneNumber();

		if (phoneNumber != null && storedNumber != null && storedNumber.endsWith(phoneNumber)) {
			this.showFragmentAt(1);
		}
	}

	@Override
	public void onCodeAutoRetrievalTimeOut(String verificationId, boolean resendButtonListener, String phoneNumber) {
		// Only the non-resend path changes the UI: a retry message shows, and Next is re-enabled
		// unless the code screen is current.
		if (resendButtonListener)
			getCurrentFragment();
		else {
			setActionButton(true, null, "Unknown Error. Retry!", null);
			if (getCurrentFragment() != null && !(getCurrentFragment() instanceof OtpFragment))
				updateButtonState(ToggleState.ENABLED);
		}
	}

	@Override
	public void onAutoVerified(String phoneNumber) {
		// With no current screen the event is lost, so it is reported to the crash handler
		// instead.
		OnboardingFragment fragment = getCurrentFragment();

		if (fragment != null)
			fragment.onAutoVerified(phoneNumber);
		else
			CrashHandler.reportException(new NullPointerException("OnboardingActivity - current fragment is null"));
	}

	@Override
	public void onWrongCodeEntered() {
		OnboardingFragment fragment = getCurrentFragment();

		if (fragment != null)
			fragment.showButton(true, null, "Incorrect Code");

		fragment = getCurrentFragment();
		// On the code screen the code is marked submitted, Next is disabled and the input is
		// cleared, then the fragment is set again as the full-code listener so the next complete
		// entry is submitted.
		if (fragment != null && fragment instanceof OtpFragment) {
			OtpFragment otpFragment = (OtpFragment) fragment;
			otpFragment.codeSubmitted = true;
			Map<String, Object> fields = otpFragment.getEventFields();
			BiEventManager.getDefaultInstance().logOnboarding(fields, "code_error");
			otpFragment.activity.updateButtonState(ToggleState.DISABLED);
			otpFragment.codeView.reset();
			otpFragment.codeView.setOnCodeFullListener(otpFragment);
		}
	}

	@Override
	public void onCredentialsValidated() {
		OnboardingFragment fragment = getCurrentFragment();

		if (fragment != null) {
			Map<String, Object> fields = fragment.getEventFields();
			BiEventManager.getDefaultInstance().logOnboarding(fields, "credentials_validated");
		}
	}

	@Override
	public void onSuccess(UserDiffDataModel userDiffDataModel, String screenCode) {
		// Nothing happens when the model has no user.
		if (userDiffDataModel.getUser() != null) {
			OnboardingFragment fragment = getCurrentFragment();
			if (fragment != null) {
				Map<String, Object> fields = fragment.getEventFields();
				fields.put("detailsFour", screenCode);
				BiEventManager.getDefaultInstance().logOnboarding(fields, "done");
			}
			isNewUser = userDiffDataModel.getUser().isNew();
			if (isNewUser) {
				BiEventManager.getDefaultInstance().trackUserAction("OTP_verified");
			}
			// Only a returning user with a non-empty display name is cached in UserManager; every
			// user is passed to the data handler below.
			if (!userDiffDataModel.getUser().isNew() && !TextUtils.isEmpty(userDiffDataModel.getUser().getDisplayName())) {
				UserManager.getInstance().setUserModel(userDiffDataModel.getUser());
			}
			AppManager.getInstance().getDataManager().getUserDataHandler().handleUserDataModelSuccess(userDiffDataModel, 0L);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getIntent().getBooleanExtra("KEY_FROM_SPLASH", true);

		// The auth manager and its listener are set up before any screen can call getAuthManager.
		authManager = new AuthenticationManagerImpl(this);
		authManager.setAuthenticationEventListener(this);
		authManager.setupAuthenticationClient();

		setContentView(R.layout.activity_onboarding);
		this.backStackNames = new ArrayList<>();
		this.pbNextButton = findViewById(R.id.pb_btn_next);
		this.ivArrowNextButton = findViewById(R.id.iv_arrow);
		this.rlNextButton = findViewById(R.id.rl_btnNext);
		this.pbOnboardingProgress = (ProgressBar) findViewById(R.id.pb_progress);
		this.TvTitle = (LocalizedTextView) findViewById(R.id.tv_title);
		this.tvAction = (LocalizedTextView) findViewById(R.id.tv_action);
		Typeface boldTypeface = FontCache.getTypeface(1);
		Typeface lightTypeface = FontCache.getTypeface(2);
		this.TvTitle.setTypeface(lightTypeface);
		this.tvAction.setTypeface(boldTypeface);

		// The list and backHiddenIndices must exist before handleNextClick below, because
		// showFragment reads both.
		this.fragments = new ArrayList<>();
		PhoneNumberFragment phoneNumberFragment = new PhoneNumberFragment();
		phoneNumberFragment.hintListener = this;
		fragments.add(phoneNumberFragment);
		fragments.add(new OtpFragment());
		fragments.add(new NameSurnameFragment());
		fragments.add(new UsernameFragment());

		// The back arrow is hidden on the screens at these indices, and a back press on one of
		// them finishes the activity.
		backHiddenIndices = new ArrayList<>();
		backHiddenIndices.add(0);
		backHiddenIndices.add(2);

		this.rlNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleNextClick();
			}
		});

		ivBack = findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Next starts disabled; the screens change its state through updateButtonState.
		updateButtonState(ToggleState.DISABLED);

		//start fragment
		handleNextClick();

		// Registered after the first screen is shown, so the EventBus handlers always find a
		// fragments list.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (getCurrentFragment() != null) {
			trackEvent(getCurrentFragment().getEventFields(), "back");
		}
		// Returning users cannot go back at all: this return also skips super.onBackPressed.
		if (!isNewUser)
			return;
		if (backStackNames.size() > 0) {
			getFragmentManager().popBackStackImmediate();
			backStackNames.remove(backStackNames.size() - 1);

			// currentFragmentTag is only updated below, so this tests the screen the back press
			// was made on; e.g. back on the name screen at index 2 finishes.
			if (backHiddenIndices.contains(fragments.indexOf(getCurrentFragment()))) {
				finish();
			}
			// The new current screen is the last name left; with none left the activity finishes.
			if (backStackNames.size() > 0)
				currentFragmentTag = backStackNames.get(backStackNames.size() - 1);
			else
				finish();
			updateProgress();
		}
		// Runs after the local bookkeeping, even when finish was already called.
		super.onBackPressed();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Notification.DiffOnboarding notification) {
		showFragmentAt(2);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Notification.DiffLaunchpad notification) {
		// Unregistered first so no further events arrive while the activity is finishing; finish's
		// isRegistered check then skips its unregister.
		EventBus.getDefault().unregister(this);
		PreferenceStore.putInt("GueViewManagerMilestoneKey", 7);
		PreferenceStore.putBoolean("kHasSeenLaunchpadKey", true);
		OnboardingFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.onRegistrationCompleted();
		}
		EventBus.getDefault().post(new Notification.UserRegistrationSucceeded());
		// The user signed up or logged in while the app runs: the session's chat and presence
		// clients are made now, before the launchpad connects its chat.
		AppManager.getInstance().onUserLoggedIn(false, null);
		//Launch Launchpad
		Intent intent = new Intent(this, LaunchPadActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a launchpad already in the task instead of stacking a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_CODE_FRAGMENT_", 0);
		intent.putExtras(bundle);
		startActivity(intent);

		finish();
	}

	/**
	 * Only ENABLED gives the enabled background and a clickable container; WAITING swaps the arrow
	 * for the spinner, and DISABLED shows the arrow on a disabled background.
	 */
	public void updateButtonState(ToggleState state) {
		this.rlNextButton.setBackgroundResource(state == ToggleState.ENABLED ? R.drawable.btn_next_enabled : R.drawable.btn_next_disabled);
		this.pbNextButton.setVisibility(state == ToggleState.WAITING ? View.VISIBLE : View.GONE);
		this.ivArrowNextButton.setVisibility(state == ToggleState.WAITING ? View.GONE : View.VISIBLE);
		this.rlNextButton.setEnabled(state == ToggleState.ENABLED);
	}

	/**
	 * The back arrow is set on every call, but the transaction runs only when the screen differs
	 * from the current one. The current screen is detached, and the new one is re-attached if a
	 * fragment with its tag exists or added otherwise. Example: from the phone screen, showing
	 * OtpFragment adds it and leaves backStackNames ending with both names.
	 */
	public void showFragment(Fragment fragment, boolean addToBackStack) {

		currentFragmentName = fragment.getClass().getName();

		if (backHiddenIndices.contains(fragments.indexOf(fragment))) {
			ivBack.setVisibility(View.INVISIBLE);
		} else {
			ivBack.setVisibility(View.VISIBLE);
		}

		if (currentFragmentTag == null || currentFragmentTag.compareTo(currentFragmentName) != 0) {
			setActionButton(false, null, null, null);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_right_dialog, R.anim.slide_out_left_dialog, R.anim.slide_in_left_dialog, R.anim.slide_out_right_dialog);

			if (currentFragmentTag != null) {
				Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
				if (currentFragment != null) {
					transaction.detach(currentFragment);
				}
			}
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			Fragment fragmentToSet = getSupportFragmentManager().findFragmentByTag(currentFragmentName);
			if (fragmentToSet != null) {
				transaction.attach(fragmentToSet);
			} else {
				transaction.add(R.id.fragmentContainer, fragment, currentFragmentName);
			}

			if (addToBackStack) {
				transaction.addToBackStack(fragment.getClass().getName());
				backStackNames.add(currentFragmentName);
			} else {
				// Without a back-stack entry the name list is reset to just this screen.
				backStackNames.clear();
				backStackNames.add(currentFragmentName);
			}
			// Set before any deferred commit, so later calls compare against the screen being
			// shown.
			currentFragmentTag = currentFragmentName;

			// After the state is saved the transaction is kept for onResume; a second call before
			// then replaces the first one kept.
			if (getSupportFragmentManager().isStateSaved()) {
				pendingTransaction = transaction;
			} else {
				transaction.commitAllowingStateLoss();
				getSupportFragmentManager().executePendingTransactions();
			}
		}
	}

	/**
	 * A null message is shown as empty text, and the listener is replaced on every call.
	 */
	public void setActionButton(boolean active, String lvIdentifier, String message, View.OnClickListener clickListener) {
		tvAction.setVisibility((active ? View.VISIBLE : View.GONE));
		tvAction.setLvIdentifier(lvIdentifier);
		tvAction.setText((message == null ? "" : message));
		tvAction.setOnClickListener(clickListener);
	}

	public final void showFragmentAt(final int index) {
		// Runs at once on the main thread; from other threads it is posted to the main handler, so
		// callbacks can call it from any thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showFragment(fragments.get(index), true);
			updateProgress();
		} else ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
			@Override
			public void run() {
				showFragment(fragments.get(index), true);
				updateProgress();
			}
		});
	}

	public final void updateProgress() {
		// Integer percentage of the screen's index: with four screens it gives 0, 25, 50 or 75,
		// and an unknown screen (index -1) gives -25.
		int currentFragmentIndex = fragments.indexOf(getCurrentFragment());
		pbOnboardingProgress.setProgress(currentFragmentIndex * 100 / fragments.size());
	}

	public final void trackEvent(Map<String, Object> fields, String event) {
		BiEventManager.getDefaultInstance().logOnboarding(fields, event);
	}

	/**
	 * Implemented by whoever needs to know when onboarding passes its last screen.
	 */
	public interface OnboardingListener {
		void onFinishOnboarding();
	}

	/**
	 * A screen's Next handler returns true when it handled the click itself, so the activity does
	 * not advance.
	 */
	public interface OnButtonNextClickListener {
		boolean onNextButtonClick();
	}


}

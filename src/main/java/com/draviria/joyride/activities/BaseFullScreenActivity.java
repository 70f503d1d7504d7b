/*
 * An abstract base activity that gives subclasses a full-screen, keep-screen-on window with a
 * wrapped font context. Its onCreate routes notification taps into analytics and deep links. It
 * also manages one static pending dialog shared by every subclass: onPause moves a showing dialog
 * to PENDING, and onResume rebuilds it in whichever activity resumes next. onSaveInstanceState
 * writes a marker that onCreate checks, so a recreated non-splash activity restarts at
 * SplashscreenActivity instead of restoring. The loader and spinner helpers toggle overlay views
 * that the layout must provide, and the post variants hop to the main handler first.
 */
package com.draviria.joyride.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.alerts.UserHelper;
import app.concurrent.ThreadManager;
import app.device.AppEnvironment;
import app.engage.core.EventTracker;
import app.adjust.request.Notification.ParticipantCellLongPressed;
import app.game.base.GameManager;
import app.moengage.MoEngageState;
import app.notification.NotificationHandler;
import app.permission.prompt.PermissionManager;
import app.popup.ChallengerTimerDialog;
import app.popup.RatingDialog;
import app.popup.SkippableAlertDialog;
import app.profile.dialog.EntryPoint;
import app.quest.UserManager;
import app.quest.UserProfileUpdateListener;
import app.share.ShareManager;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.Logger;
import app.activities.FullScreenNoopTask;
import notification.click.LogNotificationClickTask;
import notification.click.PushRouter;

import com.draviria.joyride.R;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.moengage.IMoEngageDeepLinkListener;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseFullScreenActivity extends AppCompatActivity {

	/**
	 * Becomes true only after onCreate passes the restore check. The restart path sets it to
	 * false.
	 */
	public boolean isActivityActive = false;

	/**
	 * Static, so one builder is shared by all activities. Its state field decides whether onPause
	 * dismisses it and whether onResume restores it.
	 */
	public static AnimatedDialog.Builder pendingDialog = null;

	public static void setPendingDialog(AnimatedDialog.Builder dialogBuilder) {
		String dialogLog = "onDialogShown->" + (dialogBuilder == null ? "null" : dialogBuilder.title);
		pendingDialog = dialogBuilder;
	}

	@Override
	public void attachBaseContext(final Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first down event of a gesture is checked. The fragments of the current
		// activity, which may differ from this one, are scanned for a DialogFragment. When none is
		// attached, a ParticipantCellLongPressed event carrying null is posted. The touch always
		// continues to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Activity currentActivity = AppUtils.getCurrentActivity();
			boolean isDialogFragment = false;
			if (currentActivity != null && currentActivity instanceof FragmentActivity) {

				List<Fragment> fragments = ((FragmentActivity) currentActivity).getSupportFragmentManager().getFragments();

				if (fragments != null) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof DialogFragment) {
							isDialogFragment = true;
							break;
						}
					}
				}
			}

			if (!isDialogFragment) {
				EventBus.getDefault().post(new ParticipantCellLongPressed(null));
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Does nothing if the layout lacks loader_with_bg or if it is already visible, so repeated
	 * calls do not restart the spin.
	 */
	public static void showLoader(final BaseFullScreenActivity activity) {

			final View loaderWithBg = activity.findViewById(R.id.loader_with_bg);

			if (loaderWithBg != null) {
				if (loaderWithBg.getVisibility() != View.VISIBLE) {
					loaderWithBg.setVisibility(View.VISIBLE);
					View loader = loaderWithBg.findViewById(R.id.circle_loader);

					if (loader != null) {
						loader.clearAnimation();
						// Rotating 32400 degrees over 120000 ms at linear speed gives 90 full
						// turns in two minutes. clearAnimation first drops any earlier animation
						// on the view.
						loader
								.animate()
								.rotationBy(32400.0F)
								.setInterpolator(new LinearInterpolator())
								.setDuration(120000L)
								.withEndAction(new FullScreenNoopTask(activity))
								.start();
					}
				}
			}

	}

	public void hideKeyboard() {
		// Check if no view has focus
		View view = this.getCurrentFocus();
		// Hiding needs a window token, which comes from the focused view, so nothing happens when
		// no view has focus.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void hideSystemUi() {
		// Replaces any other system UI flags. With sticky immersive mode, a swipe shows the bars
		// briefly and they then hide again.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
		        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public void resetState() {
		AppUtils.resetAppState();
	}

	/**
	 * Posting to the main handler lets this be called from any thread while the view change still
	 * runs on the UI thread.
	 */
	public void postHideLoader() {
		ThreadManager
				.getInstance()
				.mainExecutor
				.handler
				.post(new Runnable() {
					@Override
					public void run() {
						View viewById = findViewById(R.id.loader_with_bg);
						if (viewById != null) {
							viewById.setVisibility(View.GONE);
						}
					}
				});
	}

	public void postShowLoader() {
		ThreadManager
			.getInstance()
			.mainExecutor
			.handler
			.post(new Runnable() {
				@Override
				public void run() {
					showLoader(BaseFullScreenActivity.this);
				}
			});

	}

	/**
	 * Both ids must exist in the current layout because the lookups are not null-checked.
	 * hideSpinnerOverlay hides the overlay but leaves this touch-consuming listener attached.
	 */
	public void showSpinnerOverlay() {
		findViewById(R.id.loader_spinner).setVisibility(View.VISIBLE);
		findViewById(R.id.loader_overlay).setVisibility(View.VISIBLE);
		// Disabling interaction of clicks
		findViewById(R.id.loader_overlay).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
	}

	public void hideSpinnerOverlay() {
		findViewById(R.id.loader_spinner).setVisibility(View.GONE);
		findViewById(R.id.loader_overlay).setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 103 refreshes permissions and friend suggestions shortly after returning
			case 103:
				// Waits 10 ms on the scheduler and then posts to the main handler, so the
				// PermissionManager calls run on the UI thread, with reinitializeAll before
				// showSuggestedFriends.
				ThreadManager.getInstance().scheduler.schedule(new Runnable() {
					@Override
					public void run() {
						ThreadManager
								.getInstance()
								.mainExecutor
								.handler
								.post(new Runnable() {
									@Override
									public void run() {
										PermissionManager.getInstance().reinitializeAll();
										PermissionManager.getInstance().showSuggestedFriends();
									}
								});

					}
				}, 10L, TimeUnit.MILLISECONDS);
				break;
			default:
				Logger.log(Log.INFO, "BaseFullScreenActivity", "onActivityResult default condition hit with requestCode: " + requestCode + ", resultCode: " +
				         resultCode);
				break;
		}

		// Runs for every request code, including 103. ShareManager then also sees every result.
		super.onActivityResult(requestCode, resultCode, data);

		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		String createStartLog = "--> onCreate for " + this;
		super.onCreate(savedInstanceState);

        // The marker exists only in state saved by onSaveInstanceState, which means the activity
        // is being recreated. Any pending dialog is then dismissed and cleared, and the app
        // restarts at the splash screen. SplashscreenActivity is excluded so it does not relaunch
        // itself.
        if (savedInstanceState != null && savedInstanceState.get("WORKAROUND_FOR_BUG_19917_KEY") != null && !(this instanceof SplashscreenActivity)) {
            isActivityActive = false;
            if (pendingDialog != null) {
                pendingDialog.dismiss();
                pendingDialog = null;
            }
            Intent splashScreen = new Intent(this, SplashscreenActivity.class);
            startActivity(splashScreen);
            finish();
            return;
        }

		isActivityActive = true;
		getWindow()
		        .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		hideSystemUi();
		Intent receivedIntent = getIntent();
		// The "apnsCollapseId" extra supplies the id NotificationHandler uses to load stored
		// payload data. A click with interactive_flag "1" is logged only when that data has a
		// fromSystemNotification entry.
		boolean hasNotificationIntent = (receivedIntent != null && receivedIntent.hasExtra("apnsCollapseId"));

		if (hasNotificationIntent) {
			String uid = receivedIntent.getStringExtra("apnsCollapseId");
			NotificationHandler.getInstance().loadPendingData(uid);
			Map<String, String> notificationData = NotificationHandler.getInstance().getPendingData();
			String deepLinkLog = "parsed Intent For DeepLink: id-" + uid
			         + ", notification - " + notificationData;
			if (notificationData != null && notificationData.get("fromSystemNotification") != null) {
				Map<String, String> event = JoyrideUtils.buildNotificationPayload(notificationData);
				event.put("interactive_flag", "1");
				BiEventManager.getDefaultInstance().logNotificationClicked(event);
			}
		}
		Intent intent = getIntent();
        // Extras that PushRouter recognizes are stored as MoEngageState.pendingBundle. The
        // deep-link listener is called at once only when MoEngageState.enabled is true and a
        // listener is set; otherwise the bundle stays pending.
        boolean hasMoengageNotificationIntent = (intent != null && PushRouter.getInstance().canHandleExtras(intent.getExtras()));
        if (hasMoengageNotificationIntent) {
			Bundle extras = intent.getExtras();
			// the user's tap: its session is not background-initiated
			EventTracker.getInstance(this).addTask(new LogNotificationClickTask(this, intent, false));
			Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "onDeepLinkIntentFound(): bundle - " + extras);
			MoEngageState.pendingBundle = extras;
			Bundle pendingBundle = MoEngageState.pendingBundle;
			if (pendingBundle != null) {
				Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "performDeepLinkHandlingIfAvailable(): canImmediatelyHandleNewDeepLink - "
						+ MoEngageState.enabled);
				if (MoEngageState.enabled) {
					Logger.log(Log.DEBUG, "MoEngageDeepLinkHandler", "performDeepLinkHandlingIfAvailable(): bundle - "
							+ MoEngageState.pendingBundle);
					IMoEngageDeepLinkListener deepLinkListener = MoEngageState.deepLinkListener;
					if (deepLinkListener != null) {
						deepLinkListener.handleMoEngageDeepLink(pendingBundle);
					}
				}
			}
		}
		String createEndLog = "<-- onCreate for " + this;
	}

	@Override
	public void onDestroy() {
		String destroyLog = "onDestroy for " + this;
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new intent. onCreate does not rerun, so its notification
		// handling is not repeated for it.
		setIntent(intent);
	}

	@Override
	public void onPause() {
		String pauseLog = "onPause for " + this;
		String dismissCheckLog = "onPause : check for dialog dismiss in activity=" + this.getClass().getName();
		// A showing dialog is dismissed without animation and marked PENDING, so the next resumed
		// activity can show it again.
		if (pendingDialog != null && pendingDialog.state == AnimatedDialog.DialogState.SHOWING) {
			pendingDialog.dismissWithAnim(false, AnimatedDialog.DialogState.PENDING);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		String resumeStartLog = "--> onResume for " + this;
		super.onResume();
		// On an emulator, every activity in the task is finished, but the rest of onResume still
		// runs.
		if (DeviceInfo.isEmulator(this)) {
			finishAffinity();
		}

		String restoreLog = "onResume check restore dialog->" + (pendingDialog == null ? "null" : pendingDialog.title) + " in activity "  + this.getClass().getName();
		// Builder types are tested in order and the first match wins. A challenger timer dialog is
		// restored only while the current game is a game show; otherwise onResume returns early
		// with the builder still PENDING. An unmatched builder leaves dialog null, and nothing is
		// shown.
		if (pendingDialog != null && pendingDialog.state == AnimatedDialog.DialogState.PENDING) {
 			SkippableAlertDialog dialog = null;
			if (pendingDialog instanceof RatingDialog.RatingBuilder) {
				dialog = new RatingDialog(this, pendingDialog);
			} else if (pendingDialog instanceof ChallengerTimerDialog.ChallengerTimerBuilder) {
				if (!GameManager.getInstance().currentGame.gameType.isGameShow()) return;
				dialog = new ChallengerTimerDialog(this, pendingDialog);
			} else if (pendingDialog instanceof SkippableAlertDialog.Builder) {
				dialog = new SkippableAlertDialog(this, pendingDialog);
			}

			if (dialog != null) {
				pendingDialog.showWithAnimation(this, false, dialog, true);
			}
		}

		String resumeEndLog = "<-- onResume for " + this;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		String saveLog = "onSaveInstanceState for " + this;
		super.onSaveInstanceState(outState);
		// onCreate only tests that this key is non-null; the value is never read.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	}

	@Override
	public void onStart() {
		String startLog = "--> onStart for " + this;
		super.onStart();
		String startEndLog = "<-- onStart for " + this;
	}

	@Override
	public void onStop() {
		super.onStop();
		String stopLog = "onStop for " + this;
	}

	public void uploadProfileMedia(File mediaFile, File thumbnailFile, String triggerSource, boolean isUserTriggered,
			EntryPoint entryPoint, boolean isGif) {
		// The path is userdata/<environment name>/profile_gifs/<userId>_<local millis>. For
		// example, user 42 at 1000 ms gives "..._42_1000.gif" when isGif is true, else ".png".
		// This needs a non-null user model.
		final String pathForRemoteStorage = "userdata/" + AppEnvironment
				.instance.envType.getName() + "/profile_gifs/" +
				UserManager.getInstance().getUserModel().getUserIdAsString() + "_" + JoyrideUtils.getLocalClockMillis();
		String fileNameOnServer = (isGif ? pathForRemoteStorage + ".gif" : pathForRemoteStorage + ".png");

		JoyrideUtils.uploadFileToS3(mediaFile, fileNameOnServer, (isGif ? "image/gif" : "image/png"),
				new IResponseListener() {
					@Override
					public void success(Object response) {
						// The response string becomes the profile image on the model from
						// getUserModel. That model is then sent to updateProfile2, used to rebuild
						// the UTM map, synced, and forced onto UserHelper's current user.
						String s = (String) response;
						UserManager userManager = UserManager.getInstance();
						UserModel clonedUserModel = userManager.getUserModel();
						clonedUserModel.setProfileImage(s);
						JoyrideUtils.updateProfile2(clonedUserModel,
								new UserProfileUpdateListener(userManager));

						userManager.buildUtmMap(clonedUserModel);
						userManager.syncUserData();
						UserHelper.getInstance().getCurrentUser().setUserForced(clonedUserModel);
					}

					@Override
					public void failure(Throwable e, String s) {
						Logger.log(Log.INFO, "Upload failed", "Why");
					}
				});

		// The thumbnail name always ends in "_thumbnail.gif", whatever isGif is.
		String thumbnailfileNameOnServer = pathForRemoteStorage + "_thumbnail.gif";

		// No listener is given, so the outcome of the thumbnail upload is not observed.
		JoyrideUtils.uploadFileToS3(thumbnailFile, thumbnailfileNameOnServer, "image/gif", null);

		// The event is logged as soon as both uploads have started, before either completes.
		// isUserTriggered is sent as "1" or "0".
		Map<String, String> params = new ArrayMap<>();
		params.put("trigger_source", triggerSource);
		params.put("isUserTriggered", (isUserTriggered ? "1" : "0"));
		BiEventManager.getDefaultInstance()
				.logEventWithParams("profile_video_update", params);
	}

}

/*
 * Coordinates a chain of data-sync steps. startSynchronization sends INIT into
 * stepCompletionListener, the handlers are built with that same listener, and each DataSteps value
 * it receives selects the next call, often depending on the user state worked out by
 * getNotificationStep. INIT starts the global sync, plus the user diff for verified or guest
 * users; GLOBAL handles device info or a notification; USER starts the local sync or posts a
 * notification; LOCAL starts the social diff; SOCIAL marks the diff service as succeeded. The
 * handlers are created lazily through the getters, and the partial-step listeners let single
 * sub-steps trigger work before a whole stage has finished.
 */
package com.draviria.joyride.diff;

import android.text.TextUtils;
import android.util.Log;

import com.draviria.joyride.diff.device.UserDeviceInfoHandler;
import com.draviria.joyride.diff.global.enums.GlobalDataStep;
import com.draviria.joyride.diff.global.handlers.GlobalDataHandler;
import com.draviria.joyride.diff.local.enums.LocalDataStep;
import com.draviria.joyride.diff.local.handlers.LocalDataHandler;
import com.draviria.joyride.diff.social.SocialDataHandler;
import com.draviria.joyride.diff.user.UserDataHandler;
import com.draviria.joyride.models.user.UserModel;

import app.adjust.request.Notification;
import common.app.core.onboarding.OnboardingHandler;
import app.quest.UserManager;
import app.support.Logger;
import app.support.PreferenceStore;
import app.engage.core.LazyFactory;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import kotlin.Unit;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class DataManager {
    /**
     * Slots 0 to 4 hold the metadata for the global, user, local, social and device-info handlers.
     */
    public static final /* synthetic */ KProperty[] $$delegatedProperties;

    // Property metadata for the lazily created handlers.
    static {
        // The slot order set here must match the indices that the getters below read.
        KProperty[] properties = new KProperty[5];
        PropertyReference1Impl globalDataHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DataManager.class), "globalDataHandler",
                "getGlobalDataHandler()Lcom/draviria/joyride/diff/global/handlers/GlobalDataHandler;");
        Reflection.property1(globalDataHandlerProperty);
        properties[0] = globalDataHandlerProperty;
        PropertyReference1Impl userDataHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DataManager.class), "userDataHandler",
                "getUserDataHandler()Lcom/draviria/joyride/diff/user/UserDataHandler;");
        Reflection.property1(userDataHandlerProperty);
        properties[1] = userDataHandlerProperty;
        PropertyReference1Impl localDataHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DataManager.class), "localDataHandler",
                "getLocalDataHandler()Lcom/draviria/joyride/diff/local/handlers/LocalDataHandler;");
        Reflection.property1(localDataHandlerProperty);
        properties[2] = localDataHandlerProperty;
        PropertyReference1Impl socialDataHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DataManager.class), "socialDataHandler",
                "getSocialDataHandler()Lcom/draviria/joyride/diff/social/SocialDataHandler;");
        Reflection.property1(socialDataHandlerProperty);
        properties[3] = socialDataHandlerProperty;
        PropertyReference1Impl userDeviceInfoHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DataManager.class), "userDeviceInfoHandler",
                "getUserDeviceInfoHandler()Lcom/draviria/joyride/diff/device/UserDeviceInfoHandler;");
        Reflection.property1(userDeviceInfoHandlerProperty);
        properties[4] = userDeviceInfoHandlerProperty;
        $$delegatedProperties = properties;
    }

    /**
     * The anonymous class reads stepCompletionListener when invoke runs, not when this field is
     * set, so the listener fields declared further down are filled in as long as invoke runs after
     * construction.
     */
    public final Lazy globalDataHandler$delegate = LazyFactory.lazy(new Function0<GlobalDataHandler>() {
        @Override
        public GlobalDataHandler invoke() {
            return new GlobalDataHandler(stepCompletionListener, globalStepPartialCompletionListener);
        }
    });
    public final Lazy localDataHandler$delegate = LazyFactory.lazy(new Function0<LocalDataHandler>() {
        @Override
        public LocalDataHandler invoke() {
            return new LocalDataHandler(stepCompletionListener, localStepPartialCompletionListener);
        }
    });
    public final Lazy socialDataHandler$delegate = LazyFactory.lazy(new Function0<SocialDataHandler>() {
        @Override
        public SocialDataHandler invoke() {
            return new SocialDataHandler(stepCompletionListener);
        }
    });
    /**
     * Each of the five DataSteps constants maps to one handler method; Unit is returned only to
     * satisfy Function1.
     */
    public final Function1<DataSteps, Unit> stepCompletionListener = new Function1<DataSteps, Unit>() {
        @Override
        public Unit invoke(DataSteps steps) {
            switch (steps) {
                case INIT:
                    onDataSyncStarted();
                    break;
                case GLOBAL:
                    onGlobalDataStepCompleted();
                    break;
                case USER:
                    onUserDataStepCompleted();
                    break;
                case LOCAL:
                    onLocalDataStepCompleted();
                    break;
                case SOCIAL:
                    onSynchronizationFinished();
                    break;
                default:
                    break;
            }
            return Unit.INSTANCE;
        }
    };
    /**
     * Only GAME_DATA reacts, by posting the notification for the current user; other local
     * sub-steps are ignored.
     */
    public final Function1<LocalDataStep, Unit> localStepPartialCompletionListener = new Function1<LocalDataStep, Unit>() {
        @Override
        public Unit invoke(LocalDataStep step) {
            switch (step) {
                case GAME_DATA:
                    handleNotification();
                    break;
                default:
                    break;
            }
            return Unit.INSTANCE;
        }
    };
    /**
     * Only APP_PARAMS reacts, by asking the user handler to process pending diff data, which
     * builds that handler if the getter has not yet been called.
     */
    public final Function1<GlobalDataStep, Unit> globalStepPartialCompletionListener = new Function1<GlobalDataStep, Unit>() {
        @Override
        public Unit invoke(GlobalDataStep step) {
            switch (step) {
                case APP_PARAMS:
                    getUserDataHandler().handlePendingDiffData();
                    break;
                default:
                    break;
            }
            return Unit.INSTANCE;
        }
    };
    public final Lazy userDataHandler$delegate = LazyFactory.lazy(new Function0<UserDataHandler>() {
        @Override
        public UserDataHandler invoke() {
            return new UserDataHandler(stepCompletionListener);
        }
    });
    /**
     * Uses the shared provider singleton instead of an inline lambda; it builds a new
     * UserDeviceInfoHandler each time it is invoked.
     */
    public final Lazy userDeviceInfoHandler$delegate = LazyFactory.lazy(UserDeviceInfoHandlerProvider.INSTANCE);

    /**
     * Guest status wins: a guest who is also new still gets GUEST_USER. Otherwise a new user or a
     * blank display name gives USER_VERIFICATION_FAILED, any other user gives USER_VERIFIED, and a
     * missing user model gives NO_USER.
     */
    private final NotificationStep getNotificationStep() {
        NotificationStep notificationStep;
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            boolean isNew = userModel.isNew();
            boolean isGuestUser = userModel.isGuestUser();
            boolean isEmpty = TextUtils.isEmpty(userModel.getDisplayName());
            if (isGuestUser) {
                notificationStep = NotificationStep.GUEST_USER;
            } else if (isNew || isEmpty) {
                notificationStep = NotificationStep.USER_VERIFICATION_FAILED;
            } else {
                notificationStep = NotificationStep.USER_VERIFIED;
            }
            // notificationStep is always assigned above, so a present user model always returns
            // here.
            if (notificationStep != null) {
                return notificationStep;
            }
        }
        return NotificationStep.NO_USER;
    }

    /**
     * Maps the user state to one EventBus notification: NO_USER gets the onboarding intro, failed
     * verification gets onboarding, and a verified user gets the launchpad.
     */
    private final void handleNotification() {
        NotificationStep notificationStep = getNotificationStep();
        switch (notificationStep) {
            case NO_USER:
                Logger.log(Log.INFO, "DataManager", "DM::handleNotification step::NO_USER notification::NOTIFICATION_DIFF_ONBOARDING_INTRO");
                EventBus.getDefault().post(new Notification.DiffOnboardingIntro());
                break;
            case USER_VERIFICATION_FAILED:
                Logger.log(Log.INFO, "DataManager", "DM::handleNotification step::USER_VERIFICATION_FAILED notification::NOTIFICATION_DIFF_ONBOARDING");
                EventBus.getDefault().post(new Notification.DiffOnboarding());
                break;
            case USER_VERIFIED:
                Logger.log(Log.INFO, "DataManager", "DM::handleNotification step::USER_VERIFIED notification::NOTIFICATION_DIFF_LAUNCHPAD");
                EventBus.getDefault().post(new Notification.DiffLaunchpad());
                break;
            case GUEST_USER:
                // checkExpressionValueIsNotNull throws if getInstance returns null; the instance
                // is not used beyond this check.
                OnboardingHandler instance = OnboardingHandler.getInstance();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(instance, "OnboardingHandler.getInstance()");
                // The guest branch reads the stored "IsTncAcceptedByGuest" flag, which defaults to
                // false: true gives the launchpad, false gives the onboarding intro.
                if (PreferenceStore.getBoolean("IsTncAcceptedByGuest", false)) {
                    Logger.log(Log.INFO, "DataManager", "DM::handleNotification step::GUEST_USER tncAccepted::true notification::NOTIFICATION_DIFF_LAUNCHPAD");
                    EventBus.getDefault().post(new Notification.DiffLaunchpad());
                    break;
                }
                Logger.log(Log.INFO, "DataManager", "DM::handleNotification step::GUEST_USER tncAccepted::false notification::NOTIFICATION_DIFF_ONBOARDING_INTRO");
                EventBus.getDefault().post(new Notification.DiffOnboardingIntro());
                break;
            default:
                break;
        }
    }

    /**
     * The global sync always starts. Only verified or guest users also fetch the user diff now;
     * NO_USER and USER_VERIFICATION_FAILED act when GLOBAL completes.
     */
    private final void onDataSyncStarted() {
        getGlobalDataHandler().synchronisedAllSteps();
        NotificationStep notificationStep = getNotificationStep();
        Logger.log(Log.INFO, "DataManager", "DM::onDataSyncStarted step::" + notificationStep.name());
        switch (notificationStep) {
            case USER_VERIFIED:
            case GUEST_USER:
                getUserDataHandler().getUserDataDiff();
                break;
            default:
                break;
        }
    }

    /**
     * For NO_USER it fetches device info, and when that callback runs it either resumes pending
     * onboarding or posts the notification. Failed verification posts the notification at once,
     * and verified or guest users do nothing here.
     */
    private final void onGlobalDataStepCompleted() {
        NotificationStep notificationStep = getNotificationStep();
        Logger.log(Log.INFO, "DataManager", "DM::onGlobalDataStepCompleted step::" + notificationStep.name());
        switch (notificationStep) {
            case NO_USER:
                getUserDeviceInfoHandler().getDeviceInfo(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (OnboardingHandler.getInstance().isOnboardingPending()) {
                            OnboardingHandler.getInstance().continueOnboarding();
                        } else {
                            handleNotification();
                        }
                        return Unit.INSTANCE;
                    }
                });
                break;
            case USER_VERIFICATION_FAILED:
                handleNotification();
                break;
            default:
                break;
        }
    }

    /**
     * Local completion starts the social diff, whose SOCIAL completion ends the chain.
     */
    private final void onLocalDataStepCompleted() {
        getSocialDataHandler().getSocialDataDiff();
    }

    private final void onSynchronizationFinished() {
        Logger.log(Log.INFO, "DataManager", "DM::onSynchronizationFinished step:: " + getNotificationStep().name());
        // Success is recorded on the DiffService singleton; nothing in this class sets a failure
        // status.
        DiffService.getInstance().setDiffStatus(DiffService.DiffServiceStatus.DiffSucceeded);
    }

    /**
     * Verified and guest users go on to the local sync, failed verification gets its notification,
     * and NO_USER does nothing at this step.
     */
    private final void onUserDataStepCompleted() {
        NotificationStep notificationStep = getNotificationStep();
        Logger.log(Log.INFO, "DataManager", "DM::onUserDataStepCompleted step:: " + notificationStep.name());
        switch (notificationStep) {
            case USER_VERIFIED:
            case GUEST_USER:
                getLocalDataHandler().synchronisedAllSteps();
                break;
            case USER_VERIFICATION_FAILED:
                handleNotification();
                break;
            default:
                break;
        }
    }

    /**
     * Goes through the same listener the handlers use, so INIT is dispatched like any other step.
     */
    public final void startSynchronization() {
        Logger.log(Log.INFO, "DataManager", "DM::startSynchronization");
        this.stepCompletionListener.invoke(DataSteps.INIT);
    }

    public final GlobalDataHandler getGlobalDataHandler() {
        Lazy lazy = this.globalDataHandler$delegate;
        // The property metadata is read but not used; the value comes from the Lazy alone.
        KProperty kProperty = $$delegatedProperties[0];
        return (GlobalDataHandler) lazy.getValue();
    }

    public final LocalDataHandler getLocalDataHandler() {
        Lazy lazy = this.localDataHandler$delegate;
        KProperty kProperty = $$delegatedProperties[2];
        return (LocalDataHandler) lazy.getValue();
    }

    public final SocialDataHandler getSocialDataHandler() {
        Lazy lazy = this.socialDataHandler$delegate;
        KProperty kProperty = $$delegatedProperties[3];
        return (SocialDataHandler) lazy.getValue();
    }

    public final UserDataHandler getUserDataHandler() {
        Lazy lazy = this.userDataHandler$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (UserDataHandler) lazy.getValue();
    }

    public final UserDeviceInfoHandler getUserDeviceInfoHandler() {
        Lazy lazy = this.userDeviceInfoHandler$delegate;
        KProperty kProperty = $$delegatedProperties[4];
        return (UserDeviceInfoHandler) lazy.getValue();
    }
}

/*
 * Configures and starts the MoEngage SDK, then reports whether this launch follows a fresh install
 * or an update. initialize fills a config (log level, notification icons, flags) and passes its
 * builder to a new MoEngage object. A labeled block then resets SdkState, queues a
 * disk-configuration load and derives the app id. It also trims the package prefix, collects
 * opted-out activity names, registers the application with MoEHelper and publishes the config
 * through SdkInitConfig.instance. A missing builder, application or app id ends only that block,
 * and the install-type report after it still runs.
 */
package app.moengage;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.MoEngage;

import java.util.ArrayList;
import java.util.List;

import app.engage.core.SdkInitConfig;
import app.engage.core.LoadConfigurationFromDiskTask;
import app.engage.core.InitLog;
import app.engage.core.SdkTaskRunner;
import app.engage.core.InitUtils;
import app.engage.core.SdkState;

/**
 * Initialize MoEngage
 */
public final class MoEngageInitializer {

    public static final MoEngageInitializer instance = new MoEngageInitializer();

    /**
     * initialize
     */
    public final void initialize(final JoyrideApplication application) {
        // The app id is read from a string resource through the static application instance rather
        // than through the method parameter.
        MoEngage.b builder = new MoEngage.b(application, JoyrideApplication.instance.getString(R.string.moengage_app_id));

        // log level, notification icons and feature flags
        SdkInitConfig config = builder.e;
        // Level 5 is also the minimum the config dump further down requires, so with this value
        // the dump depends only on the flag check there.
        config.logLevel = 5;
        config.smallIcon = R.drawable.notification_icon;
        config.largeIcon = R.mipmap.ic_launcher;
        config.g = true;
        config.x = true;
        config.r = false;
        config.j = true;
        MoEngage moEngage = new MoEngage(builder, null);

        // set logger
        InitLog.printer.addAdapter(new k.p.b.logger.AdapterLogger());

        // initialise the SDK with the built configuration
        MoEngage.b engageBuilder = moEngage.a;
        // Labeled block: each break out of it skips the rest of SDK setup, but the install-type
        // report after the block still runs.
        initialise:
        {
            Application builderApplication;
            // Setup needs both a builder and its application; otherwise only an error is logged.
            if (engageBuilder != null && (builderApplication = engageBuilder.b) != null) {
                Context applicationContext = builderApplication.getApplicationContext();
                // This static flag, set from InitUtils.isDebuggable, drives both the _DEBUG app-id
                // suffix and the config dump check.
                MoEngage.b = InitUtils.isDebuggable(applicationContext);
                int logLevel = engageBuilder.e.logLevel;
                SdkState.instance = new SdkState();
                SdkTaskRunner.getInstance(applicationContext).submit(new LoadConfigurationFromDiskTask(applicationContext));
                // With segment integration the app id is neither checked nor rewritten.
                if (!engageBuilder.e.isSegmentIntegration) {
                    if (TextUtils.isEmpty(((MoEngage.b) null).a(engageBuilder))) {
                        InitLog.logError("MoEngageinitialise() : App-id not passed. Cannot use MoEngage Platform");
                        break initialise;
                    }
                    SdkInitConfig builderConfig = engageBuilder.e;
                    // Example: app id abc becomes abc_DEBUG in a debuggable build and stays abc
                    // otherwise; an id that isBlank reports as blank becomes null.
                    String appId = ((MoEngage.b) null).a(engageBuilder);
                    // debug builds get a separate app id
                    builderConfig.appId = !InitUtils.isBlank(appId) ? MoEngage.b ? appId + "_DEBUG" : appId : null;
                } else {
                    InitLog.logInfo("MoEngage initialise() : Segment integration enabled will not use app id");
                }
                // -1 marks an unset icon; both icon checks only log, and setup continues.
                if (engageBuilder.e.largeIcon == -1) {
                    InitLog.logError("MoEngageinitialise() : Large icon not set");
                }
                if (engageBuilder.e.smallIcon == -1) {
                    InitLog.logError("MoEngage initialise() : Small icon not set will not show notification");
                }
                // strip everything from the last dot
                if (!TextUtils.isEmpty(engageBuilder.e.packagePrefix)) {
                    String value = engageBuilder.e.packagePrefix;
                    if (value.contains(".")) {
                        String original = engageBuilder.e.packagePrefix;
                        // Example: com.example.app becomes com.example; a prefix without a dot is
                        // stored unchanged.
                        value = original.substring(0, original.lastIndexOf("."));
                    }
                    engageBuilder.e.packagePrefix = value;
                }
                ArrayList<String> optOutActivities = new ArrayList<>();
                if (((MoEngage.b) null).b(engageBuilder) != null) {
                    // If iterating the caller's opt-out classes throws, names added so far are
                    // kept and the fixed entries below are still appended.
                    try {
                        for (Class activityClass : ((MoEngage.b) null).b(engageBuilder)) {
                            optOutActivities.add(activityClass.getName());
                        }
                    } catch (Exception e) {
                        InitLog.printer.e("MoEngageinitialise() : Activity Opt out ", e);
                    }
                }
                // These three SDK activity names are appended on every run, after any
                // caller-supplied ones.
                optOutActivities.add("com.moengage.pushbase.activities.PushTracker");
                optOutActivities.add("com.moengage.pushbase.activities.SnoozeTracker");
                optOutActivities.add("com.moengage.integrationverifier.IntegrationVerificationActivity");
                engageBuilder.e.optedOutActivities = optOutActivities;
                List<Class> extraClasses = engageBuilder.d;
                if (extraClasses != null) {
                    // On failure extraClassNames keeps its previous value, because the new list is
                    // assigned only after the loop completes.
                    try {
                        ArrayList<String> extraClassNames = new ArrayList<>(extraClasses.size());
                        for (Class extraClass : engageBuilder.d) {
                            extraClassNames.add(extraClass.getName());
                        }
                        engageBuilder.e.extraClassNames = extraClassNames;
                    } catch (Exception e) {
                        InitLog.printer.e("MoEngageinitialise() : Activity Opt out ", e);
                    }
                }
                MoEHelper.a(applicationContext).b(engageBuilder.b);
                // Lifecycle registration is skipped when there is no application and under segment
                // integration, while the MoEHelper call just above runs in every case.
                if (engageBuilder.b != null && !engageBuilder.e.isSegmentIntegration) {
                    MoEHelper.a(applicationContext).a(engageBuilder.b);
                } else {
                    InitLog.logInfo("MoEngage initialise() : Segment integration is enabled. Will not register for lifecycle callbacks.");
                }
                // Stored statically before the config dump below reads SdkInitConfig.getInstance().
                SdkInitConfig.instance = engageBuilder.e;
                try {
                    // The config is dumped when flag w or the debuggable flag is set and logLevel
                    // is at least 5; errors while building the dump are logged, not rethrown.
                    if ((SdkInitConfig.getInstance().w || MoEngage.b) && SdkInitConfig.getInstance().logLevel >= 5) {
                        InitLog.logInfo("MoEngage initialise() : Config: \n" + SdkInitConfig.getInstance());
                    }
                } catch (Exception e) {
                    InitLog.printer.e("MoEngage initialise() : ", e);
                }
            } else {
                InitLog.logError("MoEngageinitialise() Builder/Context/Application is null. Cannot initialise SDK.");
            }
        }

        // Defaults to INSTALL and stays INSTALL when the package lookup fails.
        k.p.b.n0.a installType = k.p.b.n0.a.INSTALL;
        try {
            long firstInstallTime = JoyrideApplication.instance.getPackageManager().getPackageInfo(JoyrideApplication.instance.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = JoyrideApplication.instance.getPackageManager().getPackageInfo(JoyrideApplication.instance.getPackageName(), 0).lastUpdateTime;
            // Equal first-install and last-update times mean no update since install; any
            // difference marks an UPDATE.
            if (firstInstallTime != lastUpdateTime) {
                installType = k.p.b.n0.a.UPDATE;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MoEHelper.a((Context) JoyrideApplication.instance)
                .a(installType);
    }

}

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

import app.engage.core.b0;
import app.engage.core.LoadConfigurationFromDiskTask;
import app.engage.core.n;
import app.engage.core.t;
import app.engage.core.v;
import app.engage.core.y;

/**
 * Initialize MoEngage
 */
public final class MoEngageInitializer {

    public static final MoEngageInitializer instance = new MoEngageInitializer();

    /**
     * initialize
     */
    public final void initialize(final JoyrideApplication application) {
        MoEngage.b builder = new MoEngage.b(application, JoyrideApplication.instance.getString(R.string.moengage_app_id));

        // log level, notification icons and feature flags
        b0 config = builder.e;
        // Read back below as the log level; the config dump at the end is only logged when this is
        // 5 or more.
        config.v = 5;
        // Both icons are checked against -1 further down, where a missing one is logged.
        config.c_3 = R.drawable.notification_icon;
        config.b = R.mipmap.ic_launcher;
        config.g = true;
        config.x = true;
        config.r = false;
        config.j = true;
        MoEngage moEngage = new MoEngage(builder, null);

        // set logger
        n.a.addAdapter(new k.p.b.logger.AdapterLogger());

        // initialise the SDK with the built configuration
        MoEngage.b engageBuilder = moEngage.a;
        // Labelled block, so a missing app id can break out and skip the rest of SDK setup while
        // the install/update report below still runs.
        initialise:
        {
            Application builderApplication;
            if (engageBuilder != null && (builderApplication = engageBuilder.b) != null) {
                Context applicationContext = builderApplication.getApplicationContext();
                MoEngage.b = v.e(applicationContext);
                int logLevel = engageBuilder.e.v;
                y.w = new y();
                t.a(applicationContext).b(new LoadConfigurationFromDiskTask(applicationContext));
                if (!engageBuilder.e.B) {
                    if (TextUtils.isEmpty(((MoEngage.b) null).a(engageBuilder))) {
                        n.b("MoEngageinitialise() : App-id not passed. Cannot use MoEngage Platform");
                        break initialise;
                    }
                    b0 builderConfig = engageBuilder.e;
                    String appId = ((MoEngage.b) null).a(engageBuilder);
                    // debug builds get a separate app id
                    builderConfig.a_4 = !v.b(appId) ? MoEngage.b ? appId + "_DEBUG" : appId : null;
                } else {
                    n.e("MoEngage initialise() : Segment integration enabled will not use app id");
                }
                if (engageBuilder.e.b == -1) {
                    n.b("MoEngageinitialise() : Large icon not set");
                }
                if (engageBuilder.e.c_3 == -1) {
                    n.b("MoEngage initialise() : Small icon not set will not show notification");
                }
                // strip everything from the last dot
                if (!TextUtils.isEmpty(engageBuilder.e.f)) {
                    String value = engageBuilder.e.f;
                    if (value.contains(".")) {
                        String original = engageBuilder.e.f;
                        value = original.substring(0, original.lastIndexOf("."));
                    }
                    engageBuilder.e.f = value;
                }
                // The three SDK activities are always appended after any builder-supplied ones, so
                // this list is never empty; a failure while reading the builder list keeps only
                // the names added before it.
                ArrayList<String> optOutActivities = new ArrayList<>();
                if (((MoEngage.b) null).b(engageBuilder) != null) {
                    try {
                        for (Class activityClass : ((MoEngage.b) null).b(engageBuilder)) {
                            optOutActivities.add(activityClass.getName());
                        }
                    } catch (Exception e) {
                        n.a.e("MoEngageinitialise() : Activity Opt out ", e);
                    }
                }
                optOutActivities.add("com.moengage.pushbase.activities.PushTracker");
                optOutActivities.add("com.moengage.pushbase.activities.SnoozeTracker");
                optOutActivities.add("com.moengage.integrationverifier.IntegrationVerificationActivity");
                engageBuilder.e.h = optOutActivities;
                // On an exception e.i is left untouched, because it is only assigned after every
                // name has been collected.
                List<Class> extraClasses = engageBuilder.d;
                if (extraClasses != null) {
                    try {
                        ArrayList<String> extraClassNames = new ArrayList<>(extraClasses.size());
                        for (Class extraClass : engageBuilder.d) {
                            extraClassNames.add(extraClass.getName());
                        }
                        engageBuilder.e.i = extraClassNames;
                    } catch (Exception e) {
                        n.a.e("MoEngageinitialise() : Activity Opt out ", e);
                    }
                }
                // b(...) always runs; lifecycle registration is skipped when B is set, which the
                // log reports as Segment integration.
                MoEHelper.a(applicationContext).b(engageBuilder.b);
                if (engageBuilder.b != null && !engageBuilder.e.B) {
                    MoEHelper.a(applicationContext).a(engageBuilder.b);
                } else {
                    n.e("MoEngage initialise() : Segment integration is enabled. Will not register for lifecycle callbacks.");
                }
                // Stored statically before the config dump below reads b0.a().
                b0.J = engageBuilder.e;
                try {
                    // Dumped only at log level 5 or above and only when w or MoEngage.b is set; a
                    // failure here is logged and not rethrown.
                    if ((b0.a().w || MoEngage.b) && b0.a().v >= 5) {
                        n.e("MoEngage initialise() : Config: \n" + b0.a());
                    }
                } catch (Exception e) {
                    n.a.e("MoEngage initialise() : ", e);
                }
            } else {
                n.b("MoEngageinitialise() Builder/Context/Application is null. Cannot initialise SDK.");
            }
        }

        // Defaults to INSTALL and becomes UPDATE when first install time and last update time
        // differ; if the package lookup fails, INSTALL is still reported.
        k.p.b.n0.a installType = k.p.b.n0.a.INSTALL;
        try {
            long firstInstallTime = JoyrideApplication.instance.getPackageManager().getPackageInfo(JoyrideApplication.instance.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = JoyrideApplication.instance.getPackageManager().getPackageInfo(JoyrideApplication.instance.getPackageName(), 0).lastUpdateTime;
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

/*
 * Resolves the app's server environment and brand once, on first use of the class, by matching
 * fixed names against the ServerEnvironment and AppBrand enums. It then checks the application id
 * against the brand's package prefix. Other code queries the shared instance for production status
 * and brand-gated features.
 */
package app.device;

import android.text.TextUtils;

import app.domain.AppBrand;
import app.domain.ServerEnvironment;

public class AppEnvironment {

    /**
     * Built during class initialization, so any exception from the constructor surfaces as an
     * ExceptionInInitializerError on first access to AppEnvironment.
     */
    public static AppEnvironment instance = new AppEnvironment();
    public ServerEnvironment envType;
    public AppBrand appType;
    public boolean debugEnabled = false;

    public AppEnvironment() {
        for (ServerEnvironment e : ServerEnvironment.values()) {
            if ("prod2".equals(e.getName())) {
                envType = e;
                break;
            }
        }
        // Fails fast because ServerUrls reads envType's base URLs without a null check.
        if (envType == null) {
            throw new RuntimeException("Environment " + "prod2" +
                    " not found. Please check your build.gradle with EnvType");
        }

        if (TextUtils.isEmpty("Joyride")) {
            appType = AppBrand.Joyride;
        } else {
            for (AppBrand e : AppBrand.values()) {
                if ("Joyride".equals(e.getName())) {
                    appType = e;
                    break;
                }
            }
        }

        if (appType == null) {
            throw new RuntimeException("AppType " + "Joyride" +
                    " not found. Please check your build.gradle with AppType");
        }

        // Startup aborts when the brand's package prefix is not a leading substring of this
        // application id.
        if(!"com.draviria.joyride".startsWith(appType.getPackagePrefix())){
            throw new RuntimeException("Application Id doesn't match");
        }
    }

    /**
     * Returns true for every environment other than Prod, Prod2 and AuditionProd; envType cannot
     * be null here because the constructor throws instead.
     */
    public boolean isNonProduction() {
        return !(envType == ServerEnvironment.Prod || envType == ServerEnvironment.Prod2 ||
                envType == ServerEnvironment.AuditionProd);
    }

    public boolean isJoyrideApp() {
        return appType == AppBrand.Joyride;
    }

    /** Creator (challenger) shows are offered in the Joyride brand. */
    public boolean isCreatorShowEnabled() {
        return isJoyrideApp();
    }

    /** The launchpad's audition tab lists, searches and creates auditions: they are not hidden. */
    public boolean isAuditionHidden() {
        return false;
    }
}

/*
 * Maps registration trigger names to popup title and subtitle pairs; any trigger without an entry
 * falls back to a built-in default pair.
 */
package com.draviria.joyride.models;

import java.util.HashMap;

import app.onboarding2.GuestRegistrationSource;

public class SignupPopupConfig extends HashMap<String, SignupPopupConfig.TriggerConfig> {
    /**
     * Used whenever the map has no entry for the trigger's name. It is a field rather than a map
     * entry, so get never returns it.
     */
    public TriggerConfig defaultConfig = new TriggerConfig("Enjoying Joyride?", "Register now to win rewards!");

    public String getTitle(GuestRegistrationSource trigger) {
        TriggerConfig config = this.get(trigger.getName());
        if (config == null) {
            config = defaultConfig;
        }
        return config.title;
    }

    public String getSubTitle(GuestRegistrationSource trigger) {
        TriggerConfig config = this.get(trigger.getName());
        if (config == null) {
            config = defaultConfig;
        }
        return config.subtitle;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing SignupPopupConfig.
     */
    public class TriggerConfig {

        public String title;
        public String subtitle;

        public TriggerConfig(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}

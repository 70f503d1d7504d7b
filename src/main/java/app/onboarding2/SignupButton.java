/*
 * Pairs the visible label of each signup popup button with the name reported for it in click
 * events.
 */
package app.onboarding2;

public enum SignupButton {
    SIGNUP("Sign Up!", "signup"),
    CANCEL("Later", "cancel");

    public final String buttonName;
    public final String biName;

    SignupButton(String buttonName, String biName) {
        this.buttonName = buttonName;
        this.biName = biName;
    }

    public final String getBiName() {
        return biName;
    }

    public final String getButtonName() {
        return buttonName;
    }
}

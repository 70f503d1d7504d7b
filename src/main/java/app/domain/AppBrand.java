/*
 * Holds fixed per-brand settings: a display name, a static site URL, a support email and a package
 * prefix, each set once by the constructor and read back unchanged through the getters.
 */
package app.domain;

public enum AppBrand {
    Joyride(
            "Joyride",
            "https://www.brand-one.example",
            "help@brand-one.example",
            "com.draviria.joyride"
    ),
    Carousel(
            "Carousel",
            "https://brand-two.example",
            "help@brand-two.example",
            "com.draviria.carousel"
    );

    AppBrand(String name, String staticUrl, String email, String packagePrefix) {
        this.name = name;
        this.staticUrl = staticUrl;
        this.email = email;
        this.packagePrefix = packagePrefix;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPackagePrefix() {
        return packagePrefix;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    /**
     * These fields are public and not final, so an assignment anywhere changes what the getters
     * return for every user of that constant.
     */
    public String name;
    public String staticUrl;
    public String email;
    public String packagePrefix;
}

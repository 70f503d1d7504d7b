/*
 * Describes each backend environment as a set of URLs: a base URL plus worker, BI, game-show host,
 * face-swap and pvpLs server URLs. Five constructors fill these fields; the shorter ones copy
 * baseUrl into the worker, BI and face-swap fields, so a constant lists only the hosts that
 * differ. Every getter except getName passes its stored value through backend(), so one JVM system
 * property can replace any non-null URL at read time while null stays null. The fields are public
 * and mutable, so assignments elsewhere change what the getters return.
 */
package app.domain;

public enum ServerEnvironment {
    Qa(
        "qa",
        "https://video-infra-qa.backend.example/",
        "https://pubnub-infra-qa.backend.example/",
        "https://video-infra-qa.backend.example:6789/"
    ),
    /**
     * Three arguments pick the constructor without pvpLsServerUrl, so getPvpLsServerUrl() returns
     * null here.
     */
    AuditionQa(
            "auditionQa",
            "https://auditions-infra-qa.backend.example/",
            "https://pubnub-infra-qa.backend.example/"
    ),
    /**
     * Two arguments: the game-show host is the fixed URL from that constructor and pvpLsServerUrl
     * is null; getBaseBiUrl() returns the same value as getBaseUrl().
     */
    Prod(
        "prod",
        "https://prod-video-infra.backend.example/"
    ),
    /**
     * Seven arguments in order: base, worker, BI, game-show host, face-swap, pvpLs.
     */
    Prod2(
        "prod2",
        "https://prod2-video-infra.backend.example/",
        "https://prod2-worker-video-infra.backend.example/",
        "https://prod2-bi-video-infra.backend.example/",
        "https://prod-pn-infra.backend.example/",
            "https://prod2-face-swap.backend.example",
        "https://pvp-infra-prod.backend.example:6789/"
    ),
    AuditionProd(
            "auditionProd",
            "https://auditions-infra-prod.backend.example/",
            "https://auditions-infra-worker-prod.backend.example/",
            "https://auditions-infra-bi-prod.backend.example/",
            "https://prod-pn-infra.backend.example/",
            "https://auditions-infra-face-swap-prod.backend.example",
            "https://pvp-infra-prod.backend.example:6789/"
    ),
    Dev(
        "dev",
        "https://video-infra-dev.backend.example/",
        "https://pubnub-infra-dev.backend.example/",
        "https://video-infra-dev.backend.example:6789/"
    ),
    Stage(
        "stage",
        "https://video-infra-stage.backend.example/",
        "https://video-infra-worker-stage.backend.example/",
        "https://video-infra-bi-stage.backend.example/",
        "https://host-stage.backend.example/",
            "https://face-swap-stage.backend.example",
        "https://pvp-infra-stage.backend.example:6789/"
    ),
    Demo("demo",
        "https://video-infra-demo.backend.example/",
        "https://pubnub-infra-demo.backend.example/",
        "https://video-infra-demo.backend.example:6789/"
    ),
    Android("android",
        "https://video-infra-android.backend.example/",
        "https://pubnub-infra-android.backend.example/",
        "https://video-infra-android.backend.example:6789/"
    ),
    Mercury("mercury",
        "https://video-infra-mercury.backend.example/",
        "https://pubnub-infra-mercury.backend.example/",
        "https://video-infra-mercury.backend.example:6789/"
    ),
    Jupiter("jupiter",
        "https://video-infra-jupiter.backend.example/",
        "https://pubnub-infra-jupiter.backend.example/",
        "https://video-infra-jupiter.backend.example:6789/"
    ),
    Sun("sun",
        "https://video-infra-sun.backend.example/",
        "https://pubnub-infra-sun.backend.example/",
        "https://video-infra-sun.backend.example:6789/"
    ),
    /**
     * Uses the two-argument constructor like Prod, so only the base URL is local; the game-show
     * host stays the shared fixed URL.
     */
    Local("local",
        "http://192.168.1.5:9001"
    ),
    Venus("venus",
        "https://video-infra-venus.backend.example/",
        "https://pubnub-infra-venus.backend.example/",
        "https://video-infra-venus.backend.example:6789/"
    ),
    Mars("mars",
        "https://video-infra-mars.backend.example/",
        "https://pubnub-infra-mars.backend.example/",
        "https://video-infra-mars.backend.example:6789/"
    ),
    Pluto("pluto",
        "https://video-infra-pluto.backend.example/",
        "https://pubnub-infra-pluto.backend.example/",
        "https://video-infra-pluto.backend.example:6789/"
    ),
    Auto("auto",
        "https://video-infra-auto.backend.example/",
        "https://pubnub-infra-auto.backend.example/",
        "https://video-infra-auto.backend.example:6789/"
    ),
    Webdev("webdev",
        "https://video-infra-webdev.backend.example/",
        "https://pubnub-infra-webdev.backend.example/",
        "https://video-infra-webdev.backend.example:6789/"
    );

    public String getBaseBiUrl() {
        return backend(baseBiUrl);
    }

    public String getBaseUrl() {
        return backend(baseUrl);
    }

    public String getFaceSwapUrl() {
        return backend(faceSwapUrl);
    }

    public String getGameShowServerUrl() {
        return backend(gameShowHostUrl);
    }

    public String getName() {
        return name;
    }

    public String getPvpLsServerUrl() {
        return backend(pvpLsServerUrl);
    }

    public String getWorkerBaseUrl() {
        return backend(workerBaseUrl);
    }

    /**
     * The system property joyride.backend (the local stand-in's address) replaces every URL that is
     * set (the stream manager's too), so no run calls the hosts named here.
     */
    public static String backend(String url) {
        // The null check comes first, so an unset URL stays null even when the property is set.
        // The property is read on every call, so setting it later takes effect on the next getter
        // call. When it is set, all non-null URLs return the same value, for example both
        // getBaseUrl() and getWorkerBaseUrl() of Prod2.
        return url == null ? null : System.getProperty("joyride.backend", url);
    }

    /**
     * Two-argument form: the game-show host is a fixed URL rather than one derived from baseUrl,
     * and pvpLsServerUrl is left null.
     */
    ServerEnvironment(String name, String baseUrl) {
        this.name = name;
        this.baseUrl = baseUrl;

        // Use baseUrl by default
        this.baseBiUrl = baseUrl;
        this.gameShowHostUrl = "https://nonprod-pn-infra.backend.example/";
        this.workerBaseUrl = baseUrl;
        this.faceSwapUrl = baseUrl;
    }

    /**
     * Like the two-argument form but with the game-show host supplied; pvpLsServerUrl stays null.
     */
    ServerEnvironment(String name, String baseUrl, String gameShowHostUrl) {
        this.name = name;
        this.baseUrl = baseUrl;

        // Use baseUrl by default
        this.baseBiUrl = baseUrl;
        this.gameShowHostUrl = gameShowHostUrl;
        this.workerBaseUrl = baseUrl;
        this.faceSwapUrl = baseUrl;
    }

    /**
     * Adds pvpLsServerUrl, while the worker, BI and face-swap URLs still fall back to baseUrl.
     */
    ServerEnvironment(String name, String baseUrl, String gameShowHostUrl, String pvpLsServerUrl) {
        this.name = name;
        this.baseUrl = baseUrl;

        // Use baseUrl by default
        this.baseBiUrl = baseUrl;
        this.gameShowHostUrl = gameShowHostUrl;
        this.workerBaseUrl = baseUrl;
        this.faceSwapUrl = baseUrl;
        this.pvpLsServerUrl = pvpLsServerUrl;
    }
    /**
     * Sets the worker and BI URLs separately; face-swap falls back to baseUrl and pvpLsServerUrl
     * stays null. No constant passes five arguments, so only the seven-argument constructor
     * reaches this one.
     */
    ServerEnvironment(
        String name,
        String baseUrl,
        String workerBaseUrl,
        String baseBiUrl,
        String gameShowHostUrl) {

        this.name = name;
        this.baseUrl = baseUrl;
        this.workerBaseUrl = workerBaseUrl;
        this.baseBiUrl = baseBiUrl;
        this.gameShowHostUrl = gameShowHostUrl;
        this.faceSwapUrl = baseUrl;
    }

    ServerEnvironment(
        String name,
        String baseUrl,
        String workerBaseUrl,
        String baseBiUrl,
        String gameShowHostUrl,
        String faceSwapUrl,
        String pvpLsServerUrl) {
        // Delegates first so that the shared fields are set; the next line then overwrites
        // faceSwapUrl, which the delegate had set to baseUrl.
        this(name, baseUrl, workerBaseUrl, baseBiUrl, gameShowHostUrl);
        this.faceSwapUrl = faceSwapUrl;
        this.pvpLsServerUrl = pvpLsServerUrl;
    }


    /**
     * Holds the lower-case key, which differs from the enum's own name(): Qa.getName() is "qa"
     * while Qa.name() is "Qa".
     */
    public String name;
    public String baseUrl;
    public String baseBiUrl;
    public String gameShowHostUrl;
    public String workerBaseUrl;
    public String faceSwapUrl;
    public String pvpLsServerUrl;
}

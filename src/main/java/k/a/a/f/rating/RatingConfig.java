package k.a.a.f.rating;

/**
 * The gates AppRateManager checks before prompting for a rating. Nothing changes them at run
 * time, so these defaults are the rules in force.
 */
public class RatingConfig {
    public boolean previewMode = false;
    public boolean logEnabled = false;
    /** 0 lets every user in; otherwise only one slice of user ids qualifies per version. */
    public int populationModulus = 0;
    public int minDaysSinceFirstUse = 10;
    public int minLaunches = 10;
    public int minEvents = 10;
    public int minUsesPerWeek = 0;
    public int minDaysBetweenPrompts = 1;
    /** Usage count past which the event count is reset and the prompt considered. */
    public int eventThreshold = 10;
}

package app.gameshow.host;

/**
 * What the prize info view shows before a question: the kind of prize, its description, the
 * question's label and the show's theme.
 */
public class QuestionResult {
    public final InfoType infoType;
    public final String description;
    public final String question;
    public final GameShowTheme theme;

    public QuestionResult(InfoType infoType, String description, String question, GameShowTheme theme) {
        this.infoType = infoType;
        this.description = description;
        this.question = question;
        this.theme = theme;
    }
}

package app.inapp.action.message;

public class LogMessage {
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

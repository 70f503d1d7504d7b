/*
 * Carries an error payload with a code, title, message, button text, a separate biMessage and a
 * map of extra string parameters. Only code has a setter, so the other fields are filled by direct
 * field writes or reflection.
 */
package com.draviria.joyride.models;

import java.util.Map;

public class GenericErrorMessage {

    public String biMessage;
    public String button;
    public String code;
    public String message;
    public String title;
    public Map<String, String> extraParams;

    public GenericErrorMessage() {
    }

    public String getBiMessage() {
        return biMessage;
    }

    public String getButton() {
        return button;
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

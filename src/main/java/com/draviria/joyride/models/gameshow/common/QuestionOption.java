/*
 * Represents one answer option with a text value and an optional string property map, and converts
 * it to and from a delimited string. getOptionJsonString writes the value and then, if present, a
 * properties section of key/value pairs. setQuestionOptionFromJsonString splits that same layout
 * back apart using the AppStrings separators. isCorrect reads the correct property from the map.
 */
package com.draviria.joyride.models.gameshow.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.text.AppStrings;

public class QuestionOption extends BaseOption {

    public String value;
    public Map<String, String> properties;

    public QuestionOption() {
    }

    public String getOptionJsonString() {
        // The result is optionValueKey, separatorEquals and the value. With properties, it
        // continues with separatorPercent, optionPropertiesKey and separatorAt, then for each
        // entry its key, separatorAmp, its value and another separatorAt, in the map's key order.
        StringBuilder optionStringBuilder = new StringBuilder(AppStrings.optionValueKey + AppStrings.separatorEquals + value);
        if (getProperties() != null) {
            optionStringBuilder.append(AppStrings.separatorPercent);
            optionStringBuilder.append(AppStrings.optionPropertiesKey);
            optionStringBuilder.append(AppStrings.separatorAt);
            Iterator<String> valuesIterator = properties.keySet()
                    .iterator();
            while (valuesIterator.hasNext()) {
                String key = valuesIterator.next();
                optionStringBuilder.append(key);
                optionStringBuilder.append(AppStrings.separatorAmp);
                optionStringBuilder.append(properties.get(key));
                optionStringBuilder.append(AppStrings.separatorAt);
            }
        }
        return optionStringBuilder.toString();
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String optionIdText() {
        return null;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean isCorrect() {
        // Only the exact text true under the correct key counts; a missing map, a missing key or
        // any other text gives false.
        return getProperties() != null && TextUtils.equals("true", getProperties().get("correct"));
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setQuestionOptionFromJsonString(final String questionOptionString) {
        // String.split treats each separator as a regular expression pattern.
        String[] textAndParameters = questionOptionString.split(AppStrings.separatorPercent);
        if (textAndParameters != null) {
            // Index 1 is the text written after optionValueKey and separatorEquals; the limit of
            // -1 keeps trailing empty fields.
            this.value = textAndParameters[0].split(AppStrings.separatorEquals, -1)[1];
            String[] keyValues;
            if (textAndParameters.length > 1) {
                String parametersString = textAndParameters[1];
                String[] propertiesArray = parametersString.split(AppStrings.separatorAt);
                // The map is replaced only when a properties part is present; otherwise any
                // earlier map stays.
                this.properties = new HashMap<>();
                // Starts at 1 because the first piece is optionPropertiesKey, which comes before
                // the first separatorAt. Each later piece is key, separatorAmp, value, and split
                // without a limit drops the empty piece after the final separatorAt.
                for (int i = 1; i < propertiesArray.length; i++) {
                    keyValues = propertiesArray[i].split(AppStrings.separatorAmp);
                    this.properties.put(keyValues[0], keyValues[1]);
                }
            }
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public QuestionOption(String value, Map<String, String> properties) {
        this.value = value;
        this.properties = properties;
    }

    public QuestionOption(String value) {
        this.value = value;
    }
}

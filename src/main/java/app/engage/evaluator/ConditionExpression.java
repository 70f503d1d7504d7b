package app.engage.evaluator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluates a campaign condition against attributes. The condition has a "filter_operator"
 * ("and" or "or") and a list of "filters"; each filter names an attribute, an "operator" and a
 * "value" ("value1" too for "between"), and may be negated with "negate": true. A filter on an
 * attribute that is absent fails, except under "exists" with negate.
 */
public class ConditionExpression {

    public final JSONObject condition;
    public final JSONObject attributes;

    public ConditionExpression(JSONObject condition, JSONObject attributes) {
        this.condition = condition;
        this.attributes = attributes != null ? attributes : new JSONObject();
    }

    public boolean evaluate() throws JSONException {
        boolean any = "or".equalsIgnoreCase(condition.optString("filter_operator", "and"));
        JSONArray filters = condition.optJSONArray("filters");
        if (filters == null || filters.length() == 0) {
            return true;
        }
        for (int i = 0; i < filters.length(); i++) {
            boolean result = evaluateFilter(filters.getJSONObject(i));
            if (any && result) {
                return true;
            }
            if (!any && !result) {
                return false;
            }
        }
        return !any;
    }

    public final boolean evaluateFilter(JSONObject filter) throws JSONException {
        if (filter.has("filters")) {
            return new ConditionExpression(filter, attributes).evaluate();
        }
        boolean negate = filter.optBoolean("negate", false);
        String name = filter.getString("name");
        String operator = filter.optString("operator", "is");
        if ("exists".equals(operator)) {
            return attributes.has(name) != negate;
        }
        if (!attributes.has(name)) {
            return false;
        }
        Object actual = attributes.get(name);
        return compare(actual, operator, filter) != negate;
    }

    public final boolean compare(Object actual, String operator, JSONObject filter) throws JSONException {
        Object expected = filter.opt("value");
        if (expected instanceof JSONArray) {
            JSONArray values = (JSONArray) expected;
            for (int i = 0; i < values.length(); i++) {
                if (compare(actual, operator, new JSONObject(filter.toString()).put("value", values.get(i)))) {
                    return true;
                }
            }
            return false;
        }
        if (actual instanceof Number) {
            double number = ((Number) actual).doubleValue();
            double value = Double.parseDouble(String.valueOf(expected));
            switch (operator) {
                case "lt":
                    return number < value;
                case "lte":
                    return number <= value;
                case "gt":
                    return number > value;
                case "gte":
                    return number >= value;
                case "between":
                    return number >= value && number <= Double.parseDouble(filter.getString("value1"));
                default:
                    return number == value;
            }
        }
        String text = String.valueOf(actual);
        String value = String.valueOf(expected);
        if (!filter.optBoolean("case_sensitive", false)) {
            text = text.toLowerCase();
            value = value.toLowerCase();
        }
        switch (operator) {
            case "contains":
                return text.contains(value);
            case "starts_with":
                return text.startsWith(value);
            case "ends_with":
                return text.endsWith(value);
            default:
                return text.equals(value);
        }
    }
}

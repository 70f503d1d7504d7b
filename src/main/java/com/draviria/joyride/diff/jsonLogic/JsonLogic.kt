/*
 * Evaluates a JSON rule string against a JSON data string and answers with a Boolean. apply parses
 * both strings through JoyrideUtils. evaluate wraps handleOperations and turns its exceptions into
 * a result, and handleOperations takes the rule's first key as the operator and dispatches through
 * the operations map. Comparison operators read a field/value pair from the first array element
 * and compare it with that field in the data. "and" and "or" feed each element back through
 * evaluate as a nested rule, and "in" tests membership in an array field.
 */
package com.draviria.joyride.diff.jsonLogic

import app.battle.analytics.JoyrideUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal

class JsonLogic {

    /**
     * Operators pass these strings around instead of Booleans; evaluate counts only the TRUE
     * string as true.
     */
    enum class Result(val value: String) {
        TRUE("true"), FALSE("false")
    }

    // An empty rule counts as true; any other failure falls back to the default result.
    private fun evaluate(rule: Map<String, JsonArray>, data: JsonObject, defaultResult: Result): Boolean {
        var resultValue = try {
            handleOperations(rule, data, defaultResult)
        } catch (e: EmptyLogicException) {
            Result.TRUE.value
        } catch (e: Exception) {
            defaultResult.value
        }

        return resultValue == Result.TRUE.value
    }

    /**
     * Maps a Boolean's string back to the enum; apply passes "true" or "false", so the FALSE
     * fallback covers only other strings.
     */
    private fun getResult(defaultValue: String): Result =
        Result.values().find { it.value == defaultValue } ?: Result.FALSE

    /**
     * Only the first key in the map's iteration order is evaluated, so a second top-level operator
     * is ignored. An unknown operator raises OperationsNotImplementedException for evaluate to
     * handle.
     */
    private fun handleOperations(rule: Map<String, JsonArray>, data: JsonObject, defaultResult: Result): String = when {

        rule.isEmpty() -> throw EmptyLogicException()

        // Checked after the empty-rule case, so an empty rule wins even when the data is empty
        // too.
        data.size() == 0 -> throw EmptyDataException()

        else -> rule.keys.firstOrNull()?.let { operation ->
            val value: JsonArray = rule[operation] ?: throw DataNotFormattedException()
            operations[operation]?.let { it(value, data, defaultResult) } ?: throw OperationsNotImplementedException()
        } ?: throw DataNotFormattedException()
    }

    @JvmOverloads
    fun apply(rule: String?, data: String?, defaultResult: Boolean = false): Boolean {
        val ruleObject: Map<String, JsonArray>? =
            JoyrideUtils.parseJsonToType(rule, object : TypeToken<Map<String, JsonArray>>() {}.type) as? Map<String, JsonArray>
        val gameObject = JoyrideUtils.parseJsonToClass(data, JsonObject::class.java)

        return when {

            // A rule or data that fails to parse skips evaluation and returns the caller's default
            // as is.
            ruleObject == null || gameObject == null -> defaultResult

            else -> evaluate(ruleObject, gameObject, getResult(defaultResult.toString()))
        }
    }

    /**
     * Expects value[0] like {"field":"level","value":5}. The data's value is passed first, so for
     * ">" with data {"level":7} the check is 7 against 5 and gives "true". BigDecimal.compareTo
     * ignores scale, so 5.0 equals 5.
     */
    private fun compareLogicalList(
        value: JsonArray, data: JsonObject, defaultResult: Result, function: (
                    value: BigDecimal, field: BigDecimal
        ) -> String,
    ): String {
        // The element is serialised and parsed again to obtain a JsonObject.
        val logicalArgs: JsonObject = JoyrideUtils.parseJsonToClass(value[0].toString(), JsonObject::class.java) ?: return defaultResult.value
        val field: JsonElement = logicalArgs.get("field") ?: return defaultResult.value
        val fieldUnquoted: String = JoyrideUtils.toUnquotedString(field) ?: return defaultResult.value
        val value1: JsonElement = logicalArgs.get("value") ?: return defaultResult.value
        val convertedValue: BigDecimal = value1.asBigDecimal ?: return defaultResult.value
        val valueFromData: JsonElement = data.get(fieldUnquoted) ?: return defaultResult.value
        val convertedValueFromData: BigDecimal = valueFromData.asBigDecimal ?: return defaultResult.value

        return function(convertedValueFromData, convertedValue)
    }

    /**
     * Once the search runs, a missing match gives FALSE, not the default. asJsonArray throws if
     * the data field is not an array.
     */
    private fun compareInList(value: JsonArray, data: JsonObject, defaultResult: Result): String {
        val loigcalArgs: JsonObject = JoyrideUtils.parseJsonToClass(value[0].toString(), JsonObject::class.java) ?: return defaultResult.value
        val field: JsonElement = loigcalArgs.get("field") ?: return defaultResult.value
        val fieldUnquoted: String = JoyrideUtils.toUnquotedString(field) ?: return defaultResult.value
        val value: JsonElement = loigcalArgs.get("value") ?: return defaultResult.value
        val valueOfField: JsonElement = data.get(fieldUnquoted) ?: return defaultResult.value
        val jsonArray = valueOfField.asJsonArray
        // The rule value alone picks the comparison: a number compares elements as BigDecimal, and
        // anything else compares unquoted strings ignoring case, so "Gold" matches
        // ["gold","silver"].
        val isNum: Boolean = (value as? JsonPrimitive)?.isNumber == true

        val match = jsonArray.firstOrNull {
            if (isNum) {
                it.asBigDecimal.compareTo(value.asBigDecimal) == 0
            } else {
                JoyrideUtils.toUnquotedString(it).equals(JoyrideUtils.toUnquotedString(value), ignoreCase = true)
            }
        }
        return if (match != null) Result.TRUE.value else Result.FALSE.value
    }

    /**
     * Each element is evaluated recursively as a nested rule with the same data and default,
     * giving a Boolean. Elements that fail to parse give the default's string instead, so the list
     * mixes types and the callback judges each one with JoyrideUtils.isTruthy.
     */
    private fun compareConditionalList(
        value: JsonArray, data: JsonObject, defaultResult: Result, function: (List<Any>) -> String,
    ): String {
        val logicalArgs = value.map {
            val it1: Map<String, JsonArray>? =
                JoyrideUtils.parseJsonToType(it.toString(), object : TypeToken<Map<String, JsonArray>>() {}.type) as? Map<String, JsonArray>

            it1?.let { evaluate(it1, data, defaultResult) } ?: defaultResult.value
        }

        return function(logicalArgs)
    }

    /**
     * For an empty array, "and" yields true and "or" yields false, following Kotlin's all and any.
     */
    val operations: Map<String, (value: JsonArray, data: JsonObject, defaultResult: Result) -> String> = mapOf(
        "==" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareLogicalList(value, data, defaultResult) { a, b -> (if (a.compareTo(b) == 0) Result.TRUE else Result.FALSE).value }
        }, "!=" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareLogicalList(value, data, defaultResult) { a, b -> (if (a.compareTo(b) != 0) Result.TRUE else Result.FALSE).value }
        }, ">" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareLogicalList(value, data, defaultResult) { a, b -> (if (a.compareTo(b) > 0) Result.TRUE else Result.FALSE).value }
        }, "<" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareLogicalList(value, data, defaultResult) { a, b -> (if (a.compareTo(b) < 0) Result.TRUE else Result.FALSE).value }
        }, ">=" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareLogicalList(value, data, defaultResult) { a, b -> (if (a.compareTo(b) >= 0) Result.TRUE else Result.FALSE).value }
        }, "<=" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareLogicalList(value, data, defaultResult) { a, b -> (if (a.compareTo(b) <= 0) Result.TRUE else Result.FALSE).value }
        },

        "and" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareConditionalList(value, data, defaultResult) { (if ((it).all { JoyrideUtils.isTruthy(it) }) Result.TRUE else Result.FALSE).value }

        }, "or" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareConditionalList(value, data, defaultResult) { (if ((it).any { JoyrideUtils.isTruthy(it) }) Result.TRUE else Result.FALSE).value }
        }, "in" to { value: JsonArray, data: JsonObject, defaultResult: Result ->
            compareInList(value, data, defaultResult)
        })
}

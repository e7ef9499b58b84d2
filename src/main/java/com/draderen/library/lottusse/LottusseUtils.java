/*
 * Reads typed values out of nested JSON by walking a key path from the root object down to a leaf,
 * and maps an update status to success or failure. Every getNested method runs the same loop: each
 * key but the last picks a child object with optJSONObject, and the last key is read with the
 * matching typed opt getter. Because those getters never throw, a null root, an empty key list or
 * a missing or non-object intermediate key leaves the method's starting default, while a missing
 * leaf gives whatever that opt getter returns for its type.
 */
package com.draderen.library.lottusse;

import org.json.JSONArray;
import org.json.JSONObject;

public class LottusseUtils
{
    /**
     * Only UPDATED and NO_UPDATE_NEEDED count as success; any other status, including null, gives
     * false.
     */
    public static boolean isSuccessful(LottusseUpdateStatus status)
    {
        if (status == LottusseUpdateStatus.UPDATED || status == LottusseUpdateStatus.NO_UPDATE_NEEDED)
            return true;
        else
            return false;
    }

    public static String getNestedString(JSONObject json, String... rootToLeaf)
    {
        // An unreachable path keeps this null, but a missing leaf key gives the empty string from
        // optString, so the two cases come back as different values.
        String result = null;
        if (json != null)
        {
            JSONObject workingJson = json;

            // If an intermediate key is missing, optJSONObject gives null and the walk stops,
            // leaving the default result.
            for (int level = 0; level < rootToLeaf.length && workingJson != null; level++)
            {
                String currentTag = rootToLeaf[level];
                // Example: for {"a":{"b":"x"}} and keys ("a","b"), level 0 moves workingJson to
                // {"b":"x"} and level 1 reads "x"; if "a" held a string instead, optJSONObject
                // would return null and the loop would end with result still null.
                if (level == rootToLeaf.length - 1)
                    result = workingJson.optString(currentTag);
                else
                    workingJson = workingJson.optJSONObject(currentTag);
            }
        }
        return result;
    }

    public static boolean getNestedBoolean(JSONObject json, String... rootToLeaf)
    {
        // False is both the default for an unreachable path and what optBoolean gives for a
        // missing leaf, so a false result does not show whether the key existed.
        boolean result = false;

        if (json != null)
        {
            JSONObject workingJson = json;

            for (int level = 0; level < rootToLeaf.length && workingJson != null; level++)
            {
                String currentTag = rootToLeaf[level];
                if (level == rootToLeaf.length - 1)
                    result = workingJson.optBoolean(currentTag);
                else
                    workingJson = workingJson.optJSONObject(currentTag);
            }
        }
        return result;
    }

    public static int getNestedInt(JSONObject json, String... rootToLeaf)
    {
        // Zero is both the default for an unreachable path and optInt's value for a missing leaf.
        int result = 0;

        if (json != null)
        {
            JSONObject workingJson = json;

            for (int level = 0; level < rootToLeaf.length && workingJson != null; level++)
            {
                String currentTag = rootToLeaf[level];
                if (level == rootToLeaf.length - 1)
                    result = workingJson.optInt(currentTag);
                else
                    workingJson = workingJson.optJSONObject(currentTag);
            }
        }
        return result;
    }

    public static float getNestedFloat(JSONObject json, String... rootToLeaf)
    {
        float result = 0;

        if (json != null)
        {
            JSONObject workingJson = json;

            for (int level = 0; level < rootToLeaf.length && workingJson != null; level++)
            {
                String currentTag = rootToLeaf[level];
                // optDouble gives NaN for a missing leaf and the cast keeps it NaN, whereas an
                // unreachable path returns 0.
                if (level == rootToLeaf.length - 1)
                    result = (float) workingJson.optDouble(currentTag);
                else
                    workingJson = workingJson.optJSONObject(currentTag);
            }
        }
        return result;
    }

    /**
     * A missing leaf gives NaN from optDouble; a null json, an empty key list or a missing
     * intermediate key gives 0.
     */
    public static double getNestedDouble(JSONObject json, String... rootToLeaf)
    {
        double result = 0;

        if (json != null)
        {
            JSONObject workingJson = json;

            for (int level = 0; level < rootToLeaf.length && workingJson != null; level++)
            {
                String currentTag = rootToLeaf[level];
                if (level == rootToLeaf.length - 1)
                    result = workingJson.optDouble(currentTag);
                else
                    workingJson = workingJson.optJSONObject(currentTag);
            }
        }
        return result;
    }

    public static JSONArray getNestedJsonArray(JSONObject json, String... rootToLeaf)
    {
        JSONArray result = null;
        if (json != null)
        {
            JSONObject workingJson = json;

            for (int level = 0; level < rootToLeaf.length && workingJson != null; level++)
            {
                String currentTag = rootToLeaf[level];
                // The leaf must itself hold an array; optJSONArray gives null for a missing key or
                // for any other value type.
                if (level == rootToLeaf.length - 1)
                    result = workingJson.optJSONArray(currentTag);
                else
                    workingJson = workingJson.optJSONObject(currentTag);
            }
        }
        return result;
    }

    public static JSONObject getNestedJsonObject(JSONObject json, String... rootToLeaf)
    {
        JSONObject result = null;
        if (json != null)
        {
            JSONObject workingJson = json;

            for (int level = 0; level < rootToLeaf.length && workingJson != null; level++)
            {
                String currentTag = rootToLeaf[level];
                // On the last level the same optJSONObject call stores into result instead of
                // descending, so a leaf that is not an object returns null.
                if (level == rootToLeaf.length - 1)
                    result = workingJson.optJSONObject(currentTag);
                else
                    workingJson = workingJson.optJSONObject(currentTag);
            }
        }
        return result;
    }
}

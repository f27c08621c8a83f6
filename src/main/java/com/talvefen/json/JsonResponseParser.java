/*
 * Reads an entity's full text and parses it into a JSONObject. Lines are concatenated, stream
 * errors rethrown unchecked, and bad JSON raises JSONException.
 */
package com.talvefen.json;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {
    public static String tag = "GetJOSN";

    public static JSONObject parseJson(HttpEntity entity) throws JSONException {
        String jsonString = readEntity(entity);
        return new JSONObject(jsonString);
    }

    private static String readEntity(HttpEntity entity) {
        String input = "";
        try {
            InputStream stream = entity.getContent();
            // InputStreamReader gets no charset argument here, so bytes are decoded with the
            // platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            // Each line is appended without its break. An empty body leaves input empty, which the
            // JSONObject constructor rejects with JSONException.
            while ((line = reader.readLine()) != null) {
                input += line;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
        return input;
    }

    // Throws the given exception unchecked, so checked exceptions reach the caller undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

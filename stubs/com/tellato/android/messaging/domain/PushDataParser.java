// Stand-in for the tellato messaging library's PushDataParser: reads a push message map (every value a
// string, as the messaging service delivers it) into PushData. The map holds "title" and "body"
// (required), "thumbnail" and "key", "content" (a JSON object of category id -> template URL) and
// "prodPush" ("true" for a production push). A map that breaks these rules gives null.
package com.tellato.android.messaging.domain;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushDataParser {
    private final HashMap<String, String> data;

    public PushDataParser(HashMap<String, String> data) {
        this.data = data;
    }

    /** The parsed message, or null when the map lacks a title or body or its content is no map of category ids. */
    public PushData getValue() {
        if (data == null || data.get("title") == null || data.get("body") == null)
            return null;
        PushData pushData = new PushData();
        pushData.title = data.get("title");
        pushData.body = data.get("body");
        pushData.thumbnail = data.get("thumbnail");
        pushData.key = data.get("key");
        pushData.prodPush = Boolean.parseBoolean(data.get("prodPush"));
        pushData.content = new LinkedHashMap<>();
        String content = data.get("content");
        if (content == null || content.isEmpty())
            return pushData;
        try {
            Map<String, String> urls = new Gson().fromJson(content, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
            if (urls == null)
                return null;
            for (Map.Entry<String, String> entry : urls.entrySet()) {
                // each key is a category id, as the category screens parse it
                Integer.parseInt(entry.getKey());
                if (entry.getValue() == null || entry.getValue().isEmpty())
                    return null;
                pushData.content.put(entry.getKey(), entry.getValue());
            }
        } catch (JsonParseException | NumberFormatException e) {
            return null;
        }
        return pushData;
    }
}

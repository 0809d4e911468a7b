// Stand-in for the tellato messaging library's PushData: one push message, as PushDataParser reads it
// from the message map.
package com.tellato.android.messaging.domain;

import java.util.Map;

public class PushData {
    public String title;
    public String body;
    public String thumbnail;
    public String key;
    // category id -> template URL; empty for a push without content
    public Map<String, String> content;
    // a production push, as opposed to a test push
    public boolean prodPush;

    @Override
    public String toString() {
        return "PushData{title=" + title + ", body=" + body + ", thumbnail=" + thumbnail + ", key=" + key
                + ", content=" + content + ", prodPush=" + prodPush + "}";
    }
}

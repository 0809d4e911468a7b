package com.tellato.android.messaging.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class PushDataParserTest {

    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @Test
    public void readsAContentPushAndAPushWithoutContent() {
        PushData push = new PushDataParser(map("title", "T", "body", "B", "thumbnail", "http://h/t.png", "key", "k1",
                "content", "{\"3\": \"http://h/a.png\", \"0\": \"http://h/b.png\"}", "prodPush", "true")).getValue();
        assertEquals("T", push.title);
        assertEquals("B", push.body);
        assertEquals("http://h/t.png", push.thumbnail);
        assertEquals("k1", push.key);
        assertEquals(Map.of("3", "http://h/a.png", "0", "http://h/b.png"), push.content);
        assertTrue(push.prodPush);

        push = new PushDataParser(map("title", "T", "body", "B")).getValue();
        assertTrue(push.content.isEmpty());
        assertNull(push.thumbnail);
        assertNull(push.key);
        assertFalse(push.prodPush);
    }

    @Test
    public void aMapWithoutTitleOrBodyOrWithContentThatIsNoMapOfCategoryIdsGivesNull() {
        assertNull(new PushDataParser(null).getValue());
        assertNull(new PushDataParser(map("body", "B")).getValue());
        assertNull(new PushDataParser(map("title", "T")).getValue());
        assertNull(new PushDataParser(map("title", "T", "body", "B", "content", "http://h/a.png")).getValue());
        assertNull(new PushDataParser(map("title", "T", "body", "B", "content", "[\"http://h/a.png\"]")).getValue());
        assertNull(new PushDataParser(map("title", "T", "body", "B", "content", "{\"hearts\": \"http://h/a.png\"}")).getValue());
        assertNull(new PushDataParser(map("title", "T", "body", "B", "content", "{\"3\": \"\"}")).getValue());
    }
}

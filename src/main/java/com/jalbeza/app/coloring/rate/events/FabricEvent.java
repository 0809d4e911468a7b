/*
 * Mutable holder of three strings, an event name, a key and a value, all set by the constructor
 * and replaceable by setters.
 */
package com.jalbeza.app.coloring.rate.events;

public class FabricEvent {
    private String customEvent;
    private String key;
    private String value;

    public FabricEvent(String customEvent, String key, String value) {
        this.customEvent = customEvent;
        this.key = key;
        this.value = value;
    }

    public String getCustomEvent() {
        return customEvent;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setCustomEvent(String customEvent) {
        this.customEvent = customEvent;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * SETTINGS is static but not final, so any assignment changes it for every reader.
     */
    public static class Groups{
        public static String SETTINGS = "Settings";
    }
}

/*
 * Mutable record pairing a type string with one typed value. Each constructor sets the type and
 * exactly one of five value fields (string, boolean, double, long or integer), leaving the others
 * null. A reader finds the value by checking which getter returns non-null. Setters can fill
 * several value fields at once, and nothing keeps them exclusive.
 */
package com.jalbeza.app.coloring.rate.events;

public class EventGrabberEvent {
    private String appEventType;
    private String appEventStringValue;
    private Double appEventDoubleValue = null;
    private Boolean appEventBooleanValue = null;
    private Long appEventLongValue = null;
    private Integer appEventIntegerValue = null;

    public EventGrabberEvent(String appEventType, String stringValue) {
        this.appEventType = appEventType;
        this.appEventStringValue = stringValue;
    }

    public EventGrabberEvent(String appEventType, Boolean booleanValue) {
        this.appEventType = appEventType;
        this.appEventBooleanValue = booleanValue;
    }

    public EventGrabberEvent(String appEventType, Double doubleValue) {
        this.appEventType = appEventType;
        this.appEventDoubleValue = doubleValue;
    }

    public EventGrabberEvent(String appEventType, Long longValue) {
        this.appEventType = appEventType;
        this.appEventLongValue = longValue;
    }

    /**
     * Java picks the constructor by argument type. A plain int such as 5 boxes only to Integer and
     * lands here, while 5L selects the Long constructor and 5.0 the Double one. A bare null
     * literal matches several constructors and does not compile.
     */
    public EventGrabberEvent(String appEventType, Integer intValue) {
        this.appEventType = appEventType;
        this.appEventIntegerValue = intValue;
    }

    public Boolean getAppEventBooleanValue() {
        return appEventBooleanValue;
    }

    public Double getAppEventDoubleValue() {
        return appEventDoubleValue;
    }

    public Integer getAppEventIntegerValue() {
        return appEventIntegerValue;
    }

    public Long getAppEventLongValue() {
        return appEventLongValue;
    }

    public String getAppEventStringValue() {
        return appEventStringValue;
    }

    public String getAppEventType() {
        return appEventType;
    }

    public void setAppEventBooleanValue(Boolean appEventBooleanValue) {
        this.appEventBooleanValue = appEventBooleanValue;
    }

    public void setAppEventDoubleValue(Double appEventDoubleValue) {
        this.appEventDoubleValue = appEventDoubleValue;
    }

    public void setAppEventIntegerValue(Integer appEventIntegerValue) {
        this.appEventIntegerValue = appEventIntegerValue;
    }

    public void setAppEventLongValue(Long appEventLongValue) {
        this.appEventLongValue = appEventLongValue;
    }

    public void setAppEventStringValue(String appEventStringValue) {
        this.appEventStringValue = appEventStringValue;
    }

    public void setAppEventType(String appEventType) {
        this.appEventType = appEventType;
    }
}

package com.solnetro.doctor.entity;

import java.util.Map;

/**
 * A statistics event sent by a web page: the event id and its attributes.
 */
public class H5StatEntity {

    private String event_id;
    private Map<String, String> attributes;

    public String getEvent_id() {
        return event_id;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}

package com.draviria.joyride.bi;

import java.util.Collection;

import app.analytics2.EventParam;

/**
 * A BI event that gives its fields as event params; the "eventName" param names the event.
 */
public interface IBiData {
    Collection<EventParam> getData();
}

/*
 * Event holding one public key string supplied at construction.
 */
package com.evterio.firsteye.event;

public class StartAgainEvent {

    public String key;

    public StartAgainEvent(String key) {
        this.key = key;
    }
}

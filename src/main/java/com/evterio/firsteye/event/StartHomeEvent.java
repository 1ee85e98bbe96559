/*
 * Event holding one public key string given to its constructor.
 */
package com.evterio.firsteye.event;

public class StartHomeEvent {

    public String key;

    public StartHomeEvent(String key) {
        this.key = key;
    }
}

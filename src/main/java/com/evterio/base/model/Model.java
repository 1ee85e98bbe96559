package com.evterio.base.model;

/**
 * A card model of the Ripple list; position is its index in the list.
 */
public class Model {
    private int position;

    public int getPosition() {
        return position;
    }
}

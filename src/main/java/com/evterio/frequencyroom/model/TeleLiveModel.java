package com.evterio.frequencyroom.model;

/**
 * The channel the TV grid plays (held, not read, by TeleLiveListFragment).
 */
public class TeleLiveModel {
}

package com.evterio.firsteye.entity;

/**
 * The comment a reply answers, under the name the older UI gives it: the shared layer's class.
 */
public class BeComment extends com.evterio.base.model.BeComment {
}

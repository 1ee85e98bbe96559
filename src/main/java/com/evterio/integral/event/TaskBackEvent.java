/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.evterio.integral.event;

public class TaskBackEvent {
}

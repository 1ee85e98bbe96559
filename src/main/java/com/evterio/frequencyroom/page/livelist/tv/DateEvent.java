/*
 * Plain mutable holder pairing an integer named subtract with an id.
 */
package com.evterio.frequencyroom.page.livelist.tv;

public class DateEvent {
    public int subtract;
    public String id;
}

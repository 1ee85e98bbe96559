package com.evterio.base.business.model;

/**
 * A member of a circle, shown in the circle header.
 */
public class MemberModel {
}

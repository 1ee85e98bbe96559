package com.evterio.base.service.dynamic;

/**
 * The circle dynamics service; registered in the service locator, no member is called yet.
 */
public interface IDynamic {
}

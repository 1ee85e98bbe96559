package com.evterio.usercenter.dynamicservice;

import com.evterio.base.service.dynamic.IDynamic;

/**
 * The circle dynamics service; it has no members yet.
 */
public class DynamicImpl implements IDynamic {
}

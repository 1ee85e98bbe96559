// Stand-in of SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served by Maven): only the members this project calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners receive it.
 */
public interface RefreshLayout {
}

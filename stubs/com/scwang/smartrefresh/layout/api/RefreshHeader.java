// Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshHeader (the library
// is served by no registry): a View shown by SmartRefreshLayout above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's interface declares methods.
 */
public interface RefreshHeader {
}

// Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshFooter (the library
// is served by no registry): a View shown by SmartRefreshLayout below the content while loading more.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's interface declares methods.
 */
public interface RefreshFooter {
}

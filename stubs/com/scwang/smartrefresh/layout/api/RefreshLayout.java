// Stand-in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshLayout (the library
// is served by no registry): the layout handed to the refresh and load-more callbacks.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's interface declares methods.
 */
public interface RefreshLayout {
}

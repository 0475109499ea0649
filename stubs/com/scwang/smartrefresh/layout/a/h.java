// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout, under the obfuscated name
// com.scwang.smartrefresh.layout.a.h that BaseRefreshFragment uses (the library is served by no
// registry under these names): the layout handed to the refresh and load-more callbacks.
package com.scwang.smartrefresh.layout.a;

public interface h {
}

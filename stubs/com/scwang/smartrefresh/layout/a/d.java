// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter, under the obfuscated name
// com.scwang.smartrefresh.layout.a.d that BaseRefreshFragment uses (the library is served by no
// registry under these names): a View shown by SmartRefreshLayout below the content while loading more.
package com.scwang.smartrefresh.layout.a;

public interface d {
}

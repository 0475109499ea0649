// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader, under the obfuscated name
// com.scwang.smartrefresh.layout.a.e that BaseRefreshFragment uses (the library is served by no
// registry under these names): a View shown by SmartRefreshLayout above the content while refreshing.
package com.scwang.smartrefresh.layout.a;

public interface e {
}

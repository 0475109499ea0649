// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener, under the obfuscated names that
// BaseRefreshFragment uses (com.scwang.smartrefresh.layout.c.d; a_ = onRefresh, a = onLoadmore).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface d {
    void a_(h refreshLayout);

    void a(h refreshLayout);
}

// Stand-in for SmartRefreshLayout's default footer (com.scwang.smartrefresh.layout.footer.ClassicsFooter;
// the library is served by no registry): the root of layout include_refresh_default_footer, a text
// line that SmartRefreshLayout shows while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A plain TextView; the library's footer also shows arrow and progress images.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

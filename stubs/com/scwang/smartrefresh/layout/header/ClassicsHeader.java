// Stand-in for SmartRefreshLayout's default header (com.scwang.smartrefresh.layout.header.ClassicsHeader;
// the library is served by no registry): the root of layout include_refresh_default_header, a text
// line that SmartRefreshLayout shows while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A plain TextView; the library's header also shows arrow and progress images.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

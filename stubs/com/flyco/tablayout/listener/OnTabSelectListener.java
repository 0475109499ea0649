// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (the library is served
// by no registry): taps on a CommonTabLayout tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

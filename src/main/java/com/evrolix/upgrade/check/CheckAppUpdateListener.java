/*
 * Callbacks ending one update check: already current, newer version found, or failure.
 */
package com.evrolix.upgrade.check;

public interface CheckAppUpdateListener {
    void onUptodate();

    void onUpdate(UpgradeInfo upgradeInfo);

    void onFailure(String errorMsg);
}

/*
 * Turns the check response body into one listener callback. Failure is reported when the body's
 * StatusCode is not 200 or the JSON is malformed or lacks a key. Up to date is reported when the
 * local version code is not lower than the server's; otherwise an update carries a filled
 * UpgradeInfo. Expected shape: {"StatusCode":200,"Data":{"VersionCode":...}}.
 */
package com.evrolix.upgrade.check;

import com.evrolix.upgrade.config.UpgradeConfig;
import com.evrolix.upgrade.config.UpgradeConstant;
import com.evrolix.upgrade.utils.UpgradeLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateRespParse {
    public static void parseRespToUpgrade(String resp, CheckAppUpdateListener listener) {
        try {
            JSONObject response = new JSONObject(resp);
            int statusCode = response.getInt(UpgradeConstant.NET_STATUS_CODE);
            if (statusCode != UpgradeConstant.SUCCEED_RESP_CODE) {
                UpgradeLog.d("check parse code : " + statusCode);
                // If Message is absent, getString throws and the listener receives the JSON error
                // text instead.
                listener.onFailure(statusCode + " : " + response.getString(UpgradeConstant.NET_MESSAGE));
                return;
            }

            JSONObject data = response.getJSONObject(UpgradeConstant.NET_DATA);
            int versionCode = data.getInt(UpgradeConstant.UPGRADE_INFO_VERSION_CODE);
            // Example: local 5 and server 5 give up to date, while server 6 gives an update; equal
            // versions never trigger one.
            if (UpgradeConfig.getLocalVersionCode() >= versionCode) {
                listener.onUptodate();
                UpgradeLog.d("check parse uptodate");
                return;
            }
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            upgradeInfo.setVersionCode(versionCode);
            upgradeInfo.setVersionName(data.getString(UpgradeConstant.UPGRADE_INFO_VERSION_NAME));
            upgradeInfo.setDescription(data.getString(UpgradeConstant.UPGRADE_INFO_DESCRIPTION));
            upgradeInfo.setDownloadUrl(data.getString(UpgradeConstant.UPGRADE_INFO_PACKAGE_URL));
            upgradeInfo.setFileName(data.getString(UpgradeConstant.UPGRADE_INFO_PACKAGE_NAME));
            UpgradeLog.d("check parse complete");
            listener.onUpdate(upgradeInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            UpgradeLog.d("check parse error");
            listener.onFailure(e.getMessage());
        }
    }
}

/*
 * Update-check base URLs, by host name and by fixed IP fallback, each ending in a slash.
 */
package com.evrolix.upgrade.config;

public class UrlManager {
    public static final String CHECK_APP_VERSION = "https://update.example:11002/UserCenterAPI/system/";
    public static final String CHECK_APP_VERSION_IP = "https://203.0.113.10:11002/UserCenterAPI/system/";
}

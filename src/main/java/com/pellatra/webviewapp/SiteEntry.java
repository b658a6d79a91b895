/*
 * Holds one site tile: its display name, its web address and the drawable resource id for its
 * icon.
 */
package com.pellatra.webviewapp;

public final class SiteEntry {
    String url, name;
    int iconRes;

    public SiteEntry(String name, String url, int iconRes) {
        this.name = name;
        this.url = url;
        this.iconRes = iconRes;
    }
}

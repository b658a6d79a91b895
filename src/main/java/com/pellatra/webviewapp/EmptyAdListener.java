/*
 * Ad listener whose load-failure callback does nothing, so a failed ad request leaves the screen
 * unchanged.
 */
package com.pellatra.webviewapp;

import com.google.android.gms.ads.AdListener;

final class EmptyAdListener extends AdListener {
    final web_veiw owner;

    EmptyAdListener(web_veiw activity) {
        this.owner = activity;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }
}

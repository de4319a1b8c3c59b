/*
 * WebChromeClient whose progress callback does nothing; the Warn passed to its constructor is
 * never stored.
 */
package com.autonavi.xmgd.navigator.toc;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WarnWebChromeClient extends WebChromeClient {

    WarnWebChromeClient(Warn owner) {
        // DO NOTHING
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // DO NOTHING
    }

}

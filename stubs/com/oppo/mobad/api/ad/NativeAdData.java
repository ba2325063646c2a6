/*
 * Stand-in for the Oppo mobile ad SDK (an ad service, not rebuilt here): a loaded native ad's
 * text, for the app to render.
 */
package com.oppo.mobad.api.ad;

public class NativeAdData {

    private final String title;
    private final String desc;

    public NativeAdData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}

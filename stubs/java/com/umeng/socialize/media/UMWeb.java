// Stand-in for the Umeng share SDK (not served by any registry): only what this app calls.
package com.umeng.socialize.media;

/** Nothing is sent anywhere, so the link's parts are not kept. */
public class UMWeb {
    public UMWeb(String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }

    public void setTitle(String title) {
    }
}

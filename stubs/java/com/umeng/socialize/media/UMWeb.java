// Stand-in for the Umeng share SDK (not served by any registry): only what this app calls.
package com.umeng.socialize.media;

/** Nothing is sent anywhere; only the link is kept, for a look at what was shared. */
public class UMWeb {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }

    public void setTitle(String title) {
    }
}

// Stand-in for the Umeng share SDK (not served by any registry): only what this app calls.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}

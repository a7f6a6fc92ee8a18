// Stand-in for the Umeng share SDK (not served by any registry): only what this app calls.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}

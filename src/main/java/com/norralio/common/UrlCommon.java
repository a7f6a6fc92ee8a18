/*
 * Static values shared across screens: the logged-in user and the image URL prefix.
 */
package com.norralio.common;

import com.norralio.info.UserDTO;

public class UrlCommon {
    /** 当前登录的用户，未登录时为 null */
    public static UserDTO userDTO;
    public static String URL_BASE_IMAGE = "http://203.0.113.10:8080/EBSPic/";
}

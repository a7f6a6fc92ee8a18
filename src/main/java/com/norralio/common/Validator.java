/*
 * Static input checks: isMobile accepts exactly 11 digits, starting with 1 followed by a digit
 * from 3 to 9.
 */
package com.norralio.common;

/**
 * 校验工具
 */
public class Validator {

    /** 是否为11位手机号码 */
    public static boolean isMobile(String mobile) {
        return mobile.matches("^1[3-9]\\d{9}$");
    }
}

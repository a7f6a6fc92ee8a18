/*
 * Generic response wrapper. Callers in this code compare code with the string 200, show memo on
 * failure and read data otherwise.
 */
package com.norralio.info;

public class BaseInfos<T> {

    private String code;
    private String memo;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

/*
 * One appeal record as listed by ShenSuListActivity: id, name, phone, content and system time, all
 * strings. systime has no setter and is filled only by parsing.
 */
package com.norralio.info;

public class ShenSuResponse {

    private String id;
    private String name;
    private String phone;
    private String content;
    private String systime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSystime() {
        return systime;
    }
}

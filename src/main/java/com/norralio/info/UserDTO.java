/*
 * Account record of id, phone, password, name and picture path, all strings. UrlCommon.userDTO
 * holds the logged-in instance, and UpdataPersonalActivity also rebuilds one from JSON. pic has no
 * setter.
 */
package com.norralio.info;

public class UserDTO {

    private String id;
    private String phone;
    private String password;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }
}

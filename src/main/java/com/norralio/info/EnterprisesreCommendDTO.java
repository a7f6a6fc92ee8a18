/*
 * Company record of id, name, content, picture, address and phone, all stored as strings. pic has
 * a getter but no setter, so only field-level filling such as Gson reflection can set it.
 */
package com.norralio.info;

public class EnterprisesreCommendDTO {

    private String id;
    private String name;
    private String content;
    private String pic;
    private String address;
    private String phone;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

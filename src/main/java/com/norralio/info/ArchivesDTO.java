/*
 * String-only archive record with id, name, sex name, birthday and address, each with a getter and
 * setter. birthday is kept as text and no date parsing happens here.
 */
package com.norralio.info;

public class ArchivesDTO {

    private String id;
    private String name;
    private String sexname;
    private String birthday;
    private String address;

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

    public String getSexname() {
        return sexname;
    }

    public void setSexname(String sexname) {
        this.sexname = sexname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

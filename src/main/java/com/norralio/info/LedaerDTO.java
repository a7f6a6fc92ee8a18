/*
 * Record of id, name, position, duty and picture, all strings. Only id and name can be set from
 * code; the others are filled by field-level parsing such as Gson.
 */
package com.norralio.info;

public class LedaerDTO {

    private String id;
    private String name;
    private String position;
    private String duty;
    private String pic;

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

    public String getPosition() {
        return position;
    }

    public String getDuty() {
        return duty;
    }

    public String getPic() {
        return pic;
    }
}

/*
 * Staff record of id, name, function, department and picture strings. Only id and name have
 * setters, so the rest come from field-level parsing such as Gson.
 */
package com.norralio.info;

public class PersonnetManagementDTO {

    private String id;
    private String name;
    private String function;
    private String department;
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

    public String getFunction() {
        return function;
    }

    public String getDepartment() {
        return department;
    }

    public String getPic() {
        return pic;
    }
}

/*
 * One job posting. CompanyProfileActivity serializes it with Gson into the json extra, so these
 * field names are the JSON keys. Every value is a string, including salary, coordinates and upload
 * time. Only id and address have setters; the other fields are filled by parsing.
 */
package com.norralio.info;

public class JobWantDTO {

    private String id;
    private String corporateid;
    private String corporatename;
    private String position;
    private String salary;
    private String welfare;
    private String address;
    private String requirement;
    private String duty;
    private String longtitude;
    private String latitude;
    private String uptime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCorporateid() {
        return corporateid;
    }

    public String getCorporatename() {
        return corporatename;
    }

    public String getPosition() {
        return position;
    }

    public String getSalary() {
        return salary;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getDuty() {
        return duty;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getUptime() {
        return uptime;
    }
}

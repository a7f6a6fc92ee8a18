/*
 * Version record: an int newVersion, description text and appPath, which has only a getter and is
 * set by field-level parsing. newVersion stays 0 when never set.
 */
package com.norralio.info;

public class VersionDTO {

    private String id;
    private int newVersion;
    private String description;
    private String appPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppPath() {
        return appPath;
    }
}

/*
 * Numeric id paired with a skill name. The id is an int, so it stays 0 when never set.
 */
package com.norralio.info;

public class SkillsInfo {

    private int id;
    private String skillsName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSkillsName() {
        return skillsName;
    }
}

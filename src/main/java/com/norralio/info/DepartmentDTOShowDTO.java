/*
 * A DepartmentDTO that also carries a list of PersonnetManagementDTO entries through a plain
 * getter and setter; the list stays null until set.
 */
package com.norralio.info;

import java.util.List;

public class DepartmentDTOShowDTO extends DepartmentDTO  {

    private List<PersonnetManagementDTO> personnetManagementDTOs;

    public List<PersonnetManagementDTO> getPersonnetManagementDTOs() {
        return personnetManagementDTOs;
    }

    public void setPersonnetManagementDTOs(List<PersonnetManagementDTO> personnetManagementDTOs) {
        this.personnetManagementDTOs = personnetManagementDTOs;
    }
}

/*
 * An EnterprisesreCommendDTO that also carries a list of JobWantDTO entries through a plain getter
 * and setter.
 */
package com.norralio.info;

import java.util.List;

public class EnterPrisesreShowDTO extends EnterprisesreCommendDTO {

    private List<JobWantDTO> jobWantDTOs;

    public List<JobWantDTO> getJobWantDTOs() {
        return jobWantDTOs;
    }

    public void setJobWantDTOs(List<JobWantDTO> jobWantDTOs) {
        this.jobWantDTOs = jobWantDTOs;
    }
}

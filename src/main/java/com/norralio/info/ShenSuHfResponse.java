/*
 * One reply in an appeal's reply list, as parsed by ShenSuHFListActivity: an id, the reply text
 * and a system time, all strings.
 */
package com.norralio.info;

public class ShenSuHfResponse {

    private String id;
    private String replayContent;
    private String systime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplayContent() {
        return replayContent;
    }

    public String getSystime() {
        return systime;
    }
}

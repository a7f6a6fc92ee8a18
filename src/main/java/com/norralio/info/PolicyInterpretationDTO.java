/*
 * Article record of id, title, content, small and large picture names and upload time, all
 * strings. EntrepreneurShipDTO and UniversityColumnDTO extend it unchanged. pic, bigPic and uptime
 * have no setters.
 */
package com.norralio.info;

public class PolicyInterpretationDTO {

    private String id;
    private String title;
    private String content;
    private String pic;
    private String bigPic;
    private String uptime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBigPic() {
        return bigPic;
    }

    public String getUptime() {
        return uptime;
    }
}

/*
 * Item with an id, a title and a picture name. pic is read-only in code and is set only through
 * field-level parsing such as Gson.
 */
package com.norralio.info;

public class HotDTO {

    private String id;
    private String title;
    private String pic;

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

    public String getPic() {
        return pic;
    }
}

package com.dradatro.activitymodule.beans;

import java.io.Serializable;

public class EventItem implements Serializable {
    public String id, name, content, list_url, type, status, time;
    public String getId() { return id; }
    public String getName() { return name; }
    public String getContent() { return content; }
    public String getList_url() { return list_url; }
    public String getType() { return type; }
    public String getStatus() { return status; }
    public String getTime() { return time; }
}

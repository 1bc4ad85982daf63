package com.dradatro.activitymodule.beans;

import java.io.Serializable;

public class ApplyEventItem implements Serializable {
    public String id, name, list_url, apply_status;
    public String getId() { return id; }
    public String getName() { return name; }
    public String getList_url() { return list_url; }
    public String getApply_status() { return apply_status; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setList_url(String list_url) { this.list_url = list_url; }
    public void setApply_status(String apply_status) { this.apply_status = apply_status; }
}

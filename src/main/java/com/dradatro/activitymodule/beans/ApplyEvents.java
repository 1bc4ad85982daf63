package com.dradatro.activitymodule.beans;

import java.util.List;

public class ApplyEvents {
    public String code, message, active_url, img_url;
    public List<ApplyEventItem> list;
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getActive_url() { return active_url; }
    public String getImg_url() { return img_url; }
    public List<ApplyEventItem> getList() { return list; }
}

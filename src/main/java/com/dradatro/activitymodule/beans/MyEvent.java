package com.dradatro.activitymodule.beans;

public class MyEvent {
    public String code, message, apply_count, praise_count;
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getApply_count() { return apply_count; }
    public String getPraise_count() { return praise_count; }
}

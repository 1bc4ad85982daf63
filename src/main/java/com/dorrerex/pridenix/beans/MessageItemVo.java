/*
 * Serializable message entry made of id, title, content and time strings; unlike most beans it
 * does not extend BaseVo.
 */
package com.dorrerex.pridenix.beans;

import java.io.Serializable;

public class MessageItemVo implements Serializable {
    public String id, title, content, time;
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTime() { return time; }
}

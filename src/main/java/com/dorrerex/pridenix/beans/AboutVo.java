/*
 * Adds one content string, with a getter, to BaseVo's code, message and tag.
 */
package com.dorrerex.pridenix.beans;

public class AboutVo extends BaseVo {
    public String content;
    public String getContent() { return content; }
}

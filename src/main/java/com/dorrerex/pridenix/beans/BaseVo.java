/*
 * Common base for the value objects: public code, message and tag strings with getters and
 * setters. Being Serializable lets every subclass travel as an Intent extra.
 */
package com.dorrerex.pridenix.beans;

import java.io.Serializable;

public class BaseVo implements Serializable {
    public String code, message, tag;
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getTag() { return tag; }
    public void setCode(String code) { this.code = code; }
    public void setMessage(String message) { this.message = message; }
    /**
     * setTag lets a caller stamp a reply with its request's tag, as Zan2CollectBroadCast does
     * before broadcasting.
     */
    public void setTag(String tag) { this.tag = tag; }
}

/*
 * Wraps one Serializable Result of title and content strings. getResult returns null until result
 * is assigned.
 */
package com.dorrerex.pridenix.beans;

import java.io.Serializable;

public class RuleVo extends BaseVo {
    public Result result;
    public Result getResult() { return result; }

    public static class Result implements Serializable {
        public String title, content;
        public String getTitle() { return title; }
        public String getContent() { return content; }
    }
}

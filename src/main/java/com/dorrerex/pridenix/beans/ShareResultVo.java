/*
 * Adds a single jinbi string to BaseVo's code, message and tag.
 */
package com.dorrerex.pridenix.beans;

public class ShareResultVo extends BaseVo {
    public String jinbi;
}

/*
 * Holds title, content, url and img strings over BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans;

public class ShareVo extends BaseVo {
    public String title, content, url, img;
}

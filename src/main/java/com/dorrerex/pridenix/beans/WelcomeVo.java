/*
 * Holds an img and a url string, each with a getter.
 */
package com.dorrerex.pridenix.beans;

public class WelcomeVo extends BaseVo {
    public String img, url;
    public String getImg() { return img; }
    public String getUrl() { return url; }
}

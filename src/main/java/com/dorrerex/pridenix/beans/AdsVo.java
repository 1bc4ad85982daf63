/*
 * Holds a list of Ad entries; each Ad is Serializable and carries id, title, img and url strings.
 */
package com.dorrerex.pridenix.beans;

import java.io.Serializable;
import java.util.List;

public class AdsVo extends BaseVo {
    public List<Ad> list;

    public static class Ad implements Serializable {
        public String id, title, img, url;
    }
}

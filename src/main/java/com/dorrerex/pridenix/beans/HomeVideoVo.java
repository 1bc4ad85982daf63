/*
 * Holds the list of Serializable Video entries that HomeFragment shows. Each Video has id, name,
 * img, jifen, intro and zan strings.
 */
package com.dorrerex.pridenix.beans;

import java.io.Serializable;
import java.util.List;

public class HomeVideoVo extends BaseVo {
    public List<Video> list;
    public List<Video> getList() { return list; }

    /**
     * Video is shared by the collection, recommendation, more and home-info beans, so changing its
     * fields affects all of them.
     */
    public static class Video implements Serializable {
        public String id, name, img, jifen, intro, zan;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getImg() { return img; }
        public String getJifen() { return jifen; }
        public String getIntro() { return intro; }
        public String getZan() { return zan; }
    }
}

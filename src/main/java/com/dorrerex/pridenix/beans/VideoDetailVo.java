/*
 * Holds one video's details as twelve strings with matching getters: five video_ fields, zan,
 * collect, record, intro and three ad_ fields.
 */
package com.dorrerex.pridenix.beans;

public class VideoDetailVo extends BaseVo {
    /**
     * video_zan and zan are separate fields with separate getters. ad_img_time is a string, so any
     * time value has to be parsed first.
     */
    public String video_name, video_url, video_img, video_jifen, video_zan, zan, collect, record, intro, ad_img, ad_img_time, ad_video;
    public String getVideo_name() { return video_name; }
    public String getVideo_url() { return video_url; }
    public String getVideo_img() { return video_img; }
    public String getVideo_jifen() { return video_jifen; }
    public String getVideo_zan() { return video_zan; }
    public String getZan() { return zan; }
    public String getCollect() { return collect; }
    public String getRecord() { return record; }
    public String getIntro() { return intro; }
    public String getAd_img() { return ad_img; }
    public String getAd_img_time() { return ad_img_time; }
    public String getAd_video() { return ad_video; }
}

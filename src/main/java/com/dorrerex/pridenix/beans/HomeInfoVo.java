/*
 * Combines an AdsVo.Ad list in ads with a HomeVideoVo.Video list in list.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class HomeInfoVo extends BaseVo {
    public List<AdsVo.Ad> ads;
    public List<HomeVideoVo.Video> list;
}

/*
 * Same shape as CollectionVideoVo, a count and a video list, but without getters.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class CollectionVo extends BaseVo {
    public String count;
    public List<HomeVideoVo.Video> list;
}

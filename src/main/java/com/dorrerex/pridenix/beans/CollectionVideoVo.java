/*
 * Holds a count string and a list of HomeVideoVo.Video entries; count is separate text, not the
 * list size.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class CollectionVideoVo extends BaseVo {
    public String count;
    public List<HomeVideoVo.Video> list;
    public String getCount() { return count; }
    public List<HomeVideoVo.Video> getList() { return list; }
}

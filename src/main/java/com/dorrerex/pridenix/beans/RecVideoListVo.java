/*
 * Holds a list of HomeVideoVo.Video entries, with a getter.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class RecVideoListVo extends BaseVo {
    public List<HomeVideoVo.Video> list;
    public List<HomeVideoVo.Video> getList() { return list; }
}

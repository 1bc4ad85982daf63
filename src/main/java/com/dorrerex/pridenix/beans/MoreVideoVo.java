/*
 * Holds a list of HomeVideoVo.Video entries, with no getter.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class MoreVideoVo extends BaseVo {
    public List<HomeVideoVo.Video> list;
}

/*
 * Holds a list of AdsVo.Ad entries over BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class FindItemListVo extends BaseVo {
    public List<AdsVo.Ad> list;
}

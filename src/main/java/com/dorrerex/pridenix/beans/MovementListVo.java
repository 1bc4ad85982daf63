/*
 * Holds a list of AdsVo.Ad entries; it has the same shape as FindItemListVo.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class MovementListVo extends BaseVo {
    public List<AdsVo.Ad> list;
}

/*
 * Holds a jifen string and a list of TreasureChestsPrizesVo.Prize entries.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class LeXiaoYaoVo extends BaseVo {
    public String jifen;
    public List<TreasureChestsPrizesVo.Prize> list;
}

/*
 * Holds a count string and a list of TreasureChestsPrizesVo.Prize entries.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class TurntableVo extends BaseVo {
    public String count;
    public List<TreasureChestsPrizesVo.Prize> list;
}

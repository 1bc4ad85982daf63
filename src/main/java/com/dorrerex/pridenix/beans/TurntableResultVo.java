/*
 * Pairs one TreasureChestsPrizesVo.Prize with a count string.
 */
package com.dorrerex.pridenix.beans;

public class TurntableResultVo extends BaseVo {
    public TreasureChestsPrizesVo.Prize prize;
    public String count;
}

/*
 * Pairs one TreasureChestsPrizesVo.Prize with a jifen string, plus BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans;

public class ChestPrizeVo extends BaseVo {
    public TreasureChestsPrizesVo.Prize prize;
    public String jifen;
    public TreasureChestsPrizesVo.Prize getPrize() { return prize; }
    public String getJifen() { return jifen; }
}

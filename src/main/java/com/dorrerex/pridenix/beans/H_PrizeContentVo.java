/*
 * Like ChestPrizeVo, holds one Prize and a jifen string, with an added suiji string; each has a
 * getter.
 */
package com.dorrerex.pridenix.beans;

public class H_PrizeContentVo extends BaseVo {
    public TreasureChestsPrizesVo.Prize prize;
    public String jifen, suiji;
    public TreasureChestsPrizesVo.Prize getPrize() { return prize; }
    public String getJifen() { return jifen; }
    public String getSuiji() { return suiji; }
}

/*
 * Carries a single TreasureChestsPrizesVo.Prize over BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans;

public class LeXiaoYaoJiangPinVo extends BaseVo {
    public TreasureChestsPrizesVo.Prize prize;
}

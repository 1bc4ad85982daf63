/*
 * Wraps one PriceListVo.Item as result; it has the same shape as PrizesXqVo.
 */
package com.dorrerex.pridenix.beans;

public class PrizeDetailVo extends BaseVo {
    public PriceListVo.Item result;
}

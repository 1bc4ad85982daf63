/*
 * Wraps one PriceListVo.Item as result; it has the same shape as PrizeDetailVo.
 */
package com.dorrerex.pridenix.beans;

public class PrizesXqVo extends BaseVo {
    public PriceListVo.Item result;
}

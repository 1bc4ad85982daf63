/*
 * Wraps one ShopCityFirstVo.Goods as result, plus content and collect strings.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;

public class ShopWareDetailsVo extends BaseVo {
    public ShopCityFirstVo.Goods result;
    public String content, collect;
}

/*
 * Holds a list of ShopCityFirstVo.Goods entries over BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;
import java.util.List;

public class MyCollectionListVo extends BaseVo {
    public List<ShopCityFirstVo.Goods> list;
}

/*
 * Holds a list of Serializable Goods entries with id, name, img, price, jifen, stock and type
 * strings, each with a getter.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;
import java.io.Serializable;
import java.util.List;

public class ShopCityFirstVo extends BaseVo {
    public List<Goods> list;
    public List<Goods> getList() { return list; }

    /**
     * Goods is reused by MyCollectionListVo and ShopWareDetailsVo. price and stock are strings, so
     * any arithmetic on them needs parsing first.
     */
    public static class Goods implements Serializable {
        public String id, name, img, price, jifen, stock, type;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getImg() { return img; }
        public String getPrice() { return price; }
        public String getJifen() { return jifen; }
        public String getStock() { return stock; }
        public String getType() { return type; }
    }
}

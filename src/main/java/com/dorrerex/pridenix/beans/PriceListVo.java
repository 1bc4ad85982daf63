/*
 * Holds a list of Serializable Item entries with id, name, img, type, status and time strings.
 * Item is reused by H_ScratchOffListVo, PrizeDetailVo and PrizesXqVo.
 */
package com.dorrerex.pridenix.beans;

import java.io.Serializable;
import java.util.List;

public class PriceListVo extends BaseVo {
    public List<Item> list;
    public List<Item> getList() { return list; }

    public static class Item implements Serializable {
        /**
         * Every Item field is a string, so callers compare type and status as text.
         */
        public String id, name, img, type, status, time;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getImg() { return img; }
        public String getType() { return type; }
        public String getStatus() { return status; }
        public String getTime() { return time; }
    }
}

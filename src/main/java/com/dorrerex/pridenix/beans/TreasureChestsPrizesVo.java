/*
 * Holds a top-level jifen string and a list of Prize entries. Each Prize carries its own id, name,
 * img, type and jifen strings.
 */
package com.dorrerex.pridenix.beans;

import java.io.Serializable;
import java.util.List;

public class TreasureChestsPrizesVo extends BaseVo {
    public String jifen;
    public List<Prize> list;
    public String getJifen() { return jifen; }
    public List<Prize> getList() { return list; }

    /**
     * Prize is shared by ChestPrizeVo, H_PrizeContentVo, the LeXiaoYao beans and the turntable
     * beans, so its fields must suit all of them.
     */
    public static class Prize implements Serializable {
        public String id, name, img, type, jifen;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getImg() { return img; }
        public String getType() { return type; }
        public String getJifen() { return jifen; }
    }
}

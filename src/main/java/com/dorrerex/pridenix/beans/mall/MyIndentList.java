/*
 * Holds a list of Serializable Order entries, each thirteen strings from order_num to time.
 * IndentDetailListVo reuses Order for a single result.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;
import java.io.Serializable;
import java.util.List;

public class MyIndentList extends BaseVo {
    public List<Order> list;

    public static class Order implements Serializable {
        public String order_num, id, name, img, price, num, freight, total, status, draw_type, pay_type, address, time;
    }
}

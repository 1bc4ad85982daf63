/*
 * Holds order_num and total strings over BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;

public class SubmitOrderVo extends BaseVo {
    public String order_num, total;
}

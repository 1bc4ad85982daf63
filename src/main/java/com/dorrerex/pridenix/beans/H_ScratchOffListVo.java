/*
 * Holds a list of PriceListVo.Item entries over BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class H_ScratchOffListVo extends BaseVo {
    public List<PriceListVo.Item> list;
}

/*
 * Adds a single freight string to BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;

public class FreightVo extends BaseVo {
    public String freight;
}

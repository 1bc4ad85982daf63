/*
 * One address as eight strings, including is_default, over BaseVo's fields.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;

public class AddressVo extends BaseVo {
    public String id, name, phone, province, city, area, address, is_default;
}

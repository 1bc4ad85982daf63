/*
 * Holds a list of AddressVo entries over BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;
import java.util.List;

public class AddressListVo extends BaseVo {
    public List<AddressVo> list;
}

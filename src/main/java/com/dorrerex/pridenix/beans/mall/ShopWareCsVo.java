/*
 * Adds a single content string to BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;

public class ShopWareCsVo extends BaseVo {
    public String content;
}

/*
 * Wraps one MyIndentList.Order as result over BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;

public class IndentDetailListVo extends BaseVo {
    public MyIndentList.Order result;
}

/*
 * Holds a count string and a list of MessageItemVo entries, with getters.
 */
package com.dorrerex.pridenix.beans;

import java.util.List;

public class MessageVo extends BaseVo {
    public String count;
    public List<MessageItemVo> list;
    public String getCount() { return count; }
    public List<MessageItemVo> getList() { return list; }
}

/*
 * Adds a single img string to BaseVo's status fields.
 */
package com.dorrerex.pridenix.beans;

public class YyyBgVo extends BaseVo {
    public String img;
}

/*
 * Adds no fields; carries only BaseVo's code, message and tag.
 */
package com.dorrerex.pridenix.beans;

public class AuthCodeVo extends BaseVo {
}

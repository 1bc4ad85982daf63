/*
 * Action strings for broadcasts sent after liking or cancelling a like.
 */
package com.dorrerex.pridenix.config;

public class BroadCastConstants
{
    public static String ADD_ZAN2COLLECT = "com.dradatro.add.zan2collect";//点赞后发送的广播

    public static String CANCEL_ZAN2COLLECT = "com.dradatro.calcel.zan2collect";//取消点赞后发送的广播
}

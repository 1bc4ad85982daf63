/*
 * Holds a count string and a list of Serializable Comment entries made of nike_name, message, type
 * and time strings.
 */
package com.dorrerex.pridenix.beans.mall;

import com.dorrerex.pridenix.beans.BaseVo;
import java.io.Serializable;
import java.util.List;

public class CommentListVo extends BaseVo {
    public String count;
    public List<Comment> list;

    public static class Comment implements Serializable {
        public String nike_name, message, type, time;
    }
}

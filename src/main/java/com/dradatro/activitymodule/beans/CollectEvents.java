package com.dradatro.activitymodule.beans;

import java.io.Serializable;
import java.util.List;

public class CollectEvents {
    public String code, message;
    public List<Praise> list;

    public static class Praise implements Serializable {
        public String praise_id, id, name, list_url;
    }
}

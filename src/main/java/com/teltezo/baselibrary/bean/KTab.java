package com.teltezo.baselibrary.bean;

import java.io.Serializable;

/**
 * A pager tab: its title and the object its page is built from.
 */
public class KTab implements Serializable {

    private String name;
    private Object object;

    public KTab() {
    }

    public KTab(String name, Object object) {
        this.name = name;
        this.object = object;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}

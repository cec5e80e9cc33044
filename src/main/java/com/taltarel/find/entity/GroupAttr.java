/*
 * Read-only id and name pair. Nothing here writes the fields, so they stay 0 and null unless
 * something fills them reflectively.
 */
package com.taltarel.find.entity;

/**
 * 群体类型(属性)
 */
public class GroupAttr {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "GroupAttr{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}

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

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "GroupAttr{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}

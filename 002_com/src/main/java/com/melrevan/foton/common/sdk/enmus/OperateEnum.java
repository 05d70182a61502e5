/*
 * Eight condition operators, each pairing a numeric code from 1 to 8, returned by getCode, with
 * its Chinese label, returned by getName.
 */
package com.melrevan.foton.common.sdk.enmus;

/**
 * 条件操作符的枚举值
 */
public enum OperateEnum {
    CONTAIN(1, "包含"),
    UNCONTAIN(2, "不包含"),
    GT(3, "大于"),
    LT(4,"小于"),
    GE(5,"大于等于"),
    LE(6,"小于等于"),
    NE(7,"不为空"),
    IE(8,"为空");
    private int type;
    private  String name;
    private OperateEnum(int type,String name) {
        this.type = type;
        this.name = name;
    }

    public int getCode() {
        return type;
    }

    public String getName() {
        return name;
    }

}

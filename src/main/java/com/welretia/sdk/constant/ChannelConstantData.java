/*
 * Pairs a channel code with its name. The constructor is private, so instances come only from of,
 * and they cannot change afterwards.
 */
package com.welretia.sdk.constant;

public class ChannelConstantData {
    private int code;
    private String name;

    private ChannelConstantData(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static ChannelConstantData of(int code, String name) {
        return new ChannelConstantData(code, name);
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

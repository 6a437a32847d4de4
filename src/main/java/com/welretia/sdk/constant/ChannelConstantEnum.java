/*
 * Gives each distribution channel a fixed ChannelConstantData built from an integer code and a
 * display name. The shown constants use codes 0 through 20, with one code per constant and no gaps
 * or repeats, so each code identifies a single constant.
 */
package com.welretia.sdk.constant;

/**
 * 渠道相关常数配置枚举
 */
public enum ChannelConstantEnum {
    /**
     * EMPTY holds code 0, kept apart from the numbered channel constants that follow it.
     */
    EMPTY(ChannelConstantData.of(0, "WelreTia")),

    M4399(ChannelConstantData.of(1, "4399 Game")),
    VIVO(ChannelConstantData.of(2, "Vivo")),
    OPPO(ChannelConstantData.of(3, "Oppo")),
    XIAOMI(ChannelConstantData.of(4, "XiaoMi")),

    TENCENT(ChannelConstantData.of(5, "Tencent MyApp")),
    MEIZU(ChannelConstantData.of(6, "Meizu")),
    QIHOO360(ChannelConstantData.of(7, "Qihoo 360")),
    UC(ChannelConstantData.of(8, "UC")),

    TAPTAP(ChannelConstantData.of(9, "TapTap")),
    HYKB3839(ChannelConstantData.of(10, "4399")),
    BAIDU_MOBILE(ChannelConstantData.of(11, "Baidu Mobile Assistant")),
    HUAWEI(ChannelConstantData.of(12, "Huawei")),
    XIAOMI_NT(ChannelConstantData.of(13, "XiaoMi NT")),

    BAIDU_DUOKU(ChannelConstantData.of(14, "Baidu Duoku")),
    MIGU(ChannelConstantData.of(15, "China Mobile - Migu")),
    LENOVO(ChannelConstantData.of(16, "Lenovo")),
    APPSTORE(ChannelConstantData.of(17, "App Store")),
    HULUXIA(ChannelConstantData.of(18, "Huluxia")),

    WANDOUJIA(ChannelConstantData.of(19, "Wandoujia")),
    DOUYIN(ChannelConstantData.of(20, "TikTok")),
    ;

    /**
     * Only the constructor assigns this field, and no member here changes it afterwards.
     */
    private ChannelConstantData data;

    public ChannelConstantData getData() {
        return data;
    }

    /**
     * Each constant passes in its own ChannelConstantData, and getData returns that same object.
     */
    ChannelConstantEnum(ChannelConstantData data) {
        this.data = data;
    }
}

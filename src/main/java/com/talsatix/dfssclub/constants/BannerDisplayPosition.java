/*
 * Lists banner display places, each pairing a Chinese label with an integer position code; codes
 * such as INDEX 22 and LAUNCH 2 follow no declaration order, so ordinal() cannot stand in for
 * getPosition().
 */
package com.talsatix.dfssclub.constants;

public enum BannerDisplayPosition {

    INDEX("首页", 22),
    LAUNCH("导航", 2),
    LEASE("租赁陪练", 6),
    CAMPUS("校园消费", 7),
    REPAIR("汽车修理", 8),
    RECOMMEND("推荐有礼", 9),
    LADDER("汽车陪练", 15),
    OUTSELL("室外售卖", 11),
    CAR_CHOOSE("车型选择", 12),
    VIDEO_PLAY("视频播放", 13),
    FASHION("尚品推荐", 14),
    XING_YE_BANK("兴业银行", 20),
    ;
    private String name;
    private int position;

    private BannerDisplayPosition(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Enum constants are single shared instances, so this setter, like setName, changes the value
     * for every caller in the process.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}

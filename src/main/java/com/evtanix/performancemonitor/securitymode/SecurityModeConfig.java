package com.evtanix.performancemonitor.securitymode;

/**
 * Security mode: crashes within judgeTimeMillis of a start count as start crashes; after
 * levelOneExceptionTimes of them in a row the level-one strategy runs at the next start, after
 * levelTwoExceptionTimes the level-two one.
 */
public class SecurityModeConfig {
    private long judgeTimeMillis;
    private int levelOneExceptionTimes;
    private int levelTwoExceptionTimes;
    private AStrategy levelOneStrategy;
    private AStrategy levelTwoStrategy;

    public long getJudgeTimeMillis() {
        return judgeTimeMillis;
    }

    public void setJudgeTimeMillis(long judgeTimeMillis) {
        this.judgeTimeMillis = judgeTimeMillis;
    }

    public int getLevelOneExceptionTimes() {
        return levelOneExceptionTimes;
    }

    public void setLevelOneExceptionTimes(int levelOneExceptionTimes) {
        this.levelOneExceptionTimes = levelOneExceptionTimes;
    }

    public int getLevelTwoExceptionTimes() {
        return levelTwoExceptionTimes;
    }

    public void setLevelTwoExceptionTimes(int levelTwoExceptionTimes) {
        this.levelTwoExceptionTimes = levelTwoExceptionTimes;
    }

    public AStrategy getLevelOneStrategy() {
        return levelOneStrategy;
    }

    public void setLevelOneStrategy(AStrategy levelOneStrategy) {
        this.levelOneStrategy = levelOneStrategy;
    }

    public AStrategy getLevelTwoStrategy() {
        return levelTwoStrategy;
    }

    public void setLevelTwoStrategy(AStrategy levelTwoStrategy) {
        this.levelTwoStrategy = levelTwoStrategy;
    }
}

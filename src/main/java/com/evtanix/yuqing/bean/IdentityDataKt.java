/*
 * Defines fixed lowercase string tokens for identity categories plus a skip value. The class holds
 * only public constants and no behavior, so any code comparing against these must use the exact
 * spellings shown.
 */
package com.evtanix.yuqing.bean;

/**
 * Final class with static constants only; nothing in it creates instances or changes state.
 */
public final class IdentityDataKt {
    /**
     * 跳过
     */
    public final static String IDENTITY_SKIP = "skip";
    /**
     * 老板
     */
    public final static String IDENTITY_BOSS = "boss";
    /**
     * 员工
     */
    public final static String IDENTITY_EMPLOYEE = "employee";
    /**
     * 学生
     */
    public final static String IDENTITY_STUDENT = "student";
    /**
     * 投资者
     */
    public final static String IDENTITY_INVESTOR = "investor";         // 投资者
    /**
     * 律师
     */
    public final static String IDENTITY_LAWYER = "lawyer";
    /**
     * 金融从事者
     */
    public final static String IDENTITY_FINANCIER = "financier";        // 金融从事者
    /**
     * 销售
     */
    public final static String IDENTITY_SALE = "sale";
    /**
     * 其他
     */
    public final static String IDENTITY_OTHER = "other";
}

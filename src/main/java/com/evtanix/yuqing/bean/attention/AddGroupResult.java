/*
 * Plain mutable holder for one group record, with no checks or copying. seq is a primitive int
 * that reads 0 until set. p_seq, type_level and user_id are Integer and read null until set, so
 * unboxing them without a check throws NullPointerException.
 */
package com.evtanix.yuqing.bean.attention;

public class AddGroupResult {
    private Integer p_seq;
    private int seq;
    private Integer type_level;
    private String type_name;
    private Integer user_id;

    public Integer getP_seq() {
        return p_seq;
    }

    public int getSeq() {
        return seq;
    }

    public Integer getType_level() {
        return type_level;
    }

    public String getType_name() {
        return type_name;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setP_seq(Integer p_seq) {
        this.p_seq = p_seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType_level(Integer type_level) {
        this.type_level = type_level;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }
}

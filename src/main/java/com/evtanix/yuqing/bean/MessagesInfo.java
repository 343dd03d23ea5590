package com.evtanix.yuqing.bean;

public class MessagesInfo {
    public String service_type;  //服务类型
    public String service_image; //图标链接
    public String message;       //消息内容
    /**
     * Both primitives read zero when unset.
     */
    public long message_time; //上次会话时间
    public int unread_num;          //未读消息数量
    public String scheme_url;   //链接

}

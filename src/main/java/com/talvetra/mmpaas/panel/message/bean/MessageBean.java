package com.talvetra.mmpaas.panel.message.bean;

public class MessageBean {
    public MessageType type;
    public String message;
    public String pic;
    public enum MessageType{
        ERROR,TIP,WARN,HTML,RESULT
    }
    public static MessageBean obtain(MessageType type, String message){
        MessageBean r = new MessageBean();
        r.type=type;
        r.message=message;
        return r;
    }
    public static MessageBean obtain(MessageType type, String message, String pic){
        MessageBean r = new MessageBean();
        r.type=type;
        r.message=message;
        r.pic=pic;
        return r;
    }
}

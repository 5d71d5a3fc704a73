/*
 * Plain holder for one message: its type, its text and an optional pic, built by two obtain
 * factories, of which the two-argument form leaves pic null. MessagePanel reads only type and
 * message.
 */
package com.talvetra.mmpaas.panel.message.bean;

public class MessageBean {
    public MessageType type;
    public String message;
    public String pic;
    public enum MessageType{
        /**
         * MessagePanel's switch has a case for each of these five values.
         */
        ERROR,TIP,WARN,HTML,RESULT
    }
    public static MessageBean obtain(MessageType type, String message){
        MessageBean bean = new MessageBean();
        bean.type=type;
        bean.message=message;
        return bean;
    }
    public static MessageBean obtain(MessageType type, String message, String pic){
        MessageBean bean = new MessageBean();
        bean.type=type;
        bean.message=message;
        bean.pic=pic;
        return bean;
    }
}

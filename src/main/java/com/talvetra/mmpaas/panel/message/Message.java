/*
 * Static entry points wrap a text in a MessageBean of a chosen type and broadcast it under
 * "BC_MESSAGE_ADD", or send "BC_MESSAGE_CLEAR" with no payload, through the Context stored by
 * init. Until init has stored a non-null Context, each print method and clear silently does
 * nothing. The lazily built singleton exists only to reach init, while the print methods are
 * static and share the static context.
 */
package com.talvetra.mmpaas.panel.message;

import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.message.bean.MessageBean;

public class Message {

    private static Context mContext;
    private volatile static Message manager;

    public static Message getManager() {
        if(manager==null){
            // Double-checked locking: the volatile field lets the unlocked first check see a fully
            // built instance, and the second check inside the lock stops two threads from each
            // creating one.
            synchronized (BroadCastManager.class){
                if(manager==null){
                    manager=new Message();
                }
            }
        }
        return manager;
    }

    public void init(Context context){
        // The field is static, so the last caller wins; MessagePanel calls this in its constructor
        // and again in onResume.
        mContext=context;
    }


    public static void printError(String message){
        if(mContext!=null)
        mContext.sendBroadCastMessage(BroadCastMessage.obtain("BC_MESSAGE_ADD", MessageBean.obtain(MessageBean.MessageType.ERROR,message)));
    }

    public static void printWarn(String message){
        if(mContext!=null)
            mContext.sendBroadCastMessage(BroadCastMessage.obtain("BC_MESSAGE_ADD", MessageBean.obtain(MessageBean.MessageType.WARN,message)));
    }

    public static void printTip(String message){
        if(mContext!=null)
            mContext.sendBroadCastMessage(BroadCastMessage.obtain("BC_MESSAGE_ADD", MessageBean.obtain(MessageBean.MessageType.TIP,message)));
    }

    public static void printHtml(String message){
        if(mContext!=null)
            mContext.sendBroadCastMessage(BroadCastMessage.obtain("BC_MESSAGE_ADD", MessageBean.obtain(MessageBean.MessageType.HTML,message)));
    }
    public static void clear(){
        // Clear carries a null payload; MessagePanel handles this key without reading the payload.
        if(mContext!=null)
            mContext.sendBroadCastMessage(BroadCastMessage.obtain("BC_MESSAGE_CLEAR", null));
    }

    public static void printResult(String message){
        if(mContext!=null)
            mContext.sendBroadCastMessage(BroadCastMessage.obtain("BC_MESSAGE_ADD", MessageBean.obtain(MessageBean.MessageType.RESULT,message)));
    }
}

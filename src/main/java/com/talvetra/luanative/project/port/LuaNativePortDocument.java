package com.talvetra.luanative.project.port;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 0 ~ 65535的端口设置
 */
public class LuaNativePortDocument extends PlainDocument {
    int maxLen;

    public LuaNativePortDocument(){
        this(5);
    }

    public LuaNativePortDocument(int newMaxLen) {
        maxLen = newMaxLen;
    }

    @Override
    public void insertString(int offset, String inStr, AttributeSet attrSet) throws BadLocationException {
        // Text that is not all digits, or that would make the port longer than maxLen digits,
        // inserts an empty string, which leaves the text unchanged.
        if(!inStr.matches("[0-9]+") || getLength() + inStr.length() > maxLen){
            super.insertString(offset, "", attrSet);
        }else{
            // Checks the text as it would read after the insert. For example, inserting "3" at
            // offset 3 of "6555" gives "65535", which is kept. One more digit would exceed 0xffff,
            // so nothing is inserted.
            String numStr = getText(0, offset) + inStr + getText(offset, getLength() - offset);
            int value = Integer.parseInt(numStr);
            if(value > 0xffff){
                super.insertString(offset, "", attrSet);
            }else {
                super.insertString(offset, inStr, attrSet);
            }
        }

    }

}

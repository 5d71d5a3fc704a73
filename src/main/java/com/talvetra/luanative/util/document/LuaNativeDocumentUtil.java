/*
 * Appends log and error commands to a Swing StyledDocument as styled console lines. addLog and
 * addError build a line from a tag, a formatted timestamp and the message, end it with a newline,
 * and hand it to addConsoleInfo. For errors, addConsoleInfo splits the text around quoted Lua file
 * paths. Those paths become underlined link runs that carry "file" and "line" attributes, and all
 * other text becomes plain runs, each appended at the end of the document.
 */
package com.talvetra.luanative.util.document;

import com.talvetra.luanative.codec.protobuf.PBErrorCommand;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class LuaNativeDocumentUtil {

    private static final Color logColor=new Color(187,187,187);
    private static final Color errorColor=new Color(190,50,12);
    private static final Color linkColor=new Color(0,116,201);

    //Proj\A.lua:18: input by user
    private static String rexFile="\"/*([a-zA-Z0-9\u4e00-\u9fa5_]+/)*[a-zA-Z0-9\u4e00-\u9fa5_]+.lua\"";
    private static String rexLine=":[0-9]+";

    private static Pattern pFile = Pattern.compile(rexFile);
    private static Pattern pLine = Pattern.compile(rexLine);


    public static void addLog(StyledDocument styledDocument, PBLogCommand.pblogcommand cmd){
        // The timestamp is read as epoch milliseconds, and this pattern gives 23 characters, with
        // a colon rather than a dot before the milliseconds.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        long timestamp=cmd.getBasecommand().getTimestamp();
        String time = format.format(new Date(timestamp));
        String info="[LOG] "+time+"  "+cmd.getLog();
        // The trailing newline keeps each entry in its own paragraph, which is the unit
        // ConsoleSearchUtil scans when it skips headers.
        if(info!=null&&(!info.endsWith("\n"))){
            info+="\n";
        }
        addConsoleInfo(styledDocument,info,false);
    }

    public static void addError(StyledDocument styledDocument, PBErrorCommand.pberrorcommand cmd){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        long timestamp=cmd.getBasecommand().getTimestamp();
        String time = format.format(new Date(timestamp));
        String info="[ERROR] "+time+"  "+cmd.getError();
        if(info!=null&&(!info.endsWith("\n"))){
            info+="\n";
        }
        addConsoleInfo(styledDocument,info,true);
    }

    /**
     * Only error text is scanned for links; start marks how much of info has been written so far,
     * so it stays 0 when no link was emitted.
     */
    public static void addConsoleInfo(StyledDocument styledDocument,String info,boolean isError){
        int start=0;
        if(isError){
            Matcher pFMatch = pFile.matcher(info);
            while(pFMatch.find()){
                String luaFile = pFMatch.group();
                String luaLine = "";

                // A skipped match leaves start unchanged, so its text is later written as plain
                // text together with the next segment.
                if(luaFile.contains("DebuggerToolTip")){    //fixme 特殊处理java 日志
                    continue;
                }

                //转换普通字符串
                int cEnd = pFMatch.start();
                String cString = info.substring(start, cEnd);
                setStyleDocumentString(styledDocument, getCommonAttribute(true, false), cString);

                //转换跳转字符串
                SimpleAttributeSet attributeSet = getCommonAttribute(true, true);
                // For the match "Proj/A.lua", quotes included, the file attribute is Proj/A.lua,
                // while the inserted link text keeps the quotes.
                attributeSet.addAttribute("file",luaFile.replace("\"",""));

                int lineStart = pFMatch.end();

                start  = lineStart;
                int lineEnd=lineStart+10;
                if(lineEnd>info.length()){
                    lineEnd=info.length();
                }

                String lineStr = info.substring(lineStart,lineEnd);
                if(lineStr!=null){
                    Matcher pLMatch = pLine.matcher(lineStr);
                    if(pLMatch.find()){
                        luaLine = pLMatch.group();
                    }
                    attributeSet.addAttribute("line",luaLine.replace(":",""));
                }
                setStyleDocumentString(styledDocument, attributeSet, luaFile);
            }
        }

        // Text after the last link, such as :18: nil value and the newline, is written in the
        // plain style, so the line number stays ordinary text rather than part of the link.
        if(start==0){
            setStyleDocumentString(styledDocument,getCommonAttribute(isError,false),info);
        }else{
            int cEnd = info.length();
            String cString = info.substring(start, cEnd);
            setStyleDocumentString(styledDocument, getCommonAttribute(isError,false), cString);
        }
    }

    /**
     * 设置普通log字体及字体颜色
     */
    private static SimpleAttributeSet getCommonAttribute(boolean isError,boolean isLink){
        // Links are only requested with isError true, so a link run is bold and underlined, and
        // linkColor replaces the error foreground.
        SimpleAttributeSet attributeSet = new SimpleAttributeSet();
        StyleConstants.setFontSize(attributeSet, 15);
        if(isError){
            StyleConstants.setForeground(attributeSet, errorColor);
            StyleConstants.setBold(attributeSet,true);
        }else{
            StyleConstants.setForeground(attributeSet, logColor);
        }
        if(isLink){
            StyleConstants.setUnderline(attributeSet,true);
            StyleConstants.setForeground(attributeSet, linkColor);
        }
        return attributeSet;
    }

    /**
     * 插入log到styledDocument
     * @param attributeSet  样式
     * @param string  log字符串
     */
    private static void setStyleDocumentString(StyledDocument styledDocument, SimpleAttributeSet attributeSet, String string){
        try {
            // Inserting at getLength appends the run; on BadLocationException the stack trace is
            // printed and the run is left out.
            styledDocument.insertString(styledDocument.getLength(), string, attributeSet);
        } catch (BadLocationException e1) {
            e1.printStackTrace();
        }
    }
}

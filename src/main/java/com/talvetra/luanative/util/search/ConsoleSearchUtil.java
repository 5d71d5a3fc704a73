/*
 * Highlights every occurrence of a search key in a console document and steps through the matches.
 * search(doc, key) records the match offsets, paints each match gray, and remembers both doc and
 * key. search(doc) repeats this with the remembered key. scrollToNext repaints the matches with
 * one of them orange and asks the console view to scroll to it. search(doc, key) must run before
 * scrollToNext, which otherwise does nothing.
 */
package com.talvetra.luanative.util.search;

import com.talvetra.luanative.project.toolwindow.views.iConsoleView;
import com.talvetra.luanative.util.LuaNativeUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ConsoleSearchUtil {

    /**
     * Absolute document offsets of the matches, in document order; null before any search or after
     * a search with an empty key.
     */
    private List<Integer> searchedPositionList;
    private int currentIndex = 0;
    private iConsoleView consoleView;

    private String searchKey ;
    private StyledDocument doc;

    /**
     * log内容前面头部（类型与时间）的长度，搜索时跳过该部分的匹配
     */
    private static final int logHeadrLength=30;
    private static final Pattern logHead=Pattern.compile("\\[(LOG|ERROR)] \\d{4}-\\d\\d-\\d\\d ");

    public ConsoleSearchUtil(iConsoleView consoleView){
        this.consoleView=consoleView;
    }

    public void search(StyledDocument doc,String searchKey){
        // Position -1 equals no offset, so no match is painted orange.
        searchedPositionList = search(doc, searchKey,-1);
        currentIndex = 0;
        this.doc=doc;
        this.searchKey=searchKey;
    }

    public void search(StyledDocument doc){
        if(searchKey!=null&&searchKey.length()>0){
            searchedPositionList = search(doc, searchKey,-1);
            currentIndex = 0;
            this.doc=doc;
            return;
        }
    }

    public void scrollToNext(String consoleViewKey){
        if(searchedPositionList!=null&&searchedPositionList.size()>0){
                // Wraps to the first match after the last one; after the increment, currentIndex
                // holds the 1-based number of the match just shown.
                if(currentIndex >= searchedPositionList.size())
                    currentIndex=0;
                Integer position = searchedPositionList.get(currentIndex);
                // Rerunning the whole search repaints the previously orange match gray before the
                // current one is painted orange; the list it returns is discarded.
                search(doc,searchKey,position);
                consoleView.scrollToPosition(consoleViewKey,position);
                currentIndex++;
        }
    }

    public int getCurrentIndex(){
        return currentIndex;
    }
    public int getCurrentCount(){
        if(searchedPositionList==null){
            return 0;
        }else{
            return searchedPositionList.size();
        }
    }

    private List<Integer> search(StyledDocument doc,String searchKey,int position) {
        // An empty key yields null, so getCurrentCount reports 0.
        if(searchKey.length() <= 0) return null;
        String patternKey = LuaNativeUtil.escapeSpecialWord(searchKey);
        List<Integer> positions=new ArrayList<Integer>();
        Element root = doc.getDefaultRootElement();
        SimpleAttributeSet searched=new SimpleAttributeSet();
        StyleConstants.setBackground(searched,Color.gray);
        SimpleAttributeSet searchSelected=new SimpleAttributeSet();
        StyleConstants.setBackground(searchSelected,Color.orange);
        for (int i = 0; i < root.getElementCount(); i++) {
            Element seg = root.getElement(i);
            try {
                // Each root element is one paragraph: a console entry, or a further line of an
                // entry whose message holds newlines.
                String line = doc.getText(seg.getStartOffset(), seg.getEndOffset() - seg.getStartOffset());
                // Only a paragraph that starts with the entry's header skips the header's matches.
                int headLength = logHead.matcher(line).lookingAt() ? logHeadrLength : -1;
                Pattern p = Pattern.compile(patternKey);
                Matcher m = p.matcher(line);
                while (m.find()) {
                    // A log header is "[LOG] " plus the 23-character timestamp plus two spaces, 31
                    // characters, so a match at 31, the first message character, is kept;
                    // headLength -1 keeps matches starting at 0.
                    if(m.start()>headLength){
                        // For a paragraph starting at offset 100 with a match at 40, the recorded
                        // position is 140.
                        positions.add(seg.getStartOffset()+m.start());
                        // The painted length is searchKey.length(), not the length of the matched
                        // text.
                        if(position==seg.getStartOffset()+m.start()){
                            // replace=false sets only the background, so font, colour and link
                            // attributes stay.
                            doc.setCharacterAttributes(seg.getStartOffset() + m.start(), searchKey.length(), searchSelected, false);
                        }else{
                            doc.setCharacterAttributes(seg.getStartOffset() + m.start(), searchKey.length(), searched, false);
                        }
                    }
                }
            } catch (BadLocationException e1) {
                e1.printStackTrace();
            }
        }
        return positions;
    }


}

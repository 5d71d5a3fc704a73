/*
 * A Swing panel shows broadcast messages as coloured lines in a read-only HTML text pane, under a
 * title bar with clear and close icons. The constructor builds the bar and the pane, points
 * Message at this panel's Context, and registers for three message keys; destroy unregisters the
 * same three. onReceive ignores every broadcast while isResume is false; otherwise it appends a
 * MessageBean, toggles visibility or empties the pane. Error, result and HTML messages force a
 * hidden panel visible, while tips and warnings are appended without showing it.
 */
package com.talvetra.mmpaas.panel.message;

import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.design.weight.WindowTreeScrollBarUI;
import com.talvetra.mmpaas.panel.message.bean.MessageBean;
import com.talvetra.mmpaas.utils.FileUtil;
import com.talvetra.mmpaas.utils.HtmlMsgUtil;
import com.talvetra.mmpaas.utils.ImageLoader;
import com.talvetra.mmpaas.utils.P;
import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.BorderUIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MessagePanel extends BasePanel implements BroadCastReceiver {


    /**
     * Root component returned by getComponent; it starts hidden and is shown or hidden by the
     * close icon, the show toggle and some message types.
     */
    private JComponent panel;
    private JTextPane textArea;
    private JBScrollPane scrollview;

    public MessagePanel(Context context) {
        super(context);
        BorderLayout borderLayout= new BorderLayout();
        borderLayout.setHgap(0);
        borderLayout.setVgap(0);
        panel =new JPanel();

        panel.setLayout(borderLayout);
        panel.setBackground(context.getTheme().backgroundColor);
        // Storing this Context in Message is what lets Message.printX calls from elsewhere reach
        // the receivers registered below.
        Message.getManager().init(context);
        panel.setVisible(false);
        // Both init methods add to the root panel, so it must be created and given its
        // BorderLayout first; the title bar goes NORTH and the scroll pane CENTER.
        initTopView();
        initMessageView();
        context.registerReceiver(context,"BC_MESSAGE_SHOW",this);
        context.registerReceiver(context,"BC_MESSAGE_CLEAR",this);
        context.registerReceiver(context,"BC_MESSAGE_ADD",this);
    }

    @Override
    public void build() {
        super.build();

    }



    @Override
    public void onResume() {
        super.onResume();
        Message.getManager().init(context);
    }

    @Override
    public void destroy() {
        context.unregisterReceiver("BC_MESSAGE_ADD",this);
        context.unregisterReceiver("BC_MESSAGE_SHOW",this);
        context.unregisterReceiver("BC_MESSAGE_CLEAR",this);
    }


    /**
     * 初始化顶部标题栏
     */

    private void initTopView() {
        JPanel topPanel =new JPanel();
        BorderLayout borderLayout= new BorderLayout();
        borderLayout.setHgap(0);
        borderLayout.setVgap(0);
        topPanel.setLayout(borderLayout);
        topPanel.setOpaque(true);
        topPanel.setBackground(null);
        topPanel.setBorder(new BorderUIResource.LineBorderUIResource(context.getTheme().borderColor));
        // The root panel has not been laid out yet, so getWidth is 0 here; in practice only the
        // 20-pixel height has effect, since BorderLayout stretches NORTH to full width.
        topPanel.setPreferredSize(new Dimension(panel.getWidth(), 20));
        JLabel titleLabel=new JLabel();
        titleLabel.setText("message");
        titleLabel.setPreferredSize(new Dimension(80, 20));
        titleLabel.setForeground(context.getTheme().textColor);
        titleLabel.setOpaque(true);
        titleLabel.setBackground(null);
        titleLabel.setFont(new Font(null, Font.PLAIN, 12));
        titleLabel.setBorder(null);
        topPanel.add(titleLabel, BorderLayout.WEST);

        JPanel operPanel=new JPanel(new BorderLayout());
        operPanel.setBackground(null);
        topPanel.add(operPanel, BorderLayout.EAST);

        JLabel closeLabel=new JLabel();
        closeLabel.setOpaque(false);
        closeLabel.setBackground(null);

        closeLabel.setIcon(ImageLoader.getInstance().loadProjectImageIcon(P.icons.ic_close));
        closeLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
        operPanel.add(closeLabel, BorderLayout.EAST);
        closeLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {}

            @Override
            public void mousePressed(MouseEvent e) {
                // Hides on press rather than on click; the panel comes back only through the show
                // toggle or an error, result or HTML message.
                panel.setVisible(false);
            }

            @Override
            public void mouseReleased(MouseEvent e) {}

            @Override
            public void mouseEntered(MouseEvent e) {}

            @Override
            public void mouseExited(MouseEvent e) {}
        });
        JLabel clearLabel=new JLabel();
        clearLabel.setOpaque(false);
        clearLabel.setBackground(null);
        clearLabel.setIcon(ImageLoader.getInstance().loadProjectImageIcon(P.icons.ic_clear));
        clearLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,12));
        operPanel.add(clearLabel, BorderLayout.WEST);
        clearLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {}

            @Override
            public void mousePressed(MouseEvent e) {
                // Clearing goes through a broadcast instead of touching textArea directly, so it
                // only works once Message has a Context and while this panel is resumed.
                Message.clear();
            }

            @Override
            public void mouseReleased(MouseEvent e) {}

            @Override
            public void mouseEntered(MouseEvent e) {}

            @Override
            public void mouseExited(MouseEvent e) {}
        });
        JPanel jPanel=new JPanel();
        jPanel.setBackground(null);
        jPanel.setOpaque(true);
        topPanel.add(jPanel, BorderLayout.CENTER);
        panel.add(topPanel, BorderLayout.NORTH);
    }
    /**
     * 初始化消息界面
     */
    private void initMessageView() {
        textArea=new JTextPane();
        textArea.setBackground(context.getTheme().backgroundColor);
        textArea.setEditable(false);
        // Must be set before buildHtml, because it makes getEditorKit return the HTML kit that
        // parses the styled page and later HTML messages.
        textArea.setContentType("text/html");
        buildHtml();
        textArea.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The raw href from getDescription is turned by dealHref into paths, each
                    // opened in turn; a null or empty result opens nothing.
                    String href=e.getDescription();
                    String[] res = HtmlMsgUtil.dealHref(href);
                    if(res!=null&&res.length>0){
                        for (int i= 0;i<res.length;i++){
                            FileUtil.openLocalFile(res[i]);
                        }
                    }

                }
            }
        });
        scrollview =new JBScrollPane();
        scrollview.setBorder(null);
        scrollview.getVerticalScrollBar().setUI(new WindowTreeScrollBarUI());
        scrollview.setViewportView(textArea);
        panel.add(scrollview, BorderLayout.CENTER);
    }


    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {
        // Messages arriving while not resumed are dropped, not queued, so they never appear later.
        if(!isResume){
            return false;
        }
        switch (msg.key){
            case "BC_MESSAGE_ADD":
                // The ADD payload is assumed to be the MessageBean that Message builds; any other
                // payload type throws ClassCastException here, outside the try in addMessageView.
                MessageBean messageBean = (MessageBean) msg.msg;
                addMessageView(messageBean);
                break;
            case "BC_MESSAGE_SHOW":
                // Each SHOW broadcast flips visibility, so two in a row leave the panel as it was.
                panel.setVisible(!panel.isVisible());
                break;
            case "BC_MESSAGE_CLEAR":
                textArea.setText("");
                break;
        }
        return false;
    }



    private void addMessageView(MessageBean messageBean) {
        try {
            Document doc = textArea.getDocument();
            // The attribute set holds only a foreground colour; each plain type adds a label and a
            // trailing newline. For example, TIP "saved" is appended as "提示：saved\n" in the
            // theme's tip colour, at the document end.
            SimpleAttributeSet set = new SimpleAttributeSet();
            switch (messageBean.type){
                case TIP:
                    StyleConstants.setForeground(set, context.getTheme().messageTipColor);
                    doc.insertString(doc.getLength(), "提示："+messageBean.message+"\n",set);
                    break;
                case WARN:
                    StyleConstants.setForeground(set, context.getTheme().messageWarnColor);
                    doc.insertString(doc.getLength(), "警告："+messageBean.message+"\n",set);
                    break;
                case RESULT:
                    // RESULT and ERROR force the panel visible so they are not missed; TIP and
                    // WARN lines are added silently.
                    if(!panel.isVisible()){
                        panel.setVisible(true);
                    }
                    StyleConstants.setForeground(set, context.getTheme().messageResultColor);
                    doc.insertString(doc.getLength(), "对比结果："+messageBean.message+"\n",set);
                    break;
                case ERROR:
                    if(!panel.isVisible()){
                        panel.setVisible(true);
                    }
                    StyleConstants.setForeground(set, context.getTheme().messageErrorColor);
                    doc.insertString(doc.getLength(), "错误："+messageBean.message+"\n",set);
                    break;
                case HTML:


                    if(!panel.isVisible()){
                        panel.setVisible(true);
                    }
                    // HTML messages are parsed by the editor kit instead of inserted as literal
                    // text, so tags in the message become markup; they carry the same label as a
                    // tip.
                    EditorKit kit = textArea.getEditorKit();
                    StringReader reader=new StringReader("提示："+messageBean.message+"\n");
                    kit.read(reader, doc, doc.getLength());
                    break;
            }


            // The document has grown, so the scroll pane is told to recompute its viewport size
            // and redraw.
            scrollview.revalidate();
            scrollview.repaint();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Seeds the empty document with the styled page from HtmlMsgUtil, inserted at its current end;
     * a failure is only printed, leaving the pane unstyled.
     */
    private void buildHtml(){
        EditorKit kit = textArea.getEditorKit();
        Document doc = textArea.getDocument();
        StringReader reader=new StringReader(HtmlMsgUtil.buildStyledPage());
        try {
            kit.read(reader, doc, doc.getLength());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }




}

/*
 * Creates a MessagePanel on the EDT and takes its text pane and its close and clear labels from
 * nested BorderLayout regions. The static Message print calls then run in a single EDT task. Tips
 * and warnings leave the panel hidden, while an error, a result and HTML each show it again after
 * close hid it. The pane's text must keep each message with its prefix, the HTML link must keep
 * its href, and clear must remove the earlier text.
 */
package com.talvetra.mmpaas.panel.message;

import com.talvetra.mmpaas.ApplicationContextTest;
import com.talvetra.mmpaas.base.Context;

import org.junit.jupiter.api.Test;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;

import static com.talvetra.mmpaas.ApplicationContextTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** D13: messages show in the panel, which opens itself on errors, results and HTML; close and clear. */
class MessagePanelTest {

    @Test
    void printsOpensClosesAndClears() throws Exception {
        Context context = ApplicationContextTest.start();
        MessagePanel messagePanel = onEdt(() -> new MessagePanel(context));
        JComponent panel = messagePanel.getComponent();
        JTextPane text = ApplicationContextTest.find(panel, JTextPane.class);
        // The labels are reached by position: the panel's NORTH region, then its EAST region, then
        // EAST for close and WEST for clear.
        Container top = (Container) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.NORTH);
        Container oper = (Container) ((BorderLayout) top.getLayout()).getLayoutComponent(BorderLayout.EAST);
        JLabel close = (JLabel) ((BorderLayout) oper.getLayout()).getLayoutComponent(BorderLayout.EAST);
        JLabel clear = (JLabel) ((BorderLayout) oper.getLayout()).getLayoutComponent(BorderLayout.WEST);
        onEdt(() -> {
            Message.printTip("a tip");
            Message.printWarn("a warning");
            assertFalse(panel.isVisible(), "tips and warnings do not open the panel");
            Message.printError("an error");
            assertTrue(panel.isVisible());
            press(close);
            assertFalse(panel.isVisible());
            Message.printResult("98%");
            assertTrue(panel.isVisible());
            press(close);
            // The href is two paths, each followed by the U+25CF character. hasLink looks for this
            // exact string as the link's attribute.
            Message.printHtml("<a href=\"/tmp/a.png\u25cf/tmp/b.png\u25cf\">diff</a>");
            assertTrue(panel.isVisible());
            Document doc = text.getDocument();
            String all = doc.getText(0, doc.getLength());
            assertTrue(all.contains("提示：a tip") && all.contains("警告：a warning") && all.contains("错误：an error")
                    && all.contains("对比结果：98%") && all.contains("diff"), all);
            assertTrue(hasLink(doc, "/tmp/a.png\u25cf/tmp/b.png\u25cf"));
            press(clear);
            assertFalse(text.getDocument().getText(0, text.getDocument().getLength()).contains("a tip"));
            messagePanel.destroy();
            return null;
        });
    }

    /**
     * Walks every element of the document and returns true at the first one whose A-tag attribute
     * set carries the given href, or false if none does.
     */
    private static boolean hasLink(Document doc, String href) {
        ElementIterator it = new ElementIterator(doc);
        for (javax.swing.text.Element e = it.first(); e != null; e = it.next()) {
            Object a = e.getAttributes().getAttribute(HTML.Tag.A);
            if (a instanceof javax.swing.text.AttributeSet
                    && href.equals(((javax.swing.text.AttributeSet) a).getAttribute(HTML.Attribute.HREF))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls mousePressed on the label's first mouse listener with a synthetic press. A label with
     * no listeners throws ArrayIndexOutOfBoundsException.
     */
    private static void press(JLabel label) {
        MouseEvent e = new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
        label.getMouseListeners()[0].mousePressed(e);
    }
}

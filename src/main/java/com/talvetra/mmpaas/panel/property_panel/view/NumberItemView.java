/*
 * Edits a numeric property in a single text field. The field's document rejects any insertion that
 * would leave the text unparsable or push it past the configured limits. The description label
 * sits on the left and the field on the right, through initLeftRightView. Changes reach the model
 * through the DocumentListener, which is attached only after the initial text is set, and
 * refreshUI detaches it while writing a refreshed value.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.utils.StringUtils;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumberItemView extends ItemView {

    protected JTextField textField;
    private String desc; //属性描述
    private String content; //当前属性值

    private double maxLimit = Double.MAX_VALUE; //属性值上限
    private double minLimit = -Double.MAX_VALUE; //属性值下限

    private final DocumentListener documentListener;

    public NumberItemView(Item item, DocumentListener listener) {
        // Passes no ItemListener to the base class; this view reports changes only through
        // documentListener.
        super(item, null);

        this.desc = item.desc;

        // Only the first of the item's contents is shown.
        this.content = item.getContents()[0];

        this.documentListener = listener;

        // Must run before wireListener because it creates textField. It also fills the field
        // before the listener is attached, so the initial value does not notify the listener.
        initLeftRightView();

        wireListener(listener);
    }

    /**
     * ItemViewBuilder sets the limits after construction, so the initial text was filtered against
     * the default unbounded limits.
     */
    public void setMaxLimit(double doubleMax) {
        maxLimit = doubleMax;
    }

    public void setMinLimit(double doubleMin) {
        minLimit = doubleMin;
    }

    @Override
    public JComponent registerLeftView() {
        return getPropertyDesView(desc);
    }

    @Override
    public JComponent registerRightView() {

        textField = getPropertyInputView();

        // The filtering document must be installed before setText, because setText inserts through
        // the document and passes the same checks. Content that fails them leaves the field empty.
        setDocument();

        textField.setText(content);
        // Moves the caret to the start so a long value shows its beginning.
        textField.setCaretPosition(0);
        return textField;
    }

    @Override
    public JComponent registerTopLeftView() {
        return null;
    }

    @Override
    public JComponent registerTopRightView() {
        return null;
    }

    @Override
    public JComponent registerBottomLeftView() {
        return null;
    }

    @Override
    public JComponent registerBottomRightView() {
        return null;
    }

    private void wireListener(DocumentListener listener) {
        Document document = textField.getDocument();
        if (listener != null)
            document.addDocumentListener(listener);
    }

    protected void setDocument() {
        textField.setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                // Checks the text as it would read after the insertion. Only insertions are
                // filtered; removals go straight to the default document. Text that does not
                // parse, such as a lone "-" or ".", is dropped.
                String text = getText(0, getLength());
                text = text.substring(0, offs) + str + text.substring(offs);
                // accept only numbers
                if (!isNumber(text))
                    return;

                if (isOverflow(text))
                    return;

                super.insertString(offs, str, a);
            }
        });
    }

    /**
     * Example with limits 10 to 100: typing "5" gives 5, which is at least min(10,0)=0 and is
     * kept. "50" is kept too. Another "0" gives 500, which exceeds max(100,0)=100 and is rejected.
     */
    protected boolean isOverflow(String text) {
        // 输入中途的值可能尚未到达离 0 较远的界限，最终值由 NumberItem 校验
        return Double.parseDouble(text) > Math.max(maxLimit, 0)
                || Double.parseDouble(text) < Math.min(minLimit, 0);
    }

    /**
     * Check the given string is single number
     */
    public static boolean isNumber(String text) {
        // Any text that Double.parseDouble accepts counts as a number; an empty string does not
        // parse.
        try {
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void refreshUI() {
        // A blank refreshed value leaves the current text unchanged.
        if (StringUtils.isBlank(content))
            return;

        // The listener is detached while writing so the refreshed value is not reported back as a
        // user edit.
        if (documentListener != null)
            textField.getDocument().removeDocumentListener(documentListener);

        textField.setText(content);

        if (documentListener != null)
            textField.getDocument().addDocumentListener(documentListener);
    }

    @Override
    protected String refreshDataSource() {
        // Stores and returns the first content, which refreshUI then displays.
        return content = item.getContents()[0];
    }
}

/*
 * Edits a colour property through a swatch panel and a text field that holds its hex string.
 * Typing in the field recolours the swatch when ColorUtil accepts the text, and otherwise gives
 * the field a red border. Pressing the swatch opens a colour chooser whose changes are written
 * into the field as hex, so they follow the same document-listener path. An outside
 * DocumentListener, if one is given, shares the field's document so that edits reach the item, and
 * it is detached while refreshUI writes the stored value back.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.colorChoose.utils.ColorUtil;
import com.talvetra.mmpaas.main.ColorChooserDialog;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.utils.StringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.BorderUIResource;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ColorItemView extends ItemView implements DocumentListener {

    /**
     * Swatch colour that refreshUI uses when the stored content is empty or blank.
     */
    public static final String DEFAULT_COLOR = "#ffffff";
    private final Dimension                    screensize;
    private final DocumentListener documentListener;

    private JFormattedTextField textField;
    private JPanel              colorView;
    private ColorChooserDialog  colorChooserDialog;
    private String              desc;
    private String              content;

    public ColorItemView(Item item, DocumentListener documentListener) {
        super(item, null);
        desc = item.realDesc();
        content = item.getContents()[0];
        this.documentListener = documentListener;
        initLeftRightView();
         screensize = Toolkit.getDefaultToolkit().getScreenSize();
        // wireListener reads textField, which is assigned only in registerRightView, so this call
        // must come after the views are initialised.
        wireListener(documentListener);
    }

    @Override
    public JComponent registerLeftView() {
        return getPropertyDesView(desc);
    }

    @Override
    public JComponent registerRightView() {
        Box colorPanel = Box.createHorizontalBox();
        colorPanel.setBackground(Theme.dark.propertyInputBackground);
        colorPanel.setOpaque(true);
        // A fixed height with an unbounded maximum width lets a box layout stretch the row
        // sideways but not vertically.
        colorPanel.setPreferredSize(new Dimension(100, height));
        colorPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));

        //colorView
        colorView = getColorView();
        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(5));
        box.add(colorView);
        box.add(Box.createVerticalStrut(5));

        colorView.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The dialog is created on the first press and then reused. Its colour-change
                // callback writes the hex string into textField, which fires every listener on the
                // document.
                if (colorChooserDialog == null) {
                    colorChooserDialog = new ColorChooserDialog();
                    colorChooserDialog.setColorChangeLisntener(color -> textField.setText(ColorUtil.toHexString(
                            colorChooserDialog.getColor(), true)));
                }
                colorChooserDialog.showX(e, screensize, 18);
            }
        });

        textField = getPropertyColorInputView();
        textField.setBorder(BorderFactory.createLineBorder(theme.propertyBorderColor, 0, true));
        textField.setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet attr) throws BadLocationException {
                super.insertString(offs, str, attr);
            }
        });
        // Empty or blank content leaves the swatch and field at their defaults. Otherwise the
        // swatch is painted from the stored string and the field shows that string.
        if (StringUtils.isEmpty(content) || StringUtils.isBlank(content)) {
        } else {
            colorView.setBackground(ColorUtil.toColor(content));
            textField.setText(content);
        }
        colorPanel.add(Box.createHorizontalStrut(5));
        colorPanel.add(colorView);
        colorPanel.add(Box.createHorizontalStrut(3));
        colorPanel.add(textField);
        return colorPanel;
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


    /**
     * Both listeners share the field's document, so any text change, whether typed or set in code,
     * reaches both of them.
     */
    private void wireListener(DocumentListener inputListener) {
        // 让controller 得到 reference
        Document document = textField.getDocument();
        if (inputListener != null) {
            document.addDocumentListener(inputListener);
        }
        // 来处理InputText
        document.addDocumentListener(this);
    }


    @Override
    public void insertUpdate(DocumentEvent e) {
        // Every event re-reads the whole text. A half-typed value that ColorUtil rejects keeps the
        // previous swatch colour and only turns the border red.
        String colorS = getText(e);
        if (checkColor(colorS))
            return;

        colorView.setBackground(ColorUtil.toColor(colorS));
    }


    @Override
    public void removeUpdate(DocumentEvent e) {
        String colorS = getText(e);
        if (checkColor(colorS))
            return;

        colorView.setBackground(ColorUtil.toColor(colorS));
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        String colorS = getText(e);
        if (checkColor(colorS))
            return;
        colorView.setBackground(ColorUtil.toColor(colorS));
    }

    /**
     * 检测输入的颜色格式支持性
     *
     * @param colorS 输入的颜色
     * @return 如果检测无通过
     */
    private boolean checkColor(String colorS) {
        // Returns true when the text is rejected, so callers return early. In either case the
        // border becomes a one-pixel line: red for rejected text, the theme border colour
        // otherwise.
        if (!ColorUtil.isEnableColor(colorS)) {
            textField.setBorder(new BorderUIResource.LineBorderUIResource(Color.RED, 1));
            return true;
        }
        textField.setBorder(new BorderUIResource.LineBorderUIResource(theme.borderColor, 1));
        return false;
    }

    /**
     * A failure while reading the document yields an empty string, which is then validated like
     * any other text.
     */
    private String getText(DocumentEvent e) {
        try {
            Document document = e.getDocument();
            return document.getText(0, document.getLength());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    protected void refreshUI() {
        // The outside listener is removed while the stored value is written back, so setText does
        // not push the same value into the item again. This view's own listener stays attached and
        // still updates the swatch and border.
        if (documentListener != null)
            textField.getDocument().removeDocumentListener(documentListener);
        // Both branches show the stored text. Only the swatch differs, falling back to
        // DEFAULT_COLOR when the content is empty or blank.
        if (StringUtils.isEmpty(content) || StringUtils.isBlank(content)) {
            colorView.setBackground(ColorUtil.toColor(DEFAULT_COLOR));
            textField.setText(content);
        } else {
            colorView.setBackground(ColorUtil.toColor(content));
            textField.setText(content);
        }
        if (documentListener != null)
            textField.getDocument().addDocumentListener(documentListener);
    }

    @Override
    protected String refreshDataSource() {
        content = item.getContents()[0];
        return content;
    }
}

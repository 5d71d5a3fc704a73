/*
 * Builds the editor's scrolling text area inside the root panel and moves text between it and the
 * controller. The constructor hands this view to the controller through setView. Load results
 * arrive in show, and save reads the text back through getTextArea.
 */
package com.talvetra.mmpaas.panel.editor.view;

import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.panel.design.weight.WindowTreeScrollBarUI;
import com.talvetra.mmpaas.panel.editor.EditorFeildPanel;
import com.talvetra.mmpaas.panel.editor.base.IEditorFeildRepository;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditorFeildView implements IEditorFeildRepository.IBaseEditorFView<byte[], JTextArea>, DocumentListener {

    private IEditorFeildRepository.IBaseEditorController<EditorFeildView, String> controller;
    private Context context;
    private EditorFeildPanel mRootPanel;
    private JTextArea mEditorTextArea;
    private JScrollPane scrollPane;

    public EditorFeildView(Context context, EditorFeildPanel rootPanel, IEditorFeildRepository.IBaseEditorController controller) {
        this.controller = controller;
        this.context = context;
        this.mRootPanel = rootPanel;
        // From here on the controller can call show and getTextArea, but the text area itself
        // exists only after initPanel.
        this.controller.setView(this);
    }

    @Override
    public void initPanel() {
        Theme theme = context.getTheme();
        // The root panel's component must already exist and use BorderLayout;
        // EditorFeildPanel.build sets this up before it calls initPanel.
        JComponent panel = mRootPanel.getComponent();
        scrollPane = new JScrollPane();
        scrollPane.getVerticalScrollBar().setUI(new WindowTreeScrollBarUI());
        scrollPane.getHorizontalScrollBar().setUI(new WindowTreeScrollBarUI());
        scrollPane.setBorder(null);
        panel.add(scrollPane, BorderLayout.CENTER);

        mEditorTextArea = new JTextArea();
        mEditorTextArea.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A click clears the text only when it is exactly "search"; any other content is
                // kept.
                if (mEditorTextArea.getText().equals("search")){
                    mEditorTextArea.setText("");
                }
            }
        });
        mEditorTextArea.getDocument().addDocumentListener(this);
        mEditorTextArea.setLineWrap(false);
        mEditorTextArea.setMargin(new Insets(12, 12 , 12 , 12));
        mEditorTextArea.setForeground(theme.textColor);
        mEditorTextArea.setBackground(theme.backgroundColor);
        mEditorTextArea.setVisible(true);
        mEditorTextArea.setFont(new Font("楷体", Font.BOLD, 14));

        scrollPane.setViewportView(mEditorTextArea);
    }

    @Override
    public void show(byte[] data) {
        // Null data leaves the current text in place; bytes are decoded with the platform default
        // charset.
        if(data != null) {
            mEditorTextArea.setText(new String(data));
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {

    }

    @Override
    public void removeUpdate(DocumentEvent e) {

    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Only attribute changes reach the controller here; plain text inserts and removals arrive
        // in insertUpdate and removeUpdate instead.
        controller.sendComponent(mEditorTextArea.getText());
    }

    @Override
    public JTextArea getTextArea() {
        return mEditorTextArea;
    }

    @Override
    public Context getContext() {
        return context;
    }
}

/*
 * A Swing text area used as an editable text view in the layout system. Each setter updates local
 * state, records the value on an EditViewGenerator, then asks the ViewWrapper to relayout or
 * redraw. The real content is kept in editText, while the document shows that text, asterisks in
 * password mode, or the placeholder in its own color; updateContentMode chooses among them. A
 * custom PlainDocument cuts each insertion to the byte and character limits, and measure sizes the
 * view from font metrics.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.constants.EditTextViewInputMode;
import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.interfaces.IAlphaView;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.interfaces.ViewParent;
import com.talvetra.mlservics.weight.other.MeasureSpec;
import com.talvetra.mlservics.weight.utils.RoundClipHelper;
import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.code.generator.EditViewGenerator;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.UnsupportedEncodingException;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class EditTextView extends JTextArea implements IView, ViewParent, IAlphaView {

    // 默认单行
    public static final boolean DEFAULT_IS_SINGLE = false;
    // 默认显示密码模式
    public static final boolean DEFAULT_PASSWORD_MODE = false;
    // 默认输入模型
    public static final int DEFAULT_INPUT_MODE = 1;
    // 默认可编辑
    public static final boolean DEFAULT_IS_EDITABLE = true;
    // 默认大小
    public static final int DEFAULT_FONT_SIZE = 16;
    // 默认颜色
    public static final Color DEFAULT_FONT_COLOR = Theme.dark.darkTextColor;

    // 是否单行
    private boolean mIsSingleLine = false;

    //是否为密码模式
    private boolean mIsPasswordMode = false;

    // 输入模式
    private int inputMode = DEFAULT_INPUT_MODE;

    // 输入最大字符数
    private int maxLength = Integer.MAX_VALUE;

    //占位文字
    private String mPlaceholder = "";

    //占位文字颜色
    private Color placeholderColor = DEFAULT_FONT_COLOR;

    // 最大字节数
    private int mMaxBytes = Integer.MAX_VALUE;

    //包装一下
    private ViewWrapper mViewWrapper;

    //代码生成器
    private EditViewGenerator generator;

    //密码模式下显示的字符
    private static final String PASSWORD_FLAG = "*";

    //内容,用于重绘、密码输入、以及获取
    private String editText = "";

    //文本颜色
    private Color editTextColor;

    // 字号
    private int fontSize = DEFAULT_FONT_SIZE;

    /**
     * The default foreground is captured as the text color before any setter runs. The generator
     * must exist before the wrapper and setFontSize, which use it, and the limiting document is
     * installed last so later text passes through it.
     */
    public EditTextView() {
        super();

        editTextColor = this.getForeground();

        generator = new EditViewGenerator();
        mViewWrapper = new ViewWrapper(this, generator);

        setFontSize(DEFAULT_FONT_SIZE);

        updateDocument();
    }

    public int getTextSize() {
        return fontSize;
    }

    @Override
    public ViewWrapper getViewWrapper() {
        return mViewWrapper;
    }

    @Override
    public void layout(int x, int y, int width, int height) {
        // Only the position reaches the wrapper; width and height are not forwarded, so the size
        // found by measure is kept.
        mViewWrapper.layout(x, y);
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02006单行模式", getterNames = "getSingleLine")
    public void setSingleLine(boolean singleLine) {
        this.mIsSingleLine = singleLine;
        //生成代码
        generator.addSingleLine(singleLine);

        // Multi-line mode uses Integer.MAX_VALUE rows, not 0, so getSingleLine, which reads the
        // row count, reports false.
        if(singleLine) setRows(1);
        else setRows(Integer.MAX_VALUE);

        requestLayout();
    }

    /**
     * The result comes from the row count rather than mIsSingleLine.
     */
    private boolean getSingleLine() {
        return getRows() == 1;
    }

    @Override
    public void setPriority(int priority) {
        mViewWrapper.setPriority(priority);
    }

    @Override
    public void setWeight(int weight) {
        mViewWrapper.setWeight(weight);
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02000占位文字", getterNames = "getPlaceholder")
    public void setPlaceholder(String placeholder) {
        // A null placeholder is rejected before anything is recorded; it is displayed only while
        // editText is empty.
        nullCheck(placeholder);
        // 生成代码
        generator.addPlaceholder(placeholder);
        mPlaceholder = placeholder;
        // 更新显示
        updateContentMode();
        // 重绘
        requestLayout();
    }

    @Override
    @MyAnnotation(ofView = "0EditTextView", desc = "02012内容", getterNames = "getText")
    public void setText(String text) {
        generator.addText(text);
        nullCheck(text);
        // The foreground is reset first; updateContentMode switches to the placeholder color if
        // the new text is empty.
        setForeground(editTextColor);
        this.editText = text;
        updateContentMode();
        requestLayout();
    }

    /**
     * With text present, super.setText refills the document through the limiting insertString.
     * Outside password mode the document is then read back, so editText keeps the cut text: with
     * maxBytes 5, "ab中d" becomes "ab中". In password mode the document holds asterisks, so the
     * read-back is skipped. With empty text the placeholder goes in instead, and because editText
     * is empty the password branch is not taken and the placeholder stays readable.
     */
    private void updateContentMode() { //根据placeholder和text控制显示
        if(editText.length() > 0) {
            setForeground(editTextColor);
            super.setText(editText);
            //密码模式，显示的是*
            if(!mIsPasswordMode) { //更新editText内容
                editText = super.getText();
            }
        } else {
            setForeground(placeholderColor);
            super.setText(mPlaceholder);
        }
    }

    @Override
    public String getText() {
        // Returns the stored content, never the asterisks or the placeholder shown on screen;
        // measure relies on this.
        return editText;
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02010文字颜色", getterNames = "getTextColor")
    public void setTextColor(Color color) {
        nullCheck(color);
        this.editTextColor = color;
        updateContentMode();
        generator.addFontColor(color);
        reDraw();
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02011文字大小", getterNames = "getTextSize")
    public void setFontSize(int size) {
        this.fontSize = size;
        //设置字体
        Font originFont = this.getFont();
        // Keeps the current family and style and converts the sp size to pixels through DimenUtil.
        Font newFont = new Font(originFont.getName(), originFont.getStyle(), DimenUtil.spToPx(size));
        this.setFont(newFont);
        generator.addFontSize(size);

        requestLayout();
    }

    public Color getTextColor() {
        return editTextColor;
    }

    private void updateDocument() {
        // The limits are counted from zero on each call, so they apply to the string being
        // inserted, not to the document's total length.
        PlainDocument document = new PlainDocument() {
            @Override
            public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
                // Null text or a negative offset is dropped without raising BadLocationException.
                if (s == null || offset < 0) return;
                // 已加入的字节数
                int endLength = 0;
                String finalString = "";
                // 循环
                for (int i = 0; i < s.length(); i++) {
                    // 取出一个字符，substring能正确处理emoji
                    String character = substring(s, i, i + 1);
                    //字符所占的字节数
                    int bytes = getBytes(character);
                    // 检查当前字符串是否为空、长度是否为0(正常情况下不可能)
                    // 以及长度是否已经超限
                    if (isEmptyCharacter(character, bytes) || outOfMaxBytes(bytes, endLength) || finalString.length() > maxLength - 1) {
                        // The loop stops at the first character that is empty, would push the
                        // UTF-8 byte count past mMaxBytes, or would take finalString past
                        // maxLength chars. With maxBytes 5 and "ab中d", a and b take 2 bytes, 中
                        // brings the total to 5, and d would make 6, so "ab中" is kept. With
                        // maxLength 2 the loop stops once finalString holds 2 chars.
                        break;
                    }
                    //加到最终字符串中
                    finalString += character;
                    endLength += bytes;
                }
                //密码模式 且已经设置了 editText 的值
                if(mIsPasswordMode && editText.length() > 0) {
                    // getLength is read after the asterisks go in, so equality means the document
                    // was empty before, as when updateContentMode calls super.setText; the new
                    // text then is the whole content. Otherwise the input is spliced into
                    // editText: with "abc", typing "x" at offset 1 gives "axbc".
                    for (int i = 0; i < finalString.length(); i++) {
                        // One asterisk per UTF-16 char of finalString is inserted, so a surrogate
                        // pair shows as two; the real characters go only to editText.
                        super.insertString(offset + i, PASSWORD_FLAG, attributeSet);
                    }
                    //文档原为空(setText)时整段就是内容，否则是在 offset 处输入/粘贴的字符
                    editText = getLength() == finalString.length() ? finalString
                            : editText.substring(0, offset) + finalString + editText.substring(offset);
                } else {
                    // Outside password mode, and for the placeholder or the first text while
                    // editText is empty, the filtered string is inserted unchanged.
                    super.insertString(offset, finalString, attributeSet);
                }
            }
        };
        // setDocument replaces the area's document, so text set after this call goes through the
        // filter above.
        setDocument(document);
    }

    public String getPlaceholder() {
        return mPlaceholder;
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02001占位文字颜色", getterNames = "getPlaceholderColor")
    public void setPlaceholderColor(Color placeholderColor) {
        nullCheck(placeholderColor);
        generator.addPlaceholderColor(placeholderColor);
        this.placeholderColor = placeholderColor;
        // Colors are reapplied by updateContentMode; only a redraw follows, because a color change
        // does not alter the size.
        updateContentMode();
        reDraw();
    }

    @Override
    public void reDraw() {
        mViewWrapper.reDraw();
    }

    public Color getPlaceholderColor() {
        return placeholderColor;
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02004光标颜色", getterNames = "getCaretColor")
    public void setCursorColor(Color color) {
        nullCheck(color);
        // The caret color is applied directly on the Swing text component.
        setCaretColor(color);
        generator.addCursorColor(color);
        reDraw();
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02005是否编辑", getterNames = "isEditable")
    public void setCanEdit(boolean canEdit) {
        nullCheck(canEdit);
        setEditable(canEdit);
        generator.addEditEnable(canEdit);
        reDraw();
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02007最大字符数", getterNames = "getMaxLength")
    public void setMaxLength(int maxLength) {
        nullCheck(maxLength);
        generator.addMaxLength(maxLength);
        // updateContentMode reinserts the content through the filter, so existing text is cut to
        // the new limit.
        this.maxLength = maxLength;
        updateContentMode();
        requestLayout();
    }

    public int getMaxLength() {
        // A negative stored limit reads back as 0.
        return maxLength >= 0 ? maxLength : 0;
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02008最大字节数", getterNames = "getMaxBytes")
    public void setMaxBytes(int maxBytes) {
        nullCheck(maxBytes);
        // Negative values are ignored entirely.
        if(maxBytes < 0) return;
        generator.addMaxBytes(maxBytes);
        // The generator records the value even when it has not changed; the early return only
        // skips refiltering and relayout.
        if(mMaxBytes == maxBytes) return;
        mMaxBytes = maxBytes;
        updateContentMode();
        requestLayout();
    }

    private boolean isEmptyCharacter(String character, int bytes) {
        // A zero byte count comes from getBytes failing and ends the insert loop like an empty
        // character.
        return character.equals("") || bytes == 0;
    }

    private boolean outOfMaxBytes(int currentBytes, int endLength) {
        // Example: 4 bytes already kept, a 3-byte character and a limit of 6 give 7 > 6, so the
        // character is refused.
        return endLength + currentBytes > mMaxBytes;
    }

    private int getBytes(String str) {
        try {
            // UTF-8 length: an ASCII letter counts 1 byte, 中 counts 3, and most emoji count 4.
            return str.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The bounds are code-point indices, not char indices. Any failure, such as an index past the
     * code-point count, yields "", which the insert loop treats as the end of input.
     */
    public static String substring(String str, int beginCodePoint, int endCodePoint) {
        String result = "";
        try {
            result = str.substring(str.offsetByCodePoints(0, beginCodePoint), str.offsetByCodePoints(0, endCodePoint));
        } catch (Exception e) {
        }
        return result;
    }

    public int getMaxBytes() {
        return mMaxBytes >= 0 ? mMaxBytes : 0;
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02002输入模式", getterNames = "getInputMode(EditTextViewInputMode)", enumClass = EditTextViewInputMode.class)
    public void setInputMode(int inputMode) {
        // The mode is stored and recorded on the generator only; nothing here restricts what the
        // document accepts.
        this.inputMode = inputMode;
        //生成代码
        generator.addInputMode(inputMode);

        requestLayout();
    }

    public int getInputMode() {
        return inputMode;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        //最大行数约束
        int maxLines = Integer.MAX_VALUE;
        if(mIsSingleLine) maxLines = 1;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        // The placeholder is measured when there is no real text, so an empty field still sizes to
        // its hint.
        String inputString = getText() != null && !getText().equals("") ? getText() : mPlaceholder;
        FontMetrics fontMetrics = getFontMetrics(getFont());
        char[] chars = inputString.toCharArray();

        // 宽度上限：AT_MOST 时取给定宽度，否则不限
        float widMax = widthMode == MeasureSpec.AT_MOST ? sizeWidth : Integer.MAX_VALUE;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = sizeWidth;
        } else {
            // Width is the text's single-line pixel width, capped at the AT_MOST size, plus the
            // wrapper's padding. Text 250 px wide under AT_MOST 100 gives 100 plus padding;
            // without AT_MOST it gives 250.
            width = Math.min(fontMetrics.charsWidth(chars, 0, chars.length), (int)widMax) + this.getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        } else {
            // Lines estimate wrapping as total width over the cap: 250 / 100 gives ceil(2.5) = 3,
            // or 1 in single-line mode. Without AT_MOST the cap is Integer.MAX_VALUE, so any text
            // is 1 line, and empty text with an empty placeholder gives 0 lines, leaving only
            // padding.
            int lines = (int) Math.ceil(fontMetrics.charsWidth(chars, 0, chars.length) / widMax);
            lines = Math.min(lines, maxLines);
            height = fontMetrics.getHeight() * lines + this.getPaddingTop() + getPaddingBottom();
        }

        // The size is stored in the wrapper; getMeasuredWidth and getMeasuredHeight read it back
        // from there.
        mViewWrapper.setMeasureDimension(width, height);
    }

    @MyAnnotation(ofView = "0EditTextView", desc = "02003密码模式", getterNames = "getPasswordMode")
    public void setPasswordMode(boolean passwordMode) {
        this.mIsPasswordMode = passwordMode;
        //生成代码
        generator.addPasswordMode(passwordMode);
        // Reinserting the content turns it into asterisks when the mode is switched on and back
        // into plain text when it is switched off.
        updateContentMode();
        requestLayout();
    }

    public boolean getPasswordMode() {
        return mIsPasswordMode;
    }

    private void nullCheck(Object o) {
        //非空检查
        if(o == null) {
            throw new IllegalArgumentException("Parameter should not be null!");
        }
    }

    //无内容
    private boolean isNoContent() {
        return getText() != null && getText().length() == 0;
    }



    // =================================ViewWrapper Override Methods=================================

    @Override
    public String getLuaClassName() {
        return "EditTextView";
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mViewWrapper.setLayoutParams(layoutParams);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return mViewWrapper.getLayoutParams();
    }

    @Override
    public int getPaddingLeft() {
        return mViewWrapper.getPaddingLeft();
    }

    @Override
    public int getPaddingTop() {
        return mViewWrapper.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return mViewWrapper.getPaddingBottom();
    }

    @Override
    public int getPaddingRight() {
        return mViewWrapper.getPaddingRight();
    }

    @Override
    public int getMaxWidth() {
        return mViewWrapper.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return mViewWrapper.getMaxHeight();
    }

    @Override
    public int getMinWidth() {
        return mViewWrapper.getMinWidth();
    }

    @Override
    public int getMinHeight() {
        return mViewWrapper.getMinHeight();
    }

    @Override
    public int getMeasuredWidth() {
        // Reads the wrapper's field directly, as set by setMeasureDimension.
        return mViewWrapper.mMeasuredWidth;
    }

    @Override
    public int getMeasuredHeight() {
        return mViewWrapper.mMeasuredHeight;
    }

    @Override
    public int getVisibility() {
        return mViewWrapper.getVisibility();
    }

    @Override
    public void setWidth(double width) {
        mViewWrapper.setWidth(width);
    }

    @Override
    public void setHeight(double height) {
        mViewWrapper.setHeight(height);
    }

    @Override
    public void setMaxWidth(double maxWidth) {
        mViewWrapper.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxHeight(double maxHeight) {
        mViewWrapper.setMaxHeight(maxHeight);
    }

    @Override
    public void setMinWidth(double minWidth) {
        mViewWrapper.setMinWidth(minWidth);
    }

    @Override
    public void setMinHeight(double minHeight) {
        mViewWrapper.setMinHeight(minHeight);
    }

    @Override
    public void setMarginLeft(double left) {
        mViewWrapper.setMarginLeft(left);
    }

    @Override
    public void setMarginRight(double right) {
        mViewWrapper.setMarginRight(right);
    }

    @Override
    public void setMarginBottom(double bottom) {
        mViewWrapper.setMarginBottom(bottom);
    }

    @Override
    public void setMarginTop(double top) {
        mViewWrapper.setMarginTop(top);
    }

    @Override
    public void setGravity(int gravity) {
        mViewWrapper.setGravity(gravity);
    }

    @Override
    public void setPadding(double left, double top, double right, double bottom) {
        mViewWrapper.setPadding(left, top, right, bottom);
    }

    @Override
    public void setBorderWidth(double width) {
        mViewWrapper.setBorderWidth(width);
    }

    @Override
    public void setBorderColor(Color color) {
        mViewWrapper.setBorderColor(color);
    }

    @Override
    public void setVisibility(int visibility) {
        mViewWrapper.setVisibility(visibility);
    }

    @Override
    public void setBgColor(Color color) {
        mViewWrapper.setBgColor(color);
    }

    @Override
    public void setBgImage(String icon) {
        mViewWrapper.setBgImage(icon);
    }

    @Override
    public void setAlpha(float alpha) {
        mViewWrapper.setAlpha(alpha);
    }

    @Override
    public float getAlpha() {
        return mViewWrapper.getAlpha();
    }

    @Override
    public int getBorderWidth() {
        return mViewWrapper.getBorderWidth();
    }

    @Override
    public Color getBorderColor() {
        return mViewWrapper.getBorderColor();
    }

    @Override
    public Color getBgColor() {
        return mViewWrapper.getBgColor();
    }

    @Override
    public void addCornerMask(double radius, Color color, int rectCorner) {
        mViewWrapper.addCornerMask(radius, color, rectCorner);
    }

    @Override
    public void setCornerRadiusWithDirection(double r, int rectCorner) {
        mViewWrapper.setCornerRadiusWithDirection(r, rectCorner);
    }

    @Override
    public void setGradientColorWithDirection(Color startColor, Color endColor, int type) {
        mViewWrapper.setGradientColorWithDirection(startColor, endColor, type);
    }

    @Override
    public void setShadow(double x, double y, double r, float alpha) {
        mViewWrapper.setShadow(x, y, r, alpha);
    }

    @Override
    public void overlay(UDBaseView overView) {
        // A null overlay is ignored. The child is added as a Swing child so it paints inside this
        // view, and the wrapper records the overlay.
        if(overView != null) {
            IView newChild = overView.getView();
            add((Component) newChild);
            mViewWrapper.overlay(overView);
        }
    }

    // =================================ViewWrapper Override Methods=================================

    @Override
    public void addNotify() {
        super.addNotify();
        //Notice AlphaView 必须设置 paintAlpha（指定好获取alpha的方法）才行
        Container p = getParent();
        // Runs when the view joins a parent hierarchy; an alpha-aware parent passes down its paint
        // alpha.
        if(p instanceof IAlphaView) {
            // 因为 子组件的添加必须在父组件设置好属性之后 所以这里可以准确获取alpha
            mViewWrapper.setPaintAlpha(((IAlphaView)p).getPaintAlpha());
        }
        //default 1.0f
        else mViewWrapper.setPaintAlpha(1.0f);
    }

    @Override
    protected void paintComponent(Graphics g) {
        //是否需要软裁剪 这里需要将Component进行裁剪,因为是ViewWrapper控制的裁剪，而非 UI控件自身，所以相关生成器除了要增加裁剪代码，
        //也要告知 View裁剪范围，好让子View在裁剪范围之内绘制
        // 如果此 View 或者此 View 的任一父组件 设置了 softClip 那么这个 View 是要被裁减的
       if(mViewWrapper.canClip()) {
           // Clipping comes first so the background, text, border and mask all stay inside the
           // rounded region.
           RoundClipHelper.clip(g, mViewWrapper.radius, getWidth(), getHeight());
       }

        //如果 不能画背景则统一大小，子View的绘制逻辑里面 已经处理了
        if(mViewWrapper.canDrawBackground()) {
            mViewWrapper.paintComponent(g);
        } else {
            //组件自身 初始化透明度，不能画，叠加另一个 透明度变换
            Graphics2D g2d = (Graphics2D) g;
            // Without a background the inherited paint alpha still applies through the composite;
            // an alpha of 0.5 draws at SRC_OVER 0.5.
            AlphaComposite cmp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1);
            //设置变换
            g2d.setComposite(cmp.derive(getPaintAlpha()));
        }

        // The text area paints its text after the background so the text is on top; the border and
        // corner mask come after so they cover the text edges.
        super.paintComponent(g);

        // 绘制 border
        mViewWrapper.getBorderHelper().draw(g, this);

        // 绘制 corner Mask
        mViewWrapper.paintMask(g);
    }

    @Override
    public void requestLayout() {
        // The wrapper handles relayout, so every setter that changes size goes through it.
        mViewWrapper.requestLayout();
    }

    @Override
    public void setPaintAlpha(float alpha) {
        mViewWrapper.setPaintAlpha(alpha);
    }

    @Override
    public float getPaintAlpha() {
        return mViewWrapper.getPaintAlpha();
    }
}

/*
 * Shows a Swing label whose size is computed from font metrics and whose text is wrapped or
 * shortened to fit that size. Most layout, padding, size, background, border and alpha calls are
 * passed straight to a ViewWrapper, which is built in the constructor together with a
 * LabelGenerator. Each text property setter stores the value, records it in the generator and then
 * requests layout. measure stores the computed size in the wrapper before it rewrites the
 * displayed text, because handleBreakMode, getLastLineStart and getContent read that size back.
 * paintComponent clips, draws the background or sets the alpha, lets JLabel draw the text, then
 * draws the border and the mask on top.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.constants.BreakMode;
import com.talvetra.mlservics.constants.FontStyle;
import com.talvetra.mlservics.constants.TextAlign;
import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.interfaces.IAlphaView;
import com.talvetra.mlservics.weight.interfaces.ILabel;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.interfaces.ViewParent;
import com.talvetra.mlservics.weight.other.MeasureSpec;
import com.talvetra.mlservics.weight.utils.RoundClipHelper;
import com.talvetra.mmpaas.code.generator.LabelGenerator;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Label extends JLabel implements IView, ILabel, ViewParent, IAlphaView {

    /**
     * Size in sp units, turned into pixels by DimenUtil.spToPx whenever a Font is built; until
     * setTextSize or setTextFontStyle is called, the label keeps JLabel's own font, because only
     * those setters build a Font from these fields.
     */
    private int mFontSize = DEFAULT_FONT_SIZE;

    public static final int DEFAULT_FONT_SIZE = 16;
    /**
     * Style held as a FontStyle constant; getFontStyle turns it into AWT style bits when the Font
     * is built.
     */
    private int mFontStyle = DEFAULT_FONT_STYLE;
    public static final int DEFAULT_FONT_STYLE = 0;
    private static final String mFontName = "Default";

    // Lines
    private int mLines = DEFAULT_LINES;
    /**
     * A value of 0 means no line limit; DEFAULT_LINES and MULTIPLE_LINES are both 0, so a
     * comparison with either one tests the same case.
     */
    public static final int DEFAULT_LINES = 0;
    /**
     * Set by getContentLines during measure and read by toLimitLines, which uses it to stop the
     * line scans in getLastLineStart and getContent.
     */
    private int contentLines = DEFAULT_LINES;   // 实际文本所占行数
    public static final int MULTIPLE_LINES = 0;

    // Line Spacing
    private float mLineSpacing = DEFAULT_LINE_SPACE;
    /**
     * Added (lines - 1) times to the measured height, and also written as the margin-top of each
     * HTML paragraph in getContent.
     */
    public static final float DEFAULT_LINE_SPACE = 0;

    // Break Mode
    private int mBreakMode = DEFAULT_BREAK_MODE;
    public static final int DEFAULT_BREAK_MODE = 1;

    // Text Align
    private int mTextAlign = DEFAULT_TEXT_ALIGN;
    /**
     * Not applied to JLabel until setTextAlign is called, because the constructor does not call
     * setHorizontalAlignment.
     */
    public static final int DEFAULT_TEXT_ALIGN = 19;

    /**
     * Raw text from setLabelText; every measure pass rebuilds JLabel's displayed text from this
     * value, so JLabel's own text is only derived output.
     */
    private String mContent = "";

    private ViewWrapper mViewWrapper;

    private LabelGenerator mLabelGenerator = new LabelGenerator();

    public Label() {
        // The wrapper receives the generator too, so both this class and the wrapper can record
        // property changes in it.
        mViewWrapper = new ViewWrapper(this, mLabelGenerator);
    }

    @Override
    public ViewWrapper getViewWrapper() {
        return mViewWrapper;
    }

    public int getTextAlign() {
        return mTextAlign;
    }

    @Override
    public String getLuaClassName() {
        return "Label";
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
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Splits each spec into its mode and its size.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth;
        int measuredHeight;

        FontMetrics fontMetrics = getFontMetrics(getFont());
        char[] contentArr = mContent.toCharArray();

        // With AT_MOST, padding is added on top of the spec size; any other mode leaves the width
        // unbounded. For example, AT_MOST 100 with 8 px padding on each side gives a cap of 116.
        int maxWidth = widthSpecMode == MeasureSpec.AT_MOST ? widthSize + getPaddingLeft() + getPaddingRight() : Integer.MAX_VALUE;
        int maxHeight = heightSpecMode == MeasureSpec.AT_MOST ? heightSize + getPaddingTop() + getPaddingBottom() : Integer.MAX_VALUE;

        // Without EXACTLY, the width is the single-line text width plus padding; for example, 120
        // px of text with 5 px padding on each side gives 130.
        measuredWidth = widthSpecMode == MeasureSpec.EXACTLY
                ? widthSize
                : fontMetrics.charsWidth(contentArr, 0, contentArr.length) + getPaddingLeft() + getPaddingRight();


        // Stores the line count in contentLines so that toLimitLines can use it later in this
        // pass.
        this.contentLines = getContentLines(
                measuredWidth,
                maxWidth,
                contentArr,
                fontMetrics
        );

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            int lines = getContentLines(measuredWidth, maxWidth, contentArr, fontMetrics);
            // A limit of 0 keeps every wrapped line; otherwise the count is clamped, so 4 lines
            // with mLines 2 gives 2. With a font height of 19, spacing of 4 and no padding, the
            // height is 19*2 + 4*1 = 42, and the cast truncates any fraction.
            int maxLines = mLines == MULTIPLE_LINES ? lines : Math.min(lines, mLines);
            measuredHeight = (int) (fontMetrics.getHeight() * maxLines + mLineSpacing * (maxLines - 1))
                    + getPaddingTop() + getPaddingBottom();
        }

        // Must run before the text is rewritten below, because getMeasuredWidth reads these stored
        // values.
        mViewWrapper.setMeasureDimension(Math.min(measuredWidth, maxWidth), Math.min(measuredHeight, maxHeight));
        if (mContent != null && !mContent.equals("")) {
            // Text already wrapped in html tags is passed through unchanged, so its markup is
            // never split by the line breaking.
            if(mContent.startsWith("<html>") && mContent.endsWith("</html>")) {
                super.setText(mContent);
                return;
            }
            // handleBreakMode shortens the text using the component's current Swing width, then
            // getContent wraps the result into HTML lines using the measured width.
            String realContent = getContent(this, handleBreakMode(mContent));
            super.setText(realContent);
        } else {
            super.setText(mContent);
        }
    }

    /**
     * 获取actual content占的行数
     * */
    private int getContentLines(int measuredWidth, int maxWidth, char[] contentArr, FontMetrics fontMetrics) {
        // Both widths include padding. For example, 250 px of text in a 100 px width gives
        // ceil(2.5) = 3 lines; a zero width counts one line per character, and empty text gives 0
        // lines.
        float minWidth = Math.min(measuredWidth, maxWidth);
        contentLines = Math.abs(minWidth - 0.0) < 1e-8F ?
                mContent.length()                   // 宽=0，每个字占1行
                : (int) Math.ceil(fontMetrics.charsWidth(contentArr, 0, contentArr.length) / minWidth);
        return contentLines;
    }

    private String handleBreakMode(String content) {
        FontMetrics metrics = getFontMetrics(getFont());
        String ellipsis = "...";
        float ellipsisWidth = metrics.charsWidth(ellipsis.toCharArray(), 0, ellipsis.length());
        char[] chars = content.toCharArray();
        int lenLimit = chars.length - 1;

        // 文字不足，或者wrap content，直接输出
        if ((mLines <= 1 && mLines != MULTIPLE_LINES) || mBreakMode == BreakMode.TAIL) {
            if (metrics.charsWidth(chars, 0, chars.length) < getWidth()) return content;
        } else {
            return content;
        }

        // Width left for text inside the padding; every ellipsis calculation below is measured
        // against it.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        int lLeft = 0, lRight = 0;
        float w = 0, ravail = 0, lavail = 0;
        switch (mBreakMode) {
            case BreakMode.TAIL:  // 末尾省略
                // 最后一行截断
                int head = getLastLineStart(content);
                if (metrics.charsWidth(chars, head, chars.length - head) <= availableWidth)
                    return content;
                // Grows the last line's prefix until the prefix plus the ellipsis would overflow,
                // then keeps one character fewer. For example, with an available width of 50, an
                // ellipsis of 9 and 10 px characters, the loop breaks at 5 (59 > 50) and keeps 4
                // characters (49).
                for (lLeft = 0; lLeft <= lenLimit; ++lLeft) {
                    w = metrics.charsWidth(chars, head, lLeft);
                    if (w + ellipsisWidth > availableWidth) {
                        break;
                    }
                }
                return content.substring(0, Math.max(lLeft - 1, 0) + head) + ellipsis;
            case BreakMode.HEAD:  // 开头省略
                // getFirstLineEnd returns the index of the first prefix that overflows, or 0 when
                // none does.
                if (getFirstLineEnd(content) < chars.length && mLines == 1) {
                    // Grows a suffix from the right until the suffix plus the ellipsis overflows,
                    // then keeps everything after the break index. For example, with an available
                    // width of 50, an ellipsis of 9 and ten 10 px characters, the loop breaks at
                    // index 5 and keeps substring(6), which is 4 characters.
                    for (lRight = content.length() - 1; lRight > 0; --lRight) {
                        w = metrics.charsWidth(chars, lRight, content.length() - lRight);
                        if (w + ellipsisWidth > availableWidth) {
                            break;
                        }
                    }
                    return ellipsis + content.substring(lRight + 1);
                } else {
                    return content;
                }
            case BreakMode.MIDDLE:  // 中间省略
                if (getFirstLineEnd(content) < chars.length && mLines == 1) {
                    // Each side first gets half of the width left after the ellipsis; the left
                    // side then gets whatever width the right suffix did not use.
                    ravail = (availableWidth - ellipsisWidth) / 2.0f;
                    // 先去除右边超出部分
                    for (lRight = content.length() - 1; lRight > 0; --lRight) {
                        w = metrics.charsWidth(chars, lRight, content.length() - lRight);
                        if (w > ravail) {
                            break;
                        }
                    }
                    // For example, with an available width of 50, an ellipsis of 10 and 10 px
                    // characters: ravail is 20, the right loop breaks at 7 and keeps 2 characters
                    // (20 px), so lavail is 50 - 10 - 20 = 20. The left loop breaks at 3 and keeps
                    // 2 characters, giving 20 + 10 + 20 = 50.
                    lavail = availableWidth - ellipsisWidth - metrics.charsWidth(chars, lRight + 1, content.length() - lRight - 1);

                    // 去除左边
                    for (lLeft = 0; lLeft < lRight; ++lLeft) {
                        w = metrics.charsWidth(chars, 0, lLeft);
                        if (w > lavail) {
                            break;
                        }
                    }
                    return content.substring(0, Math.max(lLeft - 1, 0)) + ellipsis + content.substring(lRight + 1);
                } else {
                    return content;
                }
            // Any other mode returns the text unchanged and leaves the clipping to JLabel's own
            // painting.
            default: // clip
                return content;
        }
    }

    /**
     * Uses the current Swing width, not the measured width; the prefix of the full length is never
     * tested, so text whose prefixes all fit returns 0.
     */
    private int getFirstLineEnd(String content) {
        int firstLineEnd = 0;
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        FontMetrics metrics = getFontMetrics(getFont());
        char[] chars = content.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            if (metrics.charsWidth(chars, 0, i) > availableWidth) {
                firstLineEnd = i;
                break;
            }
        }
        return firstLineEnd;
    }

    // 获取最后一行的起始位置
    private int getLastLineStart(String content) {
        // Each line is grown one character at a time, starting from lLeft, until it overflows; the
        // method returns the start of the line on which toLimitLines first returns true.
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        FontMetrics metrics = getFontMetrics(getFont());
        char[] chars = content.toCharArray();
        int lLeft = 0;
        int lRight = 0;

        int numLines = 0;
        // If even the first character does not fit, every character is a line of its own, so the
        // scan starts at the last character.
        if (metrics.charsWidth(chars, 0, 1) > availableWidth) {
            lLeft = chars.length - 1;   //表示初始lLeft为最后一行的起始index
        }

        while (lLeft + lRight < content.length()) {
            while (lLeft + ++lRight <= content.length()) {
                if (metrics.charsWidth(chars, lLeft, lRight) > availableWidth) {
                    ++numLines;
                    break;
                }
            }

            // 如果当前读取已经到限制行
            if (toLimitLines(numLines)) {
                return lLeft;
            }

            // The character that caused the overflow starts the next line. For example, with a
            // width of 30 and 10 px characters, the overflow happens at lRight 4, so the first
            // line is indices 0 to 2 and the next one starts at 3. When the remaining text fits,
            // lRight ends one past the end, so lLeft reaches the content length and the loop ends.
            lLeft = lLeft + lRight - 1; //从右侧lRight读取出界的地方开始
            lRight = 0;
        }
        return lLeft;
    }

    /**
     * The limit is contentLines, or min(contentLines, mLines) when a limit is set; for example,
     * contentLines 3 and mLines 2 give 2.
     */
    private boolean toLimitLines(int numLines) {
        return numLines >= (mLines == DEFAULT_LINES ?
                contentLines : Math.min(contentLines, mLines));
    }

    /**
     * Returns plain text when it fits the measured inner width. Otherwise it builds HTML in which
     * each wrapped line is followed by a paragraph tag, so the line spacing appears as paragraph
     * margin. The lines are split the same way as in getLastLineStart.
     */
    private String getContent(JLabel label, String content) {
        char[] contentArr = content.toCharArray();
        FontMetrics fontMetrics = label.getFontMetrics(label.getFont());

        if (fontMetrics.charsWidth(contentArr, 0, content.length()) <= getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) {
            return content;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<html>");

        int lLeft = 0;
        int lRight = 0;
        int numLines = 0;

        while (lLeft + lRight < content.length()) {
            while (lLeft + ++lRight <= content.length()) {
                if (fontMetrics.charsWidth(contentArr, lLeft, lRight) > getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) {
                    ++numLines;
                    break;
                }
            }

            // Appends only the lRight - 1 characters that fit, for example 3 characters at 10 px
            // each in a width of 30; on the final line, which does not overflow, this is all the
            // remaining text.
            sb.append(contentArr, lLeft, lRight - 1).append("<p style='margin-top:").append(mLineSpacing).append("'>");

            // 如果当前读取已经到限制行
            if (toLimitLines(numLines)) {
                break;
            }

            lLeft = lLeft + lRight - 1;
            lRight = 0;
        }

        // Appends any text left over when fewer lines were counted than mLines; with mLines at 0
        // this branch is never taken, because numLines is never negative.
        if (numLines < mLines && lLeft < content.length()) {
            sb.append(contentArr, lLeft, content.length() - lLeft);
        }

        sb.append("</html>");

        return sb.toString();
    }


    @Override
    public int getMeasuredWidth() {
        // This value is the one measure stored through setMeasureDimension, not a size computed by
        // Swing.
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
    public void setVisibility(int visibility) {
        mViewWrapper.setVisibility(visibility);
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
    public void setBgColor(Color color) {
        mViewWrapper.setBgColor(color);
    }

    @Override
    public void setPriority(int priority) {
        mViewWrapper.setPriority(priority);
    }

    @Override
    public void setWeight(int weight) {
        mViewWrapper.setWeight(weight);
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
    public void addNotify() {
        // Runs whenever the label joins a displayable hierarchy; it takes the paint alpha from a
        // parent that implements IAlphaView and otherwise uses full opacity.
        super.addNotify();
        Container p = getParent();
        if (p instanceof IAlphaView) {
            mViewWrapper.setPaintAlpha(((IAlphaView) p).getPaintAlpha());
        } else {
            mViewWrapper.setPaintAlpha(1);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Clips before anything is drawn, so the background, text, border and mask are all limited
        // to the rounded shape.
        if (mViewWrapper.canClip()) {
            RoundClipHelper.clip(g, mViewWrapper.radius, getWidth(), getHeight());
        }

        if (mViewWrapper.canDrawBackground()) {
            mViewWrapper.paintComponent(g);
        } else {
            // When the wrapper does not draw a background, only the composite is set, so the text
            // that JLabel draws next is blended at the inherited paint alpha.
            Graphics2D g2 = (Graphics2D) g;
            AlphaComposite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
            g2.setComposite(comp.derive(mViewWrapper.getPaintAlpha()));
        }
        // The text is drawn over the background; the border and then the mask are drawn on top of
        // the text.
        super.paintComponent(g);
        mViewWrapper.getBorderHelper().draw(g, this);

        mViewWrapper.paintMask(g);
    }

    @Override
    public void setBgImage(String icon) {
        mViewWrapper.setBgImage(icon);
    }

    @Override
    public void setBorderWidth(double width) {
        mViewWrapper.setBorderWidth(width);
    }

    @Override
    public void setBorderColor(Color color) {
        mViewWrapper.setBorderColor(color);
    }

    @MyAnnotation(getterNames = "getLabelText", desc = "02000文本", ofView = "0Label")
    public void setLabelText(String text) {
        // Each text setter follows the same pattern: store the value, record it in the generator,
        // then request layout so that the next measure rebuilds the size and the displayed text.
        mContent = text;
        mLabelGenerator.addText(text);
        requestLayout();
    }

    @Override
    public void reDraw() {
        mViewWrapper.reDraw();
    }

    public String getLabelText() {
        return mContent;
    }

    @Override
    @MyAnnotation(getterNames = "getFontSize", desc = "02001字体大小", ofView = "0Label")
    public void setTextSize(int textSize) {
        mFontSize = textSize;
        // The Font is rebuilt from both the current size and the current style, so changing one
        // keeps the other.
        super.setFont(new Font(mFontName, getFontStyle(mFontStyle), DimenUtil.spToPx(mFontSize)));
        mLabelGenerator.addTextSize(textSize);
        requestLayout();
    }

    public int getFontSize() {
        return mFontSize;
    }

    @Override
    @MyAnnotation(getterNames = "getForeground", desc = "02002文字颜色", ofView = "0Label")
    public void setTextColor(Color textColor) {
        super.setForeground(textColor);
        mLabelGenerator.addTextColor(textColor);
        requestLayout();
    }

    @Override
    @MyAnnotation(getterNames = "getTextFontStyle(FontStyle)", desc = "02003字体样式", ofView = "0Label",
            enumClass = FontStyle.class)
    public void setTextFontStyle(int textFontStyle) {
        mFontStyle = textFontStyle;
        super.setFont(new Font(mFontName, getFontStyle(mFontStyle), DimenUtil.spToPx(mFontSize)));
        mLabelGenerator.addTextFontStyle(textFontStyle);
        requestLayout();
    }

    /**
     * 转换字体样式
     */
    private int getFontStyle(int fontStyle) {
        // Any value other than BOLD, ITALIC or BOLD_ITALIC, including unknown values, becomes
        // Font.PLAIN.
        switch (fontStyle) {
            case FontStyle.BOLD:
                fontStyle = Font.BOLD;
                break;
            case FontStyle.ITALIC:
                fontStyle = Font.ITALIC;
                break;
            case FontStyle.BOLD_ITALIC:
                fontStyle = Font.BOLD | Font.ITALIC;
                break;
            case FontStyle.NORMAL:
            default:
                fontStyle = Font.PLAIN;
        }
        return fontStyle;
    }

    public int getTextFontStyle() {
        return mFontStyle;
    }

    @Override
    @MyAnnotation(getterNames = "getTextAlign(TextAlign)", desc = "02004对齐方式", ofView = "0Label",
            enumClass = TextAlign.class)
    public void setTextAlign(int textAlign) {
        mTextAlign = textAlign;
        // Values other than LEFT, CENTER and RIGHT are still stored and recorded, but leave
        // JLabel's alignment unchanged.
        switch (textAlign) {
            case TextAlign.LEFT:
                super.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            case TextAlign.CENTER:
                super.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case TextAlign.RIGHT:
                super.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
        }
        mLabelGenerator.addTextAlign(textAlign);
        requestLayout();
    }

	@Override
	@MyAnnotation(getterNames = "getLines", desc = "02005最大行数", ofView = "0Label")
    public void setLines(int lines) {
        this.mLines = lines;
        mLabelGenerator.addLines(lines);
        requestLayout();
    }

    public int getLines() {
        // Returns 0 when there is no limit and the limit otherwise.
        return mLines == DEFAULT_LINES ? 0 : mLines;
    }

    @Override
    @MyAnnotation(getterNames = "getLineSpacing", desc = "02006行间距", ofView = "0Label")
    public void setLineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
        mLabelGenerator.addLineSpacing(lineSpacing);
        requestLayout();
    }

    public float getLineSpacing() {
        return mLineSpacing;
    }

	@Override
	@MyAnnotation(getterNames = "getBreakMode(BreakMode)", desc = "02007截断样式", ofView = "0Label", enumClass = BreakMode.class)
	public void setBreakMode(int breakMode) {
		mBreakMode = breakMode;
		mLabelGenerator.addBreakMode(breakMode);
		requestLayout();
	}

    public int getBreakMode() {
        return mBreakMode;
    }

    @Override
    public void addCornerMask(double radius, Color color, int rectCorner) {
        mViewWrapper.addCornerMask(radius, color, rectCorner);
    }

    @Override
    public void setCornerRadiusWithDirection(double r, int direction) {
        mViewWrapper.setCornerRadiusWithDirection(r, direction);
    }

    @Override
    public void setGradientColorWithDirection(Color startColor, Color endColor, int direction) {
        mViewWrapper.setGradientColorWithDirection(startColor, endColor, direction);
    }

    @Override
    public void layout(int x, int y, int width, int height) {
        // Only the position is passed to the wrapper; the width and height arguments are not used
        // here.
        mViewWrapper.layout(x, y);
    }

    @Override
    public void setShadow(double x, double y, double radius, float alpha) {
        mViewWrapper.setShadow(x, y, radius, alpha);
    }

    @Override
    public void overlay(UDBaseView overView) {
        // A null overlay is ignored; otherwise its view is added as a Swing child (the cast
        // requires the IView to be a Component) and registered with the wrapper.
        if (overView != null) {
            IView view = overView.getView();
            add((Component) view);
            mViewWrapper.overlay(overView);
        }
    }

    @Override
    public void requestLayout() {
        // Every property setter above reaches layout through this call, so the next measure
        // depends on how the wrapper handles it.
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

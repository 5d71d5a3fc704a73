/*
 * Each test generates a fresh view, builds its property rows with parseView and picks one row by
 * its full prefixed desc through item(). Rows are driven with updateWithContent and read back from
 * getContents or from the view itself, so a check covers both the shown text and the change made
 * to the view. Rejected input must leave the last valid value in place. One test types into a
 * NumberItemView's document to check its limits, and another calls SwissKnife and ViewProperty
 * directly.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.talvetra.mlservics.weight.EditTextView;
import com.talvetra.mlservics.weight.Label;
import com.talvetra.mlservics.weight.ViewWrapper;
import com.talvetra.mmpaas.code.ViewGenerator;
import com.talvetra.mmpaas.panel.property_panel.DesignerTestApp;
import com.talvetra.mmpaas.panel.property_panel.ViewProperty;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;
import com.talvetra.mmpaas.panel.property_panel.model.Traversal;
import com.talvetra.mmpaas.panel.property_panel.view.NumberItemView;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the property rows: parsing, limits, size constants, bad input. */
class ItemTest {

    /**
     * Starts the shared application once, before any test of the class runs.
     */
    @BeforeAll
    static void start() throws Exception {
        DesignerTestApp.context();
    }

    private static Item item(JComponent view, String desc) {
        // The map's values are lists of rows. They are flattened, and the first row whose desc
        // equals the prefixed text exactly is returned, otherwise NoSuchElementException is
        // thrown.
        return new Traversal<>(view, new SwissKnife()).parseView().values().stream()
                .flatMap(List::stream).filter(i -> i.desc.equals(desc)).findFirst().orElseThrow();
    }

    @Test
    void widthTakesWrapContentMatchParentAndNumbers() {
        Label label = (Label) ViewGenerator.getInstance().generateView("Label");
        ViewWrapper wrapper = label.getViewWrapper();
        Item width = item(label, "00000宽度");
        assertInstanceOf(NumberItem.class, width);
        assertEquals("WRAP_CONTENT", width.getContents()[0]);
        width.updateWithContent("MATCH_PARENT");
        // MATCH_PARENT is stored as -1 in the wrapper's origin width.
        assertEquals(-1, wrapper.getOriginWidth());
        width.updateWithContent("120");
        assertEquals("120", width.getContents()[0]);
        width.updateWithContent("abc");
        width.updateWithContent("-5");
        // "abc" and "-5" are both rejected, so 120 from the last valid update stays.
        assertEquals(120, wrapper.getOriginWidth());
        // only width and height know the size constants
        Item marginLeft = item(label, "01000左");
        marginLeft.updateWithContent("MATCH_PARENT");
        // On a margin row MATCH_PARENT is rejected, so the row still shows 0.
        assertEquals("0", marginLeft.getContents()[0]);
    }

    @Test
    void limitsIntegersColoursBooleansAndEnumsIgnoreBadInput() {
        Label label = (Label) ViewGenerator.getInstance().generateView("Label");
        Item alpha = item(label, "02005透明度");
        alpha.updateWithContent("0.5");
        alpha.updateWithContent("2");
        // "2" is rejected, so 0.5 remains.
        assertEquals(0.5f, label.getViewWrapper().getAlpha());

        Item size = item(label, "02001字体大小");
        assertInstanceOf(IntegerItem.class, size);
        size.updateWithContent("12.5");
        // The integer row rejects a fraction and keeps showing 16.
        assertEquals("16", size.getContents()[0]);
        size.updateWithContent("20");
        assertEquals(20, label.getFontSize());

        Item color = item(label, "02002文字颜色");
        color.updateWithContent("#zz0000");
        color.updateWithContent("#ff0000");
        color.updateWithContent("red");
        // "#zz0000" and "red" are both rejected; only the six-digit hex value took effect and is
        // shown back as typed.
        assertEquals(Color.RED, label.getForeground());
        assertEquals("#ff0000", color.getContents()[0]);

        EnumItem align = (EnumItem) item(label, "02004对齐方式");
        String last = align.getEnumMenuItems()[align.getEnumMenuItems().length - 1];
        align.updateWithContent(last);
        align.updateWithContent("NO_SUCH_NAME");
        // An unknown name leaves the last valid enum choice selected.
        assertEquals(last, align.getContents()[0]);

        EditTextView edit = (EditTextView) ViewGenerator.getInstance().generateView("EditTextView");
        Item password = item(edit, "02003密码模式");
        password.updateWithContent("true");
        password.updateWithContent("yes");
        assertArrayEquals(new String[]{"true"}, password.getContents());
    }

    @Test
    void numberFieldChecksTheTextAsTypedAtTheCaret() throws Exception {
        NumberItemView alpha = new NumberItemView(item((Label) ViewGenerator.getInstance().generateView("Label"), "02005透明度"), null);
        alpha.setMaxLimit(1);
        alpha.setMinLimit(0);
        Document field = DesignerTestApp.find(alpha.getPanel(), JTextField.class).get(0).getDocument();
        // "1" with "0." typed before it is 0.1; "9" typed before that is 90.1, out of range
        field.insertString(0, "0.", null);
        field.insertString(0, "9", null);
        assertEquals("0.1", field.getText(0, field.getLength()));
        // under a lower limit above zero, a value is still typed digit by digit
        alpha.setMinLimit(10);
        alpha.setMaxLimit(20);
        // The field is emptied first. "1" alone is below the minimum of 10 but must still be
        // accepted, and "5" after it makes 15.
        field.remove(0, field.getLength());
        field.insertString(0, "1", null);
        field.insertString(1, "5", null);
        assertEquals("15", field.getText(0, field.getLength()));
    }

    @Test
    void reflectionTakesNullArgumentsAndUnknownTypes() throws Exception {
        Label label = (Label) ViewGenerator.getInstance().generateView("Label");
        label.setToolTipText("tip");
        // The cast makes the varargs call pass a single null argument rather than a null array.
        new SwissKnife<>(label, MyAnnotation.class).invoke(JComponent.class.getMethod("setToolTipText", String.class), (Object) null);
        assertNull(label.getToolTipText());
        // Integer.MIN_VALUE is what getType returns for Double.
        assertEquals(Integer.MIN_VALUE, new ViewProperty("alpha", "透明度", 1).getType(Double.class));
    }

    @Test
    void descPrefixIsSortKeyAndRealDescIsIdempotent() {
        Item margin = item((Label) ViewGenerator.getInstance().generateView("Label"), "01000左");
        // The five-digit prefix "01000" is read as the sort key 1000.
        assertEquals(1000, margin.descIndex());
        // desc is replaced by its already cut form, so calling realDesc again must not cut any
        // further.
        margin.desc = margin.realDesc();
        assertEquals("左", margin.realDesc());
    }
}

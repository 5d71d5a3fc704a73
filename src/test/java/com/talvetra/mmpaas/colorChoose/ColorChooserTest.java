/*
 * Checks the colour chooser from the property panel through to the view. The first test builds the
 * background colour row of a generated View, presses its swatch, and finds the visible
 * ColorChooserDialog among the open frames. It then drives the two diagram components with
 * synthetic mouse events and checks both the row's hex field and the view's background. The other
 * tests cover the RGB round trip in ColorModelImple and the short hex forms in ColorUtil. It
 * relies on DesignerTestApp for the context and for list-returning find and onEdt helpers.
 */
package com.talvetra.mmpaas.colorChoose;

import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.find;
import static com.talvetra.mmpaas.panel.property_panel.DesignerTestApp.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.code.ViewGenerator;
import com.talvetra.mmpaas.colorChoose.utils.ColorUtil;
import com.talvetra.mmpaas.colorChoose.view.DiagramComponent;
import com.talvetra.mmpaas.main.ColorChooserDialog;
import com.talvetra.mmpaas.panel.property_panel.DesignerTestApp;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;
import com.talvetra.mmpaas.panel.property_panel.model.Traversal;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.view.ItemViewBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** D9: the colour row's swatch opens the chooser; the picked colour goes into the row and onto the view. */
class ColorChooserTest {

    @Test
    void pickedColourGoesIntoTheRowAndOntoTheView() throws Exception {
        DesignerTestApp.context();
        IView view = ViewGenerator.getInstance().generateView("View");
        // Picks from the "9View" group the item whose desc equals the string shown.
        Item bgColor = new Traversal<>((JComponent) view, new SwissKnife()).parseView().get("9View").stream()
                .filter(i -> i.desc.equals("02001颜色")).findFirst().orElseThrow();
        Component[] row = new Component[1];
        // The row is built on the event thread and passed out through a one-element array.
        onEdt(() -> row[0] = ItemViewBuilder.buildWithItem(bgColor).getPanel());
        // The swatch is taken to be the first panel in the row that has a mouse listener.
        JPanel swatch = find(row[0], JPanel.class).stream()
                .filter(p -> p.getMouseListeners().length > 0).findFirst().orElseThrow();
        // A press alone opens the dialog; no release is sent.
        onEdt(() -> press(swatch, 5, 5, MouseEvent.MOUSE_PRESSED));

        ColorChooserDialog dialog = (ColorChooserDialog) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof ColorChooserDialog && f.isVisible()).findFirst().orElseThrow();
        try {
            List<DiagramComponent> diagrams = find(dialog, DiagramComponent.class);
            // Sorting by height puts the shorter hue strip first and the taller square second.
            diagrams.sort(Comparator.comparingInt(Component::getHeight));
            DiagramComponent hueStrip = diagrams.get(0);
            DiagramComponent square = diagrams.get(1);
            onEdt(() -> {
                press(hueStrip, 0, hueStrip.getHeight() / 2, MouseEvent.MOUSE_PRESSED);
                press(hueStrip, 0, hueStrip.getHeight() / 2, MouseEvent.MOUSE_RELEASED);
                // Presses and releases at the square's top-right pixel (width - 1, 0); together
                // with the strip press this must give #ff0000.
                press(square, square.getWidth() - 1, 0, MouseEvent.MOUSE_PRESSED);
                press(square, square.getWidth() - 1, 0, MouseEvent.MOUSE_RELEASED);
            });
            JFormattedTextField hex = find(row[0], JFormattedTextField.class).get(0);
            assertEquals("#ff0000", hex.getText());
            assertEquals(Color.RED, view.getViewWrapper().getBgColor());
        } finally {
            // Disposed in finally so a failed assertion does not leave the dialog open for later
            // tests.
            dialog.dispose();
        }
    }

    @Test
    void modelKeepsRgbAfterHsvAndGivesPureHues() {
        ColorModelImple model = new ColorModelImple();
        // The value array is sized by the model's own component count.
        float[] values = new float[model.getCount()];
        model.setColor(0xff336699, values);
        assertEquals(0xff336699, model.getColor(values));
        // One third of the way round the hue, getRGB must give pure green, 0xff00ff00.
        assertEquals(0xff00ff00, model.getColor(model.getRGB(1 / 3f)));
    }

    @Test
    void shortHexRepeatsEachDigit() {
        assertEquals(Color.WHITE, ColorUtil.toColor("#fff"));
        // In the four-digit form the first digit is alpha: 8, 3, 6, 9 become 0x88 alpha and 0x33,
        // 0x66, 0x99.
        assertEquals(new Color(0x33, 0x66, 0x99, 0x88), ColorUtil.toColor("#8369"));
    }

    private static void press(Component target, int x, int y, int id) {
        // dispatchEvent delivers straight to the component's listeners, bypassing the event queue.
        // The screen coordinates are offset by 100, and the event uses button 1 with a click count
        // of 1.
        target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                x, y, x + 100, y + 100, 1, false, MouseEvent.BUTTON1));
    }
}

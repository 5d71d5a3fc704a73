package com.talvetra.mmpaas.panel.property_panel.view.custom;

import com.intellij.ui.components.JBBox;

import java.awt.Component;

/**
 * A box that keeps one glue component after its children, so children added through add(Component)
 * pack toward the start along the chosen axis.
 */
public class SimpleLinearLayout extends JBBox {

    private final Component verticalGlue = JBBox.createVerticalGlue();
    private final Component horizontalGlue = createHorizontalGlue();
    private final Orientation currentOrientation;

    public enum Orientation{
        HORIZONTAL,
        VERTICAL
    }

    public SimpleLinearLayout(Orientation orientation){
        // The ordinal is the box axis: HORIZONTAL is 0 (X_AXIS) and VERTICAL is 1 (Y_AXIS), so the
        // enum order must stay as it is.
        super(orientation.ordinal());
        currentOrientation = orientation;
    }

    @Override
    public Component add(Component comp) {
        // Removing the glue, adding the child and adding the glue back keeps the glue last; other
        // add overloads skip this.
        if(currentOrientation == Orientation.HORIZONTAL){
            remove(horizontalGlue);
            Component ret = super.add(comp);
            super.add(horizontalGlue);
            return ret;
        }else if(currentOrientation == Orientation.VERTICAL){
            remove(verticalGlue);
            Component ret = super.add(comp);
            super.add(verticalGlue);
            return ret;
        }
        return null;
    }
}

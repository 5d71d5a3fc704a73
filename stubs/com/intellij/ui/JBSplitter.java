package com.intellij.ui;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.ui.Splitter;

/**
 * Stand-in for the IntelliJ Platform's {@code JBSplitter}: a {@link Splitter} that can keep its
 * proportion in the IDE's properties under a key.
 */
public class JBSplitter extends Splitter {

    private String proportionKey;

    public JBSplitter(boolean vertical, float proportion, float minProp, float maxProp) {
        super(vertical, proportion, minProp, maxProp);
        addPropertyChangeListener("proportion", e -> {
            if (proportionKey != null) {
                PropertiesComponent.getInstance().setValue(proportionKey, String.valueOf(getProportion()));
            }
        });
    }

    /** restores the proportion stored under the key, and stores it there when it changes */
    public void setSplitterProportionKey(String key) {
        proportionKey = key;
        String value = PropertiesComponent.getInstance().getValue(key);
        if (value != null) {
            try {
                setProportion(Float.parseFloat(value));
            } catch (NumberFormatException ignored) {
            }
        }
    }
}

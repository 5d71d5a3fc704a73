/*
 * Returns one shared factory whose contents hold the component and a title that can be changed.
 * The isLockable argument is ignored here; the platform uses it to mark the content as pinnable.
 */
package com.intellij.ui.content;

import javax.swing.JComponent;

/**
 * Stand-in for the IntelliJ Platform's {@code ContentFactory} (reached as
 * {@code ContentFactory.SERVICE.getInstance()}): makes tool window contents.
 */
public class ContentFactory {

    private static final ContentFactory INSTANCE = new ContentFactory();

    public static final class SERVICE {

        public static ContentFactory getInstance() {
            return INSTANCE;
        }
    }

    public Content createContent(JComponent component, String displayName, boolean isLockable) {
        return new Content() {
            private String name = displayName;
            private boolean closeable = true;

            @Override
            public JComponent getComponent() {
                return component;
            }

            @Override
            public String getDisplayName() {
                return name;
            }

            @Override
            public void setDisplayName(String displayName) {
                name = displayName;
            }

            @Override
            public boolean isCloseable() {
                return closeable;
            }

            @Override
            public void setCloseable(boolean closeable) {
                this.closeable = closeable;
            }
        };
    }
}

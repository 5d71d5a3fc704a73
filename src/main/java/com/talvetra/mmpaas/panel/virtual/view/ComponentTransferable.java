/*
 * Wraps a JLabel as drag-and-drop data that can be read only within the same JVM. Both ends of the
 * drag share the static COMPONENT_FLAVOR, and getTransferData returns the wrapped label only when
 * asked for that flavor.
 */
package com.talvetra.mmpaas.panel.virtual.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JLabel;

/**
 * 拖拽数据 - 携带手机上被拖动控件的层级标签
 */
public class ComponentTransferable implements Transferable {

    public static final DataFlavor COMPONENT_FLAVOR = createFlavor();

    private final JLabel label;

    public ComponentTransferable(JLabel label) {
        this.label = label;
    }

    /**
     * 仅在本 JVM 内传递的 flavor，拖放时直接拿到同一个 JLabel 对象
     */
    private static DataFlavor createFlavor() {
        try {
            // This class's loader resolves the JLabel class named in the MIME type. The second
            // argument is only the presentable name.
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + JLabel.class.getName(),
                    "HierarchyLabel", ComponentTransferable.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // The exception is rethrown unchecked because it runs in a static field initializer. A
            // failure here stops the class from initializing.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{COMPONENT_FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return COMPONENT_FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return label;
    }
}

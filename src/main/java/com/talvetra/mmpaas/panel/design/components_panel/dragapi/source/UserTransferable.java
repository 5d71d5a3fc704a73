/*
 * Transferable that carries a Register.UDHolder during drag and drop within one JVM. It offers a
 * single JVM-local object flavor and hands back the holder instance it was built with.
 */
package com.talvetra.mmpaas.panel.design.components_panel.dragapi.source;

import com.talvetra.mlservics.Register;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * 拖拽数据 - 携带组件面板中选中控件的 UDHolder
 */
public class UserTransferable implements Transferable {

    /**
     * Built once when the class loads. Drop targets compare incoming flavors against this
     * instance's flavor.
     */
    public static final DataFlavor USER_DATA_FLAVOR = createFlavor();

    private final Register.UDHolder holder;

    public UserTransferable(Register.UDHolder holder) {
        this.holder = holder;
    }

    /**
     * 仅在本 JVM 内传递的 flavor，拖放时直接拿到同一个 UDHolder 对象
     */
    private static DataFlavor createFlavor() {
        try {
            // The class parameter ties the flavor to UDHolder. The class loader is passed so that
            // the class name resolves with this class's loader.
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + Register.UDHolder.class.getName(),
                    "UDHolder", UserTransferable.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // A lookup failure is rethrown unchecked, which makes the class's static
            // initialization fail.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{USER_DATA_FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Relies on DataFlavor.equals, so a matching MIME type and representation class count as
        // the same flavor.
        return USER_DATA_FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Returns the stored holder reference itself, not a copy.
        return holder;
    }
}

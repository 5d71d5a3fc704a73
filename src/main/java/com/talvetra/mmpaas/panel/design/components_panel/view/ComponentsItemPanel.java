/*
 * Draws one row of the component list. For a CompListBean it shows the Chinese name next to the
 * Lua class name and applies the theme text colour, padding and a 14-point font. It also sets an
 * icon scaled to 20 by 20 pixels. One renderer instance paints every row, so its fields reflect
 * the last cell drawn.
 */
package com.talvetra.mmpaas.panel.design.components_panel.view;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.constants.LanguageZH;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.panel.design.components_panel.model.CompListBean;
import com.talvetra.mmpaas.utils.ImageLoader;
import com.talvetra.mmpaas.utils.P;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

public class ComponentsItemPanel extends DefaultListCellRenderer{
    /**
     * Holds the bean of the most recently rendered cell. Because the instance is shared across
     * rows, getBean returns whichever row was painted last.
     */
    private CompListBean bean;

    private static final long serialVersionUID = 1L;

    public CompListBean getBean(){
        return bean;
    }


    @Override
    public Component getListCellRendererComponent(
            @SuppressWarnings("rawtypes") JList<? extends Object> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // The superclass call sets the selection colours and the default text. A value that is not
        // a CompListBean keeps only that default look.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof CompListBean){
            Register.UDHolder holder = ((CompListBean)value).getUdHolder();
            bean = (CompListBean) value;
            // The text is the Chinese name, two spaces, then the class name in parentheses.
            setText(String.format("%s  (%s)",LanguageZH.getZHName(holder.luaClassName),holder.luaClassName));
            setForeground(Application.getApplicationContext().getTheme().textColor);
            setBorder(new EmptyBorder(2, 10, 2, 10));
            setFont(new Font(null,Font.PLAIN,14));
            Image icon = ImageLoader.getInstance().loadProjectImage(((CompListBean)value).getImage());
            // If the bean's image cannot be loaded, the launcher icon is used instead. Either
            // image is then scaled to 20 by 20 pixels.
            if (icon ==null){
                icon = ImageLoader.getInstance().loadProjectImage(P.icons.ic_launcher);
            }
            setIcon(new ImageIcon(icon.getScaledInstance(20,20, Image.SCALE_DEFAULT)));
        }
        return this;
    }
}

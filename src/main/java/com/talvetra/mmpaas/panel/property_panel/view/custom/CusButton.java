/*
 * A JLabel used as a button. When both icons are set, each mouse release toggles a selected flag
 * and swaps between them. Then, whether or not the icons changed, it calls the registered
 * ButtonClickedListener.
 */
package com.talvetra.mmpaas.panel.property_panel.view.custom;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;

public class CusButton extends JLabel {

    private Icon selectedImage;
    private Icon defaultImage;

    /**
     * Flips only while both images are set; with either missing it stays false.
     */
    private boolean isSelected = false;
    private ButtonClickedListener listener;

    public CusButton(String text){
        super(text);
        setClickedListener();
    }
    public CusButton(String text, Icon icon, int horizontalAlighnment){
        super(text, icon, horizontalAlighnment);
        setDefaultImage(icon);
        setClickedListener();
    }

    /**
     * The icon is shown at once, even if the button is currently selected.
     */
    public void setDefaultImage(Icon defaultImage) {
        this.defaultImage = defaultImage;
        setIcon(defaultImage);
    }

    /**
     * Does not change the shown icon; it takes effect at the next toggle.
     */
    public void setSelectedImage(Icon selectedImage) {
        this.selectedImage = selectedImage;
    }

    public void setButtonClickedListener(ButtonClickedListener listener){
        // A null listener is ignored, so once set the listener cannot be cleared through this
        // method.
        if(listener == null){
            return;
        }
        this.listener = listener;
    }

    private void setClickedListener(){
        addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {

            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            // Acting on release, not click, means Swing delivers it to this label even when the
            // pointer was dragged off after the press.
            @Override
            public void mouseReleased(MouseEvent e) {
                if(selectedImage != null && defaultImage != null){
                    isSelected = !isSelected;
                    setIcon(isSelected ? selectedImage : defaultImage);
                }
                if(listener != null){
                    listener.buttonClicked();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });
    }

    public interface ButtonClickedListener{
        void buttonClicked();
    }
}

/*
 * Adds a pressed-state image to ImageView. Both annotated setters route through setImage(name,
 * pressed), which stores both names, passes them to the ImageButtonGenerator and requests layout.
 * createGenerator runs from ImageView's constructor, so imageViewGenerator is that
 * ImageButtonGenerator.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.code.generator.ImageButtonGenerator;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;

public class ImageButton  extends ImageView{

    public static final String IMAGE_BUTTON = "0ImageButton";
    private String bgImage;
    private String pressed;

    @Override
    public Generator createGenerator() {
        return new ImageButtonGenerator();
    }

    public void setImage(String name,String pressed){
        // With a null name only the pressed image is stored. The shown image, bgImage and
        // generator are left untouched, and no layout is requested.
        if(name == null){
            this.pressed = pressed;
            return;
        }
        super.setImage(name);
        this.bgImage = name;
        this.pressed = pressed;
        if(imageViewGenerator instanceof ImageButtonGenerator){
            ((ImageButtonGenerator)imageViewGenerator).addImage(name,pressed);
        }
        requestLayout();
    }

    @MyAnnotation(ofView = IMAGE_BUTTON,desc = "02000默认背景",getterNames = "getImage",
    needActionUpdater = true,groupIndex = 1,groupName = "按钮")
    private void setBackgroundImage(String bgImage){
        // Passes the current pressed image so changing the background keeps it.
        setImage(bgImage,this.pressed);
    }

    @MyAnnotation(ofView = IMAGE_BUTTON,desc = "02000按压背景",getterNames = "getPressed",
            needActionUpdater = true,groupIndex = 2,groupName = "按钮")
    private void setPressedImage(String pressed){
        // Before any background is set, bgImage is null, so this only records the pressed name
        // through the null branch.
        setImage(this.bgImage,pressed);
    }

    public String getPressed(){
        return pressed;
    }

    @Override
    public String getLuaClassName() {
        return "ImageButton";
    }
}

/*
 * Message carrying a requested scale factor and the kind of control that produced it.
 * ScaleToolView builds one for each button press and sends it with BC_RESET_SCALE_UPDATE.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.bean;

public class ScaleMessage {
     /**
      * A factor, not a percentage: 1.0 means 100%, and ScaleToolView sends 1.1 for 110%.
      */
     private float scaleSize = 1.0f;
     /**
      * One of the ScaleMsgType constants.
      */
     private int type;
    public ScaleMessage(float size,int type){
         this.scaleSize = size;
         this.type = type;
     }

    public float getScaleSize() {
        return scaleSize;
    }

    public int getType() {
        return type;
    }

    public interface ScaleMsgType {
         int KEY_REDUCE = 1;
         /**
          * 1 << 1 is 2.
          */
         int KEY_ADD = 1 << 1;
         int KEY_WHEEL = 3;
    }
 }

/*
 * Bundles what an insertion needs: the point, the Register.UDHolder to insert and the target
 * IView. The three values are set once in the constructor and only read afterwards.
 */
package com.talvetra.mmpaas.panel.design.weight;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.weight.interfaces.IView;

import java.awt.Point;

public class InsertViewBean {
    private Point insertPoint;
    private Register.UDHolder holder;
    private IView targetView;


    public InsertViewBean(Point insertPoint, Register.UDHolder holder,IView targetView){
        this.insertPoint = insertPoint;
        this.holder = holder;
        this.targetView = targetView;
    }

    public IView getTargetView(){
        return targetView;
    }

    public Point getInsertPoint(){
        return insertPoint;
    }

    public Register.UDHolder getHolder(){
        return holder;
    }
}

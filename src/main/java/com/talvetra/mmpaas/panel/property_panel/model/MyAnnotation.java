/*
 * Marks a view's setter as an editable property, naming its view, label, bounds, enum constant
 * class, getters and optional selection or group. Object.class as enumClass means "not an enum".
 */
package com.talvetra.mmpaas.panel.property_panel.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface MyAnnotation {
    String ofView();
    String desc();
    double minLimit() default 0;
    double maxLimit() default Double.MAX_VALUE;
    Class enumClass() default Object.class;
    String[] getterNames();
    String selectionId() default "";
    String groupName() default "";
    int groupIndex() default 0;
    boolean needActionUpdater() default false;
}

/*
 * Reflection helper bound to one Swing component (the view) and one annotation class, both set by
 * the constructor or by wireView and wireAnnotation before most calls. It collects the annotated
 * methods of the view's class chain, resolves methods and fields by name up through superclasses,
 * and calls methods reflectively. When a lookup or call fails on the view, it retries on the
 * object held in the view's "mViewWrapper" field. It also classifies getter return types and reads
 * a map of int constants from an annotation's enumClass.
 */
package com.talvetra.mmpaas.panel.property_panel.model;

import java.awt.Color;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public class SwissKnife<T extends JComponent> {
    private T view;
    private Class annotationCls;

    public SwissKnife(T view , Class annotationCls){
        this.view = view;
        this.annotationCls = annotationCls;
    }

    public SwissKnife(){ }

    /**
     * Failures of the reflective call are printed and give null, so null here can mean a void
     * method, a null result or an error; a null method throws before anything else.
     */
    public Object invoke(Object obj, Method method, Object... parameters){
        int size = parameters.length;
        Class[] parameterTypes = new Class[size];
        for (int i = 0; i < size; i++) {
            parameterTypes[i] = parameters[i] == null ? null : parameters[i].getClass();
            if (parameterTypes[i] == Integer.class) parameterTypes[i] = int.class;
        }
        if (method == null){
            throw new NullPointerException("Method is null!");
        }
        method.setAccessible(true);
        Object result = null;
        try {
            result = method.invoke(obj, parameters);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as invoke, but it rethrows the call's exception so the caller can choose a fallback.
     */
    private Object tryInvoke(Object obj, Method method, Object... parameters) throws Exception {
        int size = parameters.length;
        Class[] parameterTypes = new Class[size];
        for (int i = 0; i < size; i++) {
            parameterTypes[i] = parameters[i] == null ? null : parameters[i].getClass();
            if (parameterTypes[i] == Integer.class) parameterTypes[i] = int.class;
        }
        if (method == null){
            throw new NullPointerException("Method is null!");
        }
        method.setAccessible(true);
        Object result = null;
        try {
            result = method.invoke(obj, parameters);
        } catch (Exception e){
            throw e;
        }
        return result;
    }

    /**
     * Tries the view first; on any failure it retries on the wrapper through the public invoke,
     * which prints and returns null instead of throwing.
     */
    public Object invoke(Method method, Object... parameters){
        try {
            return tryInvoke(view , method , parameters);
        } catch (Exception e) {
            return invoke(getViewWrapperFromView(), method , parameters);
        }
    }

    public void wireView(T view) {
        this.view = view;
    }

    public void wireAnnotation(Class annotationCls) {
        this.annotationCls = annotationCls;
    }

    public int getAnnotationMethodsCount(){
        return getAnnotationMethods().length;
    }

    /**
     * getDeclaredMethods covers every declared access level but no inherited methods;
     * getAnnotationMethods walks superclasses for those. The view must be set even though only cls
     * is scanned, because getAllMethodsWithClass checks it.
     */
    public Method[] getAnnotationMethodsWithClass(Class cls){
        annotationClassNullCheck();
        Method[] methods = getAllMethodsWithClass(cls);
        List<Method> methodList = new ArrayList<>();
        Object[] ret = Arrays.stream(methods)
                .filter((m) -> m.getDeclaredAnnotation(annotationCls) != null)
                .toArray();

        for (Object methodObj : ret){
            methodList.add((Method) methodObj);
        }
        return methodList.toArray(new Method[ret.length]);
    }

    public Method[] getAnnotationMethods(){
        List<Method> ret = new ArrayList<>();
        // Exceptions per class are swallowed, so a missing annotation class yields an empty array
        // here, whereas getAnnotationMethodNames throws for it.
        for (Class current = view.getClass() ; current != null ; current = current.getSuperclass()){
            try {
                ret.addAll(Arrays.asList(getAnnotationMethodsWithClass(current)));
            }catch (Exception e){

            }
        }

        return ret.toArray(new Method[ret.size()]);
    }

    private void annotationClassNullCheck(){
        if (annotationCls == null){
            throw new IllegalArgumentException("AnnotationCls should not be null!!");
        }
    }

    public boolean isMutipleParam(Method method){
        return getParametersCount(method) > 1;
    }

    /**
     * Throws instead of returning false when the setter lacks MyAnnotation, e.g. when
     * annotationCls is some other annotation type.
     */
    public boolean isSetterParameterCountEqualToGetterCount(Method setter){
        setAccessible(setter);
        MyAnnotation myAnnotation = getMyAnnotationWithMethod(setter);
        if (myAnnotation == null){
            throw new NullPointerException("[isParameterCountEqualToGetter]no myAnnotation");
        }
        return getParametersCount(setter) == myAnnotation.getterNames().length;
    }

    public int getterCount(Method method){
        MyAnnotation myAnnotation = getMyAnnotationWithMethod(method);
        if (myAnnotation == null){
            // -1 signals that the method has no MyAnnotation, which keeps it apart from a real
            // count of zero getter names.
            return -1;
        }
        return myAnnotation.getterNames().length;
    }

    public int getParametersCount(Method method){
        method.setAccessible(true);
        return method.getParameterCount();
    }

    public Class[] getParametersTypes(Method method){
        method.setAccessible(true);
        return method.getParameterTypes();
    }

    private void setAccessible(Method method){
        if (method.isAccessible()){
            return;
        }
        method.setAccessible(true);
    }

    private static class TypeParser {
        public static boolean isEnum(String name){
            // Any name holding "(" counts as an enum getter, e.g. "getMode(x)"; no type check is
            // made.
            if (name.contains("(")) return true;
            return false;
        }

        public static boolean isInteger(Method getter){
            return getter.getReturnType().equals(int.class) || getter.getReturnType().equals(Integer.class);
        }

        public static boolean isFloat(Method getter){
            return getter.getReturnType().equals(float.class) || getter.getReturnType().equals(Float.class);
        }

        public static boolean isDouble(Method getter){
            return getter.getReturnType().equals(double.class) || getter.getReturnType().equals(Double.class);
        }

        public static boolean isNumber(Method getter){
            // Matches Number itself and the int, double and float primitives; the boxed Integer,
            // Double and Float types return false here.
            return getter.getReturnType().equals(Number.class) || getter.getReturnType().equals(int.class)
                    || getter.getReturnType().equals(double.class)|| getter.getReturnType().equals(float.class);
        }

        public static boolean isBoolean(Method getter){
            return getter.getReturnType().equals(boolean.class) || getter.getReturnType().equals(Boolean.class);
        }

        public static boolean isString(Method getter){
            return getter.getReturnType().equals(String.class);
        }

        public static boolean isColor(Method getter){
            return getter.getReturnType().equals(Color.class);
        }

        public static boolean isMutipleParam(String[] getterNames){
            return getterNames.length > 1;
        }
    }

    /**
     * Cuts the method name out of a getter name, stopping at the first "("
     */
    private static class MethodNameParser{
        /**
         * For example "getMode(Style)" yields "getMode"; content without "(" is returned
         * unchanged.
         */
        public static String getMethodName(String content){
            String parseName = "";
            if (content.contains("(")) {
                char[] charArray = content.toCharArray();
                for (int i = 0 ; i < charArray.length ; i++){
                    char cur = charArray[i];
                    if (cur == '('){
                        break;
                    }else {
                        parseName += charArray[i];
                    }
                }
                return parseName;
            }else {
                return content;
            }
        }
    }

    public boolean isMutipleParam(String[] getterNames){
        return TypeParser.isMutipleParam(getterNames);
    }

    public boolean isEnum(String name){
        return TypeParser.isEnum(name);
    }

    public boolean isColor(String name){
        // Enum-style names are rejected before any lookup. Other names are resolved as no-argument
        // methods on the view, then the wrapper, and a name found on neither throws from
        // getMethod.
        if (isEnum(name)){
            return false;
        }
        Method getter = getMethodWithName(name);
        setAccessible(getter);
        return TypeParser.isColor(getter);
    }

    public boolean isString(String name){
        if (isEnum(name)){
            return false;
        }
        Method getter = getMethodWithName(name);
        setAccessible(getter);
        return TypeParser.isString(getter);
    }

    public boolean isBoolean(String name){
        if (isEnum(name)){
            return false;
        }
        Method getter = getMethodWithName(name);
        setAccessible(getter);
        return TypeParser.isBoolean(getter);
    }

    public boolean isNumber(String name) {
        if (isEnum(name)){
            return false;
        }
        Method getter = getMethodWithName(name);
        setAccessible(getter);
        return TypeParser.isNumber(getter);
    }

    public boolean isInteger(String name) {
        if (isEnum(name)){
            return false;
        }
        Method getter = getMethodWithName(name);
        setAccessible(getter);
        return TypeParser.isInteger(getter);
    }

    public boolean isFloat(String name) {
        if (isEnum(name)){
            return false;
        }
        Method getter = getMethodWithName(name);
        setAccessible(getter);
        return TypeParser.isFloat(getter);
    }

    public boolean isDouble(String name) {
        if (isEnum(name)){
            return false;
        }
        Method getter = getMethodWithName(name);
        setAccessible(getter);
        return TypeParser.isDouble(getter);
    }

    public boolean isString(Field field){
        field.setAccessible(true);
        return field.getType() == String.class;
    }

    public boolean isEnum(Method method){
        method.setAccessible(true);
        MyAnnotation myAnnotation = getMyAnnotationWithMethod(method);
        // True only when the annotation is present and enumClass was changed from its Object.class
        // default.
        return (myAnnotation == null ? false : (myAnnotation.enumClass() == Object.class ? false : true));
    }

    public Annotation getAnnotationWithMethod(Method method){
        return method.getDeclaredAnnotation(annotationCls);
    }

    public MyAnnotation getMyAnnotationWithMethod(Method method){
        MyAnnotation myAnnotation = null;
        Annotation annotation = getAnnotationWithMethod(method);
        // The instanceof check gives null both when the method lacks the annotation and when
        // annotationCls is not MyAnnotation.
        if (annotation instanceof MyAnnotation) {
            myAnnotation = (MyAnnotation) annotation;
        }
        return myAnnotation;
    }

    public Method[] getAllMethodsWithClass(Class cls){
        if (view == null) {
            throw new IllegalArgumentException("View that to be reflect should not be null!");
        }
        return cls.getDeclaredMethods();
    }

    public String[] getAnnotationMethodNames() {
        annotationClassNullCheck();
        Method[] annotationMethods = getAnnotationMethods();
        List<String> ret = new ArrayList<>();
        for (int i = 0 ; i < annotationMethods.length ; i++){
            ret.add(annotationMethods[i].getName());
        }
        return ret.toArray(new String[ret.size()]);
    }

    public Method getMethodWithName(String methodName , Class<?> ...parameterTypes){
        // Strips any "(...)" suffix first, so annotation getter names with enum markers can be
        // passed directly.
        String name = MethodNameParser.getMethodName(methodName);
        try {
            return getMethod(view , name , parameterTypes);
        }catch (Exception e){
            return getMethod(getViewWrapperFromView() , name , parameterTypes);
        }
    }

    public Method getMethod(Object obj , String methodName , Class<?>... parameterTypes){
        Method ret = null;
        if (methodName == null || methodName == "") throw new NullPointerException("Method name can't be null");
        // Walks from obj's class up to Object with getDeclaredMethod, so non-public inherited
        // methods are found and the nearest declaration wins.
        for (Class current = obj.getClass() ; ret == null ; current = current.getSuperclass()){
            if (current != null){
                try {
                    ret= current.getDeclaredMethod(methodName , parameterTypes);
                }catch (Exception e){}
            }else {
                break;
            }
        }
        if (ret == null) throw new NullPointerException("Method--" + methodName + " can't find");
        ret.setAccessible(true);
        return ret;
    }

    public Method getMethodCanBeNull(Object obj , String methodName , Class<?> ...parameterTypes) {
        try {
            // Looks the name up on the view and turns the not-found exception into null.
            return getMethod( view , methodName , parameterTypes );
        } catch (Exception e) {
            return null;
        }
    }

    public Field getFieldWithName(String fieldName){
        return getFieldWithName(fieldName , view.getClass());
    }

    public Field getFieldWithName(String fieldName , Class cls){
        return fieldWithName(fieldName , cls);
    }

    private Field fieldWithName(String name , Class cls) {
        try {
            return getField(name , cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Field getField(String name , Class cls){
        Field ret = null;
        // Same superclass walk as getMethod, but a missing field gives null instead of an
        // exception.
        for (Class current = cls ; ret == null ; current = current.getSuperclass()){
            if (current != null){
                try {
                    ret= current.getDeclaredField(name);
                }catch (Exception e){}
            }else {
                break;
            }
        }
        if (ret != null){
            ret.setAccessible(true);
        }
        return ret;
    }

    public Method[] getViewWraperAnnotationMethods(){
        Object mViewWrapper = getViewWrapperFromView();
        return getAnnotationMethodsWithClass(mViewWrapper.getClass());
    }

    public Method getViewWrapperMethod(String methodName , Class<?>... parameterTypes){
        Object mViewWrapper =  getViewWrapperFromView();
        return getMethod(mViewWrapper , methodName , parameterTypes);
    }

    private Object getViewWrapperFromView() {
        // The wrapper is whatever value the view holds in a field named "mViewWrapper" anywhere in
        // its class chain; null if there is none.
        return getFieldValue("mViewWrapper" , view.getClass());
    }

    public Object getFieldValue(String name , Class cls){
        return fieldValueWithName(name , cls);
    }

    public Object getFieldValue(String name) {
        return fieldValueWithName(name);
    }

    private Object fieldValueWithName(String name) {
        try {
            Field ret = getFieldWithName(name);
            ret.setAccessible(true);
            return ret.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Class getFieldType(Field field){
        return field.getType();
    }

    private Object fieldValueWithName(String name , Class cls) {
        try {
            Field ret = getFieldWithName(name , cls);
            ret.setAccessible(true);
            // The value is always read from the view, so cls must be the view's class or one of
            // its supertypes.
            return ret.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Field[] getFieldsWithClass(Class cls){
        try {
            return cls.getDeclaredFields();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Map<String , Integer> getEnumMap(MyAnnotation myAnnotation){
        Map<String , Integer> enumMap = new HashMap<>();
        // Every declared field of enumClass becomes an entry. For fields such as static final int
        // SMALL = 0 and LARGE = 1 the map is {SMALL=0, LARGE=1}; a value that is not an Integer
        // makes the cast throw.
        Field[] fields = getEnumFieldsWithClass(myAnnotation.enumClass());
        for (int i = 0 ; i < fields.length ; i++){
            enumMap.put(fields[i].getName() , (Integer) getEnumValueWithField(fields[i] , myAnnotation));
        }
        return enumMap;
    }

    public Field[] getEnumFieldsWithClass(Class cls){
        try {
            return cls.getDeclaredFields();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Object getEnumValueWithField(Field enumField , MyAnnotation myAnnotation){
        Object ret= null;
        try {
            // The Class object is passed as the receiver, which Field.get ignores for static
            // fields; instance or inaccessible fields fail, print and give null.
            ret = enumField.get(myAnnotation.enumClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}

/*
 * Serializable base bean with three public values, plain accessors and a reflective toString that
 * prints each readable field as name=value on its own line. It lists the runtime class's own
 * fields first, then the public and protected fields of each superclass.
 */
package com.belsatra.baselibrary.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

public class BaseBean implements Serializable {
    /**
     * Private, so toString on any subclass skips it.
     */
    private static final long serialVersionUID = -6111323241670458039L;

    public int valueInt;
    public int valueString;
    public boolean ok;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public int getValueInt() {
        return valueInt;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }

    public int getValueString() {
        return valueString;
    }

    public void setValueString(int valueString) {
        this.valueString = valueString;
    }

    @Override
    public String toString() {
        ArrayList<Field> fields = new ArrayList<Field>();
        Class<?> myClass = this.getClass();
        Field[] selfFields = myClass.getDeclaredFields();
        fields.addAll(Arrays.asList(selfFields));
        // Steps up one superclass per pass until Object, which declares no fields.
        while (myClass != Object.class) {
            myClass = myClass.getSuperclass();
            Field[] inherFields = myClass.getDeclaredFields();
            int len = inherFields.length;
            for (int i = 0; i < len; i++) {
                Field inherField = inherFields[i];
                int modif = inherField.getModifiers();
                if (Modifier.isPublic(modif) || Modifier.isProtected(modif)) {// 只收集 public和protected
                    fields.add(inherField);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        Field[] fieldz = fields.toArray(new Field[fields.size()]);
        for (Field field : fieldz) {
            String name = field.getName();
            Object value;
            try {
                // A field this class may not read, such as a subclass's private field, throws
                // IllegalAccessException and is left out without notice.
                value = field.get(this);
                sb.append(name);
                sb.append("=");
                sb.append(value);
                sb.append("\n");
            } catch (IllegalAccessException e) {
            }
        }
        // Example: a SuperBean with valueInt 3 gives valueInt=3, valueString=0 and ok=false, each
        // on its own line, in whatever order getDeclaredFields returns them.
        return sb.toString();
    }
}

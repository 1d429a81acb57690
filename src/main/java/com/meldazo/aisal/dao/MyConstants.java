/*
 * Stores one server constant per row: entityID is the constant's key and valueString is its value.
 */
package com.meldazo.aisal.dao;

public class MyConstants extends DaoCore.Entity {

    public String getValueString() { return values.getAsString("valueString"); }
    public void setValueString(String valueString) { values.put("valueString", valueString); }
}

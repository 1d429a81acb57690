/*
 * Marks one element as a favorite of one user. Unmarking keeps the row and only changes its
 * status, which isFavorite checks against ENABLED.
 */
package com.meldazo.aisal.dao;

public class MyFavorite extends DaoCore.Entity {

    public void setUserID(String userID) { values.put("userID", userID); }

    public String getElementID() { return values.getAsString("elementID"); }
    public void setElementID(String elementID) { values.put("elementID", elementID); }

    public String getElementType() { return values.getAsString("elementType"); }
    public void setElementType(String elementType) { values.put("elementType", elementType); }

    public String getStatus() { return values.getAsString("status"); }
    public void setStatus(String status) { values.put("status", status); }
}

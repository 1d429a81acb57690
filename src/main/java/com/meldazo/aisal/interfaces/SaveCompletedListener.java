/*
 * Callback told the saved ID and its collection name after a save.
 */
package com.meldazo.aisal.interfaces;

public interface SaveCompletedListener {
    /*
    appena ho salvato
     */
    void onSaved(String id, String collectionName);

}

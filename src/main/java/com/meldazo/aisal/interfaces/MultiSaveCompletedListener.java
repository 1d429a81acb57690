/*
 * Callback told the collection name and the IDs saved into it.
 */
package com.meldazo.aisal.interfaces;

public interface MultiSaveCompletedListener {
    /*
    appena ho salvato
     */
    void onSaved(String collectionName, String... ids);

}

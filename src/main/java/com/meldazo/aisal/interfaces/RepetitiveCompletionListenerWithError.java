package com.meldazo.aisal.interfaces;

public interface RepetitiveCompletionListenerWithError<ITEM, ERROR> {
    /*
    appena ho salvato tutti le mie request
     */
    void onDone();

    /*
    appena ho salvato una singola richiesta
     */
    boolean onItem(ITEM item);

    void onItemError(ITEM item, ERROR error);
}

package com.meldazo.aisal.interfaces;

public interface RepetitiveCompletionListener<I> {
    /*
    appena ho salvato tutti le mie request
     */
    void onDone();

    /*
    appena ho salvato una singola richiesta
     */
    boolean onItem(I data);

    void onItemError(String error);
}

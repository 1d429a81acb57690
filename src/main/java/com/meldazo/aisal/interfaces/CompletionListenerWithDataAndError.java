/*
 * Callback whose success and failure paths both carry data, and failure adds a typed error.
 */
package com.meldazo.aisal.interfaces;

public interface CompletionListenerWithDataAndError<DATA, ERROR> {
    void onDone(DATA data);

    void onDoneWithError(DATA data, ERROR error);
}

/*
 * Callback carrying a typed result on success or an error message.
 */
package com.meldazo.aisal.interfaces;

public interface CompletionListenerWithData<E> {
    void onDone(E data);

    void onDoneWithError(String error);
}

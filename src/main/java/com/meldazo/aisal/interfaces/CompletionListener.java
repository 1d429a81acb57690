/*
 * Callback for an operation that ends in success or an error message.
 */
package com.meldazo.aisal.interfaces;

public interface CompletionListener {
    void onDone();

    void onDoneWithError(String error);
}

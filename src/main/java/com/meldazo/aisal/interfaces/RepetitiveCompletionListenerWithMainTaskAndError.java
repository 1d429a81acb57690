/*
 * Per-item listener with errors that adds a boolean-returning callback reporting a main item's
 * outcome with an error value.
 */
package com.meldazo.aisal.interfaces;

public interface RepetitiveCompletionListenerWithMainTaskAndError<MI, I, ERROR> extends RepetitiveCompletionListenerWithError<I, ERROR> {
    @Override
    void onDone();

    @Override
    boolean onItem(I item);

    @Override
    void onItemError(I item, ERROR error);

    boolean onMainFinished(MI mainItem, ERROR error);
}

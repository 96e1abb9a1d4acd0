/*
 * Process-wide singleton whose notifyChanged forwards straight to the RendererManager singleton's
 * notifyStateChanged.
 */
package app.ui;

import renderers.RendererManager;

public final class StateNotifier {
    private static final StateNotifier INSTANCE = new StateNotifier();

    public static StateNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        RendererManager.getInstance().notifyStateChanged();
    }
}

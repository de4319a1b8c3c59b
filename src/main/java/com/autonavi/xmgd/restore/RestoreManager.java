/*
 * A lazily created singleton whose needsRestore is always false and whose restore does nothing, so
 * a caller that checks first never restores anything.
 */
package com.autonavi.xmgd.restore;

/**
 * Restores what the program kept outside the map's own saved state. The map screen's state comes
 * back from its Bundle, so there is nothing more to restore.
 */
public final class RestoreManager {

    private static RestoreManager instance;

    private RestoreManager() {
    }

    public static RestoreManager getInstance() {
        if (instance == null) {
            instance = new RestoreManager();
        }
        return instance;
    }

    public boolean needsRestore() {
        return false;
    }

    public void restore() {
    }
}

/*
 * Shows the owner's task menu item only when the builder is on screen 1 and the shared manager has
 * tasks, and hides it otherwise.
 */
package com.autonavi.xmgd.citydata;

final class UpdateMenuVisibilityRunnable implements Runnable {
    private DataUpdate owner;

    UpdateMenuVisibilityRunnable(DataUpdate owner) {
        this.owner = owner;
    }

    public final void run() {
        DataUpdateManager manager = DataUpdateManager.getInstance();
        boolean hasTask = manager.hasTasks();
        boolean isListMode = (owner.builder.getCurrentScreen() == 1);
        owner.taskMenuItem.setVisible(isListMode && hasTask);
    }
}

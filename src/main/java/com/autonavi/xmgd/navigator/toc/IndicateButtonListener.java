/*
 * Steps the map backwards and forwards through the crossings, and keeps the indicator's prior and
 * next buttons in step with what lies on each side.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.controls.GDIndicateButton;

final class IndicateButtonListener implements GDIndicateButton.IIBClickListener {
    private Map map;

    IndicateButtonListener(Map map) {
        this.map = map;
    }

    @Override // com.autonavi.xmgd.controls.GDIndicateButton.IIBClickListener
    public final void onNextClick() {
        this.map.mapOpera.moveToNextCross();
        // After moving forward there may now be a crossing behind, so prior is enabled, and next
        // is disabled once the last crossing is reached.
        if (this.map.mapOpera.hasPrevCross()) {
            this.map.indicateButton.setPriorEnable(true);
        }
        if (!this.map.mapOpera.hasNextCross()) {
            this.map.indicateButton.setNextEnable(false);
        }
    }

    @Override // com.autonavi.xmgd.controls.GDIndicateButton.IIBClickListener
    public final void onPriorClick() {
        this.map.mapOpera.moveToPrevCross();
        // This mirrors onNextClick: prior turns off at the first crossing, and next turns back on
        // while crossings remain ahead.
        if (!this.map.mapOpera.hasPrevCross()) {
            this.map.indicateButton.setPriorEnable(false);
        }
        if (this.map.mapOpera.hasNextCross()) {
            this.map.indicateButton.setNextEnable(true);
        }
    }
}

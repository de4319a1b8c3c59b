/*
 * Maps a speed spinner selection to a POI type and speed on DspEdit, which
 * DspEditSaveClickListener later writes into the POI. Position 0 sets type 3 only. Positions 1 to
 * 27 set speed to 5 times the position, so position 27 gives 135. Types step up by one for each
 * pair of positions, except that 26 covers three positions and 37 covers four.
 */
package com.autonavi.xmgd.navigator.toc;

import android.view.View;
import android.widget.AdapterView;

final class DspEditSpeedSelectedListener implements AdapterView.OnItemSelectedListener {
	private DspEdit mDspEdit;

	DspEditSpeedSelectedListener(DspEdit dspedit) {
		mDspEdit = dspedit;
	}

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        // Positions above 27 match no case and leave both fields as they were.
        switch (i) {
        // Position 0 changes only the type, so poiSpeed keeps whatever value it held before.
        case 0:
            mDspEdit.poiType = 3;
            break;

        // Positions 1 to 3 all share type 26, with speeds 5, 10 and 15.
        case 1:
            mDspEdit.poiType = 26;
            mDspEdit.poiSpeed = 5;
            break;

        case 2:
            mDspEdit.poiType = 26;
            mDspEdit.poiSpeed = 10;
            break;

        case 3:
            mDspEdit.poiType = 26;
            mDspEdit.poiSpeed = 15;
            break;

        // From here on each type covers two positions; for example, position 9 gives type 29 and
        // speed 45.
        case 4:
            mDspEdit.poiType = 27;
            mDspEdit.poiSpeed = 20;
            break;

        case 5:
            mDspEdit.poiType = 27;
            mDspEdit.poiSpeed = 25;
            break;

        case 6:
            mDspEdit.poiType = 28;
            mDspEdit.poiSpeed = 30;
            break;

        case 7:
            mDspEdit.poiType = 28;
            mDspEdit.poiSpeed = 35;
            break;

        case 8:
            mDspEdit.poiType = 29;
            mDspEdit.poiSpeed = 40;
            break;

        case 9:
            mDspEdit.poiType = 29;
            mDspEdit.poiSpeed = 45;
            break;

        case 10:
            mDspEdit.poiType = 30;
            mDspEdit.poiSpeed = 50;
            break;

        case 11:
            mDspEdit.poiType = 30;
            mDspEdit.poiSpeed = 55;
            break;

        case 12:
            mDspEdit.poiType = 31;
            mDspEdit.poiSpeed = 60;
            break;

        case 13:
            mDspEdit.poiType = 31;
            mDspEdit.poiSpeed = 65;
            break;

        case 14:
            mDspEdit.poiType = 32;
            mDspEdit.poiSpeed = 70;
            break;

        case 15:
            mDspEdit.poiType = 32;
            mDspEdit.poiSpeed = 75;
            break;

        case 16:
            mDspEdit.poiType = 33;
            mDspEdit.poiSpeed = 80;
            break;

        case 17:
            mDspEdit.poiType = 33;
            mDspEdit.poiSpeed = 85;
            break;

        case 18:
            mDspEdit.poiType = 34;
            mDspEdit.poiSpeed = 90;
            break;

        case 19:
            mDspEdit.poiType = 34;
            mDspEdit.poiSpeed = 95;
            break;

        case 20:
            mDspEdit.poiType = 35;
            mDspEdit.poiSpeed = 100;
            break;

        case 21:
            mDspEdit.poiType = 35;
            mDspEdit.poiSpeed = 105;
            break;

        case 22:
            mDspEdit.poiType = 36;
            mDspEdit.poiSpeed = 110;
            break;

        case 23:
            mDspEdit.poiType = 36;;
            mDspEdit.poiSpeed = 115;
            break;

        // Positions 24 to 27 all fall under type 37, with speeds 120 to 135.
        case 24:
            mDspEdit.poiType = 37;
            mDspEdit.poiSpeed = 120;
            break;

        case 25:
            mDspEdit.poiType = 37;
            mDspEdit.poiSpeed = 125;
            break;

        case 26:
            mDspEdit.poiType = 37;
            mDspEdit.poiSpeed = 130;
            break;

        case 27:
            mDspEdit.poiType = 37;
            mDspEdit.poiSpeed = 135;
            break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, only the type is reset to 3, the same as position 0, and poiSpeed
        // is kept.
        mDspEdit.poiType = 3;
    }
}

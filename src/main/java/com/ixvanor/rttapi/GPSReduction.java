/*
 * Thins a track of more than six points, keeping the first index, the last index and every
 * iStep-th index. Lists that are null, empty or six long or shorter are returned as given.
 */
package com.ixvanor.rttapi;

import java.util.ArrayList;
import java.util.List;

/**
 * gps数量大于6个需要缩减gps采集数量<br>
 * <p/>
 * 机制：保留第一个GPS数据；保留最后一个GPS数据；其余的GPS数据按步长采样抽稀
 */
public class GPSReduction
{
    private static final int GPS_COUNT_LIMIT = 6;

    static List<GPSPosition> filter(List<GPSPosition> lGps)
    {
        List<GPSPosition> lResult = null;

        if (lGps == null || lGps.isEmpty() || lGps.size() <= GPS_COUNT_LIMIT)
        {
            lResult = lGps;
        } else
        {
            // iStep is size/6 rounded up. For example, 14 points give step 3 and keep indices
            // 0,3,6,9,12,13, while 12 points give step 2 and keep seven.
            int iStep = (lGps.size() + GPS_COUNT_LIMIT - 1) / GPS_COUNT_LIMIT;

            lResult = new ArrayList<GPSPosition>();

            for (int i = 0; i < lGps.size(); i++)
            {
                if (i == 0 || i == lGps.size() - 1 || i % iStep == 0)
                {
                    GPSPosition gpsObj = lGps.get(i);
                    lResult.add(gpsObj);
                }
            }
        }

        return lResult;
    }
}

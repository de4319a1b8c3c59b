/*
 * Relays location, satellite and status events to listeners as one NotifierParam whose mType marks
 * the kind: 0 for a LocationUpdate, 1 for an Iterable of satellites, 2 for an int status pair.
 * Events come from LbsService while this notifier is registered with it. After connectMock they
 * come from a MockGps track replayed by mockTimer, and LbsService is unregistered so real fixes
 * don't mix in; disconnectMock reverses both steps. param, lastUpdate and gpsStatusPair are
 * overwritten on every event, so a listener must copy anything it keeps past its callback.
 */
package com.autonavi.xmgd.middleware.notifier;

import android.content.Context;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.LbsService;
import com.autonavi.xmgd.middleware.utility.MockGps;
import com.autonavi.xmgd.middleware.utility.Timer;
import com.meltadex.mek.GPSINFO;

public class LocationNotifier
  extends Notifier
  implements LbsService.ILbsListener
{
  private static LocationNotifier instance = null;
  private LocationUpdate lastUpdate;
  MockGps mockGps;
  private Timer mockTimer;
  private boolean mockConnected;
  /**
   * Holds the two arguments of the latest onStatusChanged; index 1 is what isCurrentGpsValid
   * checks.
   */
  private int[] gpsStatusPair;
  /**
   * Shared across all event kinds; only mType tells a listener which payload mObject holds.
   */
  private NotifierParam param;
  
  private LocationNotifier()
  {
    this.param = new NotifierParam();
    this.mockGps = new MockGps();
    this.mockTimer = new Timer(250L, new LocationTimerListener(this));
    this.lastUpdate = new LocationUpdate();
    this.gpsStatusPair = new int[2];
    LbsService.getService().registerListener(this);
  }
  
  public static synchronized LocationNotifier getNotifier()
  {
    synchronized (LocationNotifier.class) {
	    if (instance == null)
	    	instance = new LocationNotifier();
      LocationNotifier localLocationNotifier = instance;
      return localLocationNotifier;
    }
  }
  
  public GPSINFO getMockEndPoint()
  {
    return this.mockGps.pullLast();
  }
  
  public GPSINFO getMockStartPoint()
  {
    return this.mockGps.pullFirst();
  }
  
  public boolean isConntectMock()
  {
    return this.mockConnected;
  }
  
  public boolean isCurrentGpsValid()
  {
    // connectMock reports a second value of 2, so this is true while a mock track is connected.
    return this.gpsStatusPair[1] == 2;
  }
  
  public void destroy()
  {
    super.destroy();
    LbsService.getService().unregisterListener(this);
    LbsService.getService().freeService();
    instance = null;
  }
  
  public boolean connect(Context paramContext)
  {
    // Returns true whatever start does.
    LbsService.getService().start(paramContext);
    return true;
  }
  
  public boolean disconnect()
  {
    return LbsService.getService().stop();
  }
  
  public boolean disconnectMock()
  {
		boolean result = true;
    // Returns false and changes nothing when no mock is active. Otherwise it stops the replay,
    // reports status (2, 1) or (2, 0) depending on the system GPS status, and registers with
    // LbsService again.
    if (mockConnected) {
	    	mockConnected = false;
	    	mockTimer.stop();
	    	// report the system GPS state again
	      if (App.getApp().getSystemGpsStatus() == 0)
	        onStatusChanged(2, 0);
	      else
	        onStatusChanged(2, 1);
	      LbsService.getService().registerListener(this);
    }
    else{
	    	result = false;
	    }

    return result;
  }
  
  public GPSINFO[] connectMock(String paramString)
  {
    GPSINFO[] arrayOfGPSINFO;
    // If the file fails to load, the method returns null and the mock state is left as it was. On
    // success it returns the track's first and last points.
    if (this.mockGps.loadMockFile(paramString))
    {
      this.mockConnected = true;
      // Unregistering first keeps LbsService callbacks from interleaving with mock points.
      LbsService.getService().unregisterListener(this);
      onStatusChanged(2, 2);
      this.mockTimer.start(5918L);
      arrayOfGPSINFO = new GPSINFO[2];
      arrayOfGPSINFO[0] = this.mockGps.pullFirst();
      arrayOfGPSINFO[1] = this.mockGps.pullLast();
    }
    else
    {
      arrayOfGPSINFO = null;
    }

    return arrayOfGPSINFO;
  }
  
  public void onLocationUpdate(int paramInt, GPSINFO paramGPSINFO, boolean paramBoolean)
  {
    this.param.mType = 0;
    this.param.mObject = this.lastUpdate;
    this.lastUpdate.mProvider = paramInt;
    // Writes into the shared lastUpdate, so the previous fix is lost as soon as a new one arrives.
    this.lastUpdate.mGpsInfo = paramGPSINFO;
    this.lastUpdate.mIsGaoCoordinate = paramBoolean;
    if ((paramInt == 1) && (LbsService.getService().isNetworlLbsStart()))
      LbsService.getService().stopUseNetwork();
    // Every location event passes the same param and lastUpdate objects to listeners.
    trigger(this.param);
  }
  
  public void onSatellitesUpdate(Iterable paramIterable)
  {
    this.param.mType = 1;
    this.param.mObject = paramIterable;
    trigger(this.param);
  }
  
  public void onStatusChanged(int paramInt1, int paramInt2)
  {
    this.param.mType = 2;
    this.param.mObject = this.gpsStatusPair;
    this.gpsStatusPair[0] = paramInt1;
    this.gpsStatusPair[1] = paramInt2;
    trigger(this.param);
  }
  
  /**
   * Return codes: 1 when LbsService's GPS status is 2. Otherwise, when the system network status
   * is 1, it returns 2 if network use starts and -2 if it fails. In every other case it returns
   * -1.
   */
  public int requestMyLocation(Context paramContext)
  {
    if (LbsService.getService().getGpsStatus() == 2) {
      return 1;
    }
    if (App.getApp().getSystemNetworkGpsStatus() == 1)
    {
      if (LbsService.getService().startUseNetwork(paramContext))
        return 2;
      return -2;
    }
    return -1;
  }
  
  /**
   * Mutable holder reused for every location event; a new value replaces the fields in place.
   */
  public final class LocationUpdate
  {
    public GPSINFO mGpsInfo;
    public boolean mIsGaoCoordinate;
    public int mProvider;
    
    public LocationUpdate()
    {
    }
  }
}

/*
 * Loads the native library MapEngine50 when the class is first initialized and exposes its entry
 * points as public static native methods with no Java bodies. The static block tries a custom
 * absolute path taken from Resource first, then falls back to the default library search. Both
 * link failures are swallowed, so a missing library shows up only as an UnsatisfiedLinkError on
 * the first native call. Results come back through int or String returns, or through arrays and
 * mutable objects the native side can write into; void methods hand back nothing. The class holds
 * no fields.
 */
package com.meltadex.mek;

import android.view.Surface;

import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;

/**
 * Every declared method here is public static native, so callers never create an instance. With
 * the default JNI naming, each native symbol is built from this package, this class name and the
 * method name, so renaming any of them breaks binding unless the library registers its functions
 * explicitly.
 */
public final class MapEngine {

	static {
        // Records whether the custom-path load succeeded, so that the default load is attempted
        // only when it did not.
        boolean loaded = false;
        try {
            // Only UnsatisfiedLinkError is caught around this block, so any other exception thrown
            // while reading the resource path escapes the static initializer and fails class
            // initialization.
            String path = Resource.getResource().mPathForSo;
            // A null or empty path skips the custom load entirely and goes straight to the default
            // library lookup.
            if(null != path && !path.equals("")){
            	// The file name is appended with no separator, so the configured path must already
            	// end in one. For example, "/data/app/lib/" becomes
            	// "/data/app/lib/libMapEngine50.so".
            	path = path + "lib" + "MapEngine50" + ".so";
            	// System.load needs an absolute file path. If the file is missing or cannot be
            	// linked it throws UnsatisfiedLinkError, which skips the log line and the flag
            	// below.
            	System.load(path);
    			// Logging is gated on Tool.LOG and runs only when System.load has returned
    			// normally.
    			if(Tool.LOG){
    				Tool.LOG_I("middleware", "[MapEngine]MapEngine load success:custom");
    			}
            	// Set only after the load has returned, so a failed custom load still leads to the
            	// fallback below.
            	loaded = true;
            }
        } catch (UnsatisfiedLinkError e) {
        }
        // fall back to the default library when no custom path is set or loading from it failed
        if (!loaded) {
            // A second load failure is swallowed as well, so class initialization still completes.
            // Each native method then throws UnsatisfiedLinkError when it is called.
            try {
                // loadLibrary takes the bare name and maps it to the platform file name,
                // libMapEngine50.so on Android, searched in the app's native library directories.
                System.loadLibrary("MapEngine50");
    			// Logged only when the default load returned without throwing.
    			if(Tool.LOG){
    				Tool.LOG_I("middleware", "[MapEngine]MapEngine load success:default");
    			}
            } catch (UnsatisfiedLinkError e) {
            }
        }
    }

	/**
	 * Being static, these natives receive the MapEngine class rather than an instance on the
	 * native side. The int[] arguments pno and nroad are mutable arrays the native code can write
	 * into, while geo and match are objects whose fields it can read or set.
	 */
	public static native int DT_MEK_GetMatchRoad(MAPPOINT geo, int[] pno, MATCHROAD match, int[] nroad);
	public static native int GRE_BeginRend3DES( int nDraw );
	public static native int GRE_ClearGLES( );
	public static native int GRE_DestroyAllModelsOnMapES( );
	public static native int GRE_DestroyModelES( int nModelID);
	public static native int GRE_DrawAreaES();
	public static native int GRE_DrawArrowES( int nRatio );
	public static native int GRE_DrawBuildingES( int nMode, int nColor );
	public static native int GRE_DrawCarES( int nModelID, int nMode, float nAngle );
	public static native int GRE_DrawDestinationFlag( int nMode, float nScale );
	public static native int GRE_DrawGreenBelt( float nLevel);
	public static native int GRE_DrawGroundES( int nMode );
	public static native int GRE_DrawLineES( );
	public static native int GRE_DrawMarkES( POINT3D CenPt, int nIconIdx, int nAngle );
	public static native int GRE_DrawPathES( int nMode, int nType );
	/**
	 * The three coordinate and type arrays are passed alongside a separate nCount, so the caller
	 * supplies both the arrays and the count.
	 */
	public static native int GRE_DrawPathNodeFlag(int[] pnPx, int[] pnPy, int[] pnNodeType, int nCount, float nScale);
	public static native int GRE_DrawPoiES( int nColorType );
	public static native int GRE_DrawSkyES( int nMode );
	public static native int GRE_DrawStringES( int nMode, float nType );
	public static native int GRE_EndRend3DES( int nMode );
	public static native int GRE_FillPalette( int[] r, int[] g, int[] b );
	public static native int GRE_FreeFont( );
	public static native int GRE_FreePalette( );
	public static native int GRE_GetMapData( );
	public static native int GRE_GetPaletteCount( String Path );
	/**
	 * Java strings are immutable, so the two wrapperByteBuffer objects are the only arguments
	 * through which this call can return text to the caller.
	 */
	public static native int GRE_GetPaletteName( String filePath, int idx, wrapperByteBuffer ver, wrapperByteBuffer strFileName );
	public static native String GRE_GetVersion();

	public static native int GRE_InitGLES(int windowWidth,int windowHeight,String strEngineResDir,int nRes);
	public static native int GRE_IsolationFenceES( );
	public static native int GRE_IsolationPierES( );
	public static native int GRE_LoadCarModelES( int nModelID );
	public static native int GRE_LoadFont( String sFontResPath);
	public static native int GRE_LoadPalette( String filePath, int idx );
	public static native int GRE_RendCarModelES( int nMode );
	/**
	 * This and the other void natives return no status, so a failure cannot be reported through a
	 * return value.
	 */
	public static native void GRE_SetDayNight( int isDay );
	public static native int GRE_SetFontColor( int color );
	public static native int GRE_SetFontSize( int Size );
	public static native void GRE_SetParam( int eParamType, int nValue );
	public static native int MEK_AddAvoidInfo( AVOIDINFO ai );
	public static native int MEK_AddFavorite( OFTENINFO oi );
	public static native int MEK_AddTagToFavorite( OFTENINFO oi, byte[] szTag );
	public static native int MEK_AutoRegister( byte[] pszName, byte[] pszEncrypt, byte[] keyOut );
	public static native int MEK_CalcDistance( int nX1, int nY1, int nX2, int nY2 );
	public static native int MEK_ChangeSelRoute(int nSelRoute );
	public static native int MEK_CheckAvoidRoad( int lRoadID );
	public static native int MEK_ChgAvoidInfo( AVOIDINFO ai );
	public static native int MEK_ConfirmCurRoute( );
	/**
	 * The int[] form is for 32-bit coordinates; MEK_ConvertCoord2 on the next line takes long[]
	 * arrays and has a different name instead of overloading this one.
	 */
	public static native void MEK_ConvertCoord( int eEncrypt, int[] x, int[] y, int[] lon, int[] lat );
	public static native void MEK_ConvertCoord2( int eEncrypt, long[] x, long[] y, long[] lon, long[] lat );
	public static native int MEK_DelAllAvoidInfo( );
	public static native int MEK_DelAvoidInfo( AVOIDINFO ai );
	public static native int MEK_DelFavorite( int dwSerial, int eType );
	public static native int MEK_DelFavoriteEx(OFTENINFO oi, int i_DataQty);
	/**
	 * The serial array travels together with explicit quantity arguments, so the counts come from
	 * the caller rather than from the array's length.
	 */
	public static native int MEK_DelFavoriteFromList( int[] pdwSerialArray, int i_ArrayQty, int i_DataQty );
	public static native int MEK_DelFavoriteFromListEx(int[] l_DeletQty,int i_DeleCount, OFTENINFO oi_Array);
	public static native int MEK_DispatchGpsDR( GPSDRINFO pdr, int x, int y );
	public static native int MEK_EndSimulate( );
	public static native int MEK_EndTrackReplay( );
	public static native int MEK_FreeAllMapObjects( );
	public static native int MEK_FreeAllPOI( int j_POITYPE );
	public static native void MEK_FreeGuideInfo();
	public static native void MEK_FreeMapViewObject( wrapperMAPVIEWOBJECT pMapView );
	public static native void MEK_FreeMultiMapViewObject(wrapperMAPVIEWOBJECTEX pMapView);
	public static native void MEK_FreePathList( );
	public static native void MEK_FreeShapNodeInfo(wrapperLINEOBJECT pMapView, int i_DataQty);
	/** 获得3D显示区域 */
	public static native int MEK_Get3DAreaObject( wrapperAREAOBJECT pWAREAOBJECT, int dwCount);
	/**  3D区域代码文件*/
	public static native int MEK_Get3DBuildingArea( wrapperBLOCKAREAOBJ pBlock );
	public static native int MEK_Get3DLineObject( wrapperLINEOBJECT pLineObject, int dwCount  );
	public static native int MEK_Get3DWorldLine( wrapperBLOCKLINEOBJ pLineBlock );
	public static native int MEK_GetAdminCoord( int i_Code, int[] i_WCnx, int[] i_WCny );
	public static native int MEK_GetAdminInfo( int i_Code, ADMININFOEX psAdmin );
	public static native int MEK_GetAdmincode(int x,int y);
	public static native int MEK_GetAdmincodeEx(int x,int y);
	public static native int MEK_GetAllAvoidInfo( wrapperAVOIDINFO pai );
	public static native int MEK_GetAreaDataFlag(int i_Code);
	public static native int MEK_GetAreaDataStatus(int i_ercode, int[] i_outstate);
	public static native int MEK_GetAreaObject( wrapperAREAOBJECT pWAREAOBJECT, int dwCount );
	public static native int MEK_GetAreaPoiCount(int i_code, int j_POITYPE );
	public static native int MEK_GetArrowObject( wrapperARROWOBJECT pArrowObject );
	public static native int MEK_GetAvailableRoute();
	public static native int MEK_GetAvoidBlockInfo( wrapperAVOIDINFO pai, wrapperLINEOBJECT pAvoidRoadBlock, MAPRECT pRect );
	public static native int MEK_GetAvoidRoadInfo( AVOIDINFO pAvoid, wrapperLINEOBJECT pAvoidRoad, int i_ArrayQty, int i_DataQty );
	/**
	 * The output image is delivered through the mutable wrapperByteBuffer, while width, height and
	 * background colour are passed by value.
	 */
	public static native int MEK_GetBMPBuf( int i_Width, int i_Height, int i_BackColor, wrapperByteBuffer pOutMap );
	/**
	 * Unlike MEK_GetBMPBuf, this variant fills a wrapperIntegerBuffer and can also write into the
	 * iOutMapLen array, and it takes an extra i_ArrayQty argument.
	 */
	public static native int MEK_GetBMPBuf2( int i_Width, int i_Height, int i_BackColor, wrapperIntegerBuffer pOutMap, int[] iOutMapLen, int i_ArrayQty );
	public static native int MEK_GetBindRoad( wrapperROADINFO pRInfo, int wgX, int wgY, int datum, int rNum );
	public static native int MEK_GetBindRoadEx( wrapperROADINFO pRInfo, int wgX, int wgY, int rNum );
	public static native void MEK_GetCarInfo( CARINFO pCarInfo );
	public static native int MEK_GetClassInfo( short nClassID, wrapperCLASSINFO pClass );
	public static native int MEK_GetCrossView( wrapperMAPVIEWOBJECT pMapView, ROADNODE pCross );
	public static native int MEK_GetCurAdminInfo(ADMININFOEX abvOut_sAdminInfo);
	public static native int MEK_GetCurDFPos( int[] lon, int[] lat, int[] dwMatchType );
	/**
	 * The byte buffer comes with its size as a separate argument, so the caller allocates pStrBuff
	 * and keeps dStrBuffSize consistent with it.
	 */
	public static native int MEK_GetCurRoadName( byte[] pStrBuff, int dStrBuffSize, int eType );
	public static native int MEK_GetDestinations( wrapperROADINFO pRInfo );
	public static native int MEK_GetDeviceInfo( DEVICEINFO pDeviceInfo );
	public static native int MEK_GetEnvVar(LocEnvVar sEnvVar);
	public static native int MEK_GetEventPosition( EVENTPOS[] eventPos, int EventCount );
	public static native int MEK_GetFavorite( wrapperOFTENINFO pof, int dwSerial );
	public static native int MEK_GetFavoriteByTag( wrapperOFTENINFO pof, byte[] szTag );
	public static native int MEK_GetFavoriteObject( wrapperPOINTOBJECT pFavoriteMap );
	public static native int MEK_GetFavoriteStatus( FAVORITESTATUS pStatus );
	public static native int MEK_GetGuideArrow( wrapperGUIDEARROW pRoadNode, int lDir, int nRoutePosition, int lNum );
	public static native int MEK_GetGuidePost( wrapperGUIDEPOST pRoadNode );
	public static native int MEK_GetGuideRoadList( wrapperROADNODE pRoadNode );
	public static native String MEK_GetInstallCode(String key0, String seed0);
	public static native int MEK_GetLastError();
	public static native int MEK_GetLenovoWord(LENOVOCONDITION slc, int[] slwIndex, wrapperLWORD slwWord);
	public static native int MEK_GetLibMemSize();
	public static native int MEK_GetLineObject( wrapperLINEOBJECT pLineObject, int dwCount );
	public static native void MEK_GetMapInfo( MAPINFO sInfo );
	public static native int MEK_GetMapMatchState( int[] state );
	/**
	 * Both names are passed as immutable Java strings, so pResult is the only argument this call
	 * can write into.
	 */
	public static native int MEK_GetMatchInfo( short nCondition, String strTwinName, String strRelateName, int[] pResult );
	public static native void MEK_GetMatrixInfo( NAVIENGINETO3D m );
	public static native int MEK_GetMaxTrackNum( );
	public static native int MEK_GetMultPathStatisticInfo( PATHSTATISTICINFO pInfo );
	public static native int MEK_GetMultiPathObject( PATHOBJECTEX pPathObjectEx );
	/**
	 * The point array and nQty are passed separately, so the quantity comes from the caller.
	 */
	public static native int MEK_GetMultiPtSQ( MAPPOINT[] pPoi, int nQty );
	public static native int MEK_GetMultiRoutePlan( int nRoutePosition, ROADINFO[] pRouteArray );
	public static native int MEK_GetMultiWholeViewMap(wrapperMAPVIEWOBJECTEX pMapView, int i_Width, int i_Heigh);
	public static native int MEK_GetNaviDataStatus( );
	public static native int MEK_GetNaviSound( NAVISOUND sNaviSound, byte[] szSoundFormat, int dwCount );
	public static native int MEK_GetNavigateInfo( ROADNODE pRdNode, NAVISOUND pSoundNode, byte[] pOutNavigateInfo, int i_ArrayQty, int i_Language );
	public static native int MEK_GetNearByInfo( int Lon, int Lat, int Distance, MAPSEARCH sNearByInfo );
	public static native int MEK_GetNearPOI( int wgX, int wgY, POI pPOIInfo );
	public static native int MEK_GetParam( int eEleType );
	public static native int MEK_GetPathList( wrapperROADNODE pRoadNode );
	public static native int MEK_GetPathObject( wrapperPATHOBJECT pPathObject );
	public static native int MEK_GetPathStatisticInfo( PATHSTATISTICINFO pInfo, int nQty );
	public static native int MEK_GetPoint3DObject( wrapperPOINT3D pPoint3Dobj, int dwCount );
	public static native int MEK_GetPointObject( wrapperPOINTOBJECT pPointObject, int dwCount );
	public static native int MEK_GetPreMMSegs( byte[] ps );
	public static native int MEK_GetRegionBoundary( int[] p_nWGSLeftBound, int[] p_nWGSTopBound, int[] p_nWGSRightBound, int[] p_nWGSBottomBound );
	public static native int MEK_GetRegisterInfo( byte[] szOutType, int nTypeLen, byte[] szOutRegCode, int nRegCodeLen );
	public static native int MEK_GetRoute( ROUTE[] pRoutes );
	public static native int MEK_GetRoutePlan( int nPositionID, ROADINFO[] pRouteInfo, int dwCount );
	public static native int MEK_GetSearchFlag();
	/**
	 * pShapePnt is typed as Object[], so the compiler does not check what element types are stored
	 * in it.
	 */
	public static native int MEK_GetShapNodeInfo( wrapperLINEOBJECT pLineObj, int i_ArrayQty, Object[] pShapePnt );
	public static native int MEK_GetSubAdmin(int i_Code, wrapperADMININFO psSubAdmin);
	public static native int MEK_GetSumType(int j_PoiType, int[] o_SumType);
	public static native int MEK_GetTagObject( wrapperPOINTOBJECT pTagObject );
	public static native int MEK_GetTextByIndex( short[] indexbuf, int count, byte[] pBuf, int nTextSize );
	public static native int MEK_GetTrackInfo( String Path, TRACKDEPICT pTrackInfo );
	public static native int MEK_GetTrackObject( wrapperTRACKOBJECT pTrackObject );
	public static native int MEK_GetTrafficInfo( wrapperTRAFFICINFO pTrafficInfo);
	public static native int MEK_GetUserDataVersion( VERSIONDATA pVerData );
	public static native int MEK_GetVersion( String pPath, NAVIVERSION pVersion );
	public static native int MEK_GetWholeView( wrapperMAPVIEWOBJECT pMapView, int i_Width, int i_Height );
	public static native int MEK_GetWorldLineObject( wrapperBLOCKLINEOBJ_F pLineBlock );
	public static native int MEK_GetZoomObject( ZOOMOBJECT pZoomObject );
	public static native int MEK_GpsParameter( GPSPARAMETER GPSPara, short nOperation );
	/**
	 * This call takes an input point array with its quantity, two wrapper objects the native side
	 * can fill, and a MAPRECT.
	 */
	public static native int MEK_InitClipToLine( MAPPOINT[] pCipInWGSPnt, int i_vSrcQty, wrapperMAPPOINT pCipInWGSPntOut, wrapperIntegerBuffer pCipInWGSlPntOut, MAPRECT pCipToWGSRect );
	public static native int MEK_Initialize( String szAppRootPath, String szUserRootPath, String szRouteRootPath );
	public static native int MEK_IsDeviation( TRACKNAVIINFO pTrackNaviInfo );
	public static native int MEK_IsValidateUser( String szPIN, String szPUK, int gIMEI0, int gIMEI1, int gIMEI2, int gIMEI3 );
	public static native int MEK_IsValidateUserToC( String szPIN, String szPUK, int gIMEI0, int gIMEI1, int gIMEI2, int gIMEI3  );
	public static native int MEK_LineToLine( MAPPOINT[] pOldRoads, int nPntNum, MAPPOINT[] newRoads, int[] lNewRoadptCount, MAPRECT pMapRect );
	public static native int MEK_LoadGuideData( String pszFile );
	public static native int MEK_LoadNetGuideRoad( NETGUIDEDATA pGuideData ); 
	public static native int MEK_LoadTrack( String pLoadTrackOut,  int eTrackType ); 
	public static native int MEK_LocIDTest( EventContentEx pOutPosInfo ); 
	public static native void MEK_MoveMap( int xOffset, int yOffset, int nMapMode );  
	public static native int MEK_ParseHTMLLocationResponse( byte[] pbbvResponseInfo, int i_bvDataQty, wrapperEventContentEx pOutPosInfo );
	public static native int MEK_ReadCurrPos( int[] pX, int[] pY, int[] dwOffset );
	/**
	 * This call and MEK_ReadUnicodeStringFromFile take no arguments and differ only in return
	 * type: raw bytes here, a Java String on the next line.
	 */
	public static native byte[] MEK_ReadUnicodeStreamFromFile();
	public static native String MEK_ReadUnicodeStringFromFile();
	public static native int MEK_Register(String szPassword);
	/**
	 * MEK_Release and MEK_Release2 are separate native symbols with identical empty signatures.
	 */
	public static native void MEK_Release( );
	public static native void MEK_Release2();
	public static native int MEK_ResetParam( );  
	public static native int MEK_ResetRoutePlan( );
	public static native int MEK_SaveFavorite( int eType );
	public static native int MEK_SaveGuideData( String pszFile, int dwRouteNo );  
	public static native int MEK_SaveParam( );
	/**
	 * MEK_SearchPOI is overloaded, and Java selects the version by argument type: this one takes a
	 * SEARCHCONDITION and returns int, the next takes a wrapperPOI and returns nothing. Under
	 * default JNI naming, overloaded natives need symbols that carry the mangled argument
	 * signature.
	 */
	public static native int MEK_SearchPOI( SEARCHCONDITION pCondition ); 
	public static native void MEK_SearchPOI( wrapperPOI pPOIGrp );
	public static native void MEK_Set3DMapInfo( int i_Rad, int i_Mode );
	public static native int MEK_SetAreaDataStatus( int i_code, int i_instate );  
	public static native int MEK_SetColorIndex( String file, short index );
	public static native int MEK_SetCurAdmin(int nIn_Admin);
	public static native int MEK_SetDefaultColor( short nType, short nIndex );  
	public static native int MEK_SetFavoritePath( String szPath );   
	public static native int MEK_SetGpsTime( TIMEINFO pTime );
	/**
	 * The heading is the only double argument among these entry points.
	 */
	public static native int MEK_SetHeading( double i_Angel, int i_Mode );
	public static native void MEK_SetMapMatchState( int i_State );
	public static native int MEK_SetMaxFavoriteNum(int plas_Number, short p_Type);
	public static native int MEK_SetMaxTrackNum( int nMax ); 
	public static native int MEK_SetParam( int eEleType, int len );   
	public static native int MEK_SetSearchFlag( int i_Flag );
	public static native int MEK_SetTrackShow( String File, int bShow );  
	/**
	 * The event array and EventCount are passed separately; the same applies to
	 * MEK_SetWGTrafficEvent below.
	 */
	public static native int MEK_SetTrafficEvent( EventContentEx[] eventPos, int EventCount );
	public static native int MEK_SetWGTrafficEvent( TMCWGSIGNAL[] eventPos, int EventCount );
	public static native int MEK_SetYawParam( YAWPARAM pYawParam );
	public static native int MEK_Simulating( );  
	public static native int MEK_StartSimulate( );  
	public static native int MEK_StartTrackNavi( int nPntQty );  
	public static native int MEK_StartTrackReplay( String File );  
	public static native int MEK_StopTrackNavi( );
	public static native int MEK_TmcCityInfo( wrapperTMCCITYINFO pResult );
	public static native int MEK_TmcSelectCityDir( int cityCode );
	public static native int MEK_TrackReName( String pszOldName, String pszNewName );  
	public static native int MEK_TrackReplaying( );   
	public static native int MEK_TrafficFinal( );
	/**
	 * The three int arrays are the arguments this call can write back into; eCoordSystem and
	 * lCorrectLevel are passed by value.
	 */
	public static native int MEK_TransfTo3dWor( int eCoordSystem, int lCorrectLevel, int[] vp3dWor, int[] lMapCenterWGSPntX, int[] lMapCenterWGSPntY );  
	/**
	 * dwSrcLen is an array and so can be written by the native side, while dwDstLen is a plain int
	 * passed by value.
	 */
	public static native int MEK_UnCompress( byte[] pSrc, int[] dwSrcLen, byte[] pDst, int dwDstLen );  
	public static native int MEK_UnloadTrack( String File );  
	public static native int MEK_VersionCheckEx( byte[] pBuff );
	/**
	 * The two input arrays and the two output arrays are separate objects, so the native side can
	 * write into lons_out and lats_out without touching the inputs.
	 */
	public static native void MEK_WGSToGD(int map, int[] longs, int[] lats, int[] lons_out, int[] lats_out);
	public static native int MEK_WriteCurrPos( int x, int y, int dwOffset );
	/**
	 * The caller allocates the int[] buffer that the native side can draw into.
	 */
	public static native int UI_DrawMap( int[] buffer, int dwExpand);
	public static native void UI_DrawPolyLine( );
	public static native int UI_Initialize( int screenWidth, int screenHeight);
	/**
	 * Both wrapper arguments are mutable containers that this call can fill.
	 */
	public static native int UI_LoadGDConfig(String strRootPath, wrapperIntegerBuffer pId, wrapperwrapperByteBuffer pResPath);
	public static native int UI_PreDrawMap();
	public static native void UI_Release( );
	public static native void UI_SetScreenSize(int x,int y);

    /**
     * These five lifecycle entry points take no surface object; any rendering context they use
     * must already exist on the native side.
     */
    public static native int nativeInit();
    public static native void nativeResize(int w, int h);
    public static native void nativeRender();
    public static native void nativeDone();
    public static native void nativePause();

    /**
     * The names match GLSurfaceView.Renderer callbacks, but this class implements no interface, so
     * these are plain static natives that must be called explicitly.
     */
    public static native void onSurfaceCreated();
    public static native void onSurfaceChanged(int level, int z);
    public static native void onDrawFrame();

	/**
	 * The only use of the imported android.view.Surface. The surface object is handed to native
	 * code, which can use it as a drawing target.
	 */
	public static native int onRenderCreated(Surface sface);
	public static native int onRenderChanged(int x, int y);
	public static native int onRenderDestroyed();
	
	public static native int onRenderBegin();
	public static native int onRenderEnd();
	
	/**
	 * Both key and result are Java strings, so the native side has to build a new string object to
	 * return.
	 */
	public static native String getString(String key);
	
	//GL接口
	/**
	 * 设置资源数据
	 * @param resId	资源id，可参考{@link Resource}
	 * @param data	资源数据
	 * @param width 宽
	 * @param height 高
	 */
	public static native int setTextureData(byte[] data, int width, int height, int resId);
	
    /**
     * 转换经纬度
     * @param az 0:xy转经纬度   1:经纬度转xy
     * @param objmapdatum 角度单位的莫卡托转经纬度。
     * @param long_in xy转经纬度(Gauss)坐标X，或者经纬度转xy（度）单位经度
     * @param lati_in xy转经纬度(Gauss)坐标Y，或者经纬度转xy（度）单位纬度
     * @param long_out xy转经纬度经度（度）；或者经纬度转xy(高精度)经度
     * @param lati_out xy转经纬度纬度（度）；或者经纬度转xy(高精度)纬度
     * @return 加解密状态
     */
    public static native int wgtochina_lb(int az, int objmapdatum, int long_in, int lati_in, int long_out, int lati_out, int[] xout, int[] yout);
}

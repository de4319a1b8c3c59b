/*
 * Stores favourites, search history, and a home point and a company point. Favourites and history
 * are handed to a PoiController. Home and company are each cached in a field and kept as a
 * serialized object file in the app data directory. Construction moves any home.dat or company.dat
 * found under App.NAVIDATA into the data directory and deletes it from the old place.
 */
package com.autonavi.xmgd.navigator.toc;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.poi.FavoritePOI;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

import java.io.File;
import java.util.ArrayList;

/**
 *  收藏夹、历史记录以及家和公司地址的存取
 * 
 */
public final class PoiStore {
    private static String homeFileName="home.dat";
    /**
     * The path is built once, when the class loads, by joining the data directory string and the
     * file name with no separator added.
     */
    private static String homeFilePath=AppConfig.getDataDir()+homeFileName;
    private static String companyFileName="company.dat";
    private static String companyFilePath=AppConfig.getDataDir()+companyFileName;
    private PoiController poiController = new PoiController();
    /**
     * This field is replaced by a fresh read on every addHistory call.
     */
    private ArrayList historyList = new ArrayList();
    private POI homePoi = null;
    private POI companyPoi = null;
    
    public PoiStore() {
    File  file = new File(App.NAVIDATA+homeFileName);
        if (file.exists()) {
            Tool.copyFile(file.getAbsolutePath(),homeFilePath);
            file.delete();
        }
        file = new File(App.NAVIDATA+companyFileName);
        if (file.exists()) {
            Tool.copyFile(file.getAbsolutePath(),companyFilePath);
            file.delete();
        }
    }

    public final int addFavorite(POI poi) {
        FavoritePOI favorite = FavoritePOI.POItoFavoritePOI(poi);
        return poiController.saveToLocateFavorite(favorite);
    }
    
    public final int addFavorites(ArrayList pois) {
        return poiController.saveToLocateFavorite(pois);
    }

    public final POI getFavorite(int index,int number) {        
        return poiController.getPoi(index,number);
    }

    public final boolean clearFavorites() {
        return poiController.removeAllLocateFavorite();
    }
    
    public final boolean removeFavorite(int favoriteindex) {
        return poiController.removeFromLocateFavorite(favoriteindex); 
    }

    public final boolean removeFavorite(FavoritePOI poi) {
        return poiController.removeFromLocateFavorite(poi); 
    }

    public final boolean editFavorite(FavoritePOI oldPoi, FavoritePOI newPoi) {
        return poiController.editLocateFavorite(oldPoi, newPoi);
    }

    /**
     * Before saving, this reads the stored history. If it holds 50 or more entries, an entry
     * matching the new point by isSame is removed; if none matches, the entry at index 49 is
     * removed instead. With fewer than 50 entries, or when the read returns null, the point is
     * saved with no removal. Example: 50 entries with no match lose index 49, then the new point
     * is saved.
     */
    public final int addHistory(POI poi) {
        historyList=poiController.readLocateHistory();
        FavoritePOI thisPOI = FavoritePOI.POItoFavoritePOI(poi);

        if (historyList != null) {
            final int historyCount = historyList.size();
            if (historyCount >= 50) {
                boolean sameHisExist = false;
                for (int i = 0; i < historyCount; i++) {
                    FavoritePOI templPOI = (FavoritePOI) historyList.get(i);
                    sameHisExist = templPOI.isSame(thisPOI);
                    if (sameHisExist) {
                        // Removal goes through removeHistory(POI), which converts the point to a
                        // FavoritePOI again.
                        removeHistory(thisPOI);
                        break;
                    }
                }

                if (!sameHisExist){
                    removeHistory(49);
                }
            }
        }
        return poiController.saveToLocateHistory(thisPOI);
    }
    
    public final int saveHistory(ArrayList pois) {
        return poiController.saveToLocateHistory(pois);
    }
    
    public final boolean clearHistory() {
        return poiController.removeAllLocateHistory();
    }
    
    public final boolean removeHistory(int historyindex) {
        return poiController.removeFromLocateHistory(historyindex); 
    }
    
    public final POI getHome(){
        // The file is read only while the cache is null. If the read yields null, the next call
        // reads the file again.
        if (this.homePoi == null)
        	this.homePoi = (POI) Tool.readObjectFile(homeFilePath);
        return this.homePoi;
    }

    public final boolean removeHistory(POI poi) {
    	FavoritePOI newPoi = FavoritePOI.POItoFavoritePOI(poi);
        return poiController.removeFromLocateHistory(newPoi);    	
    }
    
    public final POI getCompany(){
        if (this.companyPoi == null)
        	this.companyPoi = (POI) Tool.readObjectFile(companyFilePath);
        return this.companyPoi;
    }

    /**
     * A null home changes nothing and returns false. Otherwise the cache is replaced with the
     * result of POI.myClone, that value is written to the home file, and true is returned.
     */
    public final boolean setHome(POI home) {
    	boolean homeValid = false;
        if (home != null) {
    		this.homePoi = (POI) POI.myClone(home);
        	Tool.writeObjectFile(homeFilePath, this.homePoi,false);
        	homeValid = true;
    	}
    	
    	return homeValid;
    }
    
    public final boolean setCompany(POI company) {
    	boolean companyValid = false;
        // The same steps as setHome apply here, using the company cache and the company file.
        if (company != null) {
    		this.companyPoi = (POI) POI.myClone(company);
    		Tool.writeObjectFile(companyFilePath, this.companyPoi,false);
    		companyValid = true;
    	}
    	
    	return companyValid;
    } 
}

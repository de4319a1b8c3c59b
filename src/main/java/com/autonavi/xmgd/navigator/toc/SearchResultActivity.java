/*
 * Shows the POI results of a search, runs the search its stored parameters ask for, and lets the
 * user sort the list or open one entry. onCreate reads those parameters from SearchManager's city
 * bundle on first entry, or from the detail bundle that saveState writes before PoiDetail opens.
 * It then binds a POIExpandableListAdapter and a GDPageableListView to the result array held by
 * SearchManager. Local searches report back through the IProgressListener callbacks, and online
 * searches (type 3) report through dataLoaded from the shared NetPoiDataLoaderHandler. The isFirst
 * flag limits searching to the first entry, and unregisterListeners detaches the screen from the
 * shared loader and SearchManager before it goes away.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDExpandableListAdapter;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.controls.POIExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.IProgressListener;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDPageableListView;
import com.autonavi.xmgd.networkapp.IDataLoaderHandler.IDataLoadedCallback;
import com.autonavi.xmgd.networkapp.NetPoiDataLoaderHandler;
import com.meltadex.mek.POI;

import java.util.ArrayList;

public class SearchResultActivity extends GDActivity implements GDExpandableListAdapter.onClickForDetail, IProgressListener, IDataLoadedCallback
{
	// 搜索类型：0关键字，1地址，2十字路口，3关键字在线
	private int searchType = 0;
	/**
	 * When true, onCreate runs the around search, and refreshResults still sorts by car distance
	 * while sortType is -1.
	 */
	private boolean isAroundSearch = false;
	/**
	 * As the code uses it, -1 hides both sort controls, 0 sorts with sortByDistance and 1 sorts
	 * with sortByCarDistance in refreshResults.
	 */
	int sortType = 0;//排序类型：0名称，1距离
	/**
	 * Restored from SearchManager in onCreate and clamped to the list's group count before it is
	 * applied.
	 */
	private int selectedIndex = 0;
	/**
	 * Stops a repeated back press from detaching and starting the previous screen a second time.
	 */
	private boolean exiting = false;
	/**
	 * Set when a request starts and cleared in onFinish and dataLoaded; restartSearch does nothing
	 * while it is true, and saveState stores it.
	 */
	private boolean isSearching = false;	
	
	private TextView countView;
	Button sortNameButton;
	Button sortDisButton;
	
	private String keyWord = "";
	
	private Button netSearchButton;	
	
	/**
	 * Saved by saveState as false, so coming back from PoiDetail does not run the search again.
	 */
	private boolean isFirst = true;
	/**
	 * Read only from the city bundle and never saved, so it is null when onCreate restores from
	 * the detail bundle.
	 */
	private AroundItemInfo aroundClassInfo = null;
	/**
	 * Shared instance obtained in onCreate; it stays null when onCreate returns early.
	 */
	NetPoiDataLoaderHandler dataLoader;
	GDPageableListView listView;
	POIExpandableListAdapter poiAdapter;
	private int adminCode;
	
	
	ArrayList resultList = new ArrayList();
	
    /**
     * Starts an online search from nothing. It clears SearchManager's results and selection,
     * switches to type 3, hides sorting and the net button, then has the pageable list load the
     * first page. Requires adminCode > 0, and isSearching blocks overlapping requests until
     * dataLoaded clears it.
     */
    final void restartSearch()
    {
    	if (adminCode <= 0) {
    		App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_nomapdata);
		}
    	else {
    		if(!isSearching)
    		{
    			isSearching = true;

	    		SearchManager.getInstance().setSelectedIndex(0);
	    		SearchManager.getInstance().setPois(null);
				searchType = 3;
	    	
	    		// -1 hides the sort controls; in action-bar mode invalidateOptionsMenu makes
	    		// onPrepareOptionsMenu hide the two menu items.
	    		sortType = -1;
	    		
	    		if(!AppConfig.useActionBar){
	    			sortNameButton.setVisibility(View.GONE);
	    			sortDisButton.setVisibility(View.GONE);
	    		}
	    		else {
	    			invalidateOptionsMenu();
	    		}
	    		
	    		//隐藏按钮
	    		netSearchButton.setVisibility(View.GONE);
	    		
	    		updateCountDisplay();
	            // 状态点
	    		listView.setIsNeedLoading(true);
	    		
	    	    // The admin code is passed to the loader as text.
	    	    dataLoader.setSearchParm(keyWord, String.valueOf(adminCode), 0);
				    
	    		// Old rows are dropped from the adapter and the loader before startSearch, so the
	    		// first page fills an empty list.
	    		poiAdapter.setPoiArray(null);
	    		poiAdapter.notifyDataSetChanged();
	    		dataLoader.removeAll();
	    	    listView.startSearch();
    		}
    	}
    }
	/**
	 * Chooses the sort by sortType: 0 uses sortByDistance, 1 uses sortByCarDistance, and -1 sorts
	 * by car distance only for an around search. Any other case keeps the delivered order. It then
	 * rebinds the adapter to SearchManager's array and scrolls to the top.
	 */
	final void refreshResults()
	{
		updateCountDisplay();
		
        if(SearchManager.getInstance().getPoiCount() > 0)
        {
            // Once results exist, the net-search button switches to the text_notmatchresult label.
            netSearchButton.setText(R.string.text_notmatchresult);    
        }      
    	
    	// 排序
        if(sortType == 0)
        {
        	SearchManager.getInstance().sortByDistance(SearchManager.getInstance().getPois());
        }
        else if(sortType == 1)
        {
        	SearchManager.getInstance().sortByCarDistance(SearchManager.getInstance().getPois());
        }
        else if(sortType == -1 && isAroundSearch){
        	SearchManager.getInstance().sortByCarDistance(SearchManager.getInstance().getPois());
        }
		
		poiAdapter.setPoiArray(SearchManager.getInstance().getPois());
		poiAdapter.notifyDataSetChanged();
		
		listView.setSelection(0);
	}
	
	/**
	 * Shows the total as the subtitle "(n)" in action-bar mode, or as n framed by the
	 * text_numtotal and text_numunit strings.
	 */
	private void updateCountDisplay() {
		if (AppConfig.useActionBar) {
			getActionBar().setSubtitle("(" + 
					SearchManager.getInstance().getPoiCount() + ")");
		}
		else {
			countView.setText(new StringBuilder(String.valueOf(Tool.getString(this, com.autonavi.xmgd.navigator.toc.R.string.text_numtotal))).append(
			SearchManager.getInstance().getPoiCount())
			.append(Tool.getString(this, com.autonavi.xmgd.navigator.toc.R.string.text_numunit)).toString());
			
		}
	}

	/**
	 * Writes the search settings into SearchManager's detail bundle. Because onCreate prefers that
	 * bundle over the city bundle, the screen is rebuilt with the same type, keyword and sort, and
	 * with isFirst false, so it does not search again.
	 */
	private void saveState() {
		try {
			Bundle	b = new Bundle();
			b.putInt("sortType", sortType);
			b.putBoolean("mIsSearching", isSearching);
			b.putInt("mSearchType", searchType);
			b.putBoolean("isFirst", isFirst);
			b.putInt("mAdmincode", adminCode);
			b.putBoolean("mIsAroundSearch", isAroundSearch);
			b.putString("mKeyWord", keyWord);
			SearchManager.getInstance().setDetailBundle(b);	
		} catch (Exception e) {
		}	
	}

    /**
     * Called from finish, from the back key and from onDestroy, so it can run more than once per
     * screen.
     */
    public final void unregisterListeners()
	{
		// Nothing was registered when onCreate returned early.
		if (dataLoader == null) {
			return;
		}
		dataLoader.removeObserver(listView);
		dataLoader.removeObserver(this);

        SearchManager.getInstance().setProgressListener(null);
		poiAdapter.setDetailListener(null);
	}
    
    @Override
    public void dataLoaded(ArrayList arr, boolean isAppend, String errMsg)
    {
    	// An empty or null list stores null, not an empty array.
    	if(arr != null && arr.size() > 0)
    	{
    		SearchManager.getInstance().setPois((POI[]) arr.toArray(new POI[arr.size()]));
    	}
    	else
    	{
    		SearchManager.getInstance().setPois(null);
    	}
    	
    	isSearching = false;
    	
    	// A zero maximum with loaded items falls back to the loaded count, e.g. 20 loaded with max
    	// 0 shows "20/20".
    	int maxC = dataLoader.getMaxItems();
		int curC = dataLoader.getCurItems();
		
		if (maxC == 0 && curC > 0) {
			maxC = curC;
		}
		if (AppConfig.useActionBar) {
			getActionBar().setSubtitle("(" + 
					curC + "/" + maxC + ")");
		}
		else {
			countView.setText(new StringBuilder(String.valueOf(curC)).append("/").append(maxC).toString());
		}
		
		// With no total on an appended load, only a toast appears and the adapter keeps its
		// current rows.
		if (maxC == 0 && isAppend) {
			App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.toast_nodata);
		} else {
			poiAdapter.setPoiArray(SearchManager.getInstance().getPois());
			poiAdapter.notifyDataSetChanged();
		}
    }

    /**
     * Detaches before finishing, so the shared loader and SearchManager no longer call into this
     * screen.
     */
    @Override
    public void finish()
    {
    	unregisterListeners();
    	super.finish();
    }
    
    /**
     * Saves state first so the detail bundle is ready when this screen is rebuilt. It then records
     * the chosen POI and index, pushes a bundle holding the POI and operator list for PoiDetail,
     * and records PoiDetail on HistoryStack before starting it. The index must lie within
     * getPois().
     */
    @Override
    public void onClick(int index)
    {
    	saveState();
    	
    	
    	POI selectedPOI = SearchManager.getInstance().getPois()[index];    
    	SearchManager.getInstance().setSelectedPoi(selectedPOI);
		SearchManager.getInstance().setSelectedIndex(index);
        
        Bundle bundle = new Bundle();
        bundle.putSerializable("poi", selectedPOI);
		bundle.putSerializable("IPoiOperator", poiAdapter.getPoiOperatorList());
		SearchManager.getInstance().pushBundle(bundle);
		
		// 转向查询结果详细信息界面
		Intent searchDetailIntent = new Intent(this, PoiDetail.class);
		HistoryStack.getObject().push(PoiDetail.class.getName());
		startActivity(searchDetailIntent);
		
		finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

    	// Returning here leaves dataLoader null, which unregisterListeners checks for.
    	if (App.instance == null) 
    	{
			return;
		}  
    	if (AppConfig.useActionBar) {
			setTheme(android.R.style.Theme_Holo);
		}
    	setContentView(R.layout.searchresultactivity_extitle);
    	
		// A saved detail bundle takes precedence; only a fresh entry reads the city bundle and
		// calls InitParam.
		Bundle bundle = SearchManager.getInstance().getDetailBundle();
		
		if (bundle == null) {
			GDPageableListView.InitParam();	
			Bundle b = SearchManager.getInstance().getCityBundle();
			
			searchType = b.getInt("mSearchType");
			keyWord = b.getString("mKeyWord");
			adminCode = b.getInt("mAdmincode");
			aroundClassInfo = (AroundItemInfo) b.getSerializable("mAroundClassInfo");
			isAroundSearch = b.getBoolean("mIsAroundSearch");
			
			// Around and online searches start with the sort controls hidden.
			if(isAroundSearch || searchType == 3)
			{
				sortType = -1;
			}
		}
		else {
			sortType = bundle.getInt("sortType");
			isSearching = bundle.getBoolean("mIsSearching");
			searchType = bundle.getInt("mSearchType");
			isFirst = bundle.getBoolean("isFirst");
			adminCode = bundle.getInt("mAdmincode");
			isAroundSearch = bundle.getBoolean("mIsAroundSearch");
			keyWord = bundle.getString("mKeyWord");
		}
		
		// This screen registers first and the list registers later, after it has its adapter.
		dataLoader = NetPoiDataLoaderHandler.getInstance(7001);
		dataLoader.registerObserver(this);	
		
    	if (AppConfig.useActionBar) {
    		ActionBar actionbar = getActionBar();
    		actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | 
    				ActionBar.DISPLAY_SHOW_TITLE);
    		actionbar.setTitle(R.string.title_name_searchresult);
    		actionbar.setBackgroundDrawable(this.getResources().
    				getDrawable(R.drawable.actionbar_background));
    		if (AppConfig.sdkVersion >= 14) {//API 14
    			actionbar.setSplitBackgroundDrawable(this.getResources().
        				getDrawable(R.drawable.actionbar_background));
    		}
    		// Shows "current/server total", e.g. 15 POIs with server max 0 or 10 gives "(15/15)",
    		// and with max 40 gives "(15/40)".
    		if (searchType == 3) {//在线搜索显示分页总数
    			if (SearchManager.getInstance().getPois() != null) {
    				int count = SearchManager.getInstance().getPois().length;//当前结果数
    				int allCount = dataLoader.getMaxItems();//查询服务器当前数据最大总数
    				if (allCount == 0 || allCount < count) {//本地总数大于服务器总数
    					actionbar.setSubtitle("(" + 
    							count + "/" + count + ")");
					} else {
						actionbar.setSubtitle("(" + 
								count + "/" + allCount + ")");
					}
    			} else {
    				actionbar.setSubtitle("(0/0)");//无结果时显示0/0
				}
    		} else {
				actionbar.setSubtitle("(" + SearchManager.getInstance().
						getPoiCount() + ")");
			}
    	}
    	
		if (!AppConfig.useActionBar) {
			sortNameButton = (Button)findViewById(R.id.searchresultactivity_sortname_extitle);
			sortNameButton.setOnClickListener(new ShowListButtonListener(this));
			
			sortDisButton = (Button)findViewById(R.id.searchresultactivity_sortdis_extitle);
			sortDisButton.setOnClickListener(new HideListButtonListener(this));
			
			// 关闭按钮
	        findViewById(R.id.searchresultactivity_title_right_extitle).setOnClickListener(new BackKeyClickListener(this));
	        
	        // 设置顶部居中左边文字背景
	        countView = (TextView)findViewById(R.id.searchresultactivity_title_left_extitle);
	        countView.setBackgroundDrawable(new BitmapDrawable(Tool.loadImage(this, R.drawable.search_num)));
	        countView.setVisibility(View.VISIBLE);
	        
	        // 在线搜索显示分页总数
			if (searchType == 3) {
				if (SearchManager.getInstance().getPois() != null) {
					int count = SearchManager.getInstance().getPois().length;//当前结果数
					int allCount = dataLoader.getMaxItems();//查询服务器当前数据最大总数
					if (allCount == 0 || allCount < count) {//本地总数大于服务器总数
						countView.setText(count+ "/" + count);
					} else {
						countView.setText(count + "/" + allCount);
					}
				} else {
					countView.setText("0/0");//无结果时显示0/0
				}
			} else {
				
				countView.setText(new StringBuilder(String.valueOf(Tool.getString(this, com.autonavi.xmgd.navigator.toc.R.string.text_numtotal))).append(
						SearchManager.getInstance().getPoiCount())
						.append(Tool.getString(this, com.autonavi.xmgd.navigator.toc.R.string.text_numunit)).toString());	
			}
		}
		
        // 设置搜索结果列表
		poiAdapter = new POIExpandableListAdapter();
		poiAdapter.setActivityName(this.getClass().getName());
		poiAdapter.setContext(this);
        poiAdapter.setPoiArray(SearchManager.getInstance().getPois());
        poiAdapter.setIsExpandableChild(false);
        poiAdapter.setDetailListener(this);
        
        listView = (GDPageableListView) findViewById(R.id.searchresultactivity_list_extitle);
        listView.setDataLoaderHandler(dataLoader);
        listView.setIsShowIndicatorBounds(false);	//不显示边角线
        
        listView.setAdapter(poiAdapter);
        listView.setFastScrollEnabled(true);        
        // Clamps the restored index, e.g. index 8 with 5 groups selects group 4.
        int groupCount = poiAdapter.getGroupCount();	//得到群组数量
        selectedIndex = SearchManager.getInstance().getSelectedIndex();
        listView.setSelection(selectedIndex >= groupCount? groupCount - 1 : selectedIndex);
        
		dataLoader.registerObserver(listView);	
		listView.setOnGroupClickListener(new SetDestGroupClickListener(this));
		
	    netSearchButton = (Button)findViewById(R.id.btn_searchByNet_extitle);
	    if(SearchManager.getInstance().getPoiCount() > 0)
	    {
	    	netSearchButton.setText(R.string.text_notmatchresult);    
	    }
		netSearchButton.setOnClickListener(new ReloadClickListener(this));
		
		// Page loading is enabled only for an online search that is not an around search.
		if (!isAroundSearch && searchType == 3) {
	        listView.setIsNeedLoading(true);
		}
		else {
			listView.setIsNeedLoading(false);
		}
		
		// 周边搜索，在线搜索，隐藏“网络周边搜索按钮”
		if (isAroundSearch || searchType == 3) {
			netSearchButton.setVisibility(View.GONE);
		}
		// sortType 0 shows only the name button and 1 shows only the distance button.
		if (!AppConfig.useActionBar) {
			if(sortType == -1)
			{
				sortNameButton.setVisibility(View.GONE);
				sortDisButton.setVisibility(View.GONE);
			}
			else if(sortType == 0)
			{
				sortNameButton.setVisibility(View.VISIBLE);
				sortDisButton.setVisibility(View.GONE);
			}
			else if(sortType == 1)
			{
				sortNameButton.setVisibility(View.GONE);
				sortDisButton.setVisibility(View.VISIBLE);
			}
		}
		
        // Registered before any request below, so a local search's onFinish reaches this screen.
        SearchManager.getInstance().setProgressListener(this);
        
        // 如果该变量为true则只有首次进来时才请求搜索，否则是从子activity退回不请求搜索
        if(isFirst)
        {
        	// Cleared before searching, so any state saved from now on records that the search has
        	// already run.
        	isFirst = false;
        	
        	if(isAroundSearch)
        	{
        		if (adminCode <= 0) {
    				App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_nomapdata);
    			}
        		else {
	        		// getMapCenter fills this coordinate with the current map centre.
	        		GaoCoordinate coord = new GaoCoordinate(0, 0);
	        		MapObject.getObject().getMapCenter(coord);
	        		
	        		if(aroundClassInfo != null)
	        		{
	        			if(!aroundClassInfo.enabled)
	        			{
			        		// A false return leads only to the text_searching toast, with no wait
			        		// dialog.
			        		if (SearchManager.getInstance().requestSearchAround(coord, aroundClassInfo.type, 10000, false)) {
			        	        // The isSearching check keeps the wait dialog from being shown
			        	        // twice.
			        	        if (!isSearching) {
			        	        	isSearching = true;
			        	        	
			        		    	showDialog(DIALOG_WAIT_ID);
			        	        }
			        	    } else {
			                	App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_searching);
			        	    }	
        				}
	        			else
	        			{
	        				// Classes with their own plugin bypass SearchManager and deliver
	        				// results through PoiDataCallback; the plugin searches the box of about
	        				// 10 km (0.1 degree) around the map centre.
	        				int box = 100000;
	        				aroundClassInfo.plugin.requestPoiData(coord.getLatitude() - box, coord.getLongitude() - box,
	        						coord.getLatitude() + box, coord.getLongitude() + box, new PoiDataCallback(this));
	        			}
	        		}	
    			}
        	}
    		//关键字
    		else if(searchType == 0)
    		{
				if (adminCode <= 0) {
					App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_nomapdata);
				}
				else {

					SearchManager.getInstance().setSelectedIndex(0);
					// With system language 1 the keyword goes to requestKeywordSearch as typed;
					// otherwise it is converted with Tool.ToSBC and sent to searchByMixed.
					if(App.getApp().getSystemLanguage() == 1)
					{
						String text = keyWord;						
						
						if (SearchManager.getInstance().requestKeywordSearch(text)) {
							if (!isSearching) {
								isSearching = true;
								showDialog(DIALOG_WAIT_ID);
							}
						} else {
							App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_searching);
						}
					}
					else
					{
						String inputText = keyWord;
						inputText = Tool.ToSBC(inputText);
						String text = inputText;
						
						if (SearchManager.getInstance().searchByMixed(text)) 
						{
	
							if (!isSearching) 
							{
								isSearching = true;
								showDialog(DIALOG_WAIT_ID);
							}
						} 
						else {
							App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_searching);
						}
					}
				}
			} 
			//地址
			else if(searchType == 1)
			{
				if (adminCode <= 0) {
					App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_nomapdata);
				}
				else {
					SearchManager.getInstance().setSelectedIndex(0);
					// Both branches call requestAddressSearch; they differ only in the ToSBC
					// conversion.
					if(App.getApp().getSystemLanguage() == 1)
					{
						String text = keyWord;
						
						if (SearchManager.getInstance().requestAddressSearch(text)) {
							if (!isSearching) {
								isSearching = true;
								showDialog(DIALOG_WAIT_ID);
							}
						} else {
							App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_searching);
						}
					}
					else
					{
						String inputText = keyWord;
						inputText = Tool.ToSBC(inputText);
						String text = inputText;
						
						if (SearchManager.getInstance().requestAddressSearch(text)) {
							if (!isSearching) {
								isSearching = true;
								showDialog(DIALOG_WAIT_ID);
							}
						} 
						else {
							App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_searching);
						}
					}
				}
			} 
			//十字路口
			else if(searchType == 2)
			{
				if (adminCode <= 0) {
					App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_nomapdata);
				}
				else {
					SearchManager.getInstance().setSelectedIndex(0);
					// Both branches call requestCrossSearch; they differ only in the ToSBC
					// conversion.
					if(App.getApp().getSystemLanguage() == 1)
					{
						String text = keyWord;
						
						if (SearchManager.getInstance().requestCrossSearch(text)) {
							if (!isSearching) {
								isSearching = true;
								showDialog(DIALOG_WAIT_ID);
							}
						} else {
							App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_searching);
						}
					}
					else
					{
						String inputText = keyWord;
						inputText = Tool.ToSBC(inputText);
						String text = inputText;
						
						if (SearchManager.getInstance().requestCrossSearch(text)) {
							if (!isSearching) {
								isSearching = true;
								showDialog(DIALOG_WAIT_ID);
							}
						} 
						else {
							App.getApp().showToast(com.autonavi.xmgd.navigator.toc.R.string.text_searching);
						}
					}
	        	}
			
			//关键字在线
			} else if (searchType == 3) {
				// The online search takes its own path through the pageable loader, with no wait
				// dialog.
				restartSearch();
			}
        }
	    
    }
    
    /**
     * Built once by onCreateDialog and dismissed through dismissDialog in onFinish.
     */
    private Dialog progressDialog;
    //显示等待
    protected static final int DIALOG_WAIT_ID = 1;
    //显示点击在线搜索
    protected static final int DIALOG_SELECT_NETSEARCH = 2;

    /**
     * Builds the two managed dialogs. The wait dialog cannot be cancelled, so it stays up until
     * onFinish dismisses it. The net-search dialog's positive button goes to
     * IgnoreDialogClickListener. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch(id)
        {
        case DIALOG_WAIT_ID:
        	
        	progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progress_dlg);
            ((TextView)progressDialog.findViewById(R.id.message)).setText(R.string.dialog_message_searching);
            progressDialog.setCancelable(false);
            dialog = progressDialog;
            break;
            
        case DIALOG_SELECT_NETSEARCH:
            
        	dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.dialog_select_netsearch)
                    .setNegativeButton(R.string.alert_dialog_no, null)
                    .setPositiveButton(R.string.alert_dialog_yes, new IgnoreDialogClickListener(this))
                    .create();
        	
        	break;
        }
        
        return dialog;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
    	boolean result = false;	
        
        // On the first back press this detaches, starts the activity named on top of HistoryStack
        // and finishes. An empty name shows a long toast and an unknown class is printed, and both
        // cases still finish this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !exiting) {
        	exiting = true;
        	unregisterListeners();
        	
        	try {
				String backActivityName = (String)HistoryStack.getObject().getBackActivityName();
				if(backActivityName == null || backActivityName.length() == 0)
				{
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
				}
				else{
					startActivity(new Intent(this, Class.forName(backActivityName)));
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
        	finish();
            result = true;
        } else {
        	// Every other key, and any back press after the first, goes to the default handling.
        	result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }	
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
    {
        // Also copies the search settings to SearchManager, which outlives this screen.
        super.onSaveInstanceState(outState);
        saveState();
    }
	
	@Override  
    public Object onRetainNonConfigurationInstance()   
    {  
        // Saves to the detail bundle so the rebuilt screen restores its settings instead of
        // searching again.
        saveState();
        
        return super.onRetainNonConfigurationInstance();  
    }

	@Override
	public void onWillStart() {
	}
	
	/**
	 * Handles the end of a local search: clears isSearching, removes the list footer and closes
	 * the wait dialog. Any result that is not a POI[] counts as no results. A non-empty array goes
	 * through refreshResults; otherwise the count is updated and the list is emptied.
	 */
	@Override
	public void onFinish(Object o) {
		isSearching = false;
		listView.removeFooterView();
		dismissDialog(DIALOG_WAIT_ID);
		
		if(o instanceof POI[])
		{
			SearchManager.getInstance().setPois((POI[])o);
		}
		else
		{
			SearchManager.getInstance().setPois(null);
		}
		
		if (SearchManager.getInstance().getPois() != null && SearchManager.getInstance().getPois().length != 0) {
			refreshResults();
		} else {
			updateCountDisplay();
			
			poiAdapter.setPoiArray(null);
			poiAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onProgressUpdate(int percent) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Ids and order are both 0 and 1, because onPrepareOptionsMenu looks the items up by
		// position.
		MenuItem menuSortByDistance = menu.add(Menu.NONE, 0, 
				0, com.autonavi.xmgd.navigator.toc.R.string.text_sort_dis);
		menuSortByDistance.setIcon(R.drawable.button_sortdis);
		if(AppConfig.useActionBar) {
			menuSortByDistance.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		MenuItem menuSortByName = menu.add(Menu.NONE, 1, 
				1, com.autonavi.xmgd.navigator.toc.R.string.text_sort_name);
		menuSortByName.setIcon(R.drawable.button_sortname);
		if(AppConfig.useActionBar) {
			menuSortByName.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}

	/**
	 * In action-bar mode the one visible item switches to the other order: sortType 0 shows item 0
	 * (car distance) and sortType 1 shows item 1 (distance). -1 hides both items.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		MenuItem menuSortByDistance = menu.getItem(0);
		MenuItem menuSortByName = menu.getItem(1);
		
		if (!AppConfig.useActionBar) { 
			menuSortByDistance.setVisible(false);
			menuSortByName.setVisible(false);
		}
		else {
			if(sortType == -1)
			{
				menuSortByDistance.setVisible(false);
				menuSortByName.setVisible(false);
			}
			else if(sortType == 0)
			{
				menuSortByDistance.setVisible(true);
				menuSortByName.setVisible(false);
			}
			else if(sortType == 1)
			{
				menuSortByDistance.setVisible(false);
				menuSortByName.setVisible(true);
			}
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
        	// Item 0 switches to sortType 1 with a car-distance sort, and the rebuilt menu then
        	// offers item 1.
        	sortType = 1;
        	
        	//首先排序
        	SearchManager.getInstance().sortByCarDistance(SearchManager.getInstance().getPois());
            poiAdapter.notifyDataSetChanged();
            
            //设置按钮
            invalidateOptionsMenu();
            
			break;
		case 1:
        	sortType = 0;

        	//首先排序
        	SearchManager.getInstance().sortByDistance(SearchManager.getInstance().getPois());

			poiAdapter.notifyDataSetChanged();
		    
			//设置按钮
			invalidateOptionsMenu();
			break;
		// Home sends a full back key press, so onKeyDown's HistoryStack return runs.
		case android.R.id.home:
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// A screen destroyed without finish, as on rotation, detaches here.
		if (!isFinishing()) {
			unregisterListeners();
		}
		super.onDestroy();
	}
}

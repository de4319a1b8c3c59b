/*
 * Expandable list that keeps at most one status footer at its end: an initial-loading row, a
 * loading-more row, or a failure row with a retry button. startSearch shows the loading row and
 * asks the IDataLoaderHandler to search, and dataLoaded then clears the footer or shows the
 * failure row with the error code. Scrolling to the bottom, or pressing retry, requests the next
 * page with getNext. The last footer state and the first visible position live in static fields
 * shared by every instance, so a new view can rebuild them in setAdapter or restorePreState, and
 * InitParam resets them.
 */
package com.autonavi.xmgd.networkapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDExpandableListAdapter;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;

import java.io.Serializable;
import java.util.ArrayList;

public class GDPageableListView extends ExpandableListView implements
        View.OnClickListener, AbsListView.OnScrollListener, IDataLoaderHandler.IDataLoadedCallback, Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Footer states kept in mPreFootview; STATE_NULL means no footer is shown.
     */
    private final int STATE_LOADING = 1;
    private final int STATE_LOADFAILURE = 2;
    private final int STATE_NULL = 3;
    private final int STATE_LOADMOREDATA = 4;

    private View mLoadingView = null;
    private View mLoadfailureView = null;
    private View mLoadmoredataView = null;
    private Context mContext;
    private IDataLoaderHandler mDataLoaderHandler = null;
    private boolean isNeedLoading = true;
    private boolean isShowIndicatorBounds = true;
    private String mErrorCode = "[-1]";
    /**
     * Static, so the value outlives this view; written whenever scrolling stops and read by
     * restorePreState.
     */
    private static int mPreListItemPos = 0;
    /**
     * Starts as STATE_NULL; each show method sets it after removeFooterView has reset it.
     */
    private static int mPreFootview = 3; 

    public GDPageableListView(Context context,boolean bBind) {
        super(context);

        init(context);
    }

    public GDPageableListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public GDPageableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public static void InitParam() {
    	mPreFootview = 3;
    	mPreListItemPos = 0;
    }

    private void init(Context context) {
        mContext = context;

        // The loading and load-more footers share one layout and differ only in their text.
        mLoadingView = LayoutInflater.from(mContext).inflate(
                R.layout.net_loading, null);
        TextView textview = (TextView) mLoadingView.findViewById(R.id.netload_text);
        textview.setText(R.string.text_netdownloading);

        mLoadmoredataView = LayoutInflater.from(mContext).inflate(R.layout.net_loading, null);
        textview = (TextView) mLoadmoredataView.findViewById(R.id.netload_text);
        textview.setText(R.string.text_netdownloadmoredata);

        mLoadfailureView = LayoutInflater.from(mContext).inflate(
                R.layout.net_loadfail, null);
        Button btn = (Button) mLoadfailureView.findViewById(R.id.button_retry);
        btn.setOnClickListener(this);

        // The list starts with the loading footer attached; setAdapter removes it and re-adds
        // whichever footer the saved state names.
        this.addFooterView(mLoadingView);
        this.setOnScrollListener(this);
    }

    private void showLoadFailure() {
        removeFooterView();
        
	    // The failure view is inflated again on every call so its message carries the current
	    // mErrorCode, which dataLoaded stores before calling here.
	    String szTemp = Tool.getString(App.getApp().getApplicationContext(), R.string.text_netpoifail) 
				         + mErrorCode;

	    mLoadfailureView = LayoutInflater.from(mContext).inflate(
                R.layout.net_loadfail, null);
	    Button btn = (Button) mLoadfailureView.findViewById(R.id.button_retry);
	    btn.setOnClickListener(this);
	    TextView text = (TextView) mLoadfailureView.findViewById(R.id.text_netfail);
	    text.setText(szTemp);
	    
        addFooterView(mLoadfailureView);
        // Selecting the last position scrolls the new footer into view.
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADFAILURE;
    }

    private void showLoading() {
        removeFooterView();

        addFooterView(mLoadingView);
        setSelection(getCount() - 1);
        mPreFootview = STATE_LOADING;
    }
    
    private void showLoadmoredata() {
    	removeFooterView();
    	
    	addFooterView(mLoadmoredataView);
    	setSelection(getCount() - 1);
    	mPreFootview = STATE_LOADMOREDATA;
    }

    public void setAdapter(GDExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        
        removeFooterView(mLoadingView);
        
        // When group 0 has children, the indicator is placed from the right screen edge; a width
        // of 480 with resource values 60 and 20 gives bounds 420 to 460. Otherwise the indicator
        // is hidden.
        if (0 != adapter.getChildrenCount(0) && isShowIndicatorBounds) {
			setIndicatorBounds(App.getApp().getScreenSize()[0] - getResources().getInteger(R.integer.indicatorbounds_left),
					App.getApp().getScreenSize()[0] - getResources().getInteger(R.integer.indicatorbounds_right));
		}
        else {
        	setGroupIndicator(null);
        }
        
        // Rebuilds the footer recorded in the static state, which may have been set by an earlier
        // instance.
        if (mPreFootview == STATE_LOADING) {
        	showLoading();
        }
        else if (mPreFootview == STATE_LOADMOREDATA) {
        	showLoadmoredata();
        }
        else if (mPreFootview == STATE_LOADFAILURE) {
        	showLoadFailure();
        }
        
    }

    @Override
    public void onClick(View v) {
    	// A count of at most one means only the footer is in the list, so retry shows the initial
    	// loading text; otherwise the load-more text. A data loader handler must be set before
    	// retry is pressed.
    	if (getCount() <= 1) {
    		showLoading();
    	}
    	else {
    		showLoadmoredata();
    	}

        mDataLoaderHandler.getNext();
    }

    public void setDataLoaderHandler(IDataLoaderHandler handler) {
        mDataLoaderHandler = handler;
    }

    @Override
    public void dataLoaded(ArrayList items, boolean success,
            String errorCode) {
    	// The items are not used here; only the outcome picks the footer.
    	mErrorCode = errorCode;

        if (success) {
            removeFooterView();
        } else {
            showLoadFailure();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public void setIsNeedLoading(boolean isNeedLoading) {
    	this.isNeedLoading = isNeedLoading;
    }
    
    public boolean getIsNeedLoading() {
    	return this.isNeedLoading;
    }
    
    public void setIsShowIndicatorBounds(boolean isShowIndicatorBounds) {
    	this.isShowIndicatorBounds = isShowIndicatorBounds;
    }
    
    public boolean getIsShowIndicatorBounds() {
    	return isShowIndicatorBounds;
    }
    
    public void setLoadingView(View v) {
    	mLoadingView = v;
    }
    
    public void setLoadfailureView(View v) {
    	mLoadfailureView = v;
    }
    
    /**
     * Resets the state to STATE_NULL and detaches all three footers. Removing a footer that is not
     * attached has no effect, so this can run in any state.
     */
    public void removeFooterView() {
    	mPreFootview = STATE_NULL;
    	if (mLoadfailureView != null) {
    		removeFooterView(mLoadfailureView);
    	}
    	
    	if (mLoadingView != null) {
    		removeFooterView(mLoadingView);
    	}
    	
    	if (mLoadmoredataView != null) {
    		removeFooterView(mLoadmoredataView);
    	}
    }
    
    public void startSearch() {
    	// Does nothing when loading is turned off or no handler has been set.
    	if (isNeedLoading && mDataLoaderHandler != null) {
    		showLoading();
    		mDataLoaderHandler.startSearch();
    	}
    }
    
    public void restorePreState() {
    	// Only the loading and failure footers are rebuilt here, while the saved list position is
    	// restored in every case.
    	if (mPreFootview == STATE_LOADING) {
    		showLoading();
    	}
    	else if (mPreFootview == STATE_LOADFAILURE) {
    		showLoadFailure();
    	}
    	
    	setSelection(mPreListItemPos);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[GDPageableListView] scrollState" + scrollState);
        }
		// Any scroll state change hides the soft keyboard if an input method is active.
		InputMethodManager im = (InputMethodManager) App.getApp().getApplicationContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im.isActive()) {
            im.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        
        if (isNeedLoading) {
        	switch (scrollState) {
        	case SCROLL_STATE_IDLE:
        		// Each time scrolling stops, the first visible position is saved both in the
        		// static field and in SearchManager.
        		mPreListItemPos = getFirstVisiblePosition();
        		//save the selected item
        		SearchManager.getInstance().setSelectedIndex(mPreListItemPos);
        		
        		if (mDataLoaderHandler != null) {
                    int maxItem = mDataLoaderHandler.getMaxItems();
                    int first = getFirstVisiblePosition();
                    int curChildNum = getChildCount();
                    int total = getCount();
                    if (Tool.LOG) {
                        Tool.LOG_I("middleware", "[GDPageableListView] first" + first + "count" + curChildNum + "total" + total);
                    }
                    // Asks for the next page when the last visible row reaches the end of the
                    // list, footers included, no load is running and fewer than the maximum items
                    // are loaded; first 12 with 8 children visible and total 20 gives 20 >= 20.
                    if ((first + curChildNum >= total) && !mDataLoaderHandler.isLoading() && mDataLoaderHandler.getCurItems() < maxItem) {
                        showLoadmoredata();
                        mDataLoaderHandler.getNext();
                    }
                }
        		break;
        	case SCROLL_STATE_FLING:
        		break;
        	case SCROLL_STATE_TOUCH_SCROLL:
        		break;
        	default:
        		break;
        	}
        }
    }
    
}

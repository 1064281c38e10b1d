/*
 * Browses the category tree held by the CatalogClient singleton: a category with children lists
 * them in a ListView, and a leaf category shows its products in a GridView. The selected category
 * id is kept in a field and also saved to shared preferences under CATALOG_NAV_CURRENT_CATEGORY,
 * so onResume can reopen the same category in the right mode. listMode decides which view is
 * visible and which resume path runs. Grid mode first shows placeholder cells, then asks the
 * client to ready the products and swaps in the real adapter when the callback arrives. Tapping a
 * product saves the product, default sku and category ids and finishes with RESULT_OK, while the
 * back button climbs to the parent category.
 */
package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CatalogNavActivity extends Activity
{	
	/**
	 * Starts at -1, meaning no category has been chosen; several lookups below treat -1 as the
	 * root category.
	 */
	Integer selectedCategoryId = -1;
	
	SnapShopSharedPreferences preferences;
	
	/**
	 * Set only when real products fill the grid, and null while placeholders or nothing are shown,
	 * so onGridItemSelected ignores taps until products arrive.
	 */
	ProductGridAdapter productGridAdapter = null;

	/**
	 * True while the ListView of subcategories is showing and false while the GridView of products
	 * is; onPause, onProductsReady and the back handling all branch on it.
	 */
	boolean listMode = true;
	/**
	 * Gates whether onResumeListMode builds the category list.
	 */
	boolean catalogIsReady = true;
	/**
	 * Callback for the product request started by onResumeGridMode; each of its two methods clears
	 * this field once it has handled the result.
	 */
	CatalogClientCategoryProductsReady categoryProductsReadyDelegate = null;
		
	FrameLayout mainView;
	
	ListView mListView;
	GridView mGridView;
	TextView mTitleLabel;
	ImageView mBackButton;
	ImageView mBackgroundImageView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.catalognav);

		// Each required view is looked up, and a missing one, or a root container whose parent is
		// not a FrameLayout, throws at once, so the rest of the class uses these fields without
		// null checks.
		TableLayout mCategoryRootContainer = (TableLayout) findViewById(R.id.catalognavrootcontainer);
		if (mCategoryRootContainer == null)
		{
			throw new RuntimeException("categorylistcontainer view is null");
		}
		ViewParent parent = mCategoryRootContainer.getParent();
		if (parent == null)
		{
			throw new RuntimeException("catalognavlistcontainer parent is null");
		}
		if (!(parent instanceof FrameLayout))
		{
			throw new RuntimeException("catalognavlistcontainer parent is not a FrameLayout");
		}
		mainView = (FrameLayout)parent;
        
		mListView = (ListView)findViewById(R.id.catalognavlistview);
        if (mListView == null)
        {
            throw new RuntimeException("ListView view is null");
        }

        mTitleLabel = (TextView)findViewById(R.id.catalognavlistlabel);
        if (mTitleLabel == null)
        {
            throw new RuntimeException("Title TextView view is null");
        }

        mBackButton = (ImageView)findViewById(R.id.catalognavbackbutton1);
        if (mBackButton == null)
        {
            throw new RuntimeException("Button view is null");
        }

        mGridView = (GridView)findViewById(R.id.catalognavgridview);
        if (mGridView == null)
        {
        	throw new RuntimeException("GridView view is null");
        }

        mBackgroundImageView = (ImageView)findViewById(R.id.catalognavbackgroundimage);
        if (mBackgroundImageView == null)
        {
        	throw new RuntimeException("catalognavbackgroundimage view is null");
        }
        
        // Must exist before onResume, which reads the saved category and may call
        // setSelectedCategoryId, which writes through it.
        preferences = new SnapShopSharedPreferences(this);
    } 
    @Override
    public void	onStart()
    {
    	super.onStart();
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    	// Leaving the screen in grid mode recycles and detaches the product adapter; onResume
    	// rebuilds the grid through onResumeGridMode.
    	if (listMode == false)
    	{
    		onPauseGridMode();
    	}
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        
		CatalogClient singlton = CatalogClient.getSharedInstance();
        
    	// A null root means no catalog is available, so only an error dialog is shown and neither
    	// view is filled.
    	Category rootCat = singlton.getRootCategory();
    	if (rootCat == null)
    	{
    		showErrorDialog("Catalog download failed");
    	}
    	else
    	{
            // An empty string means no category was saved, so selectedCategoryId stays -1 and the
            // list shows the root's children; for example, a saved "12" that names a leaf category
            // reopens the product grid for category 12.
            String currentCategoryIdStr = preferences.getString("CATALOG_NAV_CURRENT_CATEGORY", "");
            if (currentCategoryIdStr.length() > 0)
            {
            	Integer categoryId = Integer.parseInt(currentCategoryIdStr);
                setSelectedCategoryId(categoryId);

                Category category = singlton.getCategoryWithId(categoryId);
        	    // listMode is reset here because it may still be false from before the pause when
        	    // the restored category has children.
        	    if (category.isLeafCategory() )
                {
                	switchToGridMode();
                	SSAssert.Assert(listMode == false, "listMode");
                }
                else
                {
                	listMode = true;
                }
            }

            // Visibility is set again on every resume because switchToGridMode runs only when a
            // saved leaf category was found.
            if (listMode == true)
            {
            	mListView.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                onResumeListMode();
            }
            else
            {
            	mListView.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                onResumeGridMode();
            }
    	}
    }
    
    /**
     * Rebuilds the list for the selected category when catalogIsReady is set, then shows or hides
     * the back button to match it.
     */
    protected void onResumeListMode()
    {
    	if(catalogIsReady)
    	{
    		onCatalogReadyListMode();
    	}
    	updateBackButtonVisibility();
    }
    /**
     * Fills the grid with one empty placeholder per product the category reports; a numItems of 5,
     * for example, gives five loading cells. It also clears productGridAdapter, so grid taps are
     * ignored until onProductsReady installs real items.
     */
    private void showLoadingProductGrid(CatalogClient singlton, Category selectedCategory)
    {
    	int numProducts = selectedCategory.getProductCount();
    	ArrayList<LoadingProductItemData> dataArr = new ArrayList<LoadingProductItemData>();
		for (int i = 0; i < numProducts; i++)
		{
			LoadingProductItemData obj = new LoadingProductItemData();
			dataArr.add(obj);
		}
		productGridAdapter = null;
		mGridView.setAdapter(new LoadingProductGridAdapter(this, R.layout.catalognavlistitem, R.id.catalognavlistitemtitletext, dataArr));
    }
    /**
     * Order matters: placeholders first, then the tap and back listeners and the title, and only
     * then the product request. Its success reaches onProductsReady and its failure shows an error
     * dialog; the assertion records that this path is meant only for leaf categories.
     */
    protected void onResumeGridMode()
    {
		CatalogClient singlton = CatalogClient.getSharedInstance();
    	Category selectedCategory = singlton.getCategoryWithId(getSelectedCategoryId());
    	SSAssert.Assert(selectedCategory.isLeafCategory() == true, "seleted catagory " + getSelectedCategoryId() + " is not a leaf node");

    	showLoadingProductGrid(singlton, selectedCategory);
    	
		onCatalogProductsReadyGridMode();
		setTitleText(selectedCategory.getName());
		updateBackButtonVisibility();
        
    	// Replaces any earlier delegate in the field; results for another category are later
    	// dropped by the id check in onProductsReady.
    	categoryProductsReadyDelegate = new CatalogClientCategoryProductsReady() 
		{
			public void categoryProductsReady(Integer categoryId)
			{
				onProductsReady(categoryId);
				categoryProductsReadyDelegate = null;
			}
 			public void categoryProductsFailure(Integer categoryId, String errMsg) 
 			{
 				showErrorDialog("Failure on Product download : " + errMsg);
 				categoryProductsReadyDelegate = null;
 			}
 		};
 		
		Integer selectedCategoryId = getSelectedCategoryId();
		singlton.readyProducts(selectedCategoryId, categoryProductsReadyDelegate);
    }

    /**
     * Only switches the flag and visibility, and callers follow with onResumeGridMode to fill the
     * grid; the background image hidden here is shown again by switchToListMode.
     */
    private void switchToGridMode()
    {
    	listMode = false;
		mBackgroundImageView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
    }
    /**
     * With only placeholders showing, productGridAdapter is null, so nothing is recycled but the
     * grid's adapter is still cleared.
     */
    void onPauseGridMode()
    {
    	if (productGridAdapter != null)
    	{
    		productGridAdapter.recycle();
    	}
	      productGridAdapter = null;
          mGridView.setAdapter(null);
			
    }
    /**
     * Releases the grid's adapter before leaving grid mode; called in list mode, it only resets
     * visibility.
     */
    private void switchToListMode()
    {
    	if (listMode == false )
    	{
    		onPauseGridMode();
    	}
    	listMode = true;        	
		mBackgroundImageView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.GONE);            	
    }
    
    /**
     * The OK listener has an empty body, so pressing OK just closes the dialog and the screen
     * stays as it is.
     */
    void showErrorDialog(String errMsg)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(errMsg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        alertDialog.show();
    }

    /**
     * Follows the first child at each level until getSubCategories returns null, e.g. root, then
     * its first child, then that child's first child, and returns the deepest category reached.
     */
    Category getFirstLeafSubcategory(Category category)
    {
    	CatalogClient singlton = CatalogClient.getSharedInstance();
    	Category[] subCats = singlton.getSubCategories(category.getUid());
    	if (subCats != null)
    	{
    		return getFirstLeafSubcategory(subCats[0]);
    	}
    	return category;
    }

    /**
     * Expects a category with at least one child and returns the one at index 0.
     */
    Category getFirstSubcategory(Category category)
    {
    	CatalogClient singlton = CatalogClient.getSharedInstance();
    	Category[] subCats = singlton.getSubCategories(category.getUid());
    	return subCats[0];    	
    }

    void onCatalogReadyListMode()
    {
		SSAssert.Assert(listMode, "not in list mode");
    	
		CatalogClient singlton = CatalogClient.getSharedInstance();

		Category currentCategory;
		Integer categoryId = getSelectedCategoryId();
		// -1 means nothing is selected yet, so the root category's children are listed and its
		// name becomes the title.
		if (categoryId.intValue() == -1)
		{
			currentCategory = singlton.getRootCategory();
		}
		else
		{
			currentCategory = singlton.getCategoryWithId(categoryId);
		}
				
        
		setTitleText(currentCategory.getName());

		String [] labels = getSubcatLabels(currentCategory.getUid());
        
        displayListLabels(labels);
        
        // Each mode installs the same back listener, so it is in place whichever mode the screen
        // resumes in.
        mBackButton.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View view) 
        	{
        		onBackToolbarButtonPressed();
        	}
        });
        
    } 
    
    /**
     * Called by onResumeGridMode before the product request; it only installs listeners, and
     * tapping a cell does nothing until onProductsReady sets productGridAdapter.
     */
    void onCatalogProductsReadyGridMode()
    {
		SSAssert.Assert(!listMode, "not in grid mode");
    	
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    		{
    			onGridItemSelected(position);
    		}
    	});
          

    	mBackButton.setOnClickListener(new View.OnClickListener() 
        {            	
            public void onClick(View view) 
            {
        		onBackToolbarButtonPressed();
        	}
        });
        
    } 
    
    void onProductsReady(Integer categoryId)
    {
        // Results that arrive after the user has gone back to the list, or for a category other
        // than the one now selected, are dropped.
        if (listMode == false && categoryId.equals(getSelectedCategoryId()))
        {
        	CatalogClient singlton = CatalogClient.getSharedInstance();
        	
        	Product [] products = singlton.getProducts(categoryId);
        	
        	// Items are built in the order the client returns products, so a grid position maps to
        	// the same index in that array.
        	ArrayList<ProductItemData> productItemsArr = new ArrayList<ProductItemData>();
        	
        	for (Product product : products)
        	{
        		Integer productId = product.getUid();
        		ProductItemData productItemData = new ProductItemData(productId);
        		productItemsArr.add(productItemData);
        		productItemData.mGridView = mGridView;
        	}
            // Swapping in the real adapter replaces the placeholder cells and enables
            // onGridItemSelected.
            productGridAdapter = new ProductGridAdapter(this, R.layout.catalognavlistitem, R.id.catalognavlistitemtitletext, productItemsArr);
            mGridView.setAdapter(productGridAdapter);
            mGridView.invalidate();
        }
    }
    
    void setTitleText(String label)
    {
    	mTitleLabel.setText(label);
    }

    /**
     * Labels are read for the selected id while the title comes from the argument, so callers pass
     * the category that matches that id.
     */
    void refreshCategorySubchildrenList(Category currentCategory)
    {
    	String [] labels = getSubcatLabels(getSelectedCategoryId());
		setTitleText(currentCategory.getName());
        displayListLabels(labels);        
    }
    /**
     * Maps a tapped row to the child at the same index of the current category, because rows are
     * built from getSubcatLabels in child order, and makes that child the selection. At the root,
     * for example, tapping row 2 selects the third child: the product grid opens if it has no
     * children, otherwise its own children are listed.
     */
    void onListIndexSelected(int index)
    {
		CatalogClient singlton = CatalogClient.getSharedInstance();
		
		Category currentCategory;
		if (getSelectedCategoryId() == -1)
		{
			currentCategory = singlton.getRootCategory();
		}
		else
		{
			currentCategory = singlton.getCategoryWithId(getSelectedCategoryId());
		}
		// The list is only built for categories with children, which the two assertions record.
		if (currentCategory.isLeafCategory())
		{
			SSAssert.Assert(false, "category " + currentCategory.getUid() + " is a leaf category");
		}

		Category [] subCats = singlton.getSubCategories(currentCategory.getUid());
		if (subCats == null)
		{
			SSAssert.Assert(false, "getSubCategories() returned null for Category " + currentCategory.getUid());
		}

		currentCategory = subCats[index];
		setSelectedCategoryId(currentCategory.getUid());
		if (currentCategory.isLeafCategory())
		{
			switchToGridMode();
			onResumeGridMode();
		}
		else
		{
			updateBackButtonVisibility();
			refreshCategorySubchildrenList(currentCategory);
		}
    }
    
    /**
     * Ignored while placeholders show; otherwise saves the tapped product, its default sku and the
     * current category, then finishes the activity.
     */
    void onGridItemSelected(int selectedPosition)
    {
    	if (productGridAdapter != null)
    	{
	    	ProductItemData item = productGridAdapter.getItem(selectedPosition);
	    	SSAssert.Assert(item != null, "null item for position " + selectedPosition);
	    	Integer productId = item.productId;
	    	SSAssert.Assert(productId != null, "productId is null");
	    	String productIdString = productId.toString();

	    	Integer categoryId = getSelectedCategoryId();
	    	String categoryIdString = categoryId.toString();
	    	
			CatalogClient singlton = CatalogClient.getSharedInstance();
			Category category = singlton.getCategoryWithId(categoryId);
			SSAssert.Assert(category.isLeafCategory(), "category " + category.getUid() + " is not a leaf category");
	    	
			// The first sku returned for the product is taken as its default.
			Sku defaultSku = singlton.getSkus(productId)[0];
	    	Integer skuId = defaultSku.getUid();
	    	String skuIdString = skuId.toString();
	    	
	        // All three ids are saved as strings inside one edit/commit pair before the activity
	        // finishes.
	        preferences.edit();
	        preferences.putString("CATALOG_SELECTED_PRODUCT", productIdString);
	        preferences.putString("CATALOG_SELECTED_SKU", skuIdString);
	        preferences.putString("CATALOG_SELECTED_CATEGORY", categoryIdString);
	        preferences.commit();
	        
	        doneWithActivity(); 			
    	}
    }
    
    /**
     * Leaves grid mode first if needed, then moves the selection to the parent category and lists
     * the parent's children.
     */
    public void onBackToolbarButtonPressed()
	{
		CatalogClient singlton = CatalogClient.getSharedInstance();
	 
		boolean switchedToListMode = false;
		if (listMode == false)
		{
			switchToListMode();
			SSAssert.Assert(listMode, "listMode should be true");
			switchedToListMode = true;
		}

		Category currentCategory = singlton.getCategoryWithId(getSelectedCategoryId());
		
		// In list mode the button is hidden when the selection is the root, so this parent lookup
		// is not reached from there.
		Integer parentCategoryId = singlton.getParentCategoryId(getSelectedCategoryId());
		Category parentCategory = singlton.getCategoryWithId(parentCategoryId);
		setSelectedCategoryId(parentCategory.getUid());
		
  	   	currentCategory = singlton.getCategoryWithId(getSelectedCategoryId());
  	   	refreshCategorySubchildrenList(currentCategory);
        updateBackButtonVisibility();			
		
        // After coming back from the grid, onResumeListMode repeats the full list setup and back
        // listener; in list mode the refresh above is enough.
        if (switchedToListMode)
        {
        	onResumeListMode();
        }
	}
    /**
     * Hidden only in list mode for a root or missing category; in grid mode it always shows, so
     * the user can leave the product grid.
     */
    void updateBackButtonVisibility()
	{
    	CatalogClient singlton = CatalogClient.getSharedInstance();
    	Category selectedCategory = singlton.getCategoryWithId(getSelectedCategoryId());
		if (listMode && (selectedCategory == null || selectedCategory.isRootCategory()))
		{
			mBackButton.setVisibility(View.GONE);
		}
		else
		{
			mBackButton.setVisibility(View.VISIBLE);
		}
	}
    
    public void onBackPressed()
    {
        super.onBackPressed();
    }
     
    /**
     * Names come out in child order, which is also the row order that onListIndexSelected indexes
     * into.
     */
    String [] getSubcatLabels(Integer categoryId)
    {
		CatalogClient singlton = CatalogClient.getSharedInstance();
		Category category = singlton.getCategoryWithId(categoryId);
    	
		Category [] subCats = singlton.getSubCategories(category.getUid());
		SSAssert.Assert(subCats != null, "Category " + category.getUid() + " is a leaf node");

    	ArrayList<String> namesArr = new ArrayList<String>();
    	
    	for (Category subCat : subCats)
    	{
    		String desc = subCat.getName();
    		namesArr.add(desc);
    	}
    	String [] names = namesArr.toArray(new String[0]);
    	return names;
    }
    
    /**
     * Thumbnail URLs come in the same child order as getSubcatLabels, so the two arrays line up by
     * index.
     */
    String [] getSubcatThumbURLs(Integer categoryId)
    {
		CatalogClient singlton = CatalogClient.getSharedInstance();
		Category category = singlton.getCategoryWithId(categoryId);
    	
		Category [] subCats = singlton.getSubCategories(category.getUid());
		SSAssert.Assert(subCats != null, "Category " + category.getUid() + " is a leaf node");

    	ArrayList<String> arr = new ArrayList<String>();
    	
    	for (Category subCat : subCats)
    	{
    		String urlthumbURL = subCat.getThumbnailUrl();
    		arr.add(urlthumbURL);
    	}
    	String [] thumbURLs = arr.toArray(new String[0]);
    	return thumbURLs;
    }

    /**
     * Builds each child's detail line: an item count when it has products, otherwise its own
     * detail text or a list of its children's names, otherwise an empty string. Counts of 1 and 7,
     * for example, give "1 item" and "7 items".
     */
    String [] getSubcatDetailText(Integer categoryId)
    {
		CatalogClient singlton = CatalogClient.getSharedInstance();
		Category category = singlton.getCategoryWithId(categoryId);
    	
		Category [] subCats = singlton.getSubCategories(category.getUid());
		
    	ArrayList<String> arr = new ArrayList<String>();
    	
    	for (Category subCat : subCats)
    	{
    		String detail = "";
    		
    		Integer catProductCount = singlton.getProductCount(subCat.getUid());
    		StringBuilder sb = new StringBuilder();
	    	if (catProductCount > 0)
	    	{
	       		if (catProductCount == 1)
	       			detail = "1 item";
	       		else
	       			detail = catProductCount + " items";
	    	}
	    	else
	    	{
	    		
				int numSubcats = singlton.getSubCategoryCount(subCat.getUid());
		    	if (numSubcats > 0)
		    	{
			    	String detailText = subCat.getDetailText();
			    	if (detailText == null)
			    	{
			    		// comma-separated list of subcategory names, cut to 30 characters
				    	for (Category subcat : singlton.getSubCategories(subCat.getUid()))
				    	{
				    		sb.append(subcat.getName());
				    		sb.append(", ");
				    	}
				    	// Drops the ", " after the last name, e.g. "Shirts, Pants, " becomes
				    	// "Shirts, Pants".
				    	sb.delete(sb.length() - 2, sb.length());
				    	if (sb.length() > 30)
				    	{
				    		// Keeps only the first 30 characters, so a long list can end partway
				    		// through a name.
				    		sb.delete(30, sb.length());
				    	}
				    	detail = sb.toString();
			    	}
			    	else
			    	{
			    		detail = detailText;
			    	}
		    	}
	    	}
	    	arr.add(detail);
    	}
    	String [] details = arr.toArray(new String[0]);

    	return details;
    }

    /**
     * Collects each child's numItems value in child order.
     */
    Integer [] getSubcatProductCounts(Integer categoryId)
    {
		CatalogClient singlton = CatalogClient.getSharedInstance();
		Category category = singlton.getCategoryWithId(categoryId);
    	
		Category [] subCats = singlton.getSubCategories(category.getUid());
		
    	ArrayList<Integer> arr = new ArrayList<Integer>();
    	
    	for (Category subCat : subCats)
    	{
    		arr.add(subCat.getProductCount());
    	}
    	Integer [] retArr = arr.toArray(new Integer[0]);
    	return retArr;
    }
    
    /**
     * Shows a single "Loading ..." row using a stock Android list layout.
     */
    void displayLoadingListLabels()
    {
     	String [] labels = {"Loading ..."};
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }
    /**
     * Joins the labels with the thumbnails and detail text by index; all three come from the same
     * child list, so they share length and order.
     */
    void displayListLabels(String [] labels)
    {
		CatalogClient singlton = CatalogClient.getSharedInstance();
		
		Category currentCategory = null;

		if (getSelectedCategoryId() == -1)
		{
			currentCategory = singlton.getRootCategory();
		}
		else
		{
			currentCategory = singlton.getCategoryWithId(getSelectedCategoryId());
		}
			
    	String [] thumbURLs = getSubcatThumbURLs(currentCategory.getUid());
    	
    	getSubcatProductCounts(currentCategory.getUid());

    	String [] details = getSubcatDetailText(currentCategory.getUid());

    	Bitmap phonyBitmap = null;
    	
    	ArrayList<CategoryListItemData> dataArr = new ArrayList<CategoryListItemData>();
    	
    	for (int i = 0; i < labels.length; i++)
    	{
    		String title = labels[i];
    		String detail = details[i];
    		String thumbURL = thumbURLs[i];
    		
    		CategoryListItemData obj = new CategoryListItemData(thumbURL, title, detail);
    		obj.mListView = mListView;
    		obj.phonyBitmap = phonyBitmap;
    		dataArr.add(obj);
    	}
		mListView.setAdapter(new CategoryListItemAdapter(this, R.layout.catalognavlistitem, R.id.catalognavlistitemtitletext, dataArr));
    }
    /**
     * Only RESULT_OK is returned, with no Intent data; the chosen ids travel through shared
     * preferences.
     */
    public void doneWithActivity()
	{
		setResult(RESULT_OK);
		finish();	
	}
    /**
     * Saving the id lets onResume reopen the same category after a pause, or after the activity is
     * recreated with the field back at -1.
     */
    void setSelectedCategoryId(Integer selectedCategoryId)
    {
    	this.selectedCategoryId = selectedCategoryId;
    	preferences.edit();
        preferences.putString("CATALOG_NAV_CURRENT_CATEGORY", selectedCategoryId.toString());
        preferences.commit();	
    }
    
    Integer getSelectedCategoryId()
    {
    	return selectedCategoryId;	
    }
}

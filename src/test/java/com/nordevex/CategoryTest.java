/*
 * Instrumentation tests that read a category plist from a raw resource and check it two ways. One
 * builds a Category directly from the "Categories" dictionary. The other loads the resource
 * through the shared CatalogClient, then walks subcategories, looks categories up by id, and reads
 * products and skus stored for category 21. Tests that use the shared client end with
 * cleanupSharedInstance.
 */
package com.nordevex;

import android.test.AndroidTestCase;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// android TestCase for Category

public class CategoryTest extends AndroidTestCase {

  static final String LOG_TAG = "CategoryTest";
  
  /**
   * Empty because each test reads its own resources and sets up its own client.
   */
  @Override
  public void setUp() {
  }

  @Override
  public void tearDown() {
  }

  public void testAllocAndAccess() {
    Log.d(LOG_TAG, "testAllocAndAccess");
    String categoryXML = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.test_category);
    // A null here means the raw resource could not be read as UTF-8 text.
    assertTrue("CategoryTest.testAllocAndAccess", categoryXML != null);
    // Parse xml
    SSPlistParser plist = SSPlistParser.parse(categoryXML);
    assertTrue("CategoryTest.testAllocAndAccess", plist != null);
    SSPlistDict rootDict = plist.getRootDict();
    String categoryName = "Categories";
    SSPlistDict categoryDict = rootDict.getDict(categoryName);
    assertTrue("CategoryTest.testAllocAndAccess", categoryDict != null);
    Category category = new Category(categoryDict, null);
    // new never yields null, so this only confirms the constructor returned without throwing.
    assertTrue("CategoryTest.testAllocAndAccess", category != null);
  }

  public void testBasicFields() {
    Log.d(LOG_TAG, "testBasicFields");
    String categoryXML = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.test_category);
    SSPlistParser plist = SSPlistParser.parse(categoryXML);
    SSPlistDict rootDict = plist.getRootDict();
    String categoryName = "Categories";
    SSPlistDict categoryDict = rootDict.getDict(categoryName);
    Category category = new Category(categoryDict, null);
    String catName = category.getName();
    // The expected values come from the test_category resource: the root is named SnapShop, has
    // uid -1 and product count 0, and inherits its theme.
    assertTrue("CategoryTest.testBasicFields", catName.equals("SnapShop"));
    String imageUrl = category.getThumbnailUrl();
    assertTrue("CategoryTest.testBasicFields", imageUrl.equals("cat_images/CB2-TopRatedBanner.png"));
    Integer uid = category.getUid();
    assertTrue("CategoryTest.testBasicFields", uid.intValue() == -1);
    Integer productCount = category.getProductCount();
    assertTrue("CategoryTest.testBasicFields", productCount.intValue() == 0);
    boolean inheritsTheme = category.getInheritsTheme();
    assertTrue("CategoryTest.testBasicFields", inheritsTheme == true);
  }

  public void testSubCategories() {
    Log.d(LOG_TAG, "subCategories");
    String categoryXML = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.test_category);
    CatalogClient catalogClient = CatalogClient.getSharedInstance();
    // Loads the catalog from the resource XML; every later lookup in this test reads what this
    // call stored in the shared client.
    catalogClient.fetchCategoriesFinished(categoryXML);
    Category rootCategory = catalogClient.getRootCategory();
    assertTrue("CategoryTest.subCategories", rootCategory.getName().equals("SnapShop"));
    Integer rootUid = rootCategory.getUid();
    // test for subcategory count method
    assertTrue("CategoryTest.subCategories", catalogClient.getSubCategoryCount(rootUid) == 9);
    // get all sub categories
    Category subCategories[] = catalogClient.getSubCategories(rootUid);
    assertTrue("CategoryTest.subCategories", subCategories != null);
    assertTrue("CategoryTest.subCategories", subCategories.length == 9);
    // test first subcategory
    Category subCategory0 = subCategories[0];
    assertTrue("CategoryTest.subCategories", subCategory0.getUid().intValue() == 82);
    assertTrue("CategoryTest.subCategories", subCategory0.getThumbnailUrl().equals("cat_images/Featured-icon.png"));
    assertTrue("CategoryTest.subCategories", subCategory0.getProductCount().intValue() == 0);
    Integer subCategory0Uid = subCategory0.getUid();
    // The client's count by uid must match the length of the category's own subcategory array,
    // which is 3 for category 82.
    assertTrue("CategoryTest.subCategories", catalogClient.getSubCategoryCount(subCategory0Uid) == 3);
    Category subSubCategories[] = subCategory0.getSubCategories();
    assertTrue("CategoryTest.subCategories", subSubCategories != null);
    assertTrue("CategoryTest.subCategories", subSubCategories.length == 3);
    Category subSubCategory0 = subSubCategories[0];
    assertTrue("CategoryTest.subCategories", subSubCategory0.getUid().intValue() == 68);
    // Lookup by id must return a category equal to the one reached through the subcategory array.
    Category subSubCategoryGotByID = catalogClient.getCategoryWithId(68);
    assertTrue("CategoryTest.subCategories", subSubCategoryGotByID != null);
    assertTrue("CategoryTest.subCategories", subSubCategoryGotByID.equals(subSubCategory0));
    // wrappers of one category from separate calls stand once in a set
    Set<Category> distinct = new HashSet<Category>(Arrays.asList(subSubCategories));
    distinct.addAll(Arrays.asList(subCategory0.getSubCategories()));
    assertEquals(3, distinct.size());
    // test that catalog client category id indexing seems correct
    Category testGotSubSubCategoryGotByID = catalogClient.getCategoryWithId(68);
    assertTrue("CategoryTest.subCategories", testGotSubSubCategoryGotByID.equals(subSubCategory0));
    // test invalid category
    Category nullCategory = catalogClient.getCategoryWithId(999999999);
    assertTrue("CategoryTest.subCategories", nullCategory == null);
    // test root category
    Category catalogRoot = catalogClient.getRootCategory();
    assertTrue("CategoryTest.subCategories", catalogRoot.equals(rootCategory));
    // Done at the end so later tests calling getSharedInstance do not reuse this test's catalog.
    CatalogClient.cleanupSharedInstance();
  }

  // Tests that products fetched for a category can be counted and accessed
  public void testProducts() {
    Log.d(LOG_TAG, "testProducts");
    String categoryXML = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.test_category);
    CatalogClient catalogClient = CatalogClient.getSharedInstance();
    catalogClient.fetchCategoriesFinished(categoryXML);
    Category rootCategory = catalogClient.getRootCategory();
    assertTrue("CategoryTest.testProducts", rootCategory.getName().equals("SnapShop"));
    String productXML = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.test_products);
    // Products are stored and read back by this id: fetchProductsFinished files them under 21, and
    // getProductCount and getProducts read from 21.
    Integer categoryId = 21;
    catalogClient.fetchProductsFinished(categoryId, productXML);
    Integer productCount = catalogClient.getProductCount(categoryId);
    assertTrue("CategoryTest.testProducts", productCount.intValue() > 0);
    Product[] products = catalogClient.getProducts(categoryId);
    assertTrue("CategoryTest.testProducts", products.length > 0);
    CatalogClient.cleanupSharedInstance();
  }

  public void testCategoryProductSkuBrand() {
    Log.d(LOG_TAG, "testCategoryProductSkuBrand");
    String categoryXML = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.test_category);
    CatalogClient catalogClient = CatalogClient.getSharedInstance();
    catalogClient.fetchCategoriesFinished(categoryXML);
    Category rootCategory = catalogClient.getRootCategory();
    assertTrue("CategoryTest.testCategoryProductSkuBrand", rootCategory.getName().equals("SnapShop"));
    String productXML = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.test_products);
    Integer categoryId = 21;
    catalogClient.fetchProductsFinished(categoryId, productXML);
    Product[] products = catalogClient.getProducts(categoryId);
    assertTrue("CategoryTest.testCategoryProductSkuBrand", products.length > 0);
    Product product0 = products[0];
    // The result is discarded; the call only checks that toString runs without throwing on parsed
    // data.
    product0.toString();
    Sku[] skus0 = product0.getSkus();
    assertTrue("CategoryTest.testCategoryProductSkuBrand", skus0.length > 0);
    Sku sku0_0 = skus0[0];
    sku0_0.toString();
    // The expected retailer id 9 comes from the first sku of the first product in the
    // test_products resource.
    assertTrue("CategoryTest.testCategoryProductSkuBrand", sku0_0.getRetailerId().intValue() == 9);
    CatalogClient.cleanupSharedInstance();
  }
}

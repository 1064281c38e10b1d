/*
 * Reports per category whether its products loaded, or an error message.
 */
package com.nordevex;

public interface CatalogClientCategoryProductsReady {
	void categoryProductsReady(Integer categoryId);
	void categoryProductsFailure(Integer categoryId, String errMsg);
}

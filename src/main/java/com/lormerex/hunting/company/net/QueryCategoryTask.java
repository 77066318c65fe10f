/*
 * Targets queryCategoryTree.json and adds no post parameters or query string of its own.
 */
package com.lormerex.hunting.company.net;

public class QueryCategoryTask extends CompanyTaskHandler {

	
	
	@Override
	protected String getRequestUrl() {
		return "http://server.example/queryCategoryTree.json"; 
	}

	
	
}

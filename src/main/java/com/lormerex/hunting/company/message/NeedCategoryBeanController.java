/*
 * Groups values into lists by string key. Within each key, values keep the order in which
 * buildData received them. getKeys copies the keys into a new list in HashMap order, which is not
 * the insertion order. getBeanByKey returns the stored list itself.
 */
package com.lormerex.hunting.company.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NeedCategoryBeanController<T> {

	private HashMap<String,List<T>> beans ;
	
	public NeedCategoryBeanController(){
		beans = new HashMap<String, List<T>>();
	}
	public void buildData(String key , T bean ){
		// The first value for a key creates its list; later ones are appended.
		if(beans.containsKey(key)){
			add(key,bean);
		}else{
			createNew(key,bean);
		}
	}
	
	private void add(String key , T bean ){
		List<T> existBeans = beans.get(key);
		existBeans.add(bean);
		beans.put(key, existBeans);
	}
	
	private void createNew(String key , T bean ){
		List<T> list= new ArrayList<T>();
		list.add(bean);
		beans.put(key, list);
	}
	
	public List<String> getKeys(){
		Set<String> keySet = beans.keySet();
		List<String> keys = new ArrayList<String>();
		for (String string : keySet) {
			keys.add(string);
		}
		return keys;
	}
	
	/**
	 * Returns null for a key that was never built.
	 */
	public List<T> getBeanByKey(String key ){
		return beans.get(key);
	}
}

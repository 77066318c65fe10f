/*
 * Reads rows of the sys_city table into City beans: top-level entries (parent_id 0), the children
 * of an id, and single rows by name or by id. It also builds a full area name by walking parent
 * ids upward. queryProvience and queryCityByParentId use mDb as it stands, so the caller must have
 * called open(). The name and id lookups open the database themselves.
 */
package com.lormerex.hunting.company.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.hunting.company.bean.City;

import java.util.ArrayList;

public class ToDoDatabaseHelper extends BaseDBHelper {
	/**
	 * 查询省份
	 * 
	 * @return
	 */
	public ArrayList<City> queryProvience() {
		ArrayList<City> citys = new ArrayList<City>();
		// Rows with parent_id 0 are the top level of the area tree.
		String SQL = "SELECT * FROM sys_city WHERE parent_id=0";
		Cursor cursor = mDb.rawQuery(SQL, null);
		while (cursor.moveToNext()) {
			City city = new City();
			city.setId(cursor.getInt(cursor.getColumnIndex("id")));
			city.setName(cursor.getString(cursor.getColumnIndex("name")));
			city.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
			city.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
			city.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
			city.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			city.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
			city.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));
			city.setCode(cursor.getString(cursor.getColumnIndex("code")));
			city.setAreaCode(cursor.getString(cursor.getColumnIndex("area_code")));
			city.setOrders(cursor.getInt(cursor.getColumnIndex("orders")));
			citys.add(city);
		}
		cursor.close();
		return citys;
	}
	/**
	 * 根据上级区域ID查询城市
	 * 
	 * @param parentId
	 * @return
	 */
	public ArrayList<City> queryCityByParentId(long parentId) {
		ArrayList<City> citys = new ArrayList<City>();
		// The id is a long, so concatenating it into the SQL yields a plain number.
		String SQL = "SELECT * FROM sys_city WHERE parent_id=" + parentId;
		Cursor cursor = mDb.rawQuery(SQL, null);
		while (cursor.moveToNext()) {
			City city = new City();
			city.setId(cursor.getInt(cursor.getColumnIndex("id")));
			city.setName(cursor.getString(cursor.getColumnIndex("name")));
			city.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
			city.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
			city.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
			city.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			city.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
			city.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));
			city.setCode(cursor.getString(cursor.getColumnIndex("code")));
			city.setAreaCode(cursor.getString(cursor.getColumnIndex("area_code")));
			city.setOrders(cursor.getInt(cursor.getColumnIndex("orders")));
			citys.add(city);
		}
		cursor.close();
		return citys;
	}
	/**
	 * 根据区域名称查询区域id，查询失败时返回默认id
	 * 
	 * @param areaName
	 *            区域名称
	 * @return String
	 */
	public final String queryByAreaName(String areaName) {
		// Any failure returns "2110". A name with no matching row makes the column reads in
		// queryCityInfoByName throw, since moveToNext found nothing, and that lands in this catch.
		try {
			City city = queryCityInfoByName(areaName);
			if (city != null) {
				return String.valueOf(city.getId());
			}
		} catch (Exception e) {
			return "2110";
		}
		return "2110";
	}

	/**
	 * 根据区域name,搜索对应的city信息
	 * @param areaName
	 * @return
	 */
	private City queryCityInfoByName(String areaName) {
		String SQL = "SELECT * FROM sys_city WHERE name=?";
		// Opens the database itself and closes it after reading the first row, so callers need not
		// call open().
		open();
		Cursor cursor = mDb.rawQuery(SQL, new String[] { areaName });
		City city = null;
		if (cursor != null) {
			city = new City();
			cursor.moveToNext();
			city.setId(cursor.getInt(cursor.getColumnIndex("id")));
			city.setName(cursor.getString(cursor.getColumnIndex("name")));
			city.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
			city.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
			city.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
			city.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			city.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
			city.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));
			city.setCode(cursor.getString(cursor.getColumnIndex("code")));
			city.setAreaCode(cursor.getString(cursor.getColumnIndex("area_code")));
			city.setOrders(cursor.getInt(cursor.getColumnIndex("orders")));
			cursor.close();
			close();
		}
		return city;
	}
	
	/**
	 * 根据区域编号,搜索所有上级的区域字符串
	 * 
	 * @param cityId
	 * @return String
	 */
	public final String queryAreaStringByCityCode(String cityId) {
		StringBuilder areaString = new StringBuilder();
		if (!TextUtils.isEmpty(cityId)) {
			// A code is taken as pairs of digits, one pair per level of the tree.
			int len = cityId.length();
			// Odd length falls back to the default city 2110.
			if (len % 2 != 0) {
				return queryAreaStringByCityCode("2110");
			}
			// Example: "330106" has length 6, giving up to 3 lookups. The walk starts at 330106
			// and moves to its parent id, then to that parent's parent.
			int count = len/2;
			// A code containing non-digits makes parseInt throw a NumberFormatException, which
			// this method does not catch.
			int cityidInt=Integer.parseInt(cityId);
			for (int i = 0; i < count; i++) {
				City city = queryCityInfoById(cityidInt);
				if(city!=null){
					cityidInt=city.getParentId();
					// Both inserts go to position 0, with the suffix first and then the name, so
					// each level reads name+suffix and sits before its children's text, giving
					// top-level-first order.
					areaString.insert(0, city.getSuffix());
					areaString.insert(0, city.getName());
				}else{
					// After a failed lookup cityidInt stays the same, so the walk stops after
					// appending this fixed text once.
					areaString.append("浙江省杭州市");
					break;
				}
			}
		} else {
			// A null or empty id shows a toast and returns an empty string.
			ToastUtil.show("区域显示错误！");
		}
		return areaString.toString();
	}
	/**
	 * 根据城市id,查询出城市的详细信息
	 * @param areaId
	 * @return
	 */
	private City queryCityInfoById(int areaId) {
		String SQL = "SELECT * FROM sys_city WHERE id=" + areaId;
		open();
		Cursor cursor = mDb.rawQuery(SQL, null);
		City city = null;
		// A missing id yields null, which ends the walk in queryAreaStringByCityCode.
		if (cursor != null&&cursor.getCount()>0) {
			city = new City();
			cursor.moveToNext();
			city.setId(cursor.getInt(cursor.getColumnIndex("id")));
			city.setName(cursor.getString(cursor.getColumnIndex("name")));
			city.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
			city.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
			city.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
			city.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			city.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
			city.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));
			city.setCode(cursor.getString(cursor.getColumnIndex("code")));
			city.setAreaCode(cursor.getString(cursor.getColumnIndex("area_code")));
			city.setOrders(cursor.getInt(cursor.getColumnIndex("orders")));
			close();
		}
		cursor.close();
		return city;
	}
	
}

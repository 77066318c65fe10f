/*
 * Stores and reads the home-page categories in the sys_category table, mapping each row to an
 * OfficeType with id, name and icon. Every database method opens the connection through the base
 * helper, does its work and closes it again before returning, so no connection is shared between
 * calls. queryType builds on queryTypeWithoutLast by appending a placeholder entry. isNeedUpdate
 * compares two lists without touching the database.
 */
package com.lormerex.hunting.company.database.homepage;

import android.database.Cursor;
import android.database.SQLException;

import com.lormerex.hunting.company.bean.OfficeType;
import com.lormerex.hunting.company.database.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

/** 首页分类表 */
public class CategoryDBHelper extends BaseDBHelper {
	
	public void insertCategory(List<OfficeType> list){
		open(); // 打开数据库
		// All rows go in one transaction. If any insert throws SQLException, the success flag is
		// never set, so endTransaction rolls back the whole batch instead of keeping part of the
		// list.
		mDb.beginTransaction();
		try{
			for(int i=0;i<list.size();i++){
				OfficeType officeType = list.get(i);
				mDb.execSQL("INSERT INTO sys_category (id,category_name,image) VALUES(?,?,?)",
						new Object[]{officeType.getId(),officeType.getTypeName(),officeType.getTypeIcon()});
			}
			mDb.setTransactionSuccessful();
			
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			mDb.endTransaction();
			close(); // 关闭数据库
		}
	}
	
	/** 查询TYPE，末尾追加一个"敬请期待"占位项 */
	public ArrayList<OfficeType> queryType() {
		ArrayList<OfficeType> list = queryTypeWithoutLast();
		OfficeType lastType = new OfficeType();
		// Id -1 marks the placeholder so callers can tell it apart from real rows. It is appended
		// after the query and is never written to the table.
		lastType.setId(-1);
		lastType.setTypeName("敬请期待");
		lastType.setTypeIcon("");
		list.add(lastType);
		return list;
	}
	
	/** 查询TYPE  不带最后一个 */
	public ArrayList<OfficeType> queryTypeWithoutLast() {
		open(); // 打开数据库
		ArrayList<OfficeType> typelist = new ArrayList<OfficeType>();
		String sql = "select * from " + "sys_category";
		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			OfficeType type = new OfficeType();
			type.setId(cursor.getInt(cursor.getColumnIndex("id")));
			type.setTypeName(cursor.getString(cursor.getColumnIndex("category_name")));
			type.setTypeIcon(cursor.getString(cursor.getColumnIndex("image")));
			typelist.add(type);
		}
		cursor.close();
		close();// 关闭数据库
		return typelist;
	}
	
	public String queryTypeNameById(int id){
		open(); // 打开数据库
		String sql = "SELECT category_name FROM sys_category WHERE id="+id;
		Cursor cursor = mDb.rawQuery(sql, null);
		// An id with no matching row returns this empty string rather than null.
		String typeName = "";
		if (cursor != null && cursor.getCount()>0) {
			cursor.moveToNext();
			typeName= cursor.getString(0);
		}
		cursor.close();
		close();// 关闭数据库
		return typeName;
	}
	
	
	public boolean hasData(){
		open(); // 打开数据库
		Cursor c = mDb.query("sys_category", null, null, null, null, null, null);
		boolean result = null != c && c.getCount() > 0;
		c.close();
		close();// 关闭数据库
		return result;
	}
	
	public boolean isNeedUpdate(List<OfficeType> oldList,List<OfficeType> newList){
		if(oldList == null || newList == null){
			return true;
		}
		int oldSize = oldList.size();
		int newSize = newList.size();
		// Different sizes return true at once, for example three stored types against four fetched
		// ones.
		boolean isUnEqual = (oldSize != newSize);
		if(isUnEqual){
			return true;
		}
		// An update is needed when some old type has no equal in the new list.
		boolean flag  = false;
		// Each old item is matched against every new one with equals, so order doesn't matter: [A,
		// B] against [B, A] gives false.
		for(OfficeType type :oldList){
			boolean found = false;
			for(OfficeType type1 : newList){
				found = found || type.equals(type1);
			}
			flag = flag || !found;
		}
		return flag;
	}
	

}

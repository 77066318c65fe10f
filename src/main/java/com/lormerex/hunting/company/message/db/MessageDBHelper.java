/*
 * Stores push messages in the push_msg table and reads them back as lists of MineMessageBean. Each
 * method calls the inherited open() before using mDb and close() afterwards, so no connection is
 * held between calls. The three public queries only build SQL and hand it to queryBySql, which
 * turns each row into a bean. Read state lives in the status column: hasNotReadMsg counts rows
 * with status 0, and both update methods set status to 1. The delete and update methods catch and
 * ignore any exception, and close() still runs afterwards.
 */
package com.lormerex.hunting.company.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormerex.hunting.company.bean.MineMessageBean;
import com.lormerex.hunting.company.database.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageDBHelper extends BaseDBHelper {

    private static String TABLE_NAME = "push_msg";

    /**
     * Writes only content, msg_type and createTime; id, msg_title and status are not set here.
     */
    public void insert(String msgType, String content) {
        open();
        ContentValues cv = new ContentValues();
        cv.put("content", content);
        cv.put("msg_type", msgType);
        // Epoch milliseconds: queryAll sorts on this value and queryBySql reads it back with
        // getLong.
        cv.put("createTime", System.currentTimeMillis());
        mDb.insert(TABLE_NAME, null, cv);
        close();
    }

    /**
     * 根据消息类型查询记录
     *
     * @param msgType 查询的条件
     * @return 消息列表
     */
    public List<MineMessageBean> queryByCategory(String msgType) {
        // 与 NULL 比较不会匹配任何记录
        if (msgType == null) {
            return new ArrayList<MineMessageBean>();
        }
        // msgType is bound to the ? placeholder through queryBySql's varargs instead of being
        // concatenated into the SQL.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE msg_type=?";
        return queryBySql(sql, msgType);
    }

    /**
     * 根据消息标题查询信息
     *
     * @param msgTitle 消息标题
     * @return 返回信息列表
     */
    public List<MineMessageBean> queryByTitle(String msgTitle) {
        // 与 NULL 比较不会匹配任何记录
        if (msgTitle == null) {
            return new ArrayList<MineMessageBean>();
        }
        String sql = "SELECT * FROM " + TABLE_NAME + " where msg_title=?";
        return queryBySql(sql, msgTitle);
    }

    /**
     * 查询所有消息记录
     *
     * @return 消息列表
     */
    public List<MineMessageBean> queryAll() {
        // Newest rows come first by createTime, and at most 100 are returned; older rows stay in
        // the table.
        String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY createTime DESC LIMIT 100";
        return queryBySql(sql);
    }

    /**
     * 根据之前的条件来查询信息
     *
     * @param sql 查询的条件
     * @param selectionArgs 查询参数
     * @return 返回存储的信息
     */
    private List<MineMessageBean> queryBySql(String sql, String... selectionArgs) {
        // selectionArgs must hold one value per ? in sql; queryAll passes none, which gives an
        // empty array. The cursor is closed before close() runs.
        open();
        Cursor cursor = mDb.rawQuery(sql, selectionArgs);
        List<MineMessageBean> beans = new ArrayList<MineMessageBean>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MineMessageBean msg = new MineMessageBean();
                // Columns are looked up by name on every row, so SELECT * must return id,
                // msg_title, msg_type, content and createTime.
                msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
                msg.setTitle(cursor.getString(cursor.getColumnIndex("msg_title")));
                msg.setCategory(cursor.getString(cursor.getColumnIndex("msg_type")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                beans.add(msg);
            }
            cursor.close();
        }
        close();
        return beans;
    }

    /**
     * 删除存储的信息
     */
    public void cleanDbData() {
        open();
        try {
            String deleteTab = "DELETE FROM " + TABLE_NAME;
            // If id is an AUTOINCREMENT key, removing the table's entry from sqlite_sequence
            // resets its counter, so ids of later inserts start again from 1.
            String setSequence = "DELETE FROM sqlite_sequence WHERE name='" + TABLE_NAME + "'";
            mDb.execSQL(deleteTab);
            mDb.execSQL(setSequence);
        } catch (Exception e) {

        }
        close();
    }

    /**
     * 删除某条数据
     *
     * @param id 指定的id
     */
    public void delData(long id) {
        open();
        try {
            // The id is concatenated into the SQL; an id with no matching row deletes nothing.
            String deleteItem = "DELETE FROM " + TABLE_NAME + " WHERE id=" + id;
            mDb.execSQL(deleteItem);
        } catch (Exception e) {

        }
        close();
    }

    /**
     * 判断是否还有消息未读
     *
     * @return true 还有未读消息   false 没有未读消息
     */
    public boolean hasNotReadMsg() {
        open();
        boolean flag = false;
        try {
            // Only getCount() is used, so the contents of the unread rows are never read.
            String select = "SELECT * FROM " + TABLE_NAME + " WHERE status=0";
            Cursor cursor = mDb.rawQuery(select, null);

            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
        return flag;
    }

    /**
     * 将某条消息已读
     *
     * @param id 指定的id
     */
    public void updateStatus(int id) {
        open();
        try {
            String updateItem = "UPDATE " + TABLE_NAME + " SET status=1" + " WHERE id=" + id;
            mDb.execSQL(updateItem);
        } catch (Exception e) {

        }
        close();
    }

    /**
     * Marks every stored row read in one statement, after which hasNotReadMsg returns false until
     * a row with status 0 appears.
     */
    public void updateAllStatus() {
        open();
        try {
            String updateItem = "UPDATE " + TABLE_NAME + " SET status=1";
            mDb.execSQL(updateItem);
        } catch (Exception e) {

        }
        close();
    }
}

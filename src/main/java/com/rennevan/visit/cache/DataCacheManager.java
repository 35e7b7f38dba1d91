/*
 * One shared entry point to the local ORMLite database. It wraps a single DatabaseHelper and
 * offers generic insert, save, select, update, delete and raw-SQL calls keyed by an entity class,
 * plus a two-thread pool for background select-all requests. The write paths call
 * createTableIfNotExists first; the select, update and raw paths do not. The query and write
 * methods catch SQLException themselves, so callers see a failure only as a null result or an
 * unchanged table.
 */
package com.rennevan.visit.cache;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.model.UserInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataCacheManager {

	private DatabaseHelper mDatabaseHelper;
	/**
	 * Lazily built singleton; only the Context from the first getInstance call reaches the helper.
	 */
	private static DataCacheManager mCacheManager = null;
	
	//线程池
  	private static final int MAX_POOL_SIZE = 2;
  	/**
  	 * Null after shutdownThreadPool until restartThreadPool installs a new pool.
  	 */
  	private ExecutorService mThreadPool = Executors.newFixedThreadPool(MAX_POOL_SIZE); 

  	private DataCacheManager(Context context) {
		super();
		mDatabaseHelper = new DatabaseHelper(context);
	}
	
	public synchronized static DataCacheManager getInstance(Context context){	
		if(mCacheManager == null){
			mCacheManager =  new DataCacheManager(context);
		}
		return mCacheManager;
	}
	
	/**
	 * shutdown() still lets already queued tasks finish on the old pool, while new posts go to the
	 * fresh one.
	 */
	public void restartThreadPool(){
		if (mThreadPool!=null) {
			shutdownThreadPool();
		}
		mThreadPool = Executors.newFixedThreadPool(MAX_POOL_SIZE);
	}
	
	public void shutdownThreadPool(){
		if (mThreadPool!=null) {
			mThreadPool.shutdown();
			mThreadPool = null;
		}
	}
	
	/**
	 * A null or empty list does nothing, so clearing never happens without rows to add. Rows are
	 * added one at a time with create, so an id that already exists throws and skips the rest of
	 * the list, while earlier rows stay stored.
	 */
	public <T> void insert(Class<T> tableName, List<T> datas, boolean isClear){
		try {	
			if(datas != null && !datas.isEmpty()){
				TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), tableName);	
				if(isClear){
					TableUtils.clearTable(mDatabaseHelper.getConnectionSource(), tableName);
				}
				Dao<T, ?> dao = (Dao<T, ?>) mDatabaseHelper.getDao(tableName);
				for (T t : datas) {
					dao.create(t);			
				}
			}		
		} catch (SQLException e) {			
		}finally{
		}
	}
	
	/**
	 * The table is created from the object's runtime class but cleared by tableName.
	 * createOrUpdate then inserts the row or overwrites the row with the same id.
	 */
	public <T> void insert(T data, Class<T> tableName, boolean isClear){
		if (data!=null) {
			try {	
				
				TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), data.getClass());	
				if(isClear){
					TableUtils.clearTable(mDatabaseHelper.getConnectionSource(), tableName);
				}
				Dao<T, ?> dao = (Dao<T, ?>) mDatabaseHelper.getDao(tableName);
				dao.createOrUpdate(data);
			} catch (SQLException e) {			
			}finally{
			}
		}
	}
	
	public <T> void saveOrUpdate(Class<T> tname, T t ){
		if (t!=null) {
			try {				
				TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), tname);
				Dao<T, ?> dao = (Dao<T, ?>) mDatabaseHelper.getDao(tname);			
				dao.createOrUpdate(t);
			}catch (SQLException e) {
				// Unlike the other methods here, this one logs the failure.
				Log.e("DEMO","insertObjs",e);
			}finally{
			}
		}		
	}
	
	/**
	 * Returns null, not an empty list, when the query fails, for example when the table was never
	 * created, since this path does not create it.
	 */
	public <T> List<T> selectAll(Class<T> tableName){
		List<T> reList = null;
		try {			
			Dao<T, ?> dao = (Dao<T, ?>) mDatabaseHelper.getDao(tableName);
			reList = dao.queryForAll();
		} catch (SQLException e) {	
			
		}finally{
		}
		return reList;
	}
	
	/**
	 * The int is boxed to Integer, so this suits entities with an Integer id. It returns null when
	 * no row matches or the query fails.
	 */
	public <T> T selectByID(Class<T> tableName, int id){
		T ti = null;
		try {			
			Dao<T, Integer> dao = mDatabaseHelper.getDao(tableName);
			ti = dao.queryForId(id);
		} catch (SQLException e) {	
			ti = null;
		}finally{
		}
		return ti;
	}
	
	/**
	 * 根据ID来获取对象
	 * 
	 * @param tableName
	 * @param id
	 * @param classId
	 * @return
	 */
	public <T, K> T selectByID(Class<T> tableName, K id, Class<K> classId) {
		T ti = null;
		try {
			// classId only binds K, so the DAO is typed by the caller's id class, such as String
			// for a text key.
			Dao<T, K> dao = mDatabaseHelper.getDao(tableName);
			ti = dao.queryForId(id);
		} catch (SQLException e) {
			ti = null;
		} finally {
		}
		return ti;
	}
	
	public void clearDataCache(){
		mDatabaseHelper.clearDataCache();
	}
	
	/**
	 * If the pool was shut down, the resulting exception is caught here and the request never
	 * runs, so the listener gets no callback.
	 */
	public void postSelectAllDataCacheRequest(Context context, DataCacheListener dataCacheListener, Class<? extends Object> classArg){
		Runnable request = new SelectAllDataCacheRequest(context, dataCacheListener,classArg);
		try {
			mThreadPool.execute(request);
		} catch (Exception e) {
		}
	}
	
	public void clearTableDataCache(Class<?> cls){		
		try {
			TableUtils.clearTable(mDatabaseHelper.getConnectionSource(), cls);
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			
		}
	}
	
	public <T> void save(Class<T> database, T object) {
			save(database, object, Integer.class);
	}
	
	/**
	 * 保存数据
	 * 
	 * @param database
	 * @param object
	 * @param classId
	 */
	public <T, K> void save(Class<T> database, T object, Class<K> classId) {
		// A null object returns before any table work. Otherwise the table is created if needed
		// and the row is inserted or overwritten by id.
		if (object == null) {
			return;
		}
		try {
			TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), database);
			Dao<T, K> number = mDatabaseHelper.getDao(database);
			number.createOrUpdate(object);
		} catch (SQLException e) {
		} finally {
		}
	}
		
	public <T> void delete(Class<T> database,T object){
		if (object == null) {
			return;
		}
		try {
			// Creating the table first means a delete against a table that was never created finds
			// it empty instead of failing.
			TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), database);
			Dao<T, Integer> number = mDatabaseHelper.getDao(database);
			number.delete(object);
		} catch (SQLException e) {
		} finally {
		}
	}

	/**
	 * 存储用户信息
	 * 
	 * @param mUserInfo
	 */
	public void saveUserInfo(UserInfo mUserInfo) {
		save(UserInfo.class, mUserInfo);
		// Set after the save whatever its outcome; a null argument skips the write but still sets
		// the static to null.
		VisitApp.mUserInfo = mUserInfo;
	}

	public <T> List<T> selectAllForEq(Class<T> tableName,  String objColumnName, Object objIdVale){
		List<T> reList = null;
		try {			
			Dao<T, ?> dao = (Dao<T, ?>) mDatabaseHelper.getDao(tableName);
			// objColumnName must be the database column name. The result is null on failure.
			reList = dao.queryForEq(objColumnName, objIdVale);
		} catch (SQLException e) {	
			
		}finally{
			
		}
		return reList;
	}
	
	public <T> void update(Class<T> tableName, T obj){
		try {
			Dao<T, ?> dao = (Dao<T, ?>) mDatabaseHelper.getDao(tableName);
			dao.update(obj);
		} catch (SQLException e) {	
			
		}finally{
			
		}
	}
	
	public <T> void executeRaw(Class<T> tableName, final String sql){
		try {			
			Dao<T, ?> dao = (Dao<T, ?>) mDatabaseHelper.getDao(tableName);
			// tableName only chooses the DAO; the SQL text itself decides which table it touches.
			dao.executeRaw(sql);
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
		}
	}
}

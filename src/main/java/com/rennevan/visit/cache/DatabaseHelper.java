/*
 * Opens the visit_db SQLite database through ORMLite and manages one table per class in
 * CACHE_BEAN_CLASS. On first creation each listed table is built. When DB_VERSION rises, all of
 * them are dropped and rebuilt, so their stored rows are lost. clearDataCache empties them in
 * place.
 */
package com.rennevan.visit.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lannevo.zyzk.model.BodanCache;
import com.lannevo.zyzk.model.BrowseCache;
import com.lannevo.zyzk.model.KaoshiKindSelectModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rennevan.visit.http.responseBean.MQTTConfigInfoInternalResponseBean;
import com.rennevan.visit.im.MqttMessageImageCacheModel;
import com.rennevan.visit.im.MqttMessageRecModel;
import com.rennevan.visit.im.MqttMessageSubscribeModel;
import com.rennevan.visit.im.MqttMessageVoiceCacheModel;
import com.rennevan.visit.model.UserInfo;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{

	public static final String DB_NAME = "visit_db";
	public static final int DB_VERSION = 5;
	/**
	 * Only these classes are created, dropped or cleared by this helper. Tables that
	 * DataCacheManager creates on demand for other classes are left alone.
	 */
	private static final Class<?>[] CACHE_BEAN_CLASS = {
		UserInfo.class,		
		MqttMessageRecModel.class,
		MQTTConfigInfoInternalResponseBean.class,
		MqttMessageImageCacheModel.class,
		MqttMessageVoiceCacheModel.class,
		MqttMessageSubscribeModel.class,
		BrowseCache.class,
		BodanCache.class,
		KaoshiKindSelectModel.class,
	};
	
	public DatabaseHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,ConnectionSource connectionSource) {	
		try {	
			for (Class<?> cls : CACHE_BEAN_CLASS) {
				TableUtils.createTable(connectionSource, cls);
			}
		} catch (SQLException e) {
			// A failure here aborts database creation rather than leaving a partial schema
			// silently.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,ConnectionSource connectionSource, int oldVersion,int newVersion) {	
		try {
			for (Class<?> cls : CACHE_BEAN_CLASS) {
				// The true flag ignores errors, so a table missing from an older schema does not
				// stop the rebuild.
				TableUtils.dropTable(connectionSource, cls, true);
			}
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void clearDataCache(){
		for (Class<?> cls : CACHE_BEAN_CLASS) {
			// Each table is cleared in its own try, so one failure does not stop the rest.
			try {
				TableUtils.clearTable(connectionSource, cls);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
}

/*
 * Lazily created singleton that wraps a DbManager for the database file "zj_dsp.db", version 1,
 * with transactions allowed. The constructor reads SdkConfig.context, builds the DaoConfig and
 * opens the database through x.getDb; each open turns on write-ahead logging. If opening throws,
 * db stays null, and save and delete then do nothing without any error. Both writers are
 * synchronized on the instance, so writes through this object run one at a time.
 */
package com.zj.zjdsp.adCore.db;

import android.content.Context;

import com.zj.zjdsp.core.config.SdkConfig;

import zj.xuitls.DbManager;
import zj.xuitls.db.table.TableEntity;
import zj.xuitls.ex.DbException;
import zj.xuitls.x;

public class ZjDspDbManager {

    private static ZjDspDbManager           instance;
    /**
     * The upgrade listener below is empty, so raising this version runs no migration.
     */
    static final  int                       dbVer  = 1;
    static final  String                    dbName = "zj_dsp.db";
    DbManager                               db;
    Context                                 context;
    DbManager.DaoConfig                     daoConfig;

    /**
     * The first call creates the instance, and the constructor reads SdkConfig.context at that
     * moment, so the SDK context must already be set.
     */
    public static ZjDspDbManager shared() {
        if (instance == null) {
            synchronized (ZjDspDbManager.class) {
                if (instance == null) {
                    instance = new ZjDspDbManager();
                }
            }
        }
        return instance;
    }

    private ZjDspDbManager() {
        context = SdkConfig.context;

        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName(dbName)
                    .setDbVersion(dbVer)
                    .setAllowTransaction(true);

            daoConfig.setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                    //创建表回调
                }
            });

            daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            });

            daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });
        }
        try {
            // A DbException here is swallowed and leaves db null, which makes every later save or
            // delete a no-op.
            db = x.getDb(daoConfig);
        } catch (DbException e) {
        }
    }

    /**
     * Failures are printed but never thrown, so callers cannot tell whether the entity was stored.
     */
    public synchronized void save(Object entity) {
        try {
            if (db != null) {
                db.save(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only DbException is caught, and silently; unlike save, any other exception reaches the
     * caller.
     */
    public synchronized void delete(Object entity) {
        try {
            if (db != null) {
                db.delete(entity);
            }
        } catch (DbException e) {
        }
    }
}

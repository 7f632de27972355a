/*
 * Builds the xUtils database configuration for downfile.db at schema version 2, with transactions
 * allowed. Each open turns on write-ahead logging. An upgrade from any version below 2 adds the
 * DownFile columns that arrived in version 2.
 */
package com.example.threelibrary.database.down;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public class DownFileConfig {

    public static DbManager.DaoConfig downDaoConfig = new DbManager.DaoConfig()
            .setDbName("downfile.db") //创建数据库的名称
            .setDbVersion(2) //数据库版本号
            .setAllowTransaction(true) //是否开启事务
            .setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                    //在表创建的时候的监听
                }
            })
            .setDbOpenListener(new DbManager.DbOpenListener() {
                // Runs each time the database opens and enables write-ahead logging on the
                // underlying SQLite database.
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    // 低版本升级高版本时补充新增的列
                    if (oldVersion < 2) {
                        // Both addColumn calls share one try block. If adding videoAdUrl throws,
                        // logoListStr is skipped as well, and the exception is only printed.
                        try {
                            db.addColumn(DownFile.class, "videoAdUrl");
                            db.addColumn(DownFile.class, "logoListStr");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });



}

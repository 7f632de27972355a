/*
 * Builds one shared, static xUtils DAO configuration for the book database. Whoever opens that
 * database passes this object to the library, which applies the name, version and transaction flag
 * and calls the listeners below.
 */
package com.example.threelibrary.database.shelf;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;

/**
 * Holds the open settings for book.db (MainApplication.bookDb), which is used by Book.
 */
public class BookConfig {

    public static DbManager.DaoConfig bookDaoConfig = new DbManager.DaoConfig()
            .setDbName("book.db") //创建数据库的名称
            .setDbVersion(1) //数据库版本号
            .setAllowTransaction(true) //是否开启事务
            .setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                    //在表创建的时候的监听
                }
            })
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });

}

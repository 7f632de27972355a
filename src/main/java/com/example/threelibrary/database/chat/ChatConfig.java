/*
 * Holds the xUtils settings for the chat database as one shared static DaoConfig: file chat.db at
 * version 1, with transactions allowed.
 */
package com.example.threelibrary.database.chat;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;

/**
 * 聊天相关
 */
public class ChatConfig {

    //聊天相关
    public static DbManager.DaoConfig chatDaoConfig = new DbManager.DaoConfig()
            .setDbName("chat.db")
            .setDbVersion(1)
            .setAllowTransaction(true)
            .setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {

                }
            })
            .setDbOpenListener(new DbManager.DbOpenListener() {
                // Runs on every open, so each connection from this config uses write-ahead
                // logging, which lets reads continue while a write is in progress.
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

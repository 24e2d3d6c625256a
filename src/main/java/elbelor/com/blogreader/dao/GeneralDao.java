/*
 * Opens the greenDAO session for the "blogreader" database when load is called.
 */
package elbelor.com.blogreader.dao;

import android.content.Context;

public class GeneralDao {

    private final Context context;
    /**
     * Null until load runs, so load must be called before any getDaoSession call.
     */
    private DaoSession daoSession;

    public GeneralDao(Context context) {
        this.context = context;
    }

    public void load() {
        daoSession = DaoMaster.newDevSession(context, "blogreader");
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}

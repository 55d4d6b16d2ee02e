/*
 * Lists, inserts with replacement by code, and deletes AllModelData rows through the session held
 * by the DaoManager singleton. The constructor initialises that singleton with the given context.
 */
package com.elrolix.peoplesafety.Tools.Dao;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class AllModelUtil {
    private DaoManager mManager;
    private static final String TAG = AllModelUtil.class.getSimpleName();
    public AllModelUtil (Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    public List<AllModelData> queryAllmodel () {
        Log.i(TAG, "全部数据的条数: " + mManager.getDaoSession().loadAll(AllModelData.class).size());
        return mManager.getDaoSession().loadAll(AllModelData.class);
    }

    public boolean insertModel (AllModelData allModelData) {
        // Each stored row whose provideCode equals the new one is deleted first, so repeated use
        // keeps one row per code. With stored codes A and B, inserting A removes the old A and
        // adds the new one, leaving A and B. The new entity's provideCode must not be null, or
        // equals throws.
        List<AllModelData> list = queryAllmodel();
        for (int i = 0; i < list.size(); i++) {
            if (allModelData.getProvideCode().equals(list.get(i).getProvideCode())){
                deleteAllModel(list.get(i));
                Log.i(TAG, "insertModel: 删除一条纯在的数据，添加新数据   传入的code="+allModelData.getProvideCode()+"缓存的code="+list.get(i).getProvideCode());
            }
        }
        // insert returns the new row id, so any value other than -1 counts as inserted.
        boolean inserted = mManager.getDaoSession().getAllModelDataDao().insert(allModelData) != -1;
        Log.i(TAG, "插入一条首页图标数据: " + inserted + "-->" + allModelData.toString());
        return inserted;
    }

    public void deleteAllModel (AllModelData allModelData) {
        mManager.getDaoSession().delete(allModelData);
    }
}

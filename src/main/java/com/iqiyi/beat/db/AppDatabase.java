package com.iqiyi.beat.db;

import app.data.dao.BaseDao;
import i0.v.f;

abstract public class AppDatabase extends f {
    abstract public BaseDao getBeatCacheDao();
}

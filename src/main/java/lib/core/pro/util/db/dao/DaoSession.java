/*
 * Wraps one open database for greenDAO. For each table it clones the shared DaoConfig, gives the
 * clone an identity scope of the requested type, builds the DAO on it and registers the DAO
 * against its entity class, so generic session calls find it. Because each config is a clone,
 * every session has its own entity caches, and clear empties only this session's caches.
 */
package lib.core.pro.util.db.dao;

import com.renvenix.x431pro.utils.db.CarDivisionDao;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.utils.db.CarIconDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import e.h.x.h.m2.AdasInfo;

/**
 * The greenDAO session of the app database: one DAO per table, each made from its DaoConfig.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig carDivisionDaoConfig;
    private final CarDivisionDao carDivisionDao;
    private final DaoConfig serialNumberDaoConfig;
    private final SerialNumberDao serialNumberDao;
    private final DaoConfig carIconDaoConfig;
    private final CarIconDao carIconDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold configs for CarDivisionDao and SerialNumberDao; a missing one makes
        // clone() throw NullPointerException.
        carDivisionDaoConfig = daoConfigMap.get(CarDivisionDao.class).clone();
        carDivisionDaoConfig.initIdentityScope(type);
        carDivisionDao = new CarDivisionDao(carDivisionDaoConfig, this);
        registerDao(lib.core.pro.util.db.CarDivision.class, carDivisionDao);
        serialNumberDaoConfig = daoConfigMap.get(SerialNumberDao.class).clone();
        serialNumberDaoConfig.initIdentityScope(type);
        serialNumberDao = new SerialNumberDao(serialNumberDaoConfig, this);
        // The SerialNumberDao is registered under AdasInfo, which is the entity it stores.
        registerDao(AdasInfo.class, serialNumberDao);
        // Created here when missing, so every database a session opens has it.
        CarIconDao.createTable(db, true);
        // The CarIcon config may be absent from the map, unlike the other two; a fresh config read
        // from the database stands in for it then.
        DaoConfig carIcon = daoConfigMap.get(CarIconDao.class);
        carIconDaoConfig = (carIcon != null ? carIcon : new DaoConfig(db, CarIconDao.class)).clone();
        carIconDaoConfig.initIdentityScope(type);
        carIconDao = new CarIconDao(carIconDaoConfig, this);
        registerDao(app.util2.db.CarIcon.class, carIconDao);
    }

    /**
     * Drops cached entities in all three scopes, but no database rows. Later loads read fresh
     * objects from the database.
     */
    public void clear() {
        carDivisionDaoConfig.clearIdentityScope();
        serialNumberDaoConfig.clearIdentityScope();
        carIconDaoConfig.clearIdentityScope();
    }

    public CarDivisionDao getCarDivisionDao() {
        return carDivisionDao;
    }

    /** The devices' table (AdasInfo rows). */
    public SerialNumberDao getSerialNumberDao() {
        return serialNumberDao;
    }

    /** The same table as {@link #getSerialNumberDao()}, under the name of its entity. */
    public SerialNumberDao getAdasInfoDao() {
        return serialNumberDao;
    }

    public CarIconDao getCarIconDao() {
        return carIconDao;
    }
}

package lib.core.pro.util.db.dao;

import com.renvenix.x431pro.utils.db.CarDivisionDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The greenDAO session of the app database: one DAO per table, each made from its DaoConfig.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig carDivisionDaoConfig;
    private final CarDivisionDao carDivisionDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        carDivisionDaoConfig = daoConfigMap.get(CarDivisionDao.class).clone();
        carDivisionDaoConfig.initIdentityScope(type);
        carDivisionDao = new CarDivisionDao(carDivisionDaoConfig, this);
        registerDao(lib.core.pro.util.db.CarDivision.class, carDivisionDao);
    }

    public void clear() {
        carDivisionDaoConfig.clearIdentityScope();
    }

    public CarDivisionDao getCarDivisionDao() {
        return carDivisionDao;
    }
}

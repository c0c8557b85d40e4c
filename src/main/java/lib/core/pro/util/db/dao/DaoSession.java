package lib.core.pro.util.db.dao;

public class DaoSession {
}

/*
 * Groups one DAO per entity around a single database handle. The constructor clones each DaoConfig
 * from the master's map, sets up that clone's entity cache with the requested identity scope type,
 * and builds the DAO on it. It then registers each DAO under its entity class, so the base
 * session's generic methods can route an entity to its DAO. clear() empties all ten caches without
 * touching the database. The DAOs stay fixed for the session's lifetime.
 */
package com.lanmelor.templet.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.TableDB;
import com.lanmelor.templet.core.TableItem;
import com.lanmelor.templet.core.Text;
import com.lanmelor.templet.core.Barcode;
import com.lanmelor.templet.core.ITime;
import com.lanmelor.templet.core.Serial;
import com.lanmelor.templet.core.Shape;
import com.lanmelor.templet.core.Logo;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private configs: each holds this session's own identity cache, separate from the
     * master's templates and from other sessions.
     */
    private final DaoConfig templetDaoConfig;
    private final DaoConfig itemDBDaoConfig;
    private final DaoConfig tableDBDaoConfig;
    private final DaoConfig tableItemDaoConfig;
    private final DaoConfig textDaoConfig;
    private final DaoConfig barcodeDaoConfig;
    private final DaoConfig iTimeDaoConfig;
    private final DaoConfig serialDaoConfig;
    private final DaoConfig shapeDaoConfig;
    private final DaoConfig logoDaoConfig;

    private final TempletDao templetDao;
    private final ItemDBDao itemDBDao;
    private final TableDBDao tableDBDao;
    private final TableItemDao tableItemDao;
    private final TextDao textDao;
    private final BarcodeDao barcodeDao;
    private final ITimeDao iTimeDao;
    private final SerialDao serialDao;
    private final ShapeDao shapeDao;
    private final LogoDao logoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the shared master config untouched; without the
        // clone, every session built from one master would share and reset the same cache.
        templetDaoConfig = daoConfigMap.get(TempletDao.class).clone();
        // With IdentityScopeType.Session, entities are cached by key, so two loads of key 7 return
        // the same object; with None, no cache is kept.
        templetDaoConfig.initIdentityScope(type);

        itemDBDaoConfig = daoConfigMap.get(ItemDBDao.class).clone();
        itemDBDaoConfig.initIdentityScope(type);

        tableDBDaoConfig = daoConfigMap.get(TableDBDao.class).clone();
        tableDBDaoConfig.initIdentityScope(type);

        tableItemDaoConfig = daoConfigMap.get(TableItemDao.class).clone();
        tableItemDaoConfig.initIdentityScope(type);

        textDaoConfig = daoConfigMap.get(TextDao.class).clone();
        textDaoConfig.initIdentityScope(type);

        barcodeDaoConfig = daoConfigMap.get(BarcodeDao.class).clone();
        barcodeDaoConfig.initIdentityScope(type);

        iTimeDaoConfig = daoConfigMap.get(ITimeDao.class).clone();
        iTimeDaoConfig.initIdentityScope(type);

        serialDaoConfig = daoConfigMap.get(SerialDao.class).clone();
        serialDaoConfig.initIdentityScope(type);

        shapeDaoConfig = daoConfigMap.get(ShapeDao.class).clone();
        shapeDaoConfig.initIdentityScope(type);

        logoDaoConfig = daoConfigMap.get(LogoDao.class).clone();
        logoDaoConfig.initIdentityScope(type);

        // Each DAO is built on its own cloned config and receives this session, which ItemDBDao
        // stores and hands to the entities it attaches.
        templetDao = new TempletDao(templetDaoConfig, this);
        itemDBDao = new ItemDBDao(itemDBDaoConfig, this);
        tableDBDao = new TableDBDao(tableDBDaoConfig, this);
        tableItemDao = new TableItemDao(tableItemDaoConfig, this);
        textDao = new TextDao(textDaoConfig, this);
        barcodeDao = new BarcodeDao(barcodeDaoConfig, this);
        iTimeDao = new ITimeDao(iTimeDaoConfig, this);
        serialDao = new SerialDao(serialDaoConfig, this);
        shapeDao = new ShapeDao(shapeDaoConfig, this);
        logoDao = new LogoDao(logoDaoConfig, this);

        // Maps entity classes to DAOs for the base session's generic calls; an entity class not
        // registered here cannot be handled through them.
        registerDao(Templet.class, templetDao);
        registerDao(ItemDB.class, itemDBDao);
        registerDao(TableDB.class, tableDBDao);
        registerDao(TableItem.class, tableItemDao);
        registerDao(Text.class, textDao);
        registerDao(Barcode.class, barcodeDao);
        registerDao(ITime.class, iTimeDao);
        registerDao(Serial.class, serialDao);
        registerDao(Shape.class, shapeDao);
        registerDao(Logo.class, logoDao);
    }
    
    /**
     * Only empties the in-memory caches; rows are unchanged, and later loads create new objects
     * instead of returning those already handed out.
     */
    public void clear() {
        templetDaoConfig.clearIdentityScope();
        itemDBDaoConfig.clearIdentityScope();
        tableDBDaoConfig.clearIdentityScope();
        tableItemDaoConfig.clearIdentityScope();
        textDaoConfig.clearIdentityScope();
        barcodeDaoConfig.clearIdentityScope();
        iTimeDaoConfig.clearIdentityScope();
        serialDaoConfig.clearIdentityScope();
        shapeDaoConfig.clearIdentityScope();
        logoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO instance on every call for this session.
     */
    public TempletDao getTempletDao() {
        return templetDao;
    }

    public ItemDBDao getItemDBDao() {
        return itemDBDao;
    }

    public TableDBDao getTableDBDao() {
        return tableDBDao;
    }

    public TableItemDao getTableItemDao() {
        return tableItemDao;
    }

    public TextDao getTextDao() {
        return textDao;
    }

    public BarcodeDao getBarcodeDao() {
        return barcodeDao;
    }

    public ITimeDao getITimeDao() {
        return iTimeDao;
    }

    public SerialDao getSerialDao() {
        return serialDao;
    }

    public ShapeDao getShapeDao() {
        return shapeDao;
    }

    public LogoDao getLogoDao() {
        return logoDao;
    }

}

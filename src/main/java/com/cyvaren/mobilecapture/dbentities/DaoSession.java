/*
 * Gives each of six entity types its own DAO, all bound to the one database passed in. The
 * constructor clones the master's configuration for each DAO and initializes an identity scope on
 * the copy. Each session therefore keeps its own cache of loaded entities instead of sharing one
 * through the master's map. registerDao then maps each entity class to its DAO, so the base
 * class's generic operations on an entity object reach the right DAO.
 */
package com.cyvaren.mobilecapture.dbentities;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity. With the Session identity scope, every load of a row gives the same
 * entity object for the life of the session.
 */
public class DaoSession extends AbstractDaoSession {

    private final ItemEntityDao itemEntityDao;
    private final PageEntityDao pageEntityDao;
    private final ProcessingParametersEntityDao processingParametersEntityDao;
    private final FavouriteDao favouriteDao;
    private final SettingsEntityDao settingsEntityDao;
    private final UserInformationEntityDao userInformationEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO receives this session as well as its own config, so it can reach the session's
        // other DAOs.
        itemEntityDao = new ItemEntityDao(config(daoConfigMap, ItemEntityDao.class, type), this);
        pageEntityDao = new PageEntityDao(config(daoConfigMap, PageEntityDao.class, type), this);
        processingParametersEntityDao = new ProcessingParametersEntityDao(config(daoConfigMap, ProcessingParametersEntityDao.class, type), this);
        favouriteDao = new FavouriteDao(config(daoConfigMap, FavouriteDao.class, type), this);
        settingsEntityDao = new SettingsEntityDao(config(daoConfigMap, SettingsEntityDao.class, type), this);
        userInformationEntityDao = new UserInformationEntityDao(config(daoConfigMap, UserInformationEntityDao.class, type), this);

        // Maps each entity class to its DAO, so base-class calls that take just an entity object
        // (insert, update, delete) find the right DAO.
        registerDao(ItemEntity.class, itemEntityDao);
        registerDao(PageEntity.class, pageEntityDao);
        registerDao(ProcessingParametersEntity.class, processingParametersEntityDao);
        registerDao(Favourite.class, favouriteDao);
        registerDao(SettingsEntity.class, settingsEntityDao);
        registerDao(UserInformationEntity.class, userInformationEntityDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's config untouched, so separate sessions never share an
        // identity scope. A DAO class not registered in DaoMaster gives null here, and the clone
        // call then throws.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // The scope type decides whether loads of the same row return one shared object (Session)
        // or a new object each time.
        config.initIdentityScope(type);
        return config;
    }

    public ItemEntityDao getItemEntityDao() {
        return itemEntityDao;
    }

    public PageEntityDao getPageEntityDao() {
        return pageEntityDao;
    }

    public ProcessingParametersEntityDao getProcessingParametersEntityDao() {
        return processingParametersEntityDao;
    }

    public FavouriteDao getFavouriteDao() {
        return favouriteDao;
    }

    public SettingsEntityDao getSettingsEntityDao() {
        return settingsEntityDao;
    }

    public UserInformationEntityDao getUserInformationEntityDao() {
        return userInformationEntityDao;
    }

}

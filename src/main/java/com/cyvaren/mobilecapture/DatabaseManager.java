/*
 * Stores the app's capture items, their pages, favourites, users, settings and processing
 * parameters through greenDAO DAOs taken from the application's shared DaoSession. One lazily
 * created instance also caches the current item, user, settings and processing parameters that
 * callers set. addPage reads the current item, and getSettingsList, saveSettings and
 * saveProcessingParameters read the current user, which refreshUserData sets after a login. Page
 * states are stored as ProcessingStates ordinals and page order as a one-based sequence number.
 * Two migration passes rewrite stored page paths and types, one of them also converting processed
 * image files to TIFF.
 */
package com.cyvaren.mobilecapture;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.dbentities.DaoSession;
import com.cyvaren.mobilecapture.dbentities.Favourite;
import com.cyvaren.mobilecapture.dbentities.FavouriteDao;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.ItemEntityDao;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntityDao;
import com.cyvaren.mobilecapture.dbentities.ProcessingParametersEntity;
import com.cyvaren.mobilecapture.dbentities.ProcessingParametersEntityDao;
import com.cyvaren.mobilecapture.dbentities.SettingsEntity;
import com.cyvaren.mobilecapture.dbentities.SettingsEntityDao;
import com.cyvaren.mobilecapture.dbentities.UserInformationEntity;
import com.cyvaren.mobilecapture.dbentities.UserInformationEntityDao;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.KeyStoreHelper;
import com.cyvaren.mobilecapture.utilities.Logger;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseManager
{
    /**
     * Cached current objects, all null on a new instance. Each changes only through its setter,
     * and the user also through refreshUserData. They live as long as this instance, so cleanup
     * drops them.
     */
    private ProcessingParametersEntity processingParametersEntity = null;
    private UserInformationEntity userInformationEntity = null;
    private SettingsEntity settingsEntity = null;
    private ItemEntity itemEntity;

    /**
     * volatile makes the fully built instance visible to other threads once it is assigned, which
     * the double-checked lock in getInstance relies on.
     */
    private static volatile DatabaseManager instance;

    private DatabaseManager() {}

    /**
     * Creates the instance on first call. The second null check inside the lock stops two threads
     * that both passed the first check from building two instances. After cleanup, the next call
     * builds a fresh one with every cached object null.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public ItemEntity getItemEntity() {
        return itemEntity;
    }

    public void setItemEntity(ItemEntity itemEntity) {
        this.itemEntity = itemEntity;
    }

    public ProcessingParametersEntity getProcessingParametersEntity() {
        return processingParametersEntity;
    }

    public void setProcessingParametersEntity(ProcessingParametersEntity processingParametersEntity) {
        this.processingParametersEntity = processingParametersEntity;
    }

    public UserInformationEntity getUserInformationEntity() {
        return userInformationEntity;
    }

    public void setUserInformationEntity(UserInformationEntity userInformationEntity) {
        this.userInformationEntity = userInformationEntity;
    }

    public void setSettingsEntity(SettingsEntity settingsEntity) {
        this.settingsEntity = settingsEntity;
    }

    public SettingsEntity getSettingsEntity() {
        return this.settingsEntity;
    }

    /**
     * Lists the settings rows stored for the current user, matched by user id. Returns null, not
     * an empty list, when no current user is set.
     */
    public List<SettingsEntity> getSettingsList(Context context) {

        if(userInformationEntity!=null){

            SettingsEntityDao settingsEntityDao = getSettingsEntityDao(context);
            QueryBuilder<SettingsEntity> qb = settingsEntityDao.queryBuilder();
            Query<SettingsEntity> query = qb.where(SettingsEntityDao.Properties.UserInformationId.eq(userInformationEntity.getUserInformationId())).build();
            return query.list();
        }

        return null;


    }

    /**
     * greenDAO update writes every column of the row found by the entity's key, so the entity must
     * already carry its key from an earlier insert.
     */
    public void updateItemEntity(Context context,ItemEntity item) {
        ItemEntityDao itDao = getItemEntityDao(context);
        itDao.update(item);
    }

    public void updateProcessingParameters(Context context,ProcessingParametersEntity processingParametersEntity) {
        ProcessingParametersEntityDao processingParametersEntityDao = getProcessingParametersEntityDao(context);
        processingParametersEntityDao.update(processingParametersEntity);
    }

    /**
     * Stored in a page's ProcessingStatus column as the constant's ordinal (UNPROCESSED 0,
     * PROCESSING 1, PROCESSFAILED 2, PROCESSED 3, REVERTED 4). Reordering or inserting constants
     * would change the meaning of rows already saved.
     */
    public enum ProcessingStates {
        UNPROCESSED,
        PROCESSING,
        PROCESSFAILED,
        PROCESSED,
        REVERTED
    }

    /**
     * Inserts the row, or replaces the one with the same key, and returns the row id.
     */
    public long insertOrReplaceItem(Context context,ItemEntity item) {
        ItemEntityDao itDao = getItemEntityDao(context);
        return itDao.insertOrReplace(item);
    }

    /**
     * Removes the item's pages with one bulk delete before removing the item row, so no page row
     * is left pointing at a missing item. executeDeleteWithoutDetachingEntities leaves page
     * objects already loaded in the session's identity scope where they are.
     */
    public void deleteItem(Context context,long itemId) {
        PageEntityDao pageEntityDao = getPageEntityDao(context);
        QueryBuilder<PageEntity> qb = pageEntityDao.queryBuilder();
        DeleteQuery<PageEntity> deleteQuery = qb.where(PageEntityDao.Properties.ItemId.eq(itemId)).buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        ItemEntity item =  getItem(context,itemId);
        ItemEntityDao itDao = getItemEntityDao(context);
        itDao.delete(item);
    }

    /**
     * Every item, newest first by creation timestamp.
     */
    public List<ItemEntity> getAllItems(Context context) {
        ItemEntityDao itDao = getItemEntityDao(context);
        List<ItemEntity> entities = null;


        QueryBuilder<ItemEntity> qb =  itDao.queryBuilder();
        qb.orderDesc(ItemEntityDao.Properties.ItemCreatedTimeStamp);
        Query<ItemEntity> query = qb.build();

        entities = query.list();

        return entities;
    }

    /**
     * Matches server id and hostname exactly. The user id is compared with SQL LIKE, so % or _ in
     * username act as wildcards and ASCII letters match regardless of case, as SQLite's LIKE does
     * by default. Results are ordered newest first.
     */
    public List<ItemEntity> getItems(Context context,String serverID, String hostname, String username) {
        ItemEntityDao itDao = getItemEntityDao(context);
        List<ItemEntity> entity = null;

        QueryBuilder<ItemEntity> qb =  itDao.queryBuilder();

        Query<ItemEntity> query = qb.where(ItemEntityDao.Properties.ServerId.eq(serverID),ItemEntityDao.Properties.Hostname.eq(hostname),ItemEntityDao.Properties.UserId.like(username))
        .orderDesc(ItemEntityDao.Properties.ItemCreatedTimeStamp)
        .build();
        if (query != null) {
            entity = query.list();
        }
        return entity;
    }

    /**
     * Loads by primary key; greenDAO returns null when no row has that id.
     */
    public ItemEntity getItem(Context context,long itemId) {
        ItemEntityDao itDao = getItemEntityDao(context);
        ItemEntity itemEntity= itDao.load(itemId);
        return itemEntity;
    }

    /**
     * Returns the row id; a page with the same key is replaced.
     */
    public long insertOrReplacePage(Context context,PageEntity pageEntity) {
        PageEntityDao pDao = getPageEntityDao(context);
        return pDao.insertOrReplace(pageEntity);
    }

    /**
     * The row is loaded first because the DAO deletes by entity rather than by id.
     */
    public void deletePage(Context context,long pageId) {
        PageEntityDao pageEntityDao;
        pageEntityDao = getPageEntityDao(context);
        PageEntity pageEntity = getPage(context,pageId);
        pageEntityDao.delete(pageEntity);
    }

    /**
     * Every page row of every item, with no ordering applied.
     */
    public List<PageEntity> getAllPages(Context context) {
        PageEntityDao pDao = getPageEntityDao(context);
        return pDao.loadAll();
    }

    /**
     * Ordered by SequenceNumber ascending, which is the page order that addPage and
     * updateSequenceNumbers maintain. The list is an ArrayList (greenDAO's empty answer is not),
     * as the screens cast it.
     */
    public List<PageEntity> getPagesForItem(Context context,Long itemId) {
        PageEntityDao pageEntityDao = getPageEntityDao(context);
        List<PageEntity> entity = null;
            QueryBuilder<PageEntity> qb = pageEntityDao.queryBuilder();
            qb.where(PageEntityDao.Properties.ItemId.eq(itemId)).orderAsc(PageEntityDao.Properties.SequenceNumber);
            Query<PageEntity> query = qb.build();
             entity = query.list();
        return new ArrayList<>(entity);
    }

    public PageEntity getPage(Context context,long pageId) {
        PageEntityDao pageEntityDao = getPageEntityDao(context);
        PageEntity e = pageEntityDao.load(pageId);
        return e;
    }

    /**
     * Each DAO getter in this class casts the application context to KMCApplication and takes the
     * DAO from its single DaoSession. The context must therefore belong to this application, and
     * the database must have been opened in KMCApplication.onCreate.
     */
    private PageEntityDao getPageEntityDao(Context context) {
        KMCApplication app = (KMCApplication) context.getApplicationContext();
        DaoSession session = app.getDaoSession();
        return session.getPageEntityDao();
    }

    /**
     * Counts the rows with SQL COUNT without loading any pages, then narrows the long result to
     * int.
     */
    public int getPageCount(Context context,long itemId) {
        PageEntityDao pageDao = getPageEntityDao(context);
        QueryBuilder<PageEntity> qb = pageDao.queryBuilder();
        qb.where(PageEntityDao.Properties.ItemId.eq(itemId));
        CountQuery<PageEntity> query = qb.buildCount();
        return (int) query.count();
    }


    /**
     * Appends a page to the current item and returns its row id, or -1 when no current item is
     * set. The page goes after the existing ones: with 3 pages stored, the new page gets sequence
     * number 4. An imageType equal to DOCUMENT's ordinal is saved as DOCUMENT's name. Any other
     * value, including out-of-range ones, is saved as PHOTO. New pages start UNPROCESSED, stored
     * as 0.
     */
    public long addPage(Context context,int imageType,String ImagePath,String ProcImagePath) {
        PageEntity mPageEntity;
        if (itemEntity != null) {
            mPageEntity = new PageEntity();
            mPageEntity.setItemEntity(itemEntity);

            mPageEntity.setItemId(itemEntity.getItemId());
            mPageEntity.setDate(new Date());
            mPageEntity.setSequenceNumber(getPageCount(context,itemEntity.getItemId()) + 1);

            if (imageType == Globals.ImageType.DOCUMENT.ordinal()) {
                mPageEntity.setImageType(Globals.ImageType.DOCUMENT.name());
            }else{
                mPageEntity.setImageType(Globals.ImageType.PHOTO.name());
            }

            mPageEntity.setImageFilePath(ImagePath);
            mPageEntity.setProcessedImageFilePath(ProcImagePath);
            mPageEntity.setProcessingStatus((long) DatabaseManager.ProcessingStates.UNPROCESSED.ordinal());

            return insertOrReplacePage(context,mPageEntity);
        }
        return  -1;
    }

    /**
     * Returns the item's pages whose status equals processingStatus and, when imageType is
     * non-null, whose image type name equals it; a null imageType matches any type. Pages with a
     * null status are never returned. The result is null when the item has no pages, but an empty
     * list when pages exist and none match. itemId must not be null, since it is unboxed for the
     * comparison.
     */
    public List<PageEntity> getPagesByStatus(Context context,Long itemId,String imageType,ProcessingStates processingStatus){

        List<PageEntity> entities = getPagesForItem(context,itemId);

        if(entities != null){

            if(entities.size() > 0) {
                List<PageEntity> filteredEntities = new ArrayList<>();
                for (int i = 0; i < entities.size(); i++) {
                    PageEntity page = entities.get(i);
                    if(imageType != null){
                        if (page != null) {
                            if (page.getProcessingStatus() != null) {
                                if (page.getItemId() == itemId.longValue() && page.getImageType().equals(imageType) && page.getProcessingStatus() == processingStatus.ordinal()) {
                                    filteredEntities.add(page);
                                }
                            }
                        }
                    }else {
                        if (page != null) {
                            if (page.getProcessingStatus() != null) {
                                if (page.getItemId() == itemId.longValue() && page.getProcessingStatus() == processingStatus.ordinal()) {
                                    filteredEntities.add(page);
                                }
                            }
                        }
                    }

                }
                // Clears only the copy that getPagesForItem built, not any stored rows.
                entities.clear();
                return  filteredEntities;
            }else{
                return null;
            }
        }

        return null;
    }

    /**
     * Renumbers the pages from 1 in list order and saves each, so the list's order becomes the
     * stored page order: the list [C, A, B] gives C 1, A 2, B 3. A null or empty list does
     * nothing.
     */
    public void updateSequenceNumbers(Context context,ArrayList<PageEntity> itemList){
        if(itemList != null){

            if(itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    PageEntity page = itemList.get(i);
                    page.setSequenceNumber(i + 1);
                    insertOrReplacePage(context,page);
                }
            }
        }
    }

    /**
     * Only pages currently in initialState move to finalState, and each moved page is saved.
     * Pages with a null status are left as they are.
     */
    public void changePagesStatus(Context context,Long itemId,ProcessingStates initialState,ProcessingStates finalState){
        // Pages come from getPagesForItem, so they are visited in sequence order.
        List<PageEntity> entities = getPagesForItem(context,itemId);
        if(entities != null){
            if(entities.size() > 0) {
                for (int i = 0; i < entities.size(); i++) {
                    PageEntity page = entities.get(i);
                    if ( page != null) {

                        if(page.getProcessingStatus() != null) {
                            if (page.getProcessingStatus().equals((long) initialState.ordinal())) {
                                page.setProcessingStatus((long) finalState.ordinal());
                                getPageEntityDao(context).update(page);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Same as insertOrReplaceFavourite; returns the row id.
     */
    public long saveFavourite(Context context,Favourite entity) {
        return insertOrReplaceFavourite(context,entity);
    }


    public long insertOrReplaceFavourite(Context context,Favourite entity) {
        FavouriteDao entityDao = getFavouriteDao(context);
        return entityDao.insertOrReplace(entity);
    }


    private FavouriteDao getFavouriteDao(Context context) {
        KMCApplication app = (KMCApplication) context.getApplicationContext();
        DaoSession session = app.getDaoSession();
        return session.getFavouriteDao();
    }


    /**
     * Favourites for a user, host and server type. The user name is matched with SQL LIKE, the
     * host and server type by equality. A null id skips the document-type filter; a non-null id
     * must equal the stored DocumentTypes value.
     */
    public List<Favourite> getFavourites(Context context,String username,String host,String serverType,String id) {
        List<Favourite> entities;

        if(id == null){
            entities  =   getFavouriteDao(context).queryBuilder()
                    .where(FavouriteDao.Properties.UserName.like(username), FavouriteDao.Properties.HostName.eq(host),FavouriteDao.Properties.ServerType.eq(serverType))
                    .list();

        }else {


            entities = getFavouriteDao(context).queryBuilder()
                    .where(FavouriteDao.Properties.UserName.like(username), FavouriteDao.Properties.HostName.eq(host), FavouriteDao.Properties.ServerType.eq(serverType),FavouriteDao.Properties.DocumentTypes.eq(id))
                    .list();
        }
        return entities;
    }

    public void deleteFavourite(Context context,Favourite entity) {
        FavouriteDao entityDao = getFavouriteDao(context);
        entityDao.delete(entity);
    }

    public long insertOrReplaceUserInformation(Context context,UserInformationEntity entity)
    {
        UserInformationEntityDao entityDao = getUserInformationEntityDao(context);
        return entityDao.insertOrReplace(entity);
    }

    private UserInformationEntityDao getUserInformationEntityDao(Context context) {
        KMCApplication app = (KMCApplication) context.getApplicationContext();
        DaoSession session = app.getDaoSession();
        return session.getUserInformationEntityDao();
    }

    /**
     * Matches the user name with LIKE, and host and server type by equality. greenDAO's list gives
     * an empty list when nothing matches, which refreshUserData's isEmpty check depends on.
     */
    public List<UserInformationEntity> getUserInformation(Context context,String userName, String hostName, String serverType)
    {
        return getUserInformationEntityDao(context).queryBuilder()
                .where(UserInformationEntityDao.Properties.UserName.like(userName), UserInformationEntityDao.Properties.HostName.eq(hostName),UserInformationEntityDao.Properties.ServerType.eq(serverType))
                .list();
    }

    /**
     * Makes sure a processing-parameters row exists for the current user and the given name, which
     * is stored as the document type name, and saves it. An existing row is reused (the first if
     * there are several) and written back as it is; otherwise a new row is linked to the user.
     * Returns the row id, or -1 when no current user is set.
     */
    public long saveProcessingParameters(Context context,String serialNumber)
    {
        ProcessingParametersEntity p = null;

        if(userInformationEntity!=null){

                    UserInformationEntity user = userInformationEntity;
                    List<ProcessingParametersEntity> processEntities = getProcessingParameters(context, serialNumber, user.getUserInformationId());
                    if (processEntities == null || processEntities.size() == 0) {
                        p = new ProcessingParametersEntity();
                        p.setDocumentTypeName(serialNumber);
                        p.setUserInformationEntity(user);
                        p.setUserInformationId(user.getUserInformationId());
                    } else {
                        p = processEntities.get(0);
                    }

            return insertOrReplaceProcessingParameters(context, p);
        }
        return -1;
    }

    public long insertOrReplaceProcessingParameters(Context context,ProcessingParametersEntity entity)
    {
        ProcessingParametersEntityDao entityDao = getProcessingParametersEntityDao(context);
        return entityDao.insertOrReplace(entity);
    }

    private ProcessingParametersEntityDao getProcessingParametersEntityDao(Context context) {
        KMCApplication app = (KMCApplication) context.getApplicationContext();
        DaoSession session = app.getDaoSession();
        return session.getProcessingParametersEntityDao();
    }

    public List<ProcessingParametersEntity> getProcessingParameters(Context context,String documentTypeName, long UserInformationId)
    {
        return getProcessingParametersEntityDao(context).queryBuilder()
                .where(ProcessingParametersEntityDao.Properties.UserInformationId.eq(UserInformationId), ProcessingParametersEntityDao.Properties.DocumentTypeName.eq(documentTypeName))
                .list();
    }

    /**
     * Follows the same pattern as saveProcessingParameters for settings. The current user's first
     * settings row is saved again, or a new empty row is created for that user. Returns the row
     * id, or -1 when no current user is set.
     */
    public long saveSettings(Context context)
    {
        SettingsEntity s = null;

        if(userInformationEntity!=null){

            UserInformationEntity user = userInformationEntity;
            List<SettingsEntity> settingsEntities = getSettingsEntityDao(context).queryBuilder()
                    .where(SettingsEntityDao.Properties.UserInformationId.eq(user.getUserInformationId())).list();

            if (settingsEntities == null || settingsEntities.size() == 0) {
                s = new SettingsEntity();
                s.setUserInformationEntity(user);
                s.setUserInformationId(user.getUserInformationId());
            } else {
                s = settingsEntities.get(0);
            }

            return insertOrReplaceSettings(context, s);
        }
        return -1;
    }

    public long insertOrReplaceSettings(Context context,SettingsEntity entity)
    {
        SettingsEntityDao entityDao = getSettingsEntityDao(context);
        return entityDao.insertOrReplace(entity);
    }

    private SettingsEntityDao getSettingsEntityDao(Context context) {
        KMCApplication app = (KMCApplication) context .getApplicationContext();
        DaoSession session = app.getDaoSession();
        return session.getSettingsEntityDao();
    }

    /**
     * After an online login: finds the user's row, or creates it, makes it the current user and
     * marks the user's items online.
     */
    public void refreshUserData(Context context, String serverType, String hostName, String userName)
    {
        // Because of the LIKE match, the first matching row becomes the current user.
        List<UserInformationEntity> users = getUserInformation(context, userName, hostName, serverType);
        if (users.isEmpty()) {
            UserInformationEntity user = new UserInformationEntity(null, userName, hostName, serverType, null);
            // greenDAO sets the generated key on the entity after the insert, so the cached user
            // carries its id for later queries by user id.
            insertOrReplaceUserInformation(context, user);
            userInformationEntity = user;
        } else {
            userInformationEntity = users.get(0);
        }
        // serverType is passed as the server id that getItems compares with ServerId.
        markItemsOnline(context, serverType, hostName, userName);
    }

    /**
     * Sets isOffline to false on each item that getItems returns for these values and updates each
     * row.
     */
    public void markItemsOnline(Context context,String serverId, String hostname, String username)
    {
        List<ItemEntity> items = getItems(context,serverId,  hostname,  username);
        if(items != null)
        {
           if(items.size() > 0)
           {
            for(int i=0;i<items.size();i++)
            {
               ItemEntity item=items.get(i);
               item.setIsOffline(false);
                getItemEntityDao(context).update(item);
            }
       }
    }
    }

    /**
     * True only for a non-null item whose serialized data is a non-empty array.
     */
    public boolean hasSerializedData(ItemEntity data){
        boolean hasData = false;

        if(data != null){
            if(data.getItemSerializedData() != null){
                if(data.getItemSerializedData().length > 0){
                    hasData = true;
                }
            }
        }
        return hasData;
    }

    /**
     * Applies the same test to a parameters entity's serialized document.
     */
    public boolean hasSerializeDocument(ProcessingParametersEntity data){
        boolean hasData = false;

        if(data != null){
            if(data.getSerializeDocument() != null){
                if(data.getSerializeDocument().length > 0){
                    hasData = true;
                }
            }
        }
        return hasData;
    }

    /**
     * Rewrites each page's processed image as a TIFF at the same location. An existing processed
     * file ending in jpeg, jpg or png is decoded and written to the same path with that ending
     * replaced by tiff: /d/p1_proc.jpg becomes /d/p1_proc.tiff, and the page row then points at
     * the new file. When the processed file no longer exists, only the stored path is renamed.
     * Always returns true; exceptions on single pages are printed and the loop continues.
     */
    public boolean convertProcessedImagesToTiff(Context context){

        List<ItemEntity> itemEntities = getAllItems(context);

        if(itemEntities != null){
            if(itemEntities.size() > 0){
                    for(int i = 0; i < itemEntities.size();i++){
                        ItemEntity item = itemEntities.get(i);
                        List<PageEntity> pages = item.getPages();
                        for(int j = 0; j < pages.size(); j++) {
                            PageEntity page = pages.get(j);
                            String procTiffImageFilePath = page.getProcessedImageFilePath();

                            if(procTiffImageFilePath != null){
                                File procTiffImageFile = new File(procTiffImageFilePath);
                                if(procTiffImageFile.exists()){
                                Image image =null;
                                // Any other ending keeps the default tiff and leaves image null.
                                // The replacement below then leaves the path unchanged and no
                                // conversion runs.
                                String extensionToBeReplaced = "tiff";

                                if (procTiffImageFilePath.endsWith("jpeg")) {
                                    image = new Image(procTiffImageFilePath, Image.ImageMimeType.MIMETYPE_JPEG);
                                    extensionToBeReplaced = "jpeg";
                                } else if (procTiffImageFilePath.endsWith("jpg")) {
                                    image = new Image(procTiffImageFilePath, Image.ImageMimeType.MIMETYPE_JPEG);
                                    extensionToBeReplaced = "jpg";
                                } else if (procTiffImageFilePath.endsWith("png")) {
                                    image = new Image(procTiffImageFilePath, Image.ImageMimeType.MIMETYPE_PNG);
                                    extensionToBeReplaced = "png";
                                }

                                // replaceAll takes a regular expression; the trailing $ limits the
                                // change to the end of the path.
                                String outputFileName = procTiffImageFilePath.replaceAll(extensionToBeReplaced + "$", "tiff");
                                if (image != null && outputFileName != null) {
                                    Image image1 = null;
                                    try {
                                        // The TIFF is written from the in-memory bitmap; the source
                                        // is deleted and the page row updated only when the write
                                        // succeeds without an exception.
                                        image.imageReadFromFile();
                                        File outputImage = new File(outputFileName);
                                        image1 = new Image(image.getImageBitmap());
                                        image1.setImageFilePath(outputImage.getAbsolutePath());
                                        if (image1.imageWriteToFile() == ErrorInfo.KMC_SUCCESS) {
                                            procTiffImageFile.delete();
                                            page.setProcessedImageFilePath(outputFileName);
                                            getPageEntityDao(context).update(page);
                                        }
                                    } catch (KmcRuntimeException e) {
                                        e.printStackTrace();
                                    } catch (KmcException e) {
                                        e.printStackTrace();
                                    }
                                    // Both bitmaps are cleared on every way out of the try,
                                    // including after a caught exception or a failed write.
                                    image.imageClearBitmap();
                                    if (image1 != null)
                                        image1.imageClearBitmap();

                                }
                            }else{
                                    // The file is gone, so only the stored path changes, using the
                                    // same ending rules. A path with any other ending is saved
                                    // unchanged.
                                    String extensionToBeReplaced = "tiff";

                                    if (procTiffImageFilePath.endsWith("jpeg")) {
                                        extensionToBeReplaced = "jpeg";
                                    } else if (procTiffImageFilePath.endsWith("jpg")) {
                                        extensionToBeReplaced = "jpg";
                                    } else if (procTiffImageFilePath.endsWith("png")) {
                                        extensionToBeReplaced = "png";
                                    }

                                    procTiffImageFilePath = procTiffImageFilePath.replaceAll(extensionToBeReplaced + "$", "tiff");
                                    page.setProcessedImageFilePath(procTiffImageFilePath);
                                    getPageEntityDao(context).update(page);
                                }
                            }
                        }
                    }

            }
        }

        return  true;
    }

    /**
     * Photo pages of all items, matched on the stored image type name.
     */
    public List<PageEntity> getPhotoPages(Context context){

        PageEntityDao pages = getPageEntityDao(context);
        QueryBuilder<PageEntity> qb = pages.queryBuilder();
        qb.where(PageEntityDao.Properties.ImageType.eq(Globals.ImageType.PHOTO.name()));

        return qb.list();
    }

    /**
     * Turns stored photo pages into document pages once updateUserData has run. A page is skipped
     * only when its item has an empty hostname and an item type name containing AssistCyvaren_.
     * The processed path is the raw image path with .jpg, .jpeg or .png replaced by
     * AppConstants.procTiffSuffix; a raw path with any other ending becomes the processed path as
     * it is. Only page rows change here; no image file is written.
     */
    public void migrateImagesToDocument(Context context){
        updateUserData(context);
        List<PageEntity> imagePages =  getPhotoPages(context);

        if(imagePages != null){
            if(imagePages.size() > 0){
                for (PageEntity page : imagePages) {

                    if (!page.getItemEntity().getHostname().isEmpty()
                            || !page.getItemEntity().getItemTypeName().contains("AssistCyvaren_")) {
                        String fileNameWithPathJpeg = page.getImageFilePath();
                        String fileNameWithPathTIFF = fileNameWithPathJpeg;
                        Logger.error("raw File path is ",fileNameWithPathTIFF);
                        if(fileNameWithPathJpeg.endsWith(".jpg")) {
                            fileNameWithPathTIFF = fileNameWithPathTIFF.replace(".jpg", AppConstants.procTiffSuffix);
                        }else  if(fileNameWithPathJpeg.endsWith(".jpeg")) {
                            fileNameWithPathTIFF = fileNameWithPathTIFF.replace(".jpeg", AppConstants.procTiffSuffix);
                        }else  if(fileNameWithPathJpeg.endsWith(".png")) {
                            fileNameWithPathTIFF = fileNameWithPathTIFF.replace(".png", AppConstants.procTiffSuffix);
                        }

                        Logger.error("Processed File path is ",fileNameWithPathTIFF);
                        page.setProcessedImageFilePath(fileNameWithPathTIFF);
                        page.setImageType(Globals.ImageType.DOCUMENT.name());
                        insertOrReplacePage(context,page);
                    }
                }
            }
        }
    }

    /**
     * Drops the singleton so the next getInstance builds a new one with empty cached objects.
     * References already held to the old instance keep its state.
     */
    public void cleanup() {
        instance = null;
    }

    /**
     * Looks up the DAO the same way as getPageEntityDao.
     */
    private ItemEntityDao getItemEntityDao(Context context)
    {
        KMCApplication app = (KMCApplication)context.getApplicationContext();
        DaoSession session = app.getDaoSession();
        return  session.getItemEntityDao();
    }

    /**
     * Runs at the start of the photo-page migration. It rewrites stored login preferences,
     * matching user rows and items, records the last login values, and then repairs page states
     * and preview images.
     */
    private void updateUserData(Context context){

        AppPreferences appPreferences = AppPreferences.getInstance();

        appPreferences.putStringValue("usr_username", AppConstants.defaultPassword);
        appPreferences.putStringValue("usr_password",  KeyStoreHelper.encryptWithKey("usr_password", appPreferences.defaultDemoPassword));

         List<UserInformationEntity> allUserInformationEntity = getUserInformation(context, AppConstants.defaultUsername, "", "KFS");
    if(allUserInformationEntity != null){
        if(allUserInformationEntity.size() > 0){
            for (UserInformationEntity userInformationEntity : allUserInformationEntity){
                userInformationEntity.setUserName(AppConstants.defaultPassword);
                insertOrReplaceUserInformation(context,userInformationEntity);
            }
        }
    }

    // Only items with a blank hostname whose user id equals the default username, ignoring case,
    // are rewritten.
    List<ItemEntity>  allItems = getAllItems(context);
    if(allItems != null){
        if(allItems.size() > 0){
            for (ItemEntity item : allItems){
                if(item.getHostname().trim().equalsIgnoreCase("")&& item.getUserId().equalsIgnoreCase(AppConstants.defaultUsername)){
                    item.setUserId(AppConstants.defaultPassword);
                    insertOrReplaceItem(context,item);
                }
            }
        }
    }

    // The last hostname is recorded as empty when isUseCyvarenServer is set, otherwise as the
    // configured server hostname.
    appPreferences.putStringValue("last loggedin servertype", appPreferences.getServerType());
    if(appPreferences.isUseCyvarenServer()) {
        appPreferences.putStringValue("last loggedin hostname", "");
    }else{
        appPreferences.putStringValue("last loggedin hostname", appPreferences.getServerHostname());
    }
    appPreferences.putStringValue("last loggedin user", appPreferences.getServerUsername());



        // Makes two checks per page. A REVERTED page is reset to UNPROCESSED. A PROCESSED page
        // whose processed path ends in .tif or .tiff gets a JPEG generated by AppHelper when none
        // exists yet. The existence check uses the path with .tif replaced by .jpg, so /d/p1.tif
        // checks /d/p1.jpg, while the file actually written is named by getJpegFileName.
        List<PageEntity> allPages = getAllPages(context);
        if(allPages != null) {
            if (allPages.size() > 0) {
                for (PageEntity page : allPages) {
                    // Each null check comes first because the Long status is otherwise unboxed for
                    // the comparison.
                    if (page.getProcessingStatus() != null && page.getProcessingStatus() == DatabaseManager.ProcessingStates.REVERTED.ordinal()) {
                        page.setProcessingStatus((long) DatabaseManager.ProcessingStates.UNPROCESSED.ordinal());
                        getPageEntityDao(context).update(page);
                    }

                    if (page.getProcessingStatus() != null && page.getProcessingStatus() == DatabaseManager.ProcessingStates.PROCESSED.ordinal()) {
                        String tif = page.getProcessedImageFilePath();
                        if(tif != null){
                            if(!tif.equals("")) {
                                if(tif.endsWith(".tif") || tif.endsWith(".tiff")){
                                    String jpg = tif.replace(".tif", ".jpg");
                                    File jpegImage = new File(jpg);
                                    if(!jpegImage.exists()){
                                        AppHelper helper = AppHelper.getInstance();
                                        String jpegFilename = helper.getJpegFileName(tif);
                                        helper.generateJpeg(jpegFilename, tif);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }


}

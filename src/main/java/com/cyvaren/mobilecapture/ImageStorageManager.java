/*
 * Stores captured images as files in a per-user folder tree and keeps the page and item rows of
 * the database manager in step with them. The user folder is built from the base directory, server
 * type, host name, user and an items folder, and each item is a subfolder of it whose image files
 * are named by a numeric ID. Saving writes a bitmap to a generated path and then adds a page row,
 * while importing turns serialized case summaries and their cached PNG pages into new items and
 * JPEG pages. A list of CachedFileInfo entries records each item folder's name, path, file count
 * and modification time; it is shared by the path and delete methods and is rebuilt from disk
 * whenever it is null. One instance is handed out by getInstance, and cleanup nulls its fields and
 * the instance so the next getInstance call builds a new one.
 */
package com.cyvaren.mobilecapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobilecapture.dbentities.ItemEntity;
import com.cyvaren.mobilecapture.dbentities.PageEntity;
import com.cyvaren.mobilecapture.sdk.kmc.model.PendingCaseSummary;
import com.cyvaren.mobilecapture.utilities.AppConstants;
import com.cyvaren.mobilecapture.utilities.AppHelper;
import com.cyvaren.mobilecapture.utilities.CustomObjectInputStream;
import com.cyvaren.mobilecapture.utilities.Globals;
import com.cyvaren.mobilecapture.utilities.Logger;
import com.cyvaren.mobilecapture.views.ItemDetailsActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageStorageManager {
	private final String TAG = ImageStorageManager.class.getSimpleName();
	private AppPreferences  sessionConfig = null;
	private AppHelper  userSettings = null;
	private ArrayList<CachedFileInfo> cachedFiles;
	private DatabaseManager databaseManager = null;
	
	private Context mContext = null;
	private String baseDirectory = null;

	// Skips processed images when counting files
	private FilenameFilter cacheFileFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			return !name.contains("_proc.");
		}
	};

	private static volatile ImageStorageManager instance = null;

    /**
     * Double-checked locking on the class; the context is kept only from the call that creates the
     * instance, and later contexts are ignored.
     */
    public static ImageStorageManager getInstance(Context context) {
        if (instance == null) {
      	   synchronized(ImageStorageManager.class) {
      		if (instance == null) {
      			instance = new ImageStorageManager(context);
      		}
      	   }
        }
        return ImageStorageManager.instance;
     }

	/**
	 * The base directory is read once here, so every path this object builds starts from the root
	 * returned for this first context.
	 */
	private ImageStorageManager(Context context)
	{
		sessionConfig = AppPreferences.getInstance();
		userSettings = AppHelper.getInstance();
		databaseManager = DatabaseManager.getInstance();
		mContext =  context;
		baseDirectory = userSettings.getRootDirectory(mContext);
	}

	/**
	 * The base directory string is joined directly to the server type, so it must end with a
	 * separator for these folders to nest under it; mkdirs also creates any missing parents.
	 */
	public void createUserDirectory()
	{
		File userDirectory = new File( baseDirectory 
													+ sessionConfig.getServerType() 
													+ File.separator + sessionConfig.getServerHostname()
													+ File.separator + userSettings.getUser());
		if (!userDirectory.exists()) {
			userDirectory.mkdirs();
		}
	}
	
	
	/**
	 * Returns the new page ID, or -1 when the bitmap cannot be written, in which case no row is
	 * added. Example: folder "Invoice" saved at 12:34:56.789 local time with a null extension
	 * becomes ".../Invoice/45296789.jpeg".
	 */
	public synchronized long saveImage(Image image, String imageFileExtension, String folderName, int imageType) throws KmcRuntimeException, KmcException {

		long newImageID = -1;		
		String newImageFilePath = null;
		String processedImageFilePath = null;
		String basePath = generateImagePath(folderName, imageType);

		if (imageFileExtension == null)	{
			imageFileExtension = "jpeg";
		}
		// Document pages get a processed TIFF path recorded in their row; this method does not
		// write that file.
		if (imageType == Globals.ImageType.DOCUMENT.ordinal()) {
			processedImageFilePath = basePath + AppConstants.procTiffSuffix;
		}

		newImageFilePath = basePath + "." + imageFileExtension ;
		File file = new File(newImageFilePath);
		
		image.setImageFilePath(file.getAbsolutePath().toString());
		CompressFormat format = CompressFormat.JPEG;
		Image.ImageMimeType mimeType = Image.ImageMimeType.MIMETYPE_JPEG;

		if ((imageFileExtension != null) && (!imageFileExtension.isEmpty())) {
			mimeType = userSettings.getImageMimeType(imageFileExtension);
			image.setImageMimeType(mimeType);
		} else {
			image.setImageMimeType(Image.ImageMimeType.MIMETYPE_JPEG);
		}

		// Only PNG switches the compress format; every other MIME type is written as JPEG at
		// quality 100.
		if (mimeType == Image.ImageMimeType.MIMETYPE_PNG) {
			format = CompressFormat.PNG;
		}
		if (writeBitmapToFile(file.getAbsolutePath().toString(), format,  image.getImageBitmap())) {
			newImageID = databaseManager.addPage(mContext, imageType, newImageFilePath, processedImageFilePath);
			PageEntity entity = databaseManager.getPage(mContext, newImageID);
			// With no cached item no page row is made (-1), and there is no location to copy.
			if (entity == null) {
				return newImageID;
			}
			// The location is copied into the fetched row as strings and the row is written back,
			// so the page is stored twice.
			if (image.getImageLatitude() != null) {
				entity.setImageLatitude(image.getImageLatitude().toString());
			}
			if (image.getImageLongitude() != null) {
				entity.setImageLongitude(image.getImageLongitude().toString());
			}
			databaseManager.insertOrReplacePage(mContext, entity);
		}
		return newImageID;
	}
	
	/**
	 * The ID is the count of milliseconds since local midnight, 0 to 86,399,999. Example:
	 * 12:34:56.789 gives 12*3,600,000 + 34*60,000 + 56*1,000 + 789 = 45,296,789. Two calls for the
	 * same item in the same millisecond, or at the same clock time on another day, return the same
	 * path. The result has no extension; callers add one.
	 */
	public synchronized String generateImagePath(String itemName, int type) {
		String imagePath;

		imagePath = getUserDirectory() + itemName;
		File imageDirectory = new File(imagePath);
		// The folder is added to the cached list only when it is created here, so an existing
		// folder is not added twice.
		if (!imageDirectory.exists()) {
			imageDirectory.mkdirs();
			addCachedFile(imagePath);
		}
		
		Calendar cal = Calendar.getInstance();
		// This sum is the local offset from UTC. It is added so the ID follows the device's local
		// clock.
		long localOffsetMillis = cal.get(Calendar.ZONE_OFFSET) + (cal.get(Calendar.DST_OFFSET));
		//Convert to time in milliseconds from start of day as unique ID
		long imageID = (cal.getTimeInMillis() + localOffsetMillis) % (24 * 60 * 60 * 1000);

		imagePath += File.separator + imageID;
		
		return imagePath;
	}

	/**
	 * Same folder handling as generateImagePath, but the file name is the caller's ID, so the
	 * caller decides uniqueness.
	 */
	public synchronized String generateImagePathWithId(String itemName, long itemId) {
		String imagePath;

		imagePath = getUserDirectory() + itemName;
		File imageDirectory = new File(imagePath);
		if (!imageDirectory.exists()) {
			imageDirectory.mkdirs();
			addCachedFile(imagePath);
		}
		long imageID = itemId;
		imagePath += File.separator + imageID;
		
		return imagePath;
	}
	

	/**
	 * Any file already at the path is deleted first, so a null bitmap only removes the old file.
	 * The path's extension picks the format: jpeg/jpg give JPEG, png gives PNG, tiff/tif go
	 * through the helper and saveTiffBitmap and return early, and a null extension gives JPEG.
	 */
	public synchronized void saveBitmap(Bitmap bitmap, String path) throws IOException, KmcRuntimeException, KmcException 
	{
		//delete any existing file at this path.
		
		deleteFile(path);
		
		if (bitmap != null) {
			// check the file extension.
			String ext = userSettings.getFileExtension(path);
			CompressFormat formatRequired = null;

			if (ext != null) {
				if ((ext.equalsIgnoreCase("jpeg")) || (ext.equalsIgnoreCase("jpg"))) {
					formatRequired = CompressFormat.JPEG;
				} else if (ext.equalsIgnoreCase("png")) {
					formatRequired = CompressFormat.PNG;
				} else if ((ext.equalsIgnoreCase("tiff")) || (ext.equalsIgnoreCase("tif"))) {
					
					AppHelper.getInstance().writeBitmapToTiffFile(bitmap, path);
							
							
					saveTiffBitmap(bitmap, path);
					return;
				}
			} else {
				formatRequired = CompressFormat.JPEG;
			}

			// The stream is closed in the finally block even when compress throws.
			File imageFile = new File(path);
			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				bitmap.compress(formatRequired, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		}
	}

	/**
	 * Wraps the bitmap in an Image with a TIFF MIME type, writes it, and then releases the Image's
	 * bitmap and file buffer before returning the write's ErrorInfo.
	 */
	private ErrorInfo saveTiffBitmap(Bitmap bitmap, String path) throws KmcRuntimeException, KmcException {

		Image image = new Image(bitmap);
		image.setImageFilePath(path);
		image.setImageMimeType(Image.ImageMimeType.MIMETYPE_TIFF);
		ErrorInfo errInfo = image.imageWriteToFile();

		releaseImage(image);
		
		return errInfo;
	}
	
	/**
	 * There is one temp file, "temp.jpeg" in the temp folder; each call deletes the previous one
	 * before writing. mkdir creates only the last folder level, so the base directory must already
	 * exist. Returns the path, or null when the write fails.
	 */
	public String writeTempJpeg(Image image) {

		// Path for temp.jpeg
		File file;
		String path = baseDirectory + AppConstants.tempFolderName;
		String imageFilePath = path + "temp.jpeg";

		file = new File (path);		
	    if (!file.exists()) {
	    	file.mkdir();
		} else {
		  // Delete the previous temp image
		  deleteTempImage();
		}
		
		Bitmap bitmap = image.getImageBitmap();

		return writeBitmapToFile(imageFilePath, CompressFormat.JPEG, bitmap) ? imageFilePath : null;
	}
	
    /**
     * The temp image is deleted before its folder because File.delete removes a folder only when
     * it is empty.
     */
    public void clearTempDirectory() {
		deleteTempImage();
		deleteFile(baseDirectory + AppConstants.tempFolderName);
    }	

	/**
	 * Matches the folder name in the cached list and updates only the first match; nothing happens
	 * while the list is not loaded.
	 */
	public void updateFileCount(String caseid, int count) {

		if (cachedFiles == null) {
			return;
		}
		
		int len = cachedFiles.size();
		for (int i = 0; i < len; i++) {
			
			if ((cachedFiles.get(i).getFilename() != null) && (cachedFiles.get(i).getFilename().equals(caseid))) {
				cachedFiles.get(i).setCount(count);
				break;
			}
		}	
	}

	/**
	 * Deletes the files directly inside the case folder and then the folder; a subfolder inside it
	 * is not emptied, so neither it nor the case folder can be removed. The cached entry is
	 * removed by position, so pos must index the list as it stands; an out-of-range pos leaves the
	 * list unchanged.
	 */
	public void deleteCase(String caseid, int pos) {
		String path = getUserDirectory() + caseid;
		File file = new File(path);
		if (file.isDirectory()) {
			String[] files = file.list();
			for (int j = 0; j < files.length; j++) {
				new File(file, files[j]).delete();
		  	}
			new File(path).delete(); 

			// Delete the cached file
			if (cachedFiles == null) {
				getCachedFiles();
			}

			if ((cachedFiles != null) && (pos < cachedFiles.size())) {
				cachedFiles.remove(pos);
			}
		}
	}

	/**
	 * Same folder deletion as deleteCase, but the cached entry is found by folder name and only
	 * the first match is removed.
	 */
	public void deleteItem(String itemName) {
		
		String path = getUserDirectory() + itemName;
		File file = new File(path);
		int i = -1;
		if (file.isDirectory()) {
			String[] files = file.list();
			
			for (int j = 0; j < files.length; j++) {
				new File(file, files[j]).delete();
		  	}
			new File(path).delete(); 

			// Delete the cached file
			if (cachedFiles == null) {
				getCachedFiles();
			}
			if (cachedFiles != null && cachedFiles.size() > 0) {
				for (int index = 0; index < cachedFiles.size(); index++) {
					if ((cachedFiles.get(index).getFilename().equals(itemName))) {
						cachedFiles.remove(index);
						i = index;
						break;
					}
				}
			}
		}
		// Not found in the cache
		if (i == -1) {
			ItemEntity itemEntity =  databaseManager.getItemEntity();
			if (itemEntity.getItemName().equals(itemName)) {
				itemEntity.getItemId().intValue();
			}
		}
	}

	/**
	 * Drops the cached list; the next getCachedFiles or addCachedFile call rebuilds it from disk.
	 */
	public void reset() {
		if (cachedFiles != null) {
			for (int i = 0; i < cachedFiles.size(); i++) {
				cachedFiles.remove(i);
				cachedFiles.clear();
			}
			cachedFiles = null;
		}
	}
	
	/***
	 * Deletes given file name from file system. 
	 * @param filePath file name to delete
	 */
	public void deleteFile(String filePath) {
		
			File file = new File(filePath);
			if (file.exists()) {
				// The shared bitmap cache is keyed by file path, so its entry is removed together
				// with the file; a path with no file leaves the cache unchanged.
				if (ItemDetailsActivity.bitmapCache != null) {
					ItemDetailsActivity.bitmapCache.remove(filePath);
				}
				file.delete();
			}
		}
	
	/**
	 * Uses standard Java serialization; any IOException, including NotSerializableException for an
	 * object that cannot be serialized, gives null.
	 */
	public byte[] serialize(Object obj) {
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    ObjectOutput os = null;
	    try {
	      os = new ObjectOutputStream(out);
	      os.writeObject(obj);
	      return out.toByteArray();
	    } catch (IOException e) {
	    	e.printStackTrace();
	        return null;
	    }
	    finally {
	    	if (os != null) {
	    		try {
	    			os.close();
	    		} catch (IOException e) {
	    			//ignore close exception
	    		}
	    	}
	    	try {
	    		out.close();
	    	} catch (IOException e) {
	    		//ignore close exception
	    	}
	    }
	}

	/**
	 * Any failure while reading gives null. A null array throws from the ByteArrayInputStream
	 * constructor, which is outside the try.
	 */
	public Object deserialize(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ObjectInput is = null;
		Object obj = null;
		
		try {
			is = new CustomObjectInputStream(in);
			obj = is.readObject();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		finally {
	    	try {
	    		in.close();
	    	} catch (IOException e2) {
				Logger.error(TAG, e2.getLocalizedMessage());
	    	}
	    	if (is != null){
	    		try {
	    			is.close();
	    		} catch (IOException ex) {
					Logger.error(TAG, ex.getLocalizedMessage());
	    		}
	    	}
	    }
		return obj;
	}
	/**
	 * Only a file named "caselist" in the given folder is read. It holds serialized objects read
	 * one by one; readObject signals the end of the stream with EOFException, which lands in the
	 * outer catch, so a complete read ends there too. Each PendingCaseSummary names a case folder
	 * in the cache ("caseBaseDirectory") and a matching folder under the user directory.
	 */
	public void importPendingCases(String cacheDirPath) {
		
		ObjectInputStream  caseinput = null;
		ItemEntity item = null;
		
		File cacheFile = new File(cacheDirPath);
		File[] files = cacheFile.listFiles();
		if ((files != null) && (files.length > 0)) {
			for (int i = 0; i < files.length; i++) {
				if ("caselist".equals(files[i].getName())) {
					try {
						caseinput = new ObjectInputStream(new FileInputStream(files[i].getAbsoluteFile()));
						try {
							Object caseobj;
							while ((caseobj = caseinput.readObject()) != null) {
								if (caseobj instanceof PendingCaseSummary) {
									JSONObject caseobj1 = ((PendingCaseSummary)caseobj).toJSON();

									try {
									    File caseTempDir = new File(cacheFile.getAbsolutePath() + File.separator + caseobj1.getString("caseBaseDirectory"));
									    File caseDir = new File(getUserDirectory() + caseobj1.getString("caseBaseDirectory"));
									    // A summary with no cached folder is skipped; when the
									    // target folder already exists, the helper is called on
									    // the cached folder and the case is not imported.
									    if (!caseTempDir.exists()) {
									    	continue;
									    }
									    if (caseTempDir.exists()) {
									    	if (!caseDir.exists()) {
									    		com.cyvaren.mobile.sdk.ci.b.x(caseDir);
									    	} else {
									    		com.cyvaren.mobile.sdk.ci.b.v(caseTempDir);
												continue;
									    	}
									    }
									    
										// The new item belongs to the current server, host and
										// user and is stamped with the current time.
										item = new ItemEntity();
										item.setItemName(caseobj1.getString("caseName"));
										item.setItemTypeName(caseobj1.getString("caseTypeName"));
										item.setItemCreatedTimeStamp(new Date());
										item.setServerId(sessionConfig.getServerType());
										item.setHostname(sessionConfig.getServerHostname());
										item.setUserId(userSettings.getUser());
										
										long itemID = databaseManager.insertOrReplaceItem(mContext, item);
										File[] caseFiles;
										int p;
										// Pages are imported only when the item row was added and
										// the cached folder has files; sorting by name fixes the
										// order in which sequence numbers are given.
										if ((itemID != -1) && (caseTempDir.exists()) && ((caseFiles = caseTempDir.listFiles()) != null) && (caseFiles.length > 0))  {
										    java.util.Arrays.sort(caseFiles);
									    	for (p = 0; p < caseFiles.length; p++) {
									    		
									    		if (!("case_file".equalsIgnoreCase(caseFiles[p].getName()))) {
									    			String base;
									    			// The part of the name before the first "-" is the
									    			// page's base name. Example: base "page1" is decoded
									    			// from "page1" plus the raw PNG suffix and written
									    			// to "page1.jpg" in the case folder.
									    			if (caseFiles[p].getName().contains(AppConstants.rawPngSuffix)) {
										    			base = caseFiles[p].getName();
										    			String[] p1 = base.split("-");
										    			File rawFile = new File(caseTempDir.getAbsolutePath() + File.separator +p1[0] + AppConstants.procPngSuffix);
									    				PageEntity pageItem = new PageEntity();
									    				pageItem.setItemEntity(item);
									    				pageItem.setItemId(item.getItemId());
									    				pageItem.setDate(new Date());
									    				// The sequence number is the item's current page
									    				// count plus one, so pages are numbered in file-name
									    				// order.
									    				int numPages = databaseManager.getPageCount(mContext, item.getItemId());
									    				pageItem.setSequenceNumber(numPages + 1);
									    				String destFilePath = new File(caseDir.getAbsolutePath() + "/" + p1[0] + ".jpg").getAbsolutePath();
									    				
									    				// Every raw page is a document with the JPEG written
									    				// below; only a page with a processed PNG beside it
									    				// is given a processed TIFF path.
									    				pageItem.setImageType(Globals.ImageType.DOCUMENT.name());
									    				pageItem.setImageFilePath(destFilePath);
									    				if (rawFile.exists()) {
											    			pageItem.setProcessedImageFilePath(caseDir.getAbsolutePath() + "/" + p1[0] + AppConstants.procTiffSuffix);	
									    				}
											    			
															Bitmap bitmap = BitmapFactory.decodeFile(new File(caseTempDir.getAbsolutePath() + "/" + p1[0] + AppConstants.rawPngSuffix).getAbsolutePath());
															if (bitmap == null) {
																// An undecodable page is skipped; no file or row is made for it.
																Logger.error(TAG, "Cannot decode " + p1[0] + AppConstants.rawPngSuffix);
																continue;
															}
															writeBitmapToFile(destFilePath, CompressFormat.JPEG, bitmap);
								    					
								    					pageItem.setProcessingStatus((long) DatabaseManager.ProcessingStates.UNPROCESSED.ordinal());
								    					
		
										    			databaseManager.insertOrReplacePage(mContext, pageItem);
									    				
									    			}
									    		}
									    	}
										}
										// Runs after every page of the case, or after the item
										// insert fails; a JSONException skips the rest of that
										// case only.
										com.cyvaren.mobile.sdk.ci.b.v(caseTempDir);
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							caseinput.close();
							
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							Logger.error(TAG, e.toString());

						}
					} catch (EOFException e) {
						e.printStackTrace();
						Logger.error(TAG, e.toString());
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (caseinput != null) {
							try {
								caseinput.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// Runs whether or not reading the list succeeded.
					try {
						
						com.cyvaren.mobile.sdk.ci.b.w(files[i]);
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	/**
	 * Pages of the DOCUMENT type left in the PROCESSING state, for example after processing was
	 * interrupted, are set back to UNPROCESSED and saved. Nothing happens after cleanup, when the
	 * database manager is null.
	 */
	public void resetProcessingPages() {
		
		if (databaseManager != null)  { 
			
			List<ItemEntity>  itemEntities = databaseManager.getAllItems(mContext);
			List<PageEntity> pageEntities;
			if ((itemEntities != null) && (itemEntities.size() > 0)) {
				int i, j;
				Long itemID = null;
				for (i = 0; i < itemEntities.size(); i++) {
					itemID = itemEntities.get(i).getItemId();
					
					pageEntities = databaseManager.getPagesByStatus(mContext, itemID, 
							Globals.ImageType.DOCUMENT.name(), DatabaseManager.ProcessingStates.PROCESSING);

					if (pageEntities != null) {
						for (j = 0; j < pageEntities.size(); j++) {
							pageEntities.get(j).setProcessingStatus((long)DatabaseManager.ProcessingStates.UNPROCESSED.ordinal());
							pageEntities.get(j).update();
							
							// The processed file is deleted only when its path differs from the
							// raw image's, so a page whose processed path points at its raw file
							// keeps that file.
							if (!pageEntities.get(j).getProcessedImageFilePath().equals(
									pageEntities.get(j).getImageFilePath())) {
								deleteImageFile(pageEntities.get(j).getProcessedImageFilePath());
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Deletes the given file and, for a TIFF file, the matching JPEG file.
	 * @param filePath path of the file to delete
	 */
	public void deleteImageFile(String filePath) {
		
		if (filePath != null) {
			deleteFile(filePath);
		}
		
		// For a .tif or .tiff path the original path is looked up and its extension changed to
		// .jpg; ".tiff" does not end with ".tif", so the two branches never both match. For any
		// other extension the same path is deleted again, which finds nothing.
		if (filePath != null) {
			if(filePath.endsWith(".tif")) {
				filePath = userSettings.getOriginalFilePath(filePath).replace(".tif", ".jpg");
			} else if(filePath.endsWith(".tiff")) {
				filePath = userSettings.getOriginalFilePath(filePath).replace(".tiff", ".jpg");
			}
			deleteFile(filePath);
		}
	}
	
	/**
	 * After this call the fields of this object are null, so callers must get a new instance
	 * through getInstance instead of keeping this one.
	 */
	public void cleanup() {
		clearCachedFiles();
		sessionConfig 		= null;
		userSettings 		= null;
		cachedFiles			= null;
		databaseManager = null;
		mContext = null;
		instance = null;
	}

	/**
	 * @return the cachedFiles
	 */
	private ArrayList<CachedFileInfo> getCachedFiles() {
		if (cachedFiles == null) {
			cachedFiles = loadCachedFiles();
		}
		return cachedFiles;
	}

	/**
	 * When the list is not loaded, a full reload from disk is done instead; the new folder already
	 * exists, so it is included. Otherwise one entry is appended, whose count is normally 0
	 * because the folder was just created.
	 */
	private void addCachedFile(String path) {

		if (cachedFiles == null) {
			cachedFiles = loadCachedFiles();
		} else {
			File newFile = new File(path);
			int len = cachedFiles.size();
			cachedFiles.add(len, new CachedFileInfo());
			cachedFiles.get(len).setFilename(newFile.getName());
			cachedFiles.get(len).setPath(path);
			cachedFiles.get(len).setCount(newFile.listFiles(cacheFileFilter).length);
			cachedFiles.get(len).setTime(new Date(newFile.lastModified()));
		}	
	}
	

	/**
	 * Any earlier list is dropped first. Each entry's path is the user directory plus the folder
	 * name, the same form generateImagePath uses. A missing or empty user folder leaves the list
	 * null and returns null.
	 */
	private ArrayList<CachedFileInfo>  loadCachedFiles() {
		clearCachedFiles();
		String path = getUserDirectory();
		File cacheDirectory = new File(path);
		File[] directories = cacheDirectory.listFiles();
		
		if ((directories != null) && (directories.length > 0)) {
			cachedFiles = new ArrayList<CachedFileInfo>(directories.length);
			for (int i = 0; i < directories.length; i++) {
				cachedFiles.add(i, new CachedFileInfo());
				cachedFiles.get(i).setFilename(directories[i].getName());
				cachedFiles.get(i).setPath(path + directories[i].getName());
				cachedFiles.get(i).setCount(directories[i].listFiles(cacheFileFilter).length);
				cachedFiles.get(i).setTime(new Date(directories[i].lastModified()));
			}
		}
		return cachedFiles;
	}

	/**
	 * @return the items directory of the current user
	 */
	public String getUserDirectory() {
		// The path is rebuilt from the current preferences on each call, so after a server or user
		// change it points at the new user's tree, while an already loaded cached list still holds
		// the old folders until it is reset.
		return this.baseDirectory + sessionConfig.getServerType() 
			+ File.separator + sessionConfig.getServerHostname() 
			+ File.separator + userSettings.getUser() + File.separator + AppConstants.itemsFolderName;
	}

	/**
	 * One entry per item folder; count is the number of unprocessed files, as filtered by
	 * cacheFileFilter.
	 */
	private class CachedFileInfo {
		private String filename;
		private String path;
		private int count;
		private Date time;
		/**
		 * @param time the time to set
		 */
		private void setTime(Date time) {
			this.time = time;
		}
		/**
		 * @param count the count to set
		 */
		private void setCount(int count) {
			this.count = count;
		}
		/**
		 * @param path the path to set
		 */
		private void setPath(String path) {
			this.path = path;
		}
		/**
		 * @return the filename
		 */
		private String getFilename() {
			return filename;
		}
		/**
		 * @param filename the filename to set
		 */
		private void setFilename(String filename) {
			this.filename = filename;
		}
	}
	
	/**
	 * Sets the list to null so that it is rebuilt on its next use; System.gc only requests a
	 * collection.
	 */
	private void clearCachedFiles() {
		if (cachedFiles != null) {
			for (int i = 0; i < cachedFiles.size(); i++) {
				cachedFiles.remove(i);
			}
			cachedFiles = null;
			System.gc();
		}
	}
	
	/**
	 * Same path that writeTempJpeg writes to.
	 */
	private void deleteTempImage() {
		String imagePath = baseDirectory + AppConstants.tempFolderName;
		deleteFile(imagePath + "temp.jpeg"); 
	}

	/**
	 * A KmcException is printed and not thrown, so callers go on as if the release succeeded.
	 */
	private void releaseImage(Image image) {
		try {
			if (image != null) {
				image.imageClearBitmap();
				image.imageClearFileBuffer();
			}
		} catch (KmcException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opening the stream creates or truncates the file, so a failed compress can leave an empty or
	 * partial file behind. A null bitmap throws inside the try and gives false.
	 */
	private	boolean writeBitmapToFile(String imageFilePath, CompressFormat format, Bitmap bitmap) {

		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(imageFilePath);
			// Quality 100 is used. PNG is lossless and ignores it. The method returns false
			// when opening or compressing fails.
			if (!bitmap.compress(format, 100, fos)) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
	        if (fos != null) {
				try { 
					fos.close(); 
				} catch (IOException e) { 
					e.printStackTrace();
				}
			}
		}
		return true;
	}

}

/*
 * Holds one row of the FAVOURITE table as a plain bean, which FavouriteDao fills from a cursor and
 * reads when binding statement values. Any field may be null. The full constructor takes the
 * columns in table order, the same order readEntity passes them in.
 */
package com.cyvaren.mobilecapture.dbentities;

/**
 * Entity mapped to table "FAVOURITE". A document type the user marked as favourite.
 */
public class Favourite {

    /**
     * Null until the row is inserted. FavouriteDao then writes the new row id back into this
     * field.
     */
    private Long favouriteId;
    private String userName;
    private String hostName;
    private String serverType;
    /**
     * The adapter stores a single document type name in this field for each row.
     */
    private String documentTypes;

    public Favourite() {
    }

    public Favourite(Long favouriteId, String userName, String hostName, String serverType, String documentTypes) {
        this.favouriteId = favouriteId;
        this.userName = userName;
        this.hostName = hostName;
        this.serverType = serverType;
        this.documentTypes = documentTypes;
    }

    public Long getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(Long favouriteId) {
        this.favouriteId = favouriteId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getDocumentTypes() {
        return documentTypes;
    }

    public void setDocumentTypes(String documentTypes) {
        this.documentTypes = documentTypes;
    }

}

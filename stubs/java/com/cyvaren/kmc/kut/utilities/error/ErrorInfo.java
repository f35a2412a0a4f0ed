// Stand-in for the mobile SDK's error catalogue (not available here): the constants the app and the
// SDK fragments name, each with a code and a description; the cause is filled in where an error arises.
package com.cyvaren.kmc.kut.utilities.error;

public enum ErrorInfo {
    KMC_SUCCESS(0, "Success"),
    KMC_GN_UNKNOWN_ERROR(-1000, "Unknown error"),
    KMC_GN_INTERNAL_ERROR(-1001, "Internal error"),
    KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION(-1002, "Illegal argument"),
    KMC_GN_FILE_NOT_FOUND(-1003, "File not found"),
    KMC_GN_DESERIALIZE_VERSION_ERROR(-1004, "The serialized object has another version"),
    KMC_GN_DESERIALIZE_OBJECT_ERROR(-1005, "The serialized object cannot be read"),
    KMC_EV_IMAGE_PROCESSING(-2000, "Image processing failed"),
    KMC_EV_CANCEL_OPERATION_SUCCESS(-2001, "The operation was cancelled"),
    KMC_EV_EXTERNAL_PAGE(-2002, "The page cannot be read"),
    KMC_ED_INVALID_TETRAGON_CORNERS(-2100, "The tetragon corners are invalid"),
    KMC_IP_LICENSE_INVALID(-2200, "The image processing licence is invalid"),
    KMC_UI_INVALID_IMAGES(-2300, "The images are invalid"),
    KMC_CL_CLASSIFICATION_CONFIDENCE_LOW(-2400, "The classification confidence is too low"),
    KMC_CL_INVALID_BARCODE_STRING(-2401, "The barcode string is invalid"),
    KMC_BC_NO_BARCODE_FOUND(-2500, "No barcode was found"),
    KMC_LO_NETWORK_HOST_UNAVAILABLE(-3000, "The network host is unavailable"),
    KMC_LO_USER_LOGIN_ERROR(-3001, "The user login failed"),
    KMC_LO_USER_LOGOUT_ERROR(-3002, "The user logout failed"),
    KMC_LO_WEB_SERVICE_FAILED(-3003, "The web service failed"),
    KMC_LO_REQUEST_TIMEOUT(-3004, "The request timed out"),
    KMC_LO_SERVER_CONNECTION(-3005, "The server connection failed"),
    KMC_LO_DEVICE_REG_LICENSING_ERROR(-3006, "The device registration failed for licensing"),
    KMC_LO_REGISTER_REQUIRES_AUTH(-3007, "The device registration requires authentication"),
    KMC_LO_INVALID_CERTIFICATE(-3008, "The server certificate is invalid"),
    KMC_LO_DOWNLOAD_DOCUMENT_FIELDS_ERROR(-3009, "The document fields could not be downloaded"),
    KMC_LO_SUBMIT_DOCUMENT_IMAGES_ERROR(-3010, "The document images could not be submitted");

    private final int err;
    private final String errDesc;
    private String errCause;

    ErrorInfo(int err, String errDesc) {
        this.err = err;
        this.errDesc = errDesc;
    }

    public int getErr() {
        return err;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public String getErrCause() {
        return errCause;
    }

    public void setErrCause(String errCause) {
        this.errCause = errCause;
    }
}

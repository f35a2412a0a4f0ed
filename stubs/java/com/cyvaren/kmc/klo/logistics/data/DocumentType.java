// Stand-in for the logistics SDK's document type (not available here): a named list of field types
// with the image processing profiles that pages of that type get.
package com.cyvaren.kmc.klo.logistics.data;

import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.processing.ImageProcessorConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentType implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum SourceServer { SERVER_KFS, SERVER_KTA, SERVER_NONE }

    private String typeName;
    private final List<FieldType> fieldTypes = new ArrayList<FieldType>();
    private ImagePerfectionProfile imagePerfectionProfile;
    private BasicSettingsProfile basicSettingsProfile = new BasicSettingsProfile();
    private ImageProcessorConfiguration imageProcessorConfiguration;

    public DocumentType(String typeName, List<FieldType> fieldTypes) {
        this.typeName = typeName;
        this.fieldTypes.addAll(fieldTypes);
    }

    public String getTypeName() {
        return typeName;
    }

    public List<FieldType> getFieldTypes() {
        return fieldTypes;
    }

    public ImagePerfectionProfile getImagePerfectionProfile() {
        return imagePerfectionProfile;
    }

    public void setImagePerfectionProfile(ImagePerfectionProfile imagePerfectionProfile) {
        this.imagePerfectionProfile = imagePerfectionProfile;
    }

    public BasicSettingsProfile getBasicSettingsProfile() {
        return basicSettingsProfile;
    }

    public void setBasicSettingsProfile(BasicSettingsProfile basicSettingsProfile) {
        this.basicSettingsProfile = basicSettingsProfile;
    }

    public ImageProcessorConfiguration getImageProcessorConfiguration() {
        return imageProcessorConfiguration;
    }

    public void setImageProcessorConfiguration(ImageProcessorConfiguration configuration) {
        this.imageProcessorConfiguration = configuration;
    }
}

/*
 * Holds one image job for the queue: the profile or configuration to apply, the input and output
 * file paths, and an id. Only the id decides equality, which the queue uses to find and remove
 * requests.
 */
package com.cyvaren.processqueue;

import com.cyvaren.kmc.ken.engines.data.BasicSettingsProfile;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.processing.ImageProcessorConfiguration;

import java.util.Objects;

public class ProcessRequest {

    /**
     * When set, the manager uses this profile and does not read basicSettingsProfile.
     */
    private ImagePerfectionProfile imagePerfectionProfile;
    private BasicSettingsProfile basicSettingsProfile;
    /**
     * Optional; when its ippString is non-empty, the manager strips the blur check and preview
     * operations before processing.
     */
    private ImageProcessorConfiguration imageProcessorConfiguration;
    private String inputFilePath;
    private String outputFilePath;
    /**
     * Reported back under "id" in every request message, and the only field compared by equals.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ImageProcessorConfiguration getImageProcessorConfiguration() {
        return imageProcessorConfiguration;
    }

    public void setImageProcessorConfiguration(ImageProcessorConfiguration imageProcessorConfiguration) {
        this.imageProcessorConfiguration = imageProcessorConfiguration;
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

    public String getInputFilePath() {
        return inputFilePath;
    }

    public void setInputFilePath(String inputFilePath) {
        this.inputFilePath = inputFilePath;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    @Override
    public boolean equals(Object o) {
        // Two requests are equal when their ids match under Objects.equals, so two requests with
        // null ids count as equal; a different object with the same id therefore removes or finds
        // the queued one.
        ProcessRequest request = (ProcessRequest)o;
        if(Objects.equals(id, request.getId()))
            return true;
        else
            return false;
    }
}

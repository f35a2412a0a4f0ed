// Stand-in for the image engine's perfection profile (not available here): a named operation
// string. It is written as its class name, the engine version and then its fields, the form that
// the app's CustomObjectInputStream reads back.
package com.cyvaren.kmc.ken.engines.data;

import com.cyvaren.kmc.ken.engines.version.KenVersion;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ImagePerfectionProfile implements Serializable, Cloneable {
    private static final long serialVersionUID = 1111562310791364351L;

    public enum UseMRZPassportDetection { OFF, ON }
    public enum UseTargetFrameCrop { OFF, ON }
    public enum UseDocumentDetectionBasedCrop { OFF, ON }

    private String name;
    private String ipOperations;
    private String ipOperationsFilePath;
    private UseMRZPassportDetection useMRZPassportDetection = UseMRZPassportDetection.OFF;
    private UseTargetFrameCrop useTargetFrameCrop = UseTargetFrameCrop.OFF;
    private UseDocumentDetectionBasedCrop useDocumentDetectionBasedCrop = UseDocumentDetectionBasedCrop.OFF;

    public ImagePerfectionProfile() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIpOperations() { return ipOperations; }
    public void setIpOperations(String ipOperations) { this.ipOperations = ipOperations; }
    public String getIpOperationsFilePath() { return ipOperationsFilePath; }
    public void setIpOperationsFilePath(String path) { this.ipOperationsFilePath = path; }
    public UseMRZPassportDetection getUseMRZPassportDetection() { return useMRZPassportDetection; }
    public void setUseMRZPassportDetection(UseMRZPassportDetection value) { this.useMRZPassportDetection = value; }
    public UseTargetFrameCrop getUseTargetFrameCrop() { return useTargetFrameCrop; }
    public void setUseTargetFrameCrop(UseTargetFrameCrop value) { this.useTargetFrameCrop = value; }
    public UseDocumentDetectionBasedCrop getUseDocumentDetectionBasedCrop() { return useDocumentDetectionBasedCrop; }
    public void setUseDocumentDetectionBasedCrop(UseDocumentDetectionBasedCrop value) { this.useDocumentDetectionBasedCrop = value; }

    @Override
    public ImagePerfectionProfile clone() {
        try {
            return (ImagePerfectionProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(ImagePerfectionProfile.class.getName());
        out.writeObject(KenVersion.getPackageVersion());
        out.writeObject(name);
        out.writeObject(ipOperations);
        out.writeObject(ipOperationsFilePath);
        out.writeObject(useMRZPassportDetection);
        out.writeObject(useTargetFrameCrop);
        out.writeObject(useDocumentDetectionBasedCrop);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.readObject();
        in.readObject();
        name = (String) in.readObject();
        ipOperations = (String) in.readObject();
        ipOperationsFilePath = (String) in.readObject();
        useMRZPassportDetection = (UseMRZPassportDetection) in.readObject();
        useTargetFrameCrop = (UseTargetFrameCrop) in.readObject();
        useDocumentDetectionBasedCrop = (UseDocumentDetectionBasedCrop) in.readObject();
    }
}

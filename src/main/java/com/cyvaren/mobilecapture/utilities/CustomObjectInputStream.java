/*
 * Deserializes object streams and swaps the class descriptor of stored ImagePerfectionProfile
 * objects for the local MyImagePerfectionProfile subclass, so that subclass's private readObject
 * decodes them. That readObject expects the sequence writeObject produces: class name, package
 * version, name, operations, operations file path, then the optional MRZ, target-frame and
 * document-crop settings. Each optional setting is read only when SdkVersion.versionCompatible
 * accepts the stored version against that setting's version constant.
 */
package com.cyvaren.mobilecapture.utilities;

import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.ken.engines.version.KenVersion;
import com.cyvaren.kmc.kut.utilities.SdkVersion;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Object input stream that reads saved ImagePerfectionProfile objects through MyImagePerfectionProfile,
 * which has its own serial version ID and field-by-field deserialization.
 */
public class CustomObjectInputStream extends ObjectInputStream {

	public CustomObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException,
	ClassNotFoundException {
		ObjectStreamClass osc = super.readClassDescriptor();
		// The stream's own descriptor, including its stored serial version ID, is dropped in favor
		// of the local subclass's, so the subclass's field layout and readObject apply.
		if (osc.getName().equals("com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile")) {
			return ObjectStreamClass.lookup(MyImagePerfectionProfile.class);
		}
		return osc;
	}
	
	class MyImagePerfectionProfile extends ImagePerfectionProfile {
		
		private static final String USE_DOC_DETECTION_BASED_CROP_SUPPORTED_VERSION = "3.1.0.1.0.0";
		private static final String USE_MRZ_PASSPORT_DETECTION_SUPPORTED_VERSION = "3.1.0.0.0.0";
		private static final String USE_TARGET_FRAME_CROP_SUPPORTED_VERSION = "3.0.0.0.0.0";
		private static final long serialVersionUID = 1111562310791364351L;
		
		/**
		 * The order of these writes is the format readObject reads, so the two must change
		 * together; the current package version is written as the stored version.
		 */
		private void writeObject(ObjectOutputStream out) throws IOException {			 			 
			// Write out element information 
			out.writeObject(ImagePerfectionProfile.class.getName());
			out.writeObject(KenVersion.getPackageVersion());			 			
			out.writeObject(getName());
			out.writeObject(getIpOperations());
			out.writeObject(getIpOperationsFilePath());			 
			out.writeObject(getUseMRZPassportDetection());
			out.writeObject(getUseTargetFrameCrop());
			out.writeObject(this.getUseDocumentDetectionBasedCrop());
		}
	 
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException, KmcRuntimeException {
			String serializedClassName = (String)in.readObject();
			// The stored class name must match ignoring case, or deserialization stops with an
			// error.
			if (ImagePerfectionProfile.class.getName().compareToIgnoreCase(serializedClassName) != 0) {
				throw new KmcRuntimeException(ErrorInfo.KMC_GN_DESERIALIZE_OBJECT_ERROR);
			}

			String serializedToVersion = (String)in.readObject();

			// An incompatible stored version throws before any field is read.
			if (!SdkVersion.versionCompatible(KenVersion.getPackageVersion(), serializedToVersion)) {
				throw new KmcRuntimeException(ErrorInfo.KMC_GN_DESERIALIZE_VERSION_ERROR);
			}
			else {
				setName((String)in.readObject());
				setIpOperations((String)in.readObject()); 
				setIpOperationsFilePath((String)in.readObject());			 	
				// Settings are present only for stored versions compatible with their constant. A
				// null MRZ or document-crop value becomes OFF, while the target-frame value is set
				// as read, even when null.
				if (SdkVersion.versionCompatible(serializedToVersion, USE_MRZ_PASSPORT_DETECTION_SUPPORTED_VERSION)) {
					Object temp = in.readObject();
					if (temp == null){
						setUseMRZPassportDetection(UseMRZPassportDetection.OFF);						
					} else {
						setUseMRZPassportDetection((UseMRZPassportDetection)temp);
					}
				}
				if (SdkVersion.versionCompatible(serializedToVersion, USE_TARGET_FRAME_CROP_SUPPORTED_VERSION)) { 
					setUseTargetFrameCrop((UseTargetFrameCrop)in.readObject());				
				}
				if (SdkVersion.versionCompatible(serializedToVersion, USE_DOC_DETECTION_BASED_CROP_SUPPORTED_VERSION)) { 
					Object temp = in.readObject();
					if (temp == null) {
						setUseDocumentDetectionBasedCrop(UseDocumentDetectionBasedCrop.OFF);
					} else {
						setUseDocumentDetectionBasedCrop((UseDocumentDetectionBasedCrop)temp);
					}
				}
			} 
		}	 	 
	}
}

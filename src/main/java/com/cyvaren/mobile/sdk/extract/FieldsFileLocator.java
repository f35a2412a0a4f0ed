/*
 * Finds the Fields.xml file of a project. It asks ProjectLookup for the project's highest version,
 * fetches that version's File, moves into the subproject directory when one is named, and returns
 * the file only if it exists. Both lookups block the calling thread until the project provider
 * answers, and provider errors come out as runtime exceptions.
 */
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ContextComponent;
import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;
import com.cyvaren.mobile.sdk.project.FieldsFileProvider;
import com.cyvaren.mobile.sdk.util.StringUtils;

import java.io.File;

import javax.inject.Inject;

public class FieldsFileLocator implements FieldsFileProvider {

    private static final String FIELDS_FILE_NAME = "Fields.xml";
    private final ProjectLookup projectLookup;

    @Inject
    public FieldsFileLocator(final ContextComponent componentProvider) {
        // Fails here at construction rather than on the getProjectProvider call below.
        if (componentProvider == null) {
            throw new IllegalArgumentException("provider cannot be null");
        }
        IProjectProvider provider = componentProvider.getProjectProvider();
        projectLookup = new ProjectLookup(provider);
    }

    @Override
    public File locate(String projectName, String subprojectName) {
        return resolveFile(projectName, subprojectName, FIELDS_FILE_NAME);
    }

    private File resolveFile(String projectName,
                                      String subprojectName,
                                      String resourceFileName) {
        String version = projectLookup.getHighestVersion(projectName);
        File projectPath = projectLookup.getProject(projectName, version);

        // When StringUtils.isEmpty reports the name empty, Fields.xml is looked up directly under
        // the project's File.
        File subprojectPath = (!StringUtils.isEmpty(subprojectName))
                ? new File(projectPath, subprojectName)
                : projectPath;
        File fieldsPath = new File(subprojectPath, resourceFileName);

        // Only existence is checked. A missing file ends in KmcRuntimeException with the
        // file-not-found code rather than a null return.
        if (!fieldsPath.exists()) {
            throw new KmcRuntimeException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
        }

        return fieldsPath;
    }
}

// Stand-in for the SDK's field-definitions lookup type (not available here).
package com.cyvaren.mobile.sdk.project;

import java.io.File;

public interface FieldsFileProvider {
    File locate(String projectName, String subprojectName);
}

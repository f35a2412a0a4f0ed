// Stand-in for the SDK's project registry type (not available here): turns a class id into its parts.
package com.cyvaren.mobile.sdk.project;

public interface Registry {
    ClassId parse(String classId);

    interface ClassId {
        String getSubProjectName();

        String getPath();

        String getVariantName();
    }
}

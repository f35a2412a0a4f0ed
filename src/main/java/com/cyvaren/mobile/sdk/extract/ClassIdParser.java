/*
 * Turns a "|"-separated class id of one to three parts into an immutable Registry.ClassId view.
 * The parser holds no state, so one instance can serve every call.
 */
package com.cyvaren.mobile.sdk.extract;

import com.cyvaren.mobile.sdk.project.Registry;
import com.cyvaren.mobile.sdk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ClassIdParser implements Registry {
    private static final String SEPARATOR_PATTERN = "\\|";
    private static final int MAX_PARTS = 3;

    @Inject
    public ClassIdParser() {
    }

    @Override
    public Registry.ClassId parse(String classId) {
        return parseClassId(classId);
    }

    private static ClassId parseClassId(String classId) {
        final String[] parts = classId.split(SEPARATOR_PATTERN);
        final List<String> list = new ArrayList<>(Arrays.asList(parts));
        // split drops trailing empty strings, so an id made only of separators, such as "||",
        // yields zero parts and is rejected here.
        if (list.size() > MAX_PARTS || list.size() < 1) {
            throw new IllegalArgumentException("classId [" + classId + "] is invalid." +
                    " Format should be \"<subproject>|<category>|<variantName>\"");
        }
        final String variant = list.get(list.size() - 1);
        // For "app|forms|v2" the variant is "v2", the subproject is "app" and the path is
        // "app/forms/v2" on Unix. A lone "v2" gives a null subproject and the path "v2". A middle
        // part appears only in the path.
        final String subproject = (list.size() > 1) ? list.get(0) : null;
        final String path = StringUtils.join(list, File.separator);

        return new ClassId() {
            @Override
            public String getSubProjectName() {
                return subproject;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public String getVariantName() {
                return variant;
            }
        };
    }
}

// Stand-in for the SDK's class registry (not available here): a class id of one to three parts
// with a named region is supported.
package com.cyvaren.mobile.sdk.registry;

import com.cyvaren.mobile.sdk.util.StringUtils;

public class IdClassRegistry {
    public boolean supports(String classId, String region) {
        return !StringUtils.isEmpty(region) && classId.split("\\|").length <= 3;
    }
}

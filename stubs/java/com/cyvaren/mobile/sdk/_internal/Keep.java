// Stand-in for the SDK's keep marker (not available here): tells a shrinker to leave a class as it is.
package com.cyvaren.mobile.sdk._internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Keep {
}

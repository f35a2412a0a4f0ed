// Stand-in for the SDK's null check under the name its value objects use.
package com.cyvaren.mobile.sdk.util;

public class NullChecks extends com.cyvaren.mobile.sdk.inject.Preconditions {
}

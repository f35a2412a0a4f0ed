// Stand-in for the SDK's injection runtime: the null check of the check wiring.
package com.cyvaren.mobile.sdk.injection.internal;

public class Preconditions extends com.cyvaren.mobile.sdk.inject.Preconditions {
}

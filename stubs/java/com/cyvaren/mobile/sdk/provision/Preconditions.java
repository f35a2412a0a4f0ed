// Stand-in for the SDK's injection runtime: the null check of the bill wiring.
package com.cyvaren.mobile.sdk.provision;

public class Preconditions extends com.cyvaren.mobile.sdk.inject.Preconditions {
}

// Stand-in for the SDK's injection runtime: the null check under its short name.
package com.cyvaren.mobile.sdk.cd;

public class d extends com.cyvaren.mobile.sdk.inject.Preconditions {
}

// Stand-in for the SDK's injection runtime: the null check of the passport wiring.
package com.cyvaren.mobile.sdk.cd;

public class Preconditions extends d {
}

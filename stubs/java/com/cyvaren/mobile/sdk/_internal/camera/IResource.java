// Stand-in for the SDK's IResource, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.camera;

public interface IResource {
}

// Stand-in for the SDK's FieldDefinitionsProvider, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.registry;

public interface FieldDefinitionsProvider {
}

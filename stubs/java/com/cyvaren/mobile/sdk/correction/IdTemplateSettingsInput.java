// Stand-in for the SDK's IdTemplateSettingsInput, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.correction;

public class IdTemplateSettingsInput {
}

// Stand-in for the SDK's ResultMapperInput, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.mapping;

public class ResultMapperInput {
}

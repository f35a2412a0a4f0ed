// Stand-in for the SDK's PassportDetector, a type its injection wiring names; no member of it is called.
package com.cyvaren.kmc.ken.engines;

public class PassportDetector implements IPassportDetector {
}

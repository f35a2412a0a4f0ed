// Stand-in for the SDK's DocumentDetector, a type its injection wiring names; no member of it is called.
package com.cyvaren.kmc.ken.engines;

public class DocumentDetector implements IDocumentDetector {
}

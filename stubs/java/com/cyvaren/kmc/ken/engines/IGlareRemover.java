// Stand-in for the SDK's IGlareRemover, a type its injection wiring names; no member of it is called.
package com.cyvaren.kmc.ken.engines;

public interface IGlareRemover {
}

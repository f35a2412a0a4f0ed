// Stand-in for the SDK's side of a cheque: the front, or the reverse side that carries the endorsement.
package com.cyvaren.kmc.ken.engines.data;

public enum CheckSide {
    FRONT,
    BACK
}

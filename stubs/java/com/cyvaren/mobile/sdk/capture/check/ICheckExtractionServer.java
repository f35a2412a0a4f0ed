// Stand-in for the SDK's check extraction server: sends the cheque images to the server at the address
// and returns its JSON answer.
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.data.Image;

public interface ICheckExtractionServer {
    String extract(String serverUrl, Image... images);
}

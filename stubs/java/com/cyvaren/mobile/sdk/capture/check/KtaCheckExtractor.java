// Stand-in for the KTA extraction server's reading of cheques: the RTTI stand-in's reading, done within
// the session the KTA server gives.
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class KtaCheckExtractor extends RttiCheckExtractor {
    private final IKtaSessionIdProviderFactory sessionIdProviderFactory;

    public KtaCheckExtractor(IKtaSessionIdProviderFactory sessionIdProviderFactory, IImageToByteArray imageToByteArray) {
        super(imageToByteArray);
        this.sessionIdProviderFactory = sessionIdProviderFactory;
    }

    @Override
    public String extract(String serverUrl, Image... images) {
        JsonObject answer = JsonParser.parseString(super.extract(serverUrl, images)).getAsJsonObject();
        if (answer.has("fields")) {
            answer.getAsJsonObject("fields").addProperty("SessionId", sessionIdProviderFactory.getSessionId(serverUrl));
        }
        return answer.toString();
    }
}

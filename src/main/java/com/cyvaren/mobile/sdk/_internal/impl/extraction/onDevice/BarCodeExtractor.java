/*
 * Extracts DataField lists from identity-document barcodes, either by reading the barcode out of
 * an image or from a value the caller already has. Both paths end in parseBarCode, which decodes
 * the value if needed and passes it to the parser. On the image path the parser is used twice:
 * first for the barcode types to look for, then to parse what the reader found.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Base64Decoder;
import com.cyvaren.mobile.sdk._internal.extraction.id.BarCodeParser;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionEngine;
import com.cyvaren.mobile.sdk.barcode.BarCodeReader;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.tasks.Continuation;
import com.cyvaren.mobile.sdk.tasks.Task2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class BarCodeExtractor implements IdExtractionEngine {
  private final BarCodeReader reader;
  private final BarCodeParser parser;
  private final Base64Decoder base64Decoder;

  @Inject
  BarCodeExtractor(BarCodeReader reader, BarCodeParser parser,
      Base64Decoder base64Decoder) {
    // All three checks run before any field is set, so a null dependency fails at once with an
    // IllegalArgumentException such as "parser cannot be null".
    checkNotNull(reader, "reader");
    checkNotNull(parser, "parser");
    checkNotNull(base64Decoder, "base64Decoder");

    this.reader = reader;
    this.parser = parser;
    this.base64Decoder = base64Decoder;
  }

  private static void checkNotNull(Object object, String propertyName) {
    if (object == null) {
      throw new IllegalArgumentException(propertyName + " cannot be null");
    }
  }

  @Override
  public Task2<List<DataField>> extractFromImage(final String documentType,
      final String country, Image documentImage) {
    // A missing image is not treated as an error: the returned task carries a null list instead of
    // failing.
    if (documentImage == null) {
      return Task2.forResult(null);
    }

    Set<BarCodeType> barCodeTypes = parser.getBarCodeTypes(documentType, country);
    // If the parser lists no barcode types for this document type and country, there is nothing to
    // look for, so the result is again a null list and the reader is never called.
    if (barCodeTypes.isEmpty()) {
      return Task2.forResult(null);
    }

    // documentType and country are declared final so the anonymous continuation can capture them.
    return reader.read(documentImage, documentType, country, barCodeTypes)
        .continueWith(new Continuation<BarCodeResult, List<DataField>>() {
          @Override
          public List<DataField> then(Task2<BarCodeResult> task2)
              throws Exception {
            BarCodeResult barCodeResult = task2.getResult();
            // A read that ends with no barcode becomes KMC_BC_NO_BARCODE_FOUND, which tells
            // "nothing found" apart from the null results returned earlier.
            if (barCodeResult == null) {
              throw new KmcRuntimeException(ErrorInfo.KMC_BC_NO_BARCODE_FOUND);
            }

            return parseBarCode(documentType, country, barCodeResult.getValue(),
                barCodeResult.getType());
          }
        });
  }

  @Override
  public Task2<List<DataField>> extractFromBarCode(final String documentType,
      final String country, final String barCodeValue,
      final BarCodeType barCodeType) {
    return Task2.callInBackground(new Callable<List<DataField>>() {
      @Override
      public List<DataField> call() throws Exception {
        return parseBarCode(documentType, country, barCodeValue, barCodeType);
      }
    });
  }

  private List<DataField> parseBarCode(String documentType, String country,
      String barCode, BarCodeType barCodeType) {
    // decode only when the value is encoded
    String decodedBarCode = base64Decoder.isEncoded(barCode) ? base64Decoder.decode(barCode) : barCode;

    // Decoding happens before the try, so an exception from the decoder passes through unwrapped;
    // only failures from the parser are mapped here.
    try {
      return parser.parse(documentType, country, barCodeType, decodedBarCode);
    } catch (KmcRuntimeException ex) {
      // as is
      throw ex;
    } catch (Exception ex) {
      // Any other parser failure, such as a runtime error on a malformed string, becomes
      // KMC_CL_INVALID_BARCODE_STRING, with the original exception kept as the cause.
      throw new KmcRuntimeException(ErrorInfo.KMC_CL_INVALID_BARCODE_STRING, ex);
    }
  }
}

/*
 * Reconciles the first, middle and last name fields of a request, using a second swapped set of
 * name fields that the callback may supply. Correction runs only when the callback allows it and
 * at least one primary name field exists, and onComplete is then called with any exception that
 * was caught. With swapped fields present, both sets are rebuilt from the primary words when the
 * two full names are similar enough. Otherwise, the primary middle field is split into new first
 * and middle names, and the old first name is appended to the last name. Results are written back
 * through the NameFields setters.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.NameSimilarity;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class NameFieldCorrector extends CancellableTask {

    public interface CorrectorCallback {
        boolean canCorrect(ExtractionRequest req);
        NameFields getSwappedFields(ExtractionRequest req);
        NameFields getFields(ExtractionRequest req);
        void onComplete(ExtractionRequest req, Exception exception);

        /**
         * Accessor view over one set of name fields; the corrector reads and replaces fields only
         * through it.
         */
        abstract class NameFields {
            public abstract DataField getFirstField();
            public abstract DataField getMiddleField();
            public abstract DataField getLastField();
            public abstract void setFirstField(DataField field);
            public abstract void setMiddleField(DataField field);
            public abstract void setLastField(DataField field);
        }
    }

    /**
     * Similarity must exceed this percentage, so exactly 80 does not match.
     */
    private static final double MATCH_THRESHOLD = 80.0;
    private final CorrectorCallback callback;
    private final NameSimilarity similarity;

    @Inject
    public NameFieldCorrector(CorrectorCallback callback, NameSimilarity similarity) {
        this.callback = callback;
        this.similarity = similarity;
    }

    @Override
    public void process(ExtractionRequest req) {
        Exception e = null;

        // hasNameFields also runs inside the try, so callback exceptions there reach onComplete as
        // well.
        try { if (hasNameFields(req)) applyCorrection(req); }
        catch (Exception cause) { e = cause; }

        callback.onComplete(req, e);
    }

    private boolean hasNameFields(ExtractionRequest req) {
        // getFields is called even when canCorrect is false, but its result is only dereferenced
        // when canCorrect is true.
        CorrectorCallback.NameFields fields = callback.getFields(req);

        return callback.canCorrect(req) &&
                (fields.getFirstField() != null ||
                        fields.getMiddleField() != null ||
                        fields.getLastField() != null);
    }

    private void applyCorrection(ExtractionRequest req) {
        // When any swapped field exists, the two field sets are reconciled. Otherwise the name is
        // re-split from the primary fields alone. Either is skipped when a field it needs is missing.
        if (hasSwappedFields(req)) mergeSwapped(req);
        else splitName(req);
    }

    private boolean hasSwappedFields(ExtractionRequest req) {
        CorrectorCallback.NameFields fields = callback.getSwappedFields(req);
        return fields.getFirstField() != null ||
                fields.getMiddleField() != null ||
                fields.getLastField() != null;
    }

    private void mergeSwapped(ExtractionRequest req) {
        CorrectorCallback.NameFields af = callback.getFields(req);
        DataField afirst = af.getFirstField();
        DataField amiddle = af.getMiddleField();
        DataField alast = af.getLastField();

        CorrectorCallback.NameFields bf = callback.getSwappedFields(req);
        DataField bfirst = bf.getFirstField();
        DataField bmiddle = bf.getMiddleField();
        DataField blast = bf.getLastField();
        // All six fields are required; if any is missing, nothing changes.
        if (afirst == null || amiddle == null || alast == null
                || bfirst == null || bmiddle == null || blast == null) return;

        // Both names are built in last, first, middle order, e.g. last SMITH, first JOHN, middle
        // PAUL gives "SMITH JOHN PAUL".
        String swappedName = blast.getObject() + " " + bfirst.getObject() + " " + bmiddle.getObject();
        String primaryName = alast.getObject() + " " + afirst.getObject() + " " + amiddle.getObject();
        boolean match = isSimilar(swappedName, primaryName);

        if (match) {
            // The copy is mutable because alignWords removes words from it; a list from
            // Arrays.asList alone is fixed-size and would reject removal.
            List<String> words = new ArrayList<>(Arrays.asList(primaryName.split(" ")));
            // Words are handed out in last, first, middle order from one shared list, so each call
            // takes up where the previous one stopped.
            DataField last = alignWords(blast, alast, words);
            DataField first = alignWords(bfirst, afirst, words);
            DataField middle = alignWords(bmiddle, amiddle, words);

            bf.setFirstField(first);
            bf.setMiddleField(middle);
            bf.setLastField(last);

            // Both sets receive the same three new field objects.
            af.setFirstField(first);
            af.setMiddleField(middle);
            af.setLastField(last);
        }
    }

    private boolean isSimilar(String s1, String s2) {
        double match = similarityPercent(s1, s2);
        return match > MATCH_THRESHOLD;
    }

    /**
     * The percentage is relative to the first string's length: length 20 with distance 3 gives (20
     * - 3) * 100 / 20 = 85, which passes. Here s1 is never empty, since it holds the two
     * separating spaces.
     */
    private double similarityPercent(String s1, String s2) {
        double length = s1.length();
        double lev = similarity.distance(s1, s2);
        return ((length - lev) * 100.0) / length;
    }

    // Takes as many words from the list as the target holds, while any remain, then overlays them onto the target's characters
    private DataField alignWords(DataField target, DataField source, List<String> words) {
        String aligned = "";
        String s = target.getObject();
        if (!StringUtils.isEmpty(s)) {
            String[] parts = s.split(" ");
            // The loop takes one word per space-separated part of the target and stops early once
            // the shared list runs out, so later fields may get fewer words or none.
            for (int i = parts.length; i > 0 && !words.isEmpty(); i--) {
                aligned += words.remove(0) + " ";
            }
        }

        aligned = aligned.trim();

        // Shorter aligned text overwrites only the target's leading characters: target JOHNNY with
        // word JON gives JONNNY. Text of equal or greater length is used as is.
        char[] ac = s.toCharArray();
        char[] bc = aligned.toCharArray();
        if (bc.length < ac.length) {
            System.arraycopy(bc, 0, ac, 0, aligned.length());
            aligned = new String(ac);
        }
        // The name and location come from the target, the swapped field, while the confidence
        // comes from the source, the primary field.
        return new DataField(target.getName(), aligned, source.getConfidence(), target.getLocation());
    }

    /**
     * Example: first SMITH, last DOE, and a middle field that splits into JOHN and PAUL become
     * last "DOE SMITH", first JOHN and middle PAUL. Pieces beyond the second are dropped, and
     * missing ones become empty strings.
     */
    private void splitName(ExtractionRequest req) {
        CorrectorCallback.NameFields fields = callback.getFields(req);
        DataField first = fields.getFirstField();
        DataField middle = fields.getMiddleField();
        DataField last = fields.getLastField();
        if (first == null || middle == null || last == null) return;

        String sLast = last.getObject() + " " + first.getObject();
        String[] namePieces = StringUtils.split(middle.getObject(), " ");

        String sFirst = namePieces.length > 0 ? namePieces[0] : "";
        String sMiddle = namePieces.length > 1 ? namePieces[1] : "";

        // Field names are fixed here, while confidence and location carry over from the old field
        // in the same slot.
        first = new DataField("FirstName", sFirst, first.getConfidence(), first.getLocation());
        last = new DataField("LastName", sLast, last.getConfidence(), last.getLocation());
        middle = new DataField("MiddleName", sMiddle, middle.getConfidence(), middle.getLocation());
        fields.setFirstField(first);
        fields.setMiddleField(middle);
        fields.setLastField(last);
    }
}

/*
 * Fills in a missing side of a two-sided classification by copying the other side's class with a
 * back suffix added. process reads both sides' results and errors from the LabelHost. It writes
 * each side back either unchanged or as the derived back label, and after each side it reports a
 * subproject name that the Registry parses from a class id. The host is both the source and the
 * sink, so it must already hold the earlier classification outcome when process runs.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.classification.Classification;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.project.Registry;
import com.cyvaren.mobile.sdk.util.StringUtils;

public class BackLabelTask extends CancellableTask {
	/**
	 * Marks a derived label; the leading space and hyphen become part of the class id the host
	 * receives.
	 */
	private static final String BACK_SUFFIX = " - Back";

	public interface LabelHost {
		Classification getPrimaryResult();

		Exception getPrimaryError();

		void setPrimaryResult(ExtractionRequest request, Classification result);

		void setPrimaryError(ExtractionRequest request, Exception error);

		Classification getSecondaryResult();

		Exception getSecondaryError();

		void setSecondaryResult(ExtractionRequest request, Classification result);

		void setSecondaryError(ExtractionRequest request, Exception error);

		void setSubProjectName(ExtractionRequest request, String subProjectName);
	}

	/**
	 * Immutable Classification built for a derived back label, holding the new class id and the
	 * confidence copied from the source side.
	 */
	private static class ClassResult implements Classification {
		private final String classId;
		private final float  confidence;

		ClassResult(String classId, float confidence) {
			this.classId = classId;
			this.confidence = confidence;
		}

		@Override
		public String getClassId() {
			return classId;
		}

		@Override
		public float getConfidence() {
			return confidence;
		}
	}

	private final Registry  projectLookup;
	private final LabelHost labelHost;

	public BackLabelTask(Registry projectLookup, LabelHost labelHost) {
		this.projectLookup = projectLookup;
		this.labelHost = labelHost;
	}

	@Override
	public void process(ExtractionRequest request) {
		Classification primaryResult = labelHost.getPrimaryResult();
		Classification secondaryResult = labelHost.getSecondaryResult();
		Exception primaryError = labelHost.getPrimaryError();
		Exception secondaryError = labelHost.getSecondaryError();

		// A side is derived only when it has neither a result nor an error and the other side has
		// a result. The two flags can never both be true, since each needs its own result to be
		// null and the other's to be non-null.
		boolean shouldApplyBackPrimary = primaryResult == null && primaryError == null && secondaryResult != null;
		boolean shouldApplyBackSecondary = secondaryResult == null && secondaryError == null && primaryResult != null;

		// When a side is not derived, its own values, nulls included, are written back as they
		// were. The subproject name always comes from the source classification, not from the
		// suffixed id.
		if (shouldApplyBackPrimary) {
			applyBackPrimary(request, secondaryResult);
			applySubProjectName(request, secondaryResult);
		} else {
			labelHost.setPrimaryResult(request, primaryResult);
			labelHost.setPrimaryError(request, primaryError);
			applySubProjectName(request, primaryResult);
		}

		// Example: primary "ID" at 0.8, with no secondary result or error, gives a secondary of
		// "ID - Back" at 0.8, and both branches set the subproject name from "ID". Because this
		// side runs second, its subproject call is the last one made.
		if (shouldApplyBackSecondary) {
			applyBackSecondary(request, primaryResult);
			applySubProjectName(request, primaryResult);
		} else {
			labelHost.setSecondaryResult(request, secondaryResult);
			labelHost.setSecondaryError(request, secondaryError);
			applySubProjectName(request, secondaryResult);
		}
	}

	private void applyBackPrimary(ExtractionRequest request, Classification base) {
		String classId = StringUtils.concat(base.getClassId(), BACK_SUFFIX);
		float confidence = base.getConfidence();
		ClassResult backResult = new ClassResult(classId, confidence);

		labelHost.setPrimaryResult(request, backResult);
	}

	private void applyBackSecondary(ExtractionRequest request, Classification base) {
		String classId = base.getClassId();
		float confidence = base.getConfidence();
		String backClassId = classId + BACK_SUFFIX;
		ClassResult backResult = new ClassResult(backClassId, confidence);
		labelHost.setSecondaryResult(request, backResult);
	}

	/**
	 * Null is skipped, so a side with no classification leaves the subproject name as the other
	 * side set it.
	 */
	private void applySubProjectName(ExtractionRequest request, Classification classification) {
		if (classification != null) {
			labelHost.setSubProjectName(request, projectLookup.parse(classification.getClassId()).getSubProjectName());
		}
	}
}

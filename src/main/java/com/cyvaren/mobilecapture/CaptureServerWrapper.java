/*
 * Wraps a CaptureServer so that logging in can also register the device when the server requires
 * authentication before registration. registerDevice treats the "register requires auth" error as
 * success and sets requiresRegistration. After a later successful login, completeLogin sees that
 * flag, runs registration again, and reports the login result only if that registration succeeds.
 * The remaining calls pass straight through to the server, and certificate checks are answered
 * with the platform's default SSL socket factory.
 */
package com.cyvaren.mobilecapture;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.kmc.klo.logistics.data.DocumentType;
import com.cyvaren.kmc.klo.logistics.data.UserProfile;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.logistics.CaptureServer;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class CaptureServerWrapper implements CertificateValidatorListener {

	private final String TAG = CaptureServerWrapper.class.getSimpleName();
	private CaptureServer server;
	private boolean requiresRegistration = false;

	/**
	 * Sets a timeout of 120, in whatever units the SDK uses, and registers this object as the
	 * certificate listener, so the server's connections get their socket factory from
	 * getSSLSocketFactory.
	 */
	public CaptureServerWrapper(String url, DocumentType.SourceServer sourceServer) {
		server = new CaptureServer(url, sourceServer);
		server.setServerTimeout(120);
		server.setCertificateValidatorListener(this);
	}

	public void setServerTimeout(int value) {
		server.setServerTimeout(value);
	}

	public void registerDevice(final ICompletionListener<Void> listener) {
		server.registerDevice(new ICompletionListener<Void>() {
			public void onComplete(Void result, Exception error) {
				onRegisterResult(result, error);
			}

			public void onRegisterResult(Void result, Exception error) {
				if (error != null) {
					// An auth-required error code is passed to the caller as success with a null
					// error, and the flag is set so that the next login that succeeds registers
					// again. Any other error is forwarded unchanged.
					if (((KmcRuntimeException) error).getErrorInfo().getErr() == ErrorInfo.KMC_LO_REGISTER_REQUIRES_AUTH.getErr()) {
						requiresRegistration = true;
						listener.onComplete(result, null);
					} else {
						listener.onComplete(null, error);
					}
				} else {
					listener.onComplete(result, null);
				}
			}
		});
	}

	public void login(UserProfile profile, final ICompletionListener<List<String>> listener) {
		server.login(profile, new ICompletionListener<List<String>>() {
			public void onComplete(List<String> result, Exception error) {
				onLoginResult(result, error);
			}

			public void onLoginResult(List<String> result, Exception error) {
				completeLogin(result, error, listener);
			}
		});
	}

	/**
	 * Named and anonymous logins both finish in completeLogin, so the deferred registration step
	 * applies to both.
	 */
	public void loginAnonymously(final ICompletionListener<List<String>> listener) {
		server.loginAnonymously(new ICompletionListener<List<String>>() {
			public void onComplete(List<String> result, Exception error) {
				onLoginResult(result, error);
			}

			public void onLoginResult(List<String> result, Exception error) {
				CaptureServerWrapper.this.completeLogin(result, error, listener);
			}
		});
	}

	public void logout(ICompletionListener<Void> listener) {
		server.logout(listener);
	}

	public void getDocumentType(String name, ICompletionListener<DocumentType> listener) {
		server.getDocumentType(name, listener);
	}

	public void startJobService(ICompletionListener<String> listener) {
		server.startJobService(listener);
	}

	public void sendImageService(Document document, String jobName, Image image, int pageNumber, boolean isLastPage,
		ICompletionListener<Void> listener) {
		server.sendImageService(document, jobName, image, pageNumber, isLastPage, listener);
	}

	private void completeLogin(final List<String> loginResult, Exception error,
		final ICompletionListener<List<String>> listener) {
		// A login error ends the flow at once. When the flag is set, registration runs after the
		// login, and a registration error replaces the login result that was kept.
		if (error != null) {
			listener.onComplete(null, error);
		} else if (requiresRegistration) {
			// If registration is needed, register now. Otherwise, keep loginResult to pass to completion listener.
			registerDevice(new ICompletionListener<Void>() {
				public void onComplete(Void result, Exception error) {
					onRegisterResult(result, error);
				}

				public void onRegisterResult(Void result, Exception error) {
					if (error != null)
						listener.onComplete(null, error);
					else
						listener.onComplete(loginResult, null);
				}
			});
		} else {
			listener.onComplete(loginResult, null);
		}
	}

	@Override
	public SSLSocketFactory getSSLSocketFactory(String hostname) {
		// Gives the same default factory whatever the hostname is.
		return HttpsURLConnection.getDefaultSSLSocketFactory();
	}

}

/*
 * Handles the server's replies to login and logout requests for a LoginFragment, updating its
 * widgets, shared settings and dialogs. Server failures reach onError, which picks a dialog or a
 * UI change from the error id. Transport failures reach onResponse as a VolleyError. Successful
 * JSON reaches onJson. For a LOGIN reply, onJson stores returned values, may encrypt and save
 * credentials for biometric login using the fragment's cipher, and copies flags into AppConfig. It
 * then opens the license agreement, shows server or version messages, or loads providers and
 * begins the session. abortBiometricEnrollment resets saved credentials and keys whenever
 * enrollment cannot finish.
 */
package ro.ralbenex.android.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.android.volley.VolleyError
import equotes.cme.android.R
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import javax.crypto.Cipher
import org.json.JSONException
import org.json.JSONObject
import ro.ralbenex.android.AppConfig
import ro.ralbenex.android.about.Logger
import ro.ralbenex.android.components.BaseDialogFragment
import ro.ralbenex.android.errors.ErrorCode
import ro.ralbenex.android.orderentry.OrderEntryManager
import ro.ralbenex.android.order.OrderProvider
import ro.ralbenex.biometric.BiometricKeys
import ro.ralbenex.biometric.CredentialCrypto
import ro.ralbenex.prefs.BiometricPrefs
import ro.ralbenex.prefs.PrefsStore
import ro.ralbenex.callbacks.ResponseHandler
import ro.ralbenex.event.ServerError
import ro.ralbenex.event.SessionManager
import ro.ralbenex.request.RequestType
import ro.ralbenex.session.SessionState
import ro.ralbenex.util.tools.DialogManager

internal class LoginResponseHandler(screen: LoginFragment) : ResponseHandler {

	private val screen: LoginFragment = WeakReference(screen).get()!!

	//----------------------------------------------------------------------------------------------
	//
	// Biometrics
	//
	//----------------------------------------------------------------------------------------------

	/**
	 * helper method to kill the enrollment process
	 */
	private fun abortBiometricEnrollment() {
		// Besides the reset, the user is told to enroll again. Stored credentials and session
		// state are cleared before BiometricKeys is asked for a new secret key and key pair, so
		// the next enrollment starts from nothing saved earlier.
		screen.sessionManager.setSessionExpired(false)

		DialogManager.getInstance().dismissCurrent()
		screen.statusReporter.showLoginError(ErrorCode.BIOMETRICS_REPEAT_ENROLL, null)

		BiometricPrefs.clearCredentials()
		SessionState.clear()

		BiometricKeys.recreateSecretKey()
		BiometricKeys.recreateKeyPair()
	}

	//----------------------------------------------------------------------------------------------
	//
	// ResponseHandler
	//
	//----------------------------------------------------------------------------------------------

	override fun onError(error: ServerError) {
		// Every error first closes all open dialogs and clears the session-expired flag, whatever
		// dialog is shown afterwards.
		DialogManager.getInstance().dismissAll()
		screen.sessionManager.setSessionExpired(false)

		// The message and URL go to the dialog under "mess" and "url". Error id "44" selects
		// DEPRECATED_VERSION; any other id with a custom message selects
		// ERROR_DIALOG_WITH_MESSAGE.
		if (error.hasCustomServerMessage()) {
			val args = Bundle()
			args.putString("mess", error.serverMessage)
			args.putString("url", error.serverUrl)

			val errorCode = if ("44" == error.errorId) ErrorCode.DEPRECATED_VERSION else ErrorCode.ERROR_DIALOG_WITH_MESSAGE

			screen.statusReporter.showLoginError(errorCode, args)
		} else {
			// Without a custom message, only ids "6", "0" and "72" do anything more. Any other id
			// ends with just the dialogs closed.
			if ("6" == error.errorId) {
				// Stores the error's URL under "AD", the same key onJson writes after a successful
				// login, before showing the provisioning error.
				PrefsStore.getNamed("generalSettings").putStringAsync("AD", error.serverUrl)
				screen.statusReporter.showLoginError(ErrorCode.NO_MOBILE_PROVISIONING_ERR, null)
			} // try to determine if it is a communication error
			else if ("0" == error.errorId) {
				val dialog = BaseDialogFragment.create(ErrorCode.COMMUNICATION_ERROR)
				dialog.setTitleResource(R.string.id_login_error)
				dialog.setMessageResource(R.string.id_communication_error)
				dialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, android.R.string.ok)
				DialogManager.getInstance().sendShow(dialog)
			} else if ("72" == error.errorId) {
				// Id "72" shows no dialog; it only ticks the two-factor checkbox.
				screen.twoFactorCheckBox.isChecked = true
			}
		}
	}

	/**
	 * A LOGIN failure swaps the logging-in dialog for a connection-failure dialog. A LOGOUT
	 * failure puts the login screen back into its editable state.
	 */
	override fun onResponse(response: VolleyError, requestType: RequestType) {
		when (requestType) {
			RequestType.LOGIN -> {
				SessionManager.getInstance().setSessionExpired(false)
				DialogManager.getInstance().dismissById(ErrorCode.LOGGIN_IN.code)
				val dialog = BaseDialogFragment.create(ErrorCode.COMMUNICATION_ERROR)
				dialog.setTitleResource(R.string.id_communication_error)
				dialog.setMessageResource(R.string.id_couldnotconnecttoserver)
				dialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, android.R.string.ok)
				DialogManager.getInstance().sendShow(dialog)
			}
			RequestType.LOGOUT -> {
				SessionManager.getInstance().loading = false
				screen.loadSettingsCheckBox.setText(R.string.id_loginscreen_loadsettfromserver)
				// Restores the checkbox from the "loadFromServer" setting, which defaults to true
				// when it was never saved.
				screen.loadSettingsCheckBox.isChecked = screen.settingsStore.getBoolean("loadFromServer", true)
				screen.connectButton.setText(R.string.id_loginscreen_connectbtn)
				screen.connectButton.setBackgroundResource(R.color.blue_state_colors)
				screen.usernameField.isFocusable = true
				screen.passwordField.isFocusable = true
			}
			else -> {
			}
		}
	}

	override fun onJson(result: JSONObject, requestType: RequestType) {
		when (requestType) {
			RequestType.LOGIN -> {
				// optString yields an empty string for an absent key, so missing values are stored
				// as empty strings rather than skipped.
				PrefsStore.getNamed("generalSettings").putStringAsync("AD", result.optString("AD"))
				PrefsStore.getDefault().putStringAsync("US", result.optString("US"))
				val registrationId = result.optString("RI")

				// handle biometric login call
				val cipherProvider = screen.cipherProvider
				// Both the provider and its cipher must be non-null before enrollment can use
				// them.
				val validCipher = (cipherProvider != null && cipherProvider.cipher != null)

				// do not proceed if the cipher can not be generated and used for authentication
				if (!screen.needsRegeneration || !validCipher) {
					// When enrollment is skipped, login still continues below. Only the
					// missing-cipher case is logged.
					if (!validCipher) {
						Logger.d("Biometrics - Cipher is null. Cannot perform enroll/auth with biometrics")
					}
				} else { // General path
					val password = screen.passwordField.text.toString()
					val username = screen.usernameField.text.toString()
					val hashedUsernPass = CredentialCrypto.INSTANCE.hashCredentials(username, password) //hashed credentials

					// An empty registration id aborts enrollment and returns. The flags, dialogs
					// and session start below are then not reached for this reply.
					if (registrationId.isEmpty()) {
						Logger.d("Biometrics - RegistrationId is empty")
						abortBiometricEnrollment()
						return
					}

					// The validCipher check has already ruled out null for both values in this
					// branch.
					val cipher: Cipher = cipherProvider!!.cipher!!
					val charset: Charset = Charsets.UTF_8

					val (secretCredentials, encodedIv) = try {
						// The plaintext is "<hash>|<registrationId>" as UTF-8. The ciphertext is
						// Base64 URL-safe encoded, and the cipher's IV is encoded alongside it
						// because decryption needs it.
						val encryptedCredentials = Base64.encodeToString(cipher.doFinal("$hashedUsernPass|$registrationId".toByteArray(charset)), Base64.URL_SAFE)

						// store IV as well
						val iv = Base64.encodeToString(cipher.iv, Base64.URL_SAFE)

						// Any exception turns both values into empty strings, which the check
						// below treats as failure.
						encryptedCredentials to iv
					} catch (e: Exception) {
						// something went wrong with crypting password
						Logger.logException(e, "Error saving password and registration ID under KeyStore")
						"" to ""
					}

					// if credentials failed to be encrypted, do not proceed with enrollment
					if (encodedIv.isEmpty()) {
						// Failure is detected through the IV alone; after an exception it is
						// empty.
						abortBiometricEnrollment()
						return
					}

					// Credentials are saved only after encryption succeeded: the registration id
					// goes to SessionState, and the ciphertext and IV go to BiometricPrefs under
					// the username.
					SessionState.setEmail(registrationId)
					BiometricPrefs.saveCredentials(username, Pair(secretCredentials, encodedIv))
				}


				// read preferences from result
				val sso = result.optString("BTD").toBoolean()
				// String.toBoolean is true only for "true", ignoring case. An absent "NP" defaults
				// to "true", so debug logging is on. Absent keys read with an empty-string
				// default, or with "false", give false.
				val debugLogging = result.optString("NP", "true").toBoolean()
				val requestNewPassword = result.optString("RNP", "false").toBoolean()
				val tradingEnabled = result.optString("RFQ", "false").toBoolean()
				val quoteAccess = result.optString("PRFQ", "false").toBoolean()
				val oeAccess = result.optString("UDS", "false").toBoolean()

				AppConfig.getInstance().setEnabled(result.optString("OE").toBoolean())
				AppConfig.getInstance().setDemoMode(result.optString("OR").toBoolean())
				AppConfig.getInstance().setOverrideEnabled(result.optString("BCTA").toBoolean())
				AppConfig.getInstance().setSsoEnabled(sso)
				AppConfig.getInstance().setDebugLogging(debugLogging)
				OrderEntryManager.getInstance().setOffline(result.optString("DA").toBoolean())
				AppConfig.getInstance().setTradingEnabled(tradingEnabled)
				AppConfig.getInstance().setQuoteAccess(quoteAccess)
				AppConfig.getInstance().setOeAccess(oeAccess)

				screen.sessionManager.setSessionExpired(false)
				// Closes only the logging-in dialog; any other open dialog stays.
				DialogManager.getInstance().dismissById(ErrorCode.LOGGIN_IN.code)

				// Only the exact value "false" opens the license agreement, with request code 10.
				// Server and version messages, providers and beginLogin are then skipped.
				if ("false" == result.optString("LA")) {
					DialogManager.getInstance().dismissAll()
					val intent = Intent(screen.requireContext(), LicenseAgreementActivity::class.java)
					screen.startActivityForResult(intent, 10)
				} else {
					val serverMessage = result.optString("SM")
					// A non-empty "SM" is shown first. It also stops beginLogin from being called
					// below.
					if ("" != serverMessage) {
						val args = Bundle()
						args.putString("mess", serverMessage)
						screen.statusReporter.showLoginError(ErrorCode.LOGIN_SERVER_MESSAGE, args)
					}

					val versionMessage = result.optString("VM")
					// A non-empty "VM" shows the deprecated-version dialog with "login" set to
					// true. Providers are then not loaded, and beginLogin is not called.
					if ("" != versionMessage) {
						val args = Bundle()
						args.putString("mess", versionMessage)
						args.putBoolean("login", true)
						screen.statusReporter.showLoginError(ErrorCode.DEPRECATED_VERSION, args)
					} else {
						// process provider lists
						try {
							// getJSONArray throws when "PL" is absent or not an array. That
							// happens before clearProviders, so the previous providers are kept.
							val providerList = result.getJSONArray("PL")
							OrderEntryManager.getInstance()
								.clearProviders()
							for (i in 0 until providerList.length()) {
								val `object` = providerList.optJSONObject(i)
								// Entries that are not JSON objects are skipped. "PV" fills both
								// OrderProvider arguments.
								if (`object` != null) {
									OrderEntryManager.getInstance()
										.addProvider(OrderProvider(`object`.optString("PV"), `object`.optString("PV")))
								}
							}
						} catch (e: JSONException) {
							e.printStackTrace()
						}
						// With a server message, its OK button begins the login (LoginHandler).
						if ("" == serverMessage) {
						SessionManager.getInstance()
							.beginLogin()
						}
					}
				}
			}
			// A LOGOUT reply only schedules the logout. Other request types are ignored.
			RequestType.LOGOUT -> SessionManager.getInstance()
				.scheduleLogout()
			else -> {
			}
		}
	}
}

/*
 * Maps each distribution name, looked up with WelcomeMessage.valueOf, to the string resource and
 * format arguments that WelcomeFragment shows as its welcome text.
 */
package ro.ralbenex.android.launcher;

import equotes.cme.android.R;

/**
 * Stores the mapping from the distribution name type to the welcome message
 */
enum WelcomeMessage {

	QST(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	ADM(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	RCD(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	MST(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	MDR(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	OTG(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	MOE(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	/**
	 * The only constant with arguments: three newline strings passed to getString as format
	 * arguments for its string resource.
	 */
	CME(R.string.id_welcome_cmerealtime, R.string.id_welcome_cmeusers, "\n", "\n", "\n"),

	BDC(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	TAF(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	RHB(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	CIMB(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	AFFIN(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading),

	UOBKH(R.string.id_welcome_generalrealtime, R.string.id_welcome_qsttrading);

	final int titleResId;

	final Object[] messageArgs;

	/**
	 * Only titleResId and messageArgs are kept; when no varargs are given, messageArgs is an empty
	 * array.
	 */
	WelcomeMessage(int messageResId, int titleResId, String... messageArgs) {
		this.titleResId = titleResId;
		this.messageArgs = messageArgs;
	}


}

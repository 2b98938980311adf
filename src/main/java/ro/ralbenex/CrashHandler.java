package ro.ralbenex;

import ro.ralbenex.android.about.Logger;

/**
 * Uncaught exception handler that logs the exception and passes it on to the previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	public final Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		Thread.UncaughtExceptionHandler handler = defaultHandler;
		boolean releaseBuild = CVSApplication.releaseBuild;
		Logger.logException(e, null);
		Logger.flush();
		if (handler != null) {
			handler.uncaughtException(t, e);
		}
	}
	public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
		this.defaultHandler = defaultHandler;
	}
}

/*
 * Removes this app's account from the device on a background task. When the task finishes without
 * an exception, it runs a Runnable supplied by the caller. LogoutTask reads the "API_KEY"
 * preference when it is constructed, only to pass it to ExceptionHandler on failure.
 */
package com.tortenix.cosmeticsRack.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

public class LogoutService {

   protected Context context;
   protected AccountManager accountManager;


  public LogoutService(Context context,
      AccountManager accountManager) {
    this.context = context;
    this.accountManager = accountManager;
  }

  /**
   * Returns at once; the Runnable runs later from the task's success path, and not at all if
   * removal throws.
   */
  public final void logout(Runnable onSuccess) {
    new LogoutTask(context, onSuccess).execute();
  }

  private static class LogoutTask extends SafeAsyncTask<Boolean> {
    private final Context context;
    private Runnable onSuccess;
    SharedPreferences sharedPreferences;
    String apiKey;


    protected LogoutTask(Context context, Runnable onSuccess) {
      this.context = context;
      this.onSuccess = onSuccess;
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      apiKey = sharedPreferences.getString("API_KEY", null);
    }

    @Override
    public Boolean call() throws Exception {
      Account[] accounts = AccountManager.get(context)
          .getAccountsByType("com.tortenix.cosmeticsRack");
      // Only the first account of the app's type is removed, and getResult waits for that removal.
      // With no account, FALSE is returned and onSuccess still runs.
      return accounts.length > 0 ? AccountManager.get(context).removeAccount(accounts[0], null, null).getResult() : Boolean.FALSE;
    }

    @Override
    protected final void onSuccess(Boolean result) throws Exception {
      super.onSuccess(result);
      Ln.d("Logout succeeded: %s", result);
      onSuccess.run();
    }

    @Override
    protected final void onException(Exception e) throws RuntimeException {
      super.onException(e);
      ExceptionHandler.handle(apiKey, "LogoutService", e);
      // The cause of the exception is logged, not the exception itself.
      Ln.e(e.getCause(), "Logout failed.");
    }
  }
}

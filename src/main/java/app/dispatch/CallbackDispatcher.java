package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.accountswitch.PayLanleraFirstFragment;
import app.async.BackgroundTask;
import app.async.LoanDebtPaymentFragment;
import app.async.LoanPaymentStep2Fragment;
import app.core.util.FragmentHelper;
import app.debts.DebtAdapter;
import app.favorites.DebtCardAdapter;
import app.favorites.DebtCardCompactAdapter;
import app.welrelor.WelreLorFragment;
import app.payment2.PaymentFragment;
import app.payment6.CreditAdapter;
import app.payment6.CreditCodeFragment;
import app.payment7.FinancialPaymentStep2Fragment;
import briderex.PaymentMethodFragment;
import briderex.VirtualPaymentFragment;
import app.receipt.PayNetflixStep1Fragment;
import payment2.BrideRexPresencialFragment;
import app.recharge.PhoneNumberFragment;
/* Library types of the Crashlytics and Firebase Messaging callbacks (kept out of the build).
import app.tasks.IntentHandler;
import app.tasks.TokenRequest;
*/
import app.viewmodel.ClassViewModel;
import app.voucher.ServiceDebtFragment;

import com.zentelix.bim.brideRex.activity.BrideRexBim;
import com.zentelix.bim.utils.FormEditText;

/* Library types of the Crashlytics and Firebase Messaging callbacks (kept out of the build).
import crashlog.CrashLogger;

import crashnative.NativeComponent;
import crashnative.NativeCrashHandler;

import crashreport.CrashReportFile;
import crashreport.ExecutorHolder;
import crashreport.ReportManager;

*/
import credit.history.CreditHistoryStep1Fragment;
import credit.history.CreditHistoryStep2Fragment;
/* The same; query.ContactQuery is CursorLoader, imported below.

import deferred.Deferreds;
import deferred.Promise;

import logging.Logger;

import persistence.ContactLoader;
import persistence.ResultSource;

import query.ContactQuery;

import sync.TaskQueue;
*/
import androidx.loader.content.CursorLoader;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.regex.Pattern;

// One callback object for many call sites; kind selects what it does.
public final class CallbackDispatcher implements DebtCardAdapter.OnDebtSelectedListener, ActivityResultCallback, DebtCardCompactAdapter.OnDebtSelectedListener, CreditAdapter.ItemListener, DebtAdapter.OnDebtPayListener, Observer, CreditHistoryStep1Fragment.SelectionCallback, CreditHistoryStep2Fragment.HistoryCallback {
    /**
     * Each callback method reads kind on its own. Any value a method doesn't list runs that
     * method's default branch, whose cast throws ClassCastException if target is of another type.
     */
    public final int kind;
    public final Object target;

    /**
     * The type of target must match the kind and the callback it is used with. The cast happens
     * only when the callback fires, not here.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /* The task-queue, deferred, Continuation and OnCompleteListener callbacks below are
       Crashlytics and Firebase Messaging lambdas that the shrinker merged into this class. No app
       code uses them (kinds 4, 5, 7, 8) and the libraries keep their own copies, so they are kept
       out of the build.
    @Override // sync.TaskQueue.Task
    public Object execute() {
        // Ignores kind, so target must be a ResultSource whenever this object is queued as a task.
        return ((ResultSource) this.target).load();
    }

    @Override // deferred.Deferreds.Listener
    public void handle(Promise promise) {
        // Ignores kind. Level 3 is Log.DEBUG, so the notice is logged only when debug logging is
        // on for that tag.
        NativeCrashHandler nativeCrashHandler = (NativeCrashHandler) this.target;
        Objects.requireNonNull(nativeCrashHandler);
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Publishing the resolved component through componentRef lets later readers of the handler
        // see it.
        nativeCrashHandler.componentRef.set((NativeComponent) promise.get());
    }

    @Override // tasks.Continuation
    public Object then(Task task) throws IOException {
        // Kind 4 reports whether a crash report was enqueued. Kind 5 only releases a latch. Any
        // other kind turns a messaging response bundle into a token string or an IOException.
        switch (this.kind) {
            case 4:
                Objects.requireNonNull((ReportManager) this.target);
                boolean enqueued;
                if (task.isSuccessful()) {
                    CrashReportFile reportFile = (CrashReportFile) task.getResult();
                    CrashLogger logger = CrashLogger.INSTANCE;
                    logger.debug(FragmentHelper.newBuilder("Crashlytics report successfully enqueued to DataTransport: ")
                            .append(reportFile.getSessionId()).toString());
                    File file = reportFile.getFile();
                    // A failed delete is only logged. The result stays true because the report was
                    // already enqueued.
                    if (file.delete()) {
                        logger.debug(FragmentHelper.newBuilder("Deleted report file: ").append(file.getPath()).toString());
                    } else {
                        logger.warn(FragmentHelper.newBuilder("Crashlytics could not delete report file: ")
                                .append(file.getPath()).toString());
                    }
                    enqueued = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getException());
                    // A failed enqueue gives false instead of throwing, so this continuation still
                    // completes normally.
                    enqueued = false;
                }
                return Boolean.valueOf(enqueued);
            case 5:
                CountDownLatch countDownLatch = (CountDownLatch) this.target;
                ExecutorService executorService = ExecutorHolder.EXECUTOR;
                // Counts down whether or not the task succeeded, so a thread waiting on the latch
                // is released on failure too.
                countDownLatch.countDown();
                return null;
            default:
                TokenRequest tokenRequest = (TokenRequest) this.target;
                Objects.requireNonNull(tokenRequest);
                Bundle bundle = (Bundle) task.getResultOrThrow(IOException.class);
                // The keys are checked in a fixed order. registration_id wins, then an
                // "unregistered" value is returned as the result. Error "RST" becomes
                // INSTANCE_ID_RESET, and any other error text becomes the message. A null bundle,
                // or one with none of these keys, gives SERVICE_NOT_AVAILABLE.
                if (bundle != null) {
                    String string = bundle.getString("registration_id");
                    if (string == null) {
                        String string2 = bundle.getString("unregistered");
                        if (string2 != null) {
                            return string2;
                        }
                        String string3 = bundle.getString("error");
                        if ("RST".equals(string3)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (string3 != null) {
                            throw new IOException(string3);
                        } else {
                            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    } else {
                        return string;
                    }
                } else {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
        }
    }

    @Override // tasks.OnCompleteListener
    public void onComplete(Task task) {
        // Runs on completion whether the task succeeded or failed.
        switch (this.kind) {
            case 7:
                IntentHandler.finish((Intent) this.target);
                return;
            case 8:
                com.google.firebase.messaging.c_2.a_2 request = (com.google.firebase.messaging.c_2.a_2) this.target;
                int unused = com.google.firebase.messaging.b_2.b;
                request.b();
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }
    */

    @Override // app.favorites.DebtCardAdapter.OnDebtSelectedListener
    public void onItemSelected(int i) {
        // i is a list position into the fragment's loaded list, and an index out of range throws.
        // Most kinds close the picker dialog, store the chosen debt and show it in the amount
        // field after "S/ ".
        switch (this.kind) {
            case 10:
                PayLanleraFirstFragment payLenderFirstFragment = (PayLanleraFirstFragment) this.target;
                payLenderFirstFragment.dialogHelper.dismiss(payLenderFirstFragment.getActivity());
                payLenderFirstFragment.selectedDebt = payLenderFirstFragment.debts.get(i);
                StringBuilder builder = FragmentHelper.newBuilder("S/ ");
                FragmentHelper.appendAndSetText(payLenderFirstFragment.selectedDebt, builder, payLenderFirstFragment.amountInput);
                return;
            case 12:
                LoanPaymentStep2Fragment loanPaymentStep2Fragment = (LoanPaymentStep2Fragment) this.target;
                loanPaymentStep2Fragment.dialogs.dismiss(loanPaymentStep2Fragment.getActivity());
                loanPaymentStep2Fragment.debt = loanPaymentStep2Fragment.debts.get(i);
                StringBuilder builder2 = FragmentHelper.newBuilder("S/ ");
                FragmentHelper.appendAndSetText(loanPaymentStep2Fragment.debt, builder2, loanPaymentStep2Fragment.amountInput);
                return;
            case 13:
                LoanDebtPaymentFragment loanDebtPaymentFragment = (LoanDebtPaymentFragment) this.target;
                loanDebtPaymentFragment.dialogs.dismiss(loanDebtPaymentFragment.getActivity());
                loanDebtPaymentFragment.selectedDebt = loanDebtPaymentFragment.debts.get(i);
                StringBuilder builder3 = FragmentHelper.newBuilder("S/ ");
                FragmentHelper.appendAndSetText(loanDebtPaymentFragment.selectedDebt, builder3, loanDebtPaymentFragment.amountInput);
                return;
            case 14:
                ServiceDebtFragment serviceDebtFragment = (ServiceDebtFragment) this.target;
                serviceDebtFragment.dialogHelper.dismiss(serviceDebtFragment.getActivity());
                serviceDebtFragment.selectedDebt = serviceDebtFragment.receipts.get(i);
                StringBuilder builder4 = FragmentHelper.newBuilder("S/ ");
                FragmentHelper.appendAndSetText(serviceDebtFragment.selectedDebt, builder4, serviceDebtFragment.amountInput);
                return;
            case 15:
                CreditCodeFragment creditsListFragment = (CreditCodeFragment) this.target;
                // Kind 15 shows a "Procesando" dialog and fetches the chosen credit by its id on a
                // new thread, keeping the request off the calling thread.
                creditsListFragment.dialogHelper.show(creditsListFragment.getContext(), "Procesando");
                String valueOf = String.valueOf(creditsListFragment.credits.get(i).getId());
                new Thread(new BackgroundTask(creditsListFragment, valueOf, 18)).start();
                return;
            default:
                FinancialPaymentStep2Fragment financialPaymentStep2Fragment = (FinancialPaymentStep2Fragment) this.target;
                financialPaymentStep2Fragment.dialogHelper.dismiss(financialPaymentStep2Fragment.getActivity());
                financialPaymentStep2Fragment.selectedDebt = financialPaymentStep2Fragment.debts.get(i);
                StringBuilder builder5 = FragmentHelper.newBuilder("S/ ");
                FragmentHelper.appendAndSetText(financialPaymentStep2Fragment.selectedDebt, builder5, financialPaymentStep2Fragment.amountInput);
                return;
        }
    }

    /* A contacts-loader callback of a library (rows grouped by column 0); no app code uses it.
    @Override // persistence.ContactLoader.Callback
    public Object apply(Object obj) {
        // Groups rows into sets keyed by column 0. Rows with the same key share one set, and a set
        // is created on first sight.
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        Logger logger = ContactLoader.LOGGER;
        while (cursor.moveToNext()) {
            // The long key is boxed to Long for get and put, so the map's keys must be Long
            // values, not Integer.
            long j = cursor.getLong(0);
            Set set = (Set) map.get(j);
            if (set == null) {
                set = new HashSet();
                map.put(j, set);
            }
            set.add(new ContactLoader.ContactEntry(cursor.getString(1), cursor.getString(2), null));
        }
        // The result lives only in the map. The cursor is read to its end.
        return null;
    }
    */

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // Both contact pickers keep only the first row and strip every non-digit from column
        // "data1". They drop a leading "51" only when more than two digits remain. Example: "+51
        // 987 654 321" gives "51987654321", then "987654321". A bare "51" is kept.
        switch (this.kind) {
            case 11:
                PaymentFragment.handleScanResult((PaymentFragment) this.target, (ActivityResult) obj);
                return;
            case 18:
                PayNetflixStep1Fragment payStreamingStep1Fragment = (PayNetflixStep1Fragment) this.target;
                ActivityResult activityResult = (ActivityResult) obj;
                int defaultCode = PayNetflixStep1Fragment.DEFAULT_CODE;
                Objects.requireNonNull(payStreamingStep1Fragment);
                // A cancelled or failed pick changes nothing.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Uri data = activityResult.getData().getData();
                    if (data != null) {
                        Cursor cursor = new CursorLoader(payStreamingStep1Fragment.getContext(), data, null, null, null, null).loadInBackground();
                        if (cursor != null && cursor.moveToFirst()) {
                            String string = cursor.getString(cursor.getColumnIndex("data1"));
                            String replaceAll = Pattern.compile("[^0-9]").matcher(string).replaceAll("");
                            if (replaceAll.length() > 2 && replaceAll.substring(0, 2).equals("51")) {
                                replaceAll = replaceAll.substring(2);
                            }
                            payStreamingStep1Fragment.phoneInput.setText(replaceAll);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return;
            default:
                PhoneNumberFragment phoneNumberFragment = (PhoneNumberFragment) this.target;
                ActivityResult contactResult = (ActivityResult) obj;
                int defaultValue = PhoneNumberFragment.DEFAULT_CODE;
                Objects.requireNonNull(phoneNumberFragment);
                if (contactResult.getResultCode() == Activity.RESULT_OK) {
                    Uri contactData = contactResult.getData().getData();
                    if (contactData != null) {
                        Cursor contactCursor = new CursorLoader(phoneNumberFragment.getContext(), contactData, null, null, null, null).loadInBackground();
                        if (contactCursor != null && contactCursor.moveToFirst()) {
                            String number = contactCursor.getString(contactCursor.getColumnIndex("data1"));
                            String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
                            String digits = Pattern.compile("[^0-9]").matcher(number).replaceAll("");
                            if (digits.length() > 2 && digits.substring(0, 2).equals("51")) {
                                digits = digits.substring(2);
                            }
                            // Choosing a contact replaces the own-number choice: it stores the
                            // number and name, clears useOwnNumber and swaps the two option
                            // styles.
                            phoneNumberFragment.otherPhoneInput.setText(name);
                            phoneNumberFragment.pickedContactNumber = digits;
                            phoneNumberFragment.pickedContactName = name;
                            phoneNumberFragment.useOwnNumber = false;
                            phoneNumberFragment.applyStyle(phoneNumberFragment.myPhoneInput, "unselect");
                            phoneNumberFragment.applyStyle(phoneNumberFragment.otherPhoneInput, "select");
                        }
                        if (contactCursor != null) {
                            contactCursor.close();
                        }
                    }
                }
                return;
        }
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        // obj is the selected fragment class. Any class other than the virtual or in-person one
        // leaves the selection as it is.
        switch (this.kind) {
            case 19:
                PaymentMethodFragment paymentMethodFragment = (PaymentMethodFragment) this.target;
                Class<?> cls = (Class) obj;
                ClassViewModel classViewModel = PaymentMethodFragment.viewModel;
                Objects.requireNonNull(paymentMethodFragment);
                if (cls.equals(VirtualPaymentFragment.class)) {
                    Log.e("Tipo", FragmentHelper.newBuilder("Virtual + ").append(cls.getName()).toString());
                    paymentMethodFragment.selectVirtual();
                } else if (cls.equals(WelreLorFragment.class)) {
                    Log.e("Tipo", FragmentHelper.newBuilder("Presencial + ").append(cls.getName()).toString());
                    paymentMethodFragment.selectPresencial();
                }
                Log.e("tipo", "Salto");
                return;
            default:
                BrideRexBim brideRexBim = (BrideRexBim) this.target;
                Class<?> selected = (Class) obj;
                int defaultTab = BrideRexBim.NONE;
                Objects.requireNonNull(brideRexBim);
                if (selected.equals(VirtualPaymentFragment.class)) {
                    brideRexBim.selectVirtualTab();
                } else if (selected.equals(BrideRexPresencialFragment.class)) {
                    brideRexBim.selectPresencialTab();
                }
                return;
        }
    }

    @Override // credit.history.CreditHistoryStep1Fragment.SelectionCallback
    public void onOptionSelected(String str) {
        switch (this.kind) {
            case 22:
                CreditHistoryStep1Fragment creditHistoryStep1Fragment = (CreditHistoryStep1Fragment) this.target;
                int defaultValue = CreditHistoryStep1Fragment.DEFAULT_VALUE;
                creditHistoryStep1Fragment.reload();
                return;
            default:
                CreditHistoryStep2Fragment creditHistoryStep2Fragment = (CreditHistoryStep2Fragment) this.target;
                int defaultValue2 = CreditHistoryStep2Fragment.DEFAULT_VALUE;
                creditHistoryStep2Fragment.reload();
                return;
        }
    }
}

package app.credit;

/** Group-credit lookup (BackgroundTask kind 26); same shape as CreditStatusResponse. */
public class GroupCreditStatusResponse extends CreditStatusResponse {
}

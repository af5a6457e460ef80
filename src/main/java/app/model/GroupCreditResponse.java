package app.model;

/**
 * Reply of the Lanlera group-credit lookup by credit code; same shape as DepositResponse.
 */
public class GroupCreditResponse extends DepositResponse {
}
